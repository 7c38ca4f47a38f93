/*
 * Opens the camera edit screen for a tapped row, passing that row's item to it under the
 * "CameraInfo" extra.
 */
package kr.co.zenvatia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.view.listview.CameraListViewItem;

// 카메라 목록 뷰 아이템 클릭 - 이벤트 처리
class CameraListItemClickListener implements AdapterView.OnItemClickListener
{
	final CameraListActivity activity;
	CameraListItemClickListener(CameraListActivity activity) { this.activity = activity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		CameraListViewItem item = (CameraListViewItem) activity.m_Adapter.getItem(position);

		Intent intent = new Intent(activity, CameraModifyActivity.class);
		// An object extra must be Serializable or Parcelable, so the item type has to stay one of
		// them for this to compile.
		intent.putExtra("CameraInfo", item);
		activity.startActivity(intent);
	}
}
