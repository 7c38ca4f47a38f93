/*
 * Close button of the settings screen: a short vibration through CameraRegistry, then the settings
 * screen finishes.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class ConfigCloseClickListener implements View.OnClickListener
{
	final ConfigActivity activity;
	ConfigCloseClickListener(ConfigActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{
		CameraRegistry.vibrate(100);
		
		activity.finish();
	}
}
