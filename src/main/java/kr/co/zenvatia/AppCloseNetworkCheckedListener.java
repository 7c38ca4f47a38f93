/*
 * Writes "WiFi" or "All" into the shared ConfigInfo as the settings dialog's network radio buttons
 * change, and leaves it unchanged for any other id. Only the in-memory config changes here.
 */
package kr.co.zenvatia;

import android.widget.RadioGroup;

import kr.co.zenvatia.util.AppState;

class AppCloseNetworkCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final MainMenuItemClickListener owner;
	
	AppCloseNetworkCheckedListener(MainMenuItemClickListener owner)
	{
		this.owner = owner;
	}
			
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if(checkedId == R.id.radioConfgiAppCloseNetworkWifi)
		{
			AppState.getConfigInfo().setNetworkType("WiFi");
		}
		else if(checkedId == R.id.radioConfigAppCloseNetworkAll)
		{
			AppState.getConfigInfo().setNetworkType("All");
		}		
	}
}
