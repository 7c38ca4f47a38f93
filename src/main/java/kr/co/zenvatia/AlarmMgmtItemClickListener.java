/*
 * Receives row taps on the alarm management list and fetches the tapped item from the activity's
 * adapter by position.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.view.listview.AlarmMgmtViewItem;

class AlarmMgmtItemClickListener implements AdapterView.OnItemClickListener {
	final AlarmMgmtActivity activity;

	AlarmMgmtItemClickListener(AlarmMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the adapter entry at position is an AlarmMgmtViewItem.
		AlarmMgmtViewItem item = (AlarmMgmtViewItem) this.activity.adapter.getItem(position);
	}
}
