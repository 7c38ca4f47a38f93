/*
 * Click listener with an empty onClick, so a click on its view triggers nothing.
 */
package kr.co.zenvatia;

import android.view.View;

class MainEmptyClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	MainEmptyClickListener(MainActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
