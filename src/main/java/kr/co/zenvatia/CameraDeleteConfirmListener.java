/*
 * Confirm button of the delete dialog: asks the camera list screen to delete the rows checked in
 * the adapter currently attached to its list.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

import kr.co.zenvatia.view.listview.CameraListAdapter;

class CameraDeleteConfirmListener implements DialogInterface.OnClickListener 
{
	final CameraListDeleteClickListener owner;
	CameraDeleteConfirmListener(CameraListDeleteClickListener owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.activity.deleteSelected((CameraListAdapter)owner.activity.m_List.getAdapter());
	}
}
