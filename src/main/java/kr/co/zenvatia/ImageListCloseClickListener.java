/*
 * Closes ImageListActivity when its close button is clicked, with a short vibration through
 * CameraRegistry first.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class ImageListCloseClickListener implements View.OnClickListener
{
	final ImageListActivity activity;
	
	ImageListCloseClickListener(ImageListActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// A 100 ms vibration before the activity finishes.
		CameraRegistry.vibrate(100);
		activity.finish();
	}
}
