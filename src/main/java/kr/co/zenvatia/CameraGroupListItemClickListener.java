package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.view.listview.CameraListViewItem;

class CameraGroupListItemClickListener implements AdapterView.OnItemClickListener {
	final CameraGroupListActivity activity;

	CameraGroupListItemClickListener(CameraGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes activity.m_Adapter directly, and each item there must be a
		// CameraListViewItem or the cast throws.
		CameraListViewItem item = (CameraListViewItem) this.activity.m_Adapter.getItem(position);
		item.getTexts();
	}

}
