/*
 * Looks up the item behind a tapped row of the list screen by indexing the screen's adapter with
 * the row's position.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.view.listview.AVListViewItem;

class AvListItemClickListener implements AdapterView.OnItemClickListener
{
	final AVListActivity activity;
	AvListItemClickListener(AVListActivity activity) { this.activity = activity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		AVListViewItem item = (AVListViewItem) activity.adapter.getItem(position);
	}
}
