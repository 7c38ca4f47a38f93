/*
 * Records the split chosen by a radio button as ConfigInfo's pending split, 1, 4 or 9.
 * ViewConfigApplyListener applies it later. Any other id leaves it unchanged.
 */
package kr.co.zenvatia;

import android.widget.RadioGroup;

import kr.co.zenvatia.util.AppState;

class ViewSplitCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final MainActivity activity;
	
	ViewSplitCheckedListener(MainActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if(checkedId == R.id.radioViewConfigSplit1)
		{
			AppState.getConfigInfo().setPendingSplit(1);		// 모드1
		}
		else if(checkedId == R.id.radioViewConfigSplit4)
		{
			AppState.getConfigInfo().setPendingSplit(4);		// 모드2	
		}
		else if(checkedId == R.id.radioViewConfigSplit9)
		{
			AppState.getConfigInfo().setPendingSplit(9);		// 모드3
		}
	}
}
