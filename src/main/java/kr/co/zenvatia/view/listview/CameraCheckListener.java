/*
 * Copies a row checkbox's state into the CameraListViewItem at a fixed adapter position, reading
 * the adapter's package-visible list each time it fires.
 */
package kr.co.zenvatia.view.listview;

import android.widget.CompoundButton;

class CameraCheckListener implements CompoundButton.OnCheckedChangeListener {

	final CameraListAdapter adapter;
	private final int position;
	
	CameraCheckListener(CameraListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches store isChecked. Because the position is fixed when the listener is made,
		// a recycled row needs a new listener before its checkbox changes.
		if(isChecked){
			((CameraListViewItem)(adapter.items.get(position))).setChecked(true);
		}
		else{
			((CameraListViewItem)(adapter.items.get(position))).setChecked(false);
		}
	}

}
