/*
 * Starts ConfigSupportContentsActivity on top of the settings screen when its entry is tapped; the
 * settings screen stays underneath it.
 */
package kr.co.zenvatia;

import android.content.Intent;
import android.view.View;

class ConfigSupportContentsClickListener implements View.OnClickListener
{
	final ConfigActivity activity;
	ConfigSupportContentsClickListener(ConfigActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{			
		Intent intent = new Intent(activity, ConfigSupportContentsActivity.class);
		activity.startActivity(intent);
	}
}
