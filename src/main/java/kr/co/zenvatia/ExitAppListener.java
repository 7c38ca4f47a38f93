/*
 * Dialog button listener that moves the activity's task to the back and then finishes the
 * activity.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	ExitAppListener(MainActivity activity)
	{
		this.activity = activity;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.moveTaskToBack(true);
		activity.finish();
	}
}
