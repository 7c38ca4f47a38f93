/*
 * Close button of ConfigHomepageContentsActivity: a short vibration through CameraRegistry, then
 * the screen finishes and returns to the one below.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class ConfigHomepageContentsCloseListener implements View.OnClickListener
{
	final ConfigHomepageContentsActivity activity;
	ConfigHomepageContentsCloseListener(ConfigHomepageContentsActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{	
		CameraRegistry.vibrate(100);
		
		activity.finish();
	}
}
