/*
 * Closes the given ConfigUpgradeContentsActivity, after a brief vibration, whenever the attached
 * view is clicked.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class ConfigUpgradeContentsCloseListener implements View.OnClickListener
{
	final ConfigUpgradeContentsActivity activity;
	ConfigUpgradeContentsCloseListener(ConfigUpgradeContentsActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{		
		// Vibration is triggered first, then finish() ends this activity.
		CameraRegistry.vibrate(100);
		
		activity.finish();
	}

}
