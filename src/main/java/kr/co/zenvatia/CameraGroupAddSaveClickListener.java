/*
 * Save button of the camera group add list. After a vibration cue it passes the activity's own
 * m_Adapter back to the activity's saveSelectedCameras.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class CameraGroupAddSaveClickListener implements View.OnClickListener {
	final CameraGroupAddListActivity activity;

	CameraGroupAddSaveClickListener(CameraGroupAddListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		this.activity.saveSelectedCameras(this.activity.m_Adapter);

	}
}
