/*
 * On click, vibrates through CameraRegistry and then asks AlarmConfigActivity to build its
 * schedule masks from the start and end hour and minute fields the activity currently holds.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class AlarmSaveClickListener implements View.OnClickListener {

    final AlarmConfigActivity activity;

    AlarmSaveClickListener(AlarmConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CameraRegistry.vibrate(100);
        activity.buildScheduleMasks(activity.startHour, activity.startMinute, activity.endHour, activity.endMinute);
    }
}
