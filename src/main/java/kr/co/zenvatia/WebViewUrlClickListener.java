/*
 * On click, copies the Stream URL extra from the activity's launch intent into its url field; if
 * the extra is missing, url becomes null.
 */
package kr.co.zenvatia;

import android.view.View;

class WebViewUrlClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewUrlClickListener(WebViewActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.url = activity.getIntent().getStringExtra("Stream URL");
    }
}
