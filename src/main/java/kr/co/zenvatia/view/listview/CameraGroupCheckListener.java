package kr.co.zenvatia.view.listview;

import android.widget.CompoundButton;

/**
 * Bound to one row position. It copies every check change into the item at that position,
 * including changes made by setChecked in code.
 */
class CameraGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
	/** ListView Adapter **/
	final CameraGroupListAdapter adapter;
	/** position **/
	private final int position;
	
	CameraGroupCheckListener(CameraGroupListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	/**
	 * CheckBox의 이벤트 발생시 체크 여부를 설정한다.
	 * @param buttonView
	 * @param isChecked
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		/** 체크된 경우 **/
		if(isChecked) {
			adapter.items.get(position).setChecked(true); //체크 설정
		}
		/** 체크 해제된 경우 **/
		else {
			adapter.items.get(position).setChecked(false); //체크 해제
		}
	}
}
