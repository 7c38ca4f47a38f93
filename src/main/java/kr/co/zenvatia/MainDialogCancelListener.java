/*
 * Dialog button listener that stamps AppState with the current time, clears
 * activity.exitDialogShown and dismisses the dialog.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

import kr.co.zenvatia.util.AppState;

class MainDialogCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	MainDialogCancelListener(MainActivity activity)
	{
		this.activity = activity;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppState.setTimestamp(System.currentTimeMillis());
		activity.exitDialogShown = false;
		dialog.dismiss();
	}
}
