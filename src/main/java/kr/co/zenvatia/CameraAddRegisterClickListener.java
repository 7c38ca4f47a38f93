/*
 * Register button of the camera add screen. After a vibration cue it shows a long toast about the
 * camera limit once AppState's list holds 9 or more items; otherwise it saves the camera.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.Toast;

import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

class CameraAddRegisterClickListener implements View.OnClickListener {
	final CameraAddActivity activity;

	CameraAddRegisterClickListener(CameraAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraRegistry.vibrate(100);
		// With 8 items saveCamera still runs; at 9 the toast appears instead.
		if(AppState.getItemList().size()>=9){
			Toast.makeText(this.activity, "더 이상 등록 할 수 없습니다. 카메라는 최대 9개까지 등록 할 수 있습니다.", Toast.LENGTH_LONG).show();
		}else{
			this.activity.saveCamera();
		}
	}
}
