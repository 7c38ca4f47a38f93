/*
 * Close button of ConfigAsContentsActivity: a short vibration through CameraRegistry, then the
 * screen finishes and returns to the one below.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class ConfigAsContentsCloseListener implements View.OnClickListener
{
	final ConfigAsContentsActivity activity;
	ConfigAsContentsCloseListener(ConfigAsContentsActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{		
		CameraRegistry.vibrate(100);
		
		activity.finish();
	}
}
