/*
 * Closes the camera group list screen, calling CameraRegistry.vibrate(100) before finish() so the
 * cue comes while the screen is still shown.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class CameraGroupListCloseClickListener implements View.OnClickListener {
	final CameraGroupListActivity activity;

	CameraGroupListCloseClickListener(CameraGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		this.activity.finish();
	}
}
