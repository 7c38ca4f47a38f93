/*
 * Selection listener for the camera edit screen; both callbacks have empty bodies, so choosing or
 * clearing an item changes nothing here.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

class CameraModifySelectionListener implements AdapterView.OnItemSelectedListener
{
	final CameraModifyActivity activity;
	CameraModifySelectionListener(CameraModifyActivity activity) { this.activity = activity; }
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{

		
	}

}
