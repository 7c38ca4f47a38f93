/*
 * Finishes WebViewActivity at once, without any vibration, which closes the web view screen.
 */
package kr.co.zenvatia;

import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewCloseClickListener(WebViewActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
