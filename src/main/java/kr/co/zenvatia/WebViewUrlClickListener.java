package kr.co.zenvatia;

import android.view.View;

class WebViewUrlClickListener implements View.OnClickListener {
/*WebViewUrlClickListener.java*/
    final WebViewActivity activity;

    WebViewUrlClickListener(WebViewActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.url = "http://192.168.0.19/videostream.cgi?user=admin&pwd=&resolution=8";
    }
}
