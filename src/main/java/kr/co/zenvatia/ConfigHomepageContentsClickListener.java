/*
 * Starts ConfigHomepageContentsActivity on top of the settings screen when its entry is tapped;
 * the settings screen stays underneath it.
 */
package kr.co.zenvatia;

import android.content.Intent;
import android.view.View;

class ConfigHomepageContentsClickListener implements View.OnClickListener
{
	final ConfigActivity activity;
	ConfigHomepageContentsClickListener(ConfigActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{		
		Intent intent = new Intent(activity, ConfigHomepageContentsActivity.class);
		activity.startActivity(intent);
	}
}
