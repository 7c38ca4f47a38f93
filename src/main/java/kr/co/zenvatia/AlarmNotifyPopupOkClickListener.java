/*
 * OK button of the alarm notification popup. Like the dismiss handler, it releases the
 * WakeLockHelper wake lock and then finishes the activity.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

import kr.co.zenvatia.util.WakeLockHelper;

class AlarmNotifyPopupOkClickListener implements DialogInterface.OnClickListener{
	final AlarmNotifyPopupActivity activity;

	AlarmNotifyPopupOkClickListener(AlarmNotifyPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WakeLockHelper.releaseWakeLock();
		this.activity.finish();
	}

}
