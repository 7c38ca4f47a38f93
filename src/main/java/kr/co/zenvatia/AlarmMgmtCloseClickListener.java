/*
 * Closes the alarm management screen on tap, calling CameraRegistry.vibrate(100) before finishing
 * the activity.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class AlarmMgmtCloseClickListener implements View.OnClickListener {

	final AlarmMgmtActivity activity;

	AlarmMgmtCloseClickListener(AlarmMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		this.activity.finish();
	}
}
