/*
 * Item click listener for ImageListActivity's list. On a click it fetches the item at that
 * position from activity.adapter as an ImageListViewItem.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.view.listview.ImageListViewItem;

class ImageListItemClickListener implements AdapterView.OnItemClickListener
{
	final ImageListActivity activity;
	
	ImageListItemClickListener(ImageListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		ImageListViewItem viewItem = (ImageListViewItem)activity.adapter.getItem(position);
	}
}
