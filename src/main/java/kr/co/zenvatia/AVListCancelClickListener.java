package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

/**
 * AV 목록 화면을 닫는 클릭 이벤트 핸들러
 * */
class AVListCancelClickListener implements View.OnClickListener {

	final AVListActivity activity; 

	AVListCancelClickListener( AVListActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v ) {
		// A short vibration before finish, on every cancel tap.
		CameraRegistry.vibrate( 100 );

		activity.finish();
	}
}
