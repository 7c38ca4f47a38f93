/*
 * Selection listener for a spinner on the camera add screen. Both callbacks have empty bodies, so
 * choosing or clearing an item changes no state here.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

class CameraAddSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final CameraAddActivity activity;

	CameraAddSpinnerSelectListener(CameraAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
