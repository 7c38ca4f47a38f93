package kr.co.zenvatia;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

/**
 * 카메라 목록 화면에서 카메라 추가 버튼 이벤트 핸들러
 * 카메라는 최대 9대까지 등록 가능
 * */
class CameraAddClickListener implements View.OnClickListener {

	final CameraListActivity activity; 

	CameraAddClickListener( CameraListActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v ) {
		// With nine or more cameras already registered, the add screen is not opened and the toast
		// states the limit.
		if ( AppState.getItemList().size() >= 9 ) {
			Toast.makeText( activity, "더 이상 등록 할 수 없습니다. 카메라는 최대 9개까지 등록 할 수 있습니다.", Toast.LENGTH_LONG ).show();
		}
		else {
			// Vibrates only when the add screen is actually opened.
			CameraRegistry.vibrate( 100 );
			Intent intent = new Intent( activity, CameraAddActivity.class );
			activity.startActivity( intent );
		}		
	}

}
