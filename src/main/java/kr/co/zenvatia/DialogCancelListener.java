package kr.co.zenvatia;

import android.content.DialogInterface;

/**
 * CameraStartListener sets lock status 3. This path sets 1 and unchecks the video toggle.
 */
class DialogCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	DialogCancelListener(MainActivity activity)
	{
		this.activity = activity;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();		// 대화상자 삭제
		activity.videoToggle.setChecked(false);
		activity.updateScreenLockStatus(1);
	}
}
