/*
 * Closes the alarm image list screen: a tap calls CameraRegistry.vibrate(100) and then finishes
 * the activity.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class AlarmImageListCloseClickListener implements View.OnClickListener {
	final AlarmImageListActivity activity;

	AlarmImageListCloseClickListener(AlarmImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		this.activity.finish();
	}
}
