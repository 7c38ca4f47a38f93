/*
 * When run, sends message 1 to the handler of the SplashVersionCheckTask's activity if the action
 * is exactly Upgrade, and sends message 9 for any other action.
 */
package kr.co.zenvatia;

import android.os.Message;

class DelayedMessageRunnable implements Runnable {
    final SplashVersionCheckTask task;
    private final String action;

    DelayedMessageRunnable(SplashVersionCheckTask task, String action) {
        this.task = task;
        this.action = action;
    }

    @Override
    public void run() {
        // 1: show the upgrade popup, 9: go to the main screen
        if (this.action.equals("Upgrade")) {
            this.task.activity.handler.sendMessage(Message.obtain(this.task.activity.handler, 1));
        } else {
            this.task.activity.handler.sendMessage(Message.obtain(this.task.activity.handler, 9));
        }
    }
}
