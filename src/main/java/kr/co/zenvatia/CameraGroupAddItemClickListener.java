/*
 * Item click listener for the camera group add list. Its onItemClick body is empty, so a row tap
 * does nothing in this class.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

class CameraGroupAddItemClickListener implements AdapterView.OnItemClickListener {
	final CameraGroupAddListActivity activity;

	CameraGroupAddItemClickListener(CameraGroupAddListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
