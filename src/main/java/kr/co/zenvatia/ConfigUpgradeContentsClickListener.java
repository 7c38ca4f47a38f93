/*
 * Starts ConfigUpgradeContentsActivity from the held ConfigActivity whenever the attached view is
 * clicked.
 */
package kr.co.zenvatia;

import android.content.Intent;
import android.view.View;

class ConfigUpgradeContentsClickListener implements View.OnClickListener
{
	final ConfigActivity activity;
	ConfigUpgradeContentsClickListener(ConfigActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) 
	{			
		// An explicit intent names the target class directly, so no intent-filter matching is
		// involved.
		Intent intent = new Intent(activity, ConfigUpgradeContentsActivity.class);
		activity.startActivity(intent);
	}
}
