/*
 * Maps the checked radio button on the camera group screen to group number 1, 2 or 3 on the
 * activity, then rebuilds that activity's list adapter from the shared camera item list.
 */
package kr.co.zenvatia;

import android.widget.RadioGroup;

import kr.co.zenvatia.util.AppState;

/**
 * 카메라 그룹 목록 화면에서 그룹 선택 라디오 버튼의 선택 변경 처리
 * */
class CameraGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

	final CameraGroupListActivity activity; 

	CameraGroupCheckListener( CameraGroupListActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId ) {
		if ( checkedId == R.id.radioCameraGroup1 ) {
			this.activity.groupId = 1;
		}
		else if ( checkedId == R.id.radioCameraGroup2 ) {
			this.activity.groupId = 2;
		}
		else if ( checkedId == R.id.radioCameraGroup3 ) {
			this.activity.groupId = 3;
		}
		
		// This runs for every checked id. An id that matches none of the three buttons keeps the
		// previous groupId but still rebuilds the list.
		activity.rebuildAdapter( activity.m_Adapter, AppState.getItemList() );		
	}
	
}
