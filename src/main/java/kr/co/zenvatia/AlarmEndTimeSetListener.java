/*
 * Handles the alarm end time chosen in a time dialog. It rounds the minute up to a quarter hour
 * and refuses, with a toast, any time not after the activity's start time. Otherwise it stores the
 * time on the activity and refreshes label 1.
 */
package kr.co.zenvatia;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

class AlarmEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final AlarmConfigActivity activity;

    AlarmEndTimeSetListener(AlarmConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Rounding matches the start listener: 10 becomes 15 and 0 stays 0, while 50 rolls over to
        // the next hour.
        if (minute > 0 && minute <= 15)         minute = 15;
        else if (minute > 15 && minute <= 30)   minute = 30;
        else if (minute > 30 && minute <= 45)   minute = 45;
        else if (minute > 45 && minute <= 59) { hour = hour + 1;
            // 23:50 wraps to 00:00, so an end of 00:00 is refused below whenever startMinute is
            // not negative.
            if (hour >= 24) { hour = 0; minute = 0; }
            else            { minute = 0; }
        }

        // The end must be strictly later on the same day: with a start of 09:30, an end of 09:30
        // is refused and 09:45 is kept.
        if (hour == activity.startHour) {
            if (minute <= activity.startMinute) {
                Toast.makeText(activity, "\uc885\ub8cc \uc2dc\uac04\uc740 \uc2dc\uc791 \uc2dc\uac04\ubcf4\ub2e4 \ucee4\uc57c \ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (hour < activity.startHour) {
            Toast.makeText(activity, "\uc885\ub8cc \uc2dc\uac04\uc740 \uc2dc\uc791 \uc2dc\uac04\ubcf4\ub2e4 \ucee4\uc57c \ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
            return;
        }

        activity.endHour = hour;
        activity.endMinute = minute;
        activity.updateTimeLabel(1);
    }
}
