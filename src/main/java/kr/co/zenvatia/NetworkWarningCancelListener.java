package kr.co.zenvatia;

import android.content.DialogInterface;

/**
 * NetworkWarningOkListener shows notification 3. This path shows 1 and unchecks the video toggle.
 */
class NetworkWarningCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	NetworkWarningCancelListener(MainActivity activity)
	{
		this.activity = activity;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();		// 대화상자 삭제
		activity.videoToggle.setChecked(false);
		activity.showNotification(1);
	}
}
