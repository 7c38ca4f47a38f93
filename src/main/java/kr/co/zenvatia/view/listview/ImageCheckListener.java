/*
 * Copies a row checkbox's state into the ImageListViewItem at a fixed position in the adapter's
 * package-visible list whenever the box changes.
 */
package kr.co.zenvatia.view.listview;

import android.widget.CompoundButton;

class ImageCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ImageListAdapter adapter;
	private final int position;
	
	ImageCheckListener(ImageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches store isChecked. The captured position means a recycled row must get a
		// fresh listener before its box is set.
		if(isChecked){
			((ImageListViewItem)(adapter.items.get(position))).setChecked(true);
		}
		else{
			((ImageListViewItem)(adapter.items.get(position))).setChecked(false);
		}
	}
}
