/*
 * Dialog button listener that only dismisses the dialog. The held activity goes unused in onClick.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	DialogDismissListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();		// 대화상자 삭제
	}
}
