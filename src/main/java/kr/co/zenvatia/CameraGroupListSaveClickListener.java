/*
 * Save button handler: gives 100 ms of vibration feedback when a vibrator is set up, then passes
 * the activity's m_Adapter to saveGroup.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class CameraGroupListSaveClickListener implements View.OnClickListener {
	final CameraGroupListActivity activity;

	CameraGroupListSaveClickListener(CameraGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		// Saves the group from the activity's adapter.
		this.activity.saveGroup(this.activity.m_Adapter);

	}
}
