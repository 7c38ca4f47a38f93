/*
 * Backs a popup menu list with MainMenuPopupItem entries, each shown as an icon and a text.
 * getView reuses a row passed in when there is one and rebinds the icon and text 1 from the item
 * at that position; no listeners are attached here.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainMenuPopupAdapter extends BaseAdapter {
	private List items = new ArrayList();
	private Context context;
	
	public MainMenuPopupAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Like add, this changes the list without notifying the ListView, so the owner calls
	 * notifyDataSetChanged afterwards.
	 */
	public void clear() {
		items.clear();
	}
	
	public void add(MainMenuPopupItem item) {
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainMenuPopupItemView itemView;
		
		// Building a row already binds its item; the rebinding below is what updates a recycled
		// row.
		if (convertView == null) {
			itemView = new MainMenuPopupItemView(context, (MainMenuPopupItem)items.get(position));
		} else {
			itemView = (MainMenuPopupItemView)convertView;
		}
		
		itemView.setIcon(((MainMenuPopupItem)items.get(position)).getIcon());
		itemView.setItemText(1, ((MainMenuPopupItem)items.get(position)).getText(1));
		return itemView;
	}
}
