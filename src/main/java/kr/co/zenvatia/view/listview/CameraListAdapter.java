/*
 * Backs a ListView with CameraListViewItem entries kept in a list that the click and check
 * listeners in this package read directly. getView reuses a row passed in when there is one, and
 * on every call rebinds the icon, the name, the modify-button and checkbox listeners, and then the
 * checkbox state from the item at that position.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CameraListAdapter extends BaseAdapter{
	/**
	 * Package-visible so the listeners can look items up by position. clear and add do not call
	 * notifyDataSetChanged, so the owner has to call it.
	 */
	List items = new ArrayList();
	Context context;
	
	public CameraListAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public void clear() {
		items.clear();
	}
	
	public void add(CameraListViewItem item) {
		items.add(item);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids describe slots rather than particular items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraListItemView itemView;
		
		// A row is built only when the ListView has none to recycle; a recycled row keeps showing
		// its previous item until the lines below rebind it.
		if (convertView == null) {
			itemView = new CameraListItemView(context, (CameraListViewItem)items.get(position));
		} else {
			itemView = (CameraListItemView)convertView;
		}
		
		itemView.setIcon(((CameraListViewItem)items.get(position)).getIcon());
		// CameraListItemView accepts only index 1 in setItemText, the same slot its constructor
		// reads.
		itemView.setItemText(1, ((CameraListViewItem)items.get(position)).getText(1));
		itemView.getModifyButton().setOnClickListener(new ModifyClickListener(this, position));
		// The new listener is attached before setChecked because setChecked fires the current
		// listener when the state changes; with the old listener still attached, it would write
		// into the item at the row's previous position.
		itemView.getCheckBox().setOnCheckedChangeListener(new CameraCheckListener(this, position));
		itemView.getCheckBox().setChecked(((CameraListViewItem)items.get(position)).isChecked());
		return itemView;
	}
}
