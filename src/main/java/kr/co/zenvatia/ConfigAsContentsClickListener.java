/*
 * Starts ConfigAsContentsActivity on top of the settings screen when its entry is tapped; the
 * settings screen stays underneath it.
 */
package kr.co.zenvatia;

import android.content.Intent;
import android.view.View;

class ConfigAsContentsClickListener implements View.OnClickListener
{
	final ConfigActivity activity;
	ConfigAsContentsClickListener(ConfigActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{			
		Intent intent = new Intent(activity, ConfigAsContentsActivity.class);
		activity.startActivity(intent);
	}
}
