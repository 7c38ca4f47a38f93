/*
 * Gives haptic feedback through CameraRegistry.vibrate(100) and then finishes the owning
 * AlarmConfigActivity, which closes the alarm settings screen.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class AlarmCloseClickListener implements View.OnClickListener {
    final AlarmConfigActivity activity;

    AlarmCloseClickListener(AlarmConfigActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        CameraRegistry.vibrate(100);
        activity.finish();
    }
}
