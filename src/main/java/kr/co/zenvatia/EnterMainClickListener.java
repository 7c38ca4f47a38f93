/*
 * Closes the splash popup and then sends message 9 to the SplashActivity handler to enter the main
 * screen, so the popup is gone before that step finishes the activity.
 */
package kr.co.zenvatia;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

class EnterMainClickListener implements View.OnClickListener {
    private final PopupWindow popup;
    final SplashActivity activity;

    EnterMainClickListener(SplashActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        // 9: go to the main screen
        activity.handler.sendMessage(Message.obtain(activity.handler, 9));
    }
}
