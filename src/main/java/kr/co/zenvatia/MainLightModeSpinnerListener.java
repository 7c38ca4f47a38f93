/*
 * Selection listener registered for MainActivity. Neither a new selection nor the loss of one runs
 * any code, so the spinner only keeps its state.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

class MainLightModeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity activity;
	
	MainLightModeSpinnerListener(MainActivity activity)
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
