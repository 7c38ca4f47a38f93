/*
 * Closes the upgrade popup and then sends message 2 to the SplashActivity handler, which starts
 * downloading the new APK.
 */
package kr.co.zenvatia;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

class StartDownloadClickListener implements View.OnClickListener {
    private final PopupWindow popup;
    final SplashActivity activity;

    StartDownloadClickListener(SplashActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        // 2: start the apk download
        activity.handler.sendMessage(Message.obtain(activity.handler, 2));
    }
}
