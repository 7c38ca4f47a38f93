/*
 * Save button of the camera edit screen: a short vibration, then all saving work is left to the
 * screen's saveChanges.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

// 카메라 수정 - 저장
class CameraModifySaveClickListener implements View.OnClickListener
{
	final CameraModifyActivity activity;
	CameraModifySaveClickListener(CameraModifyActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View arg0) 
	{	
		CameraRegistry.vibrate(100);
		activity.saveChanges();
	}
}
