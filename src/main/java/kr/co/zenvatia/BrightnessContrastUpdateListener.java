package kr.co.zenvatia;

import android.widget.PopupWindow;

import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

/**
 * When the popup is dismissed, saves the brightness and contrast of the item at index
 * getCurrentCamera() to CAMERA_INFO.
 */
class BrightnessContrastUpdateListener implements PopupWindow.OnDismissListener
{
	final MainActivity activity;
	
	BrightnessContrastUpdateListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override 
	public void onDismiss() 
	{
        // 변경된 밝기/대비값을 Local DB에 저장(또는 수정).
        String sql = "update CAMERA_INFO set  BRIGHTNESS = '" + AppState.getItemList().get(AppState.getCurrentCamera()).getBrightness() + "' where CAMERA_NAME = '" + String.valueOf(AppState.getItemList().get(AppState.getCurrentCamera()).getName()).replace("'", "''") + "'";
        // Runs whether or not the other update succeeds. The results are not checked.
        AppState.getDatabaseManager().executeStatement(sql);
        // Single quotes in the name are doubled, so cam'1 is matched as 'cam''1'.
        sql = "update CAMERA_INFO set  CONTRAST = '" + AppState.getItemList().get(AppState.getCurrentCamera()).getContrast() + "' where CAMERA_NAME = '" + String.valueOf(AppState.getItemList().get(AppState.getCurrentCamera()).getName()).replace("'", "''") + "'";
        AppState.getDatabaseManager().executeStatement(sql);

        // Called only after both updates have been issued.
        CameraRegistry.loadCameraList();		
	}
}
