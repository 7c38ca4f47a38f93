/*
 * Selection listener kept for MainActivity. Both the item-selected and nothing-selected callbacks
 * are empty, so a choice here causes no action.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

class MainResolutionSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity activity;
	
	MainResolutionSpinnerListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
	{
		// NOTHING TO DO
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	    // NOTHING TO DO
	}	
}
