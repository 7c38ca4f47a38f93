/*
 * Records the group chosen by a radio button as ConfigInfo's pending group, 1 to 3.
 * ViewConfigApplyListener later copies it into the live page. Any other id leaves it unchanged.
 */
package kr.co.zenvatia;

import android.widget.RadioGroup;

import kr.co.zenvatia.util.AppState;

class ViewGroupCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final MainActivity activity;
	
	ViewGroupCheckedListener(MainActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if(checkedId == R.id.radioViewConfigGroup1)
		{
			AppState.getConfigInfo().setPendingGroup(1);		// 그룹1
		}
		else if(checkedId == R.id.radioViewConfigGroup2)
		{
			AppState.getConfigInfo().setPendingGroup(2);		// 그룹2	
		}
		else if(checkedId == R.id.radioViewConfigGroup3)
		{
			AppState.getConfigInfo().setPendingGroup(3);		// 그룹3
		}
	}
}
