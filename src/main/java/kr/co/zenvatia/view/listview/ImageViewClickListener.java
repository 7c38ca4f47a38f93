/*
 * Opens the adapter's image dialog for the item at a fixed position, passing text 0 as the file
 * path and text 1 as the title.
 */
package kr.co.zenvatia.view.listview;

import android.view.View;

class ImageViewClickListener implements View.OnClickListener {
	final ImageListAdapter adapter;
	private final int position;
	
	ImageViewClickListener(ImageListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showImagePopup(((ImageListViewItem)(adapter.items.get(position))).getText(0), ((ImageListViewItem)(adapter.items.get(position))).getText(1));
	}
}
