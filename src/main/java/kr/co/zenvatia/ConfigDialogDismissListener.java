/*
 * Dialog button handler that just dismisses the dialog it belongs to, leaving the settings screen
 * as it is.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

class ConfigDialogDismissListener implements DialogInterface.OnClickListener
{
	final ConfigActivity activity;
	ConfigDialogDismissListener(ConfigActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
