/*
 * Saves the camera settings form to the CAMERA_INFO row whose name is in the text field when the
 * button is clicked. Three spinner selections and two NumberSpinner values go into one UPDATE. On
 * success it shows a toast and reloads the camera list from the database.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import kr.co.zenvatia.ui.NumberSpinner;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

class CameraSettingSaveListener implements View.OnClickListener
{
	final MainActivity activity;
	private final Spinner framesSpinner;
	private final Spinner resolutionSpinner;
	private final Spinner modeSpinner;
	private final NumberSpinner contrastSetting;
	private final NumberSpinner brightnessSetting;
	private final EditText cameraNameText;
	
	/**
	 * Brightness comes before contrast in the argument list, unlike the field order, so callers
	 * must pass them in this order.
	 */
	CameraSettingSaveListener(MainActivity activity, Spinner framesSpinner, Spinner resolutionSpinner, Spinner modeSpinner, NumberSpinner brightnessSetting, NumberSpinner contrastSetting, EditText cameraNameText)
	{
		this.activity = activity;
		this.framesSpinner = framesSpinner;
		this.resolutionSpinner = resolutionSpinner;
		this.modeSpinner = modeSpinner;
		this.brightnessSetting = brightnessSetting;
		this.contrastSetting = contrastSetting;
		this.cameraNameText = cameraNameText;
	}

	@Override
	public void onClick(View v)
	{
        // Spinner texts are quoted, and brightness and contrast go in as bare numbers. Each quote
        // in the name is doubled, so Cam'1 is matched as 'Cam''1'.
        String sql = "update CAMERA_INFO set  FRAMES = '" + framesSpinner.getSelectedItem().toString() + 
                "', RESOLUTION = '" + resolutionSpinner.getSelectedItem().toString() + 
                "', MODE = '" + modeSpinner.getSelectedItem().toString() + 
                "', BRIGHTNESS = " + brightnessSetting.getValue() + 
                ", CONTRAST = " + contrastSetting.getValue() + 
                		" where CAMERA_NAME = '" + cameraNameText.getText().toString().replace("'", "''") + "'";
        // Local DB 데이터 업데이트 처리
        if(AppState.getDatabaseManager().executeStatement(sql))
        {
            // 성공 메시지 Toast 표시
    		// The toast appears only when execute reports success.
    		Toast.makeText(activity, "카메라 설정 정보가 저장 되었습니다.", Toast.LENGTH_SHORT).show();
    		// Reloads the cached camera items so they carry the values just written.
    		CameraRegistry.loadCameraList();
        }
		
	}
}
