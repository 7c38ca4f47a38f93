/*
 * Close button of ConfigBuyContentsActivity: a short vibration through CameraRegistry, then the
 * screen finishes and returns to the one below.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class ConfigBuyContentsCloseListener implements View.OnClickListener
{
	final ConfigBuyContentsActivity activity;
	ConfigBuyContentsCloseListener(ConfigBuyContentsActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{		
		CameraRegistry.vibrate(100);
		
		activity.finish();
	}
}
