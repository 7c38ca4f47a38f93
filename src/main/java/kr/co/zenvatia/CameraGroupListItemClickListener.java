/*
 * Listens for row taps on the camera group list and reads the item at the tapped position from the
 * activity's m_Adapter.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.view.listview.CameraGroupListViewItem;

class CameraGroupListItemClickListener implements AdapterView.OnItemClickListener {
	final CameraGroupListActivity activity;

	/**
	 * Keeps the activity so the handler can reach its m_Adapter.
	 */
	CameraGroupListItemClickListener(CameraGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes activity.m_Adapter directly, whose items are CameraGroupListViewItems.
		CameraGroupListViewItem item = (CameraGroupListViewItem) this.activity.m_Adapter.getItem(position);
	}

}
