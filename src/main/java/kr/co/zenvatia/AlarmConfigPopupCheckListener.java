/*
 * Mirrors the popup-alarm switch of the alarm settings screen. Each toggle writes "1" or "0" into
 * the camera's in-memory alarm info. It then runs an UPDATE on CAMERA_ALARM_INFO for the row whose
 * CAMERA_NAME matches.
 */
package kr.co.zenvatia;

import android.widget.CompoundButton;

import kr.co.zenvatia.util.AppState;

class AlarmConfigPopupCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final AlarmConfigActivity activity;

	AlarmConfigPopupCheckListener(AlarmConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// arg1 is the switch's new checked state. The two branches differ only in the flag value
		// they write.
		if(arg1){
			this.activity.cameraInfo.getAlarmInfo().setNotifyPopup("1");
			// Quotes in the camera name are doubled to keep it one SQL literal.
			String sql = "update CAMERA_ALARM_INFO set  NOTIFY_POPUP = '1' where CAMERA_NAME = '" + this.activity.cameraInfo.getName().replace("'", "''") + "'";
			AppState.getDatabaseManager().executeStatement(sql);
		}else{
			this.activity.cameraInfo.getAlarmInfo().setNotifyPopup("0");
			String sql = "update CAMERA_ALARM_INFO set  NOTIFY_POPUP = '0' where CAMERA_NAME = '" + this.activity.cameraInfo.getName().replace("'", "''") + "'";
			AppState.getDatabaseManager().executeStatement(sql);
		}
	}
}
