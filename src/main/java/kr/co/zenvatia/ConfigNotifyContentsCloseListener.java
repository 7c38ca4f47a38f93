/*
 * Close button of ConfigNotifyContentsActivity: a short vibration through CameraRegistry, then the
 * screen finishes and returns to the one below.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class ConfigNotifyContentsCloseListener implements View.OnClickListener
{
	final ConfigNotifyContentsActivity activity;
	ConfigNotifyContentsCloseListener(ConfigNotifyContentsActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{
		CameraRegistry.vibrate(100);
		
		activity.finish();
	}
}
