/*
 * Cancel button of the camera edit screen: a short vibration, then the screen finishes without
 * calling anything that saves.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

// 카메라 수정 - 취소
class CameraModifyCancelClickListener implements View.OnClickListener
{
	final CameraModifyActivity activity;
	CameraModifyCancelClickListener(CameraModifyActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{
		CameraRegistry.vibrate(100);
		activity.finish();
	}
}
