/*
 * Dismiss button of the alarm notification popup. It releases the wake lock through
 * WakeLockHelper, then finishes the popup activity without opening anything else.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

import kr.co.zenvatia.util.WakeLockHelper;

class AlarmNotifyPopupDismissClickListener implements DialogInterface.OnClickListener{
	final AlarmNotifyPopupActivity activity;

	AlarmNotifyPopupDismissClickListener(AlarmNotifyPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WakeLockHelper.releaseWakeLock();
		this.activity.finish();
	}

}
