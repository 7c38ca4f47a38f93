package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is raw, so only CameraListPopupItem objects may be added. Anything else fails with
 * ClassCastException in getView.
 */
public class CameraListPopupAdapter extends BaseAdapter {
	/** 리스트 항목 배열 **/
	private List items = new ArrayList();
	/** Context **/
	private Context context;
	
	/**
	 * Constructor
	 * @param context
	 */
	public CameraListPopupAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * 해당 CameraListPopupItem을 리스트에서 모두 제거한다.
	 */
	public void clear() {
		items.clear();
	}
	
	/**
	 * CameraListPopupItem을 리스트에 추가한다.
	 * @param item
	 */
	public void addItem(CameraListPopupItem item) {
		items.add(item);
	}
	
	/**
	 * 현재 목록에 표시되는 리스트의 개수를 반환한다.
	 * @return items.size()
	 */
	public int getCount() {
		return items.size();
	}

	
	/**
	 * 해당 Position의 아이템을 반환한다.
	 * @param position
	 * @return items.get(position)
	 */
	public Object getItem(int position) {
		return items.get(position);
	}	

	/**
	 * 해당 Position의 ID를 반환한다.
	 * @param position
	 * @return position
	 */
	public long getItemId(int position) {
		// The id is the position, so it is not stable across clear() and addItem().
		return position;
	}
	
	/**
	 * 각 항목의 뷰를 생성한다.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraListPopupItemView itemView;
		
		// A recycled row may still show another item, so its icon and text are set again below in
		// both cases.
		if(convertView == null) {
			itemView = new CameraListPopupItemView(context, (CameraListPopupItem)items.get(position));
		} else {
			itemView = (CameraListPopupItemView)convertView;
		}
		
		itemView.setIcon(((CameraListPopupItem)items.get(position)).getIcon());
		itemView.setFieldText(1, ((CameraListPopupItem)items.get(position)).getText(1));
		return itemView;
	}
}
