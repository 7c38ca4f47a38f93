/*
 * Receives taps on rows of the alarm image list and looks up the tapped row's item in the
 * activity's adapter.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.view.listview.AlarmImageListViewItem;

class AlarmImageListItemClickListener implements AdapterView.OnItemClickListener {
	final AlarmImageListActivity activity;

	AlarmImageListItemClickListener(AlarmImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast succeeds only if the adapter entry at position is an AlarmImageListViewItem.
		AlarmImageListViewItem item = (AlarmImageListViewItem) this.activity.adapter.getItem(position);
	}
}
