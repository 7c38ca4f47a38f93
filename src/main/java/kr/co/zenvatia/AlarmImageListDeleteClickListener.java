/*
 * Deletes the checked entries of the alarm image list when its delete button is tapped, after a
 * vibration cue.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.AlarmImageListViewAdapter;

class AlarmImageListDeleteClickListener implements View.OnClickListener {
	final AlarmImageListActivity activity;

	AlarmImageListDeleteClickListener(AlarmImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		// The list's adapter is cast to AlarmImageListViewAdapter, so any other adapter type
		// throws ClassCastException here.
		this.activity.deleteChecked((AlarmImageListViewAdapter) this.activity.listView.getAdapter());
	}

}
