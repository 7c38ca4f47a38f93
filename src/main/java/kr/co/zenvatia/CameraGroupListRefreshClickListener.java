package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class CameraGroupListRefreshClickListener implements View.OnClickListener {
	final CameraGroupListActivity activity;

	CameraGroupListRefreshClickListener(CameraGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		// Despite the refresh name, this click saves the group from the activity's adapter.
		this.activity.saveGroup(this.activity.m_Adapter);

	}
}
