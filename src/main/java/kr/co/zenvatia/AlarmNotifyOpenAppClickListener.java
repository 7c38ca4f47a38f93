/*
 * Dialog button that opens the app from the alarm popup. It starts the splash screen by explicit
 * class name, releases the WakeLockHelper wake lock, then finishes the popup.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;
import android.content.Intent;

import kr.co.zenvatia.util.WakeLockHelper;

class AlarmNotifyOpenAppClickListener implements DialogInterface.OnClickListener{
	final AlarmNotifyPopupActivity activity;

	AlarmNotifyOpenAppClickListener(AlarmNotifyPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		// The class name is built from the package name, so the target must be
		// <package>.SplashActivity.
		intent.setClassName(this.activity.getPackageName(), this.activity.getPackageName()+".SplashActivity");
		this.activity.startActivity(intent);

		WakeLockHelper.releaseWakeLock();

		this.activity.finish();
	}

}
