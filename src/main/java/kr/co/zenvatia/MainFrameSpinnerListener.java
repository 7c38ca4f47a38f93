/*
 * Spinner selection listener for MainActivity. Both callbacks are empty, so selecting or clearing
 * an item has no side effect.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

class MainFrameSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity activity;
	
	MainFrameSpinnerListener(MainActivity activity)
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
