package kr.co.zenvatia.view.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kr.co.zenvatia.CameraGroupListActivity;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.model.ListHolder;
import kr.co.zenvatia.util.AppState;

/**
 * Adapter for the camera rows of the group edit screen. Each row's check state is kept in its
 * item, so a recycled row can show the right state again.
 */
public class CameraGroupListAdapter extends BaseAdapter {
	/** ListView Item List **/
	List <CameraGroupListViewItem> items = new ArrayList <CameraGroupListViewItem>();
	/** CameraGroupListActivity **/
	private CameraGroupListActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public CameraGroupListAdapter(CameraGroupListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Camera가 Group에 이미 포함되어 있는지 검사한다.
	 * @param groupId
	 * @param cameraName
	 * @return true(Group에 해당 Camera 이미 포함), false(포함되지 않음)
	 */
	private boolean isCameraInGroup(int groupId, String cameraName) {
		/** Group 번호는 1부터 시작 **/
		ListHolder listHolder = AppState.getGroupList().get(groupId - 1);
		
		// Groups are numbered from 1, so group 3 is group list entry 2. The holder's items are
		// indexes into AppState.getItemList(), and cameras are matched by name. A null holder
		// means the camera is not in the group.
		if(listHolder != null) {
			for(int i = 0; i < listHolder.getItems().size(); i++) {
				CameraInfo camera = AppState.getItemList().get(listHolder.getItems().get(i));
				
				if(cameraName.equals(camera.getName())) {
					return true;
				}else { continue; }
			}
			return false;
		}else {
			return false;
		}
	}
	/**
	 * 해당 CameraGroupListViewItem을 리스트에서 모두 제거한다.
	 */
	public void clear() {
		items.clear();
	}
	
	/**
	 * CameraGroupListViewItem을 리스트에 추가한다.
	 * @param item
	 */
	public void addItem(CameraGroupListViewItem item) {
		// The item starts checked when its camera is already in the selected group, so a row
		// first bound to a recycled view shows it too.
		item.setChecked(isCameraInGroup(activity.getGroupId(), item.getText(1)));
		items.add(item);
	}
	
	/**
	 * 현재 목록에 표시되는 리스트의 개수를 반환한다.
	 * @return items.size()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 해당 Position의 아이템을 반환한다.
	 * @param position
	 * @return items.get(position)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 해당 Position의 ID를 반환한다.
	 * @param position
	 * @return position
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across clear() and addItem().
		return position;
	}
	
	/**
	 * 각 항목의 뷰를 생성한다.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraGroupListItemView itemView;
		boolean create = false;
		
		if(convertView == null) {
			itemView = new CameraGroupListItemView(activity, items.get(position));
			create = true;
		} else {
			itemView = (CameraGroupListItemView)convertView;
		}
		
		itemView.setIcon(items.get(position).getIcon());
		itemView.setFieldText(1, items.get(position).getText(1));
		// The listener must be replaced before setChecked. setChecked fires it, and a listener
		// left on a recycled row would write this state into the other row's item.
		itemView.getCheckBox().setOnCheckedChangeListener(new CameraGroupCheckListener(this, position));
		itemView.getCheckBox().setChecked(items.get(position).isChecked());
		
		// A newly created row takes its check from group membership again. Through the listener,
		// that state is also stored in the item. Recycled rows show the state already stored,
		// which addItem set from membership.
		if(create) {
			/** 이미 Group에 포함되어 있는 Camera일 경우 Check 설정 **/
			if(isCameraInGroup(activity.getGroupId(), items.get(position).getText(1))) {
				itemView.getCheckBox().setChecked(true);
			} else {
				itemView.getCheckBox().setChecked(false);
			}
		}
		
		return itemView;
	}
}
