/*
 * Delete button listener for ImageListActivity that vibrates and then passes the list view's
 * current adapter to deleteCheckedImages.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.ImageListAdapter;

class ImageListDeleteClickListener implements View.OnClickListener
{
	final ImageListActivity activity;
	
	ImageListDeleteClickListener(ImageListActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The same 100 ms vibration as the close button.
		CameraRegistry.vibrate(100);
		// The cast requires listView's adapter to be an ImageListAdapter. Any other type throws
		// ClassCastException.
		activity.deleteCheckedImages((ImageListAdapter)activity.listView.getAdapter());
	}
}
