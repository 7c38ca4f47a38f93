/*
 * Dialog button handler that just dismisses the dialog it belongs to, leaving the settings screen
 * as it is.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

class ConfigDialogCloseListener implements DialogInterface.OnClickListener
{

	final ConfigActivity config;
	ConfigDialogCloseListener(ConfigActivity config) { this.config = config; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{  
		dialog.dismiss();
	}
}
