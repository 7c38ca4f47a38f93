/*
 * Rounds a time picked in the dialog up to the next quarter hour, stores it as the activity's
 * start hour and minute, then calls updateTimeLabel(0).
 */
package kr.co.zenvatia;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class AlarmStartTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final AlarmConfigActivity activity;
	
	AlarmStartTimeSetListener(AlarmConfigActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		if((minute > 0) && (minute <= 15))
		{
			minute = 15;
		}
		else if((minute > 15) && (minute <= 30))
		{
			minute = 30;
		}
		else if((minute > 30) && (minute <= 45))
		{
			minute = 45;
		}
		else if((minute > 45) && (minute <= 59))
		{
			// Minutes 46 to 59 roll into the next hour and wrap at midnight, so 23:50 becomes
			// 0:00; an exact 0 stays as it is.
			minute = 0;
			hourOfDay++;
			if(hourOfDay >= 24)
			{
				hourOfDay = 0;
			}
		}
		activity.startHour = hourOfDay;
		activity.startMinute = minute;
		activity.updateTimeLabel(0);
	}
}
