/*
 * Delete button of the camera list: after a short vibration it counts the checked rows and either
 * opens a confirmation dialog, whose confirm button deletes them through
 * CameraDeleteConfirmListener, or shows a toast asking for a box to be ticked.
 */
package kr.co.zenvatia;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.CameraListAdapter;

// 카메라 목록 삭제 버튼 - 이벤트 핸들러
class CameraListDeleteClickListener implements View.OnClickListener
{
	final CameraListActivity activity;
	CameraListDeleteClickListener(CameraListActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) 
	{		
		CameraRegistry.vibrate(100);
		
		// With zero checked rows no dialog opens, so a confirmation is never shown with nothing to
		// delete; the cancel button only closes the dialog.
		if (activity.countSelected((CameraListAdapter)activity.m_List.getAdapter()) > 0)
		{
			new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
			    .setTitle("삭제 확인").setMessage("선택 한 카메라 정보를 삭제 하시겠습니까?")
			    .setPositiveButton("확인", new CameraDeleteConfirmListener(this))
                    .setNegativeButton("취소", null).show();
		}
		else
		{
			Toast.makeText(activity, "삭제 할 카메라의 체크박스를 선택 한 후 삭제 버튼을 눌러 주세요.",Toast.LENGTH_SHORT).show();
		}
	}
}
