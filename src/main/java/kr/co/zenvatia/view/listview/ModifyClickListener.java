/*
 * Starts CameraModifyActivity for the camera item at a fixed adapter position, passing the item
 * under the extra key "CameraInfo".
 */
package kr.co.zenvatia.view.listview;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import kr.co.zenvatia.CameraModifyActivity;

class ModifyClickListener implements View.OnClickListener {
	final CameraListAdapter adapter;
	private final int position;
	
	ModifyClickListener(CameraListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent cameraModify = new Intent(adapter.context, CameraModifyActivity.class);
		// The item goes through its Parcelable form, which holds only its texts, so the activity
		// receives no icon and no checked state.
		cameraModify.putExtra("CameraInfo", (Parcelable)(adapter.items.get(position)));
		adapter.context.startActivity(cameraModify);
	}
}
