/*
 * Closes the camera registration screen on tap, first calling CameraRegistry.vibrate(100) as the
 * other close buttons do.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class CameraAddCloseClickListener implements View.OnClickListener {
	final CameraAddActivity activity;

	CameraAddCloseClickListener(CameraAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		this.activity.finish();
	}
}
