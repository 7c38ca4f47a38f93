package kr.co.zenvatia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.CameraListAdapter;
import kr.co.zenvatia.view.listview.CameraListViewItem;

/**
 * Shows every registered camera and deletes the checked ones, together with their alarm and
 * group rows.
 */
public class CameraListActivity extends Activity {
	
	ListView m_List;
	
	CameraListAdapter m_Adapter = null;
	
	private BroadcastReceiver receiver = null;
	
	/** SQL 문자열 값의 작은따옴표를 이스케이프한다. */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/** 등록된 카메라 삭제 */
	final void deleteSelected(CameraListAdapter adapter) {
		CameraListViewItem item;
		int nCount = 0;
		DatabaseManager dbMgr = AppState.getDatabaseManager();
		
		// 선택된 카메라 항목들을 삭제한다.
		for(int i = 0; i <adapter.getCount(); i++) {
			// 체크된 카메라 항목들을 삭제한다.
			item = (CameraListViewItem)adapter.getItem(i);
			if(item.isChecked()) {
				// 카메라 정보 삭제
				String strQuery1 = "delete from CAMERA_INFO  where _id = " + item.getText(0) + " and CAMERA_NAME = '" + escapeSql(item.getText(1)) + "'";
				dbMgr.executeStatement(strQuery1);
				// 카메라 알람 정보 삭제
				String strQuery2 = "delete from CAMERA_ALARM_INFO  where CAMERA_NAME = '" + escapeSql(item.getText(1)) + "'";
				dbMgr.executeStatement(strQuery2);
				// 카메라 그룹 정보 삭제
				dbMgr.executeStatement("delete from CAMERA_GROUP where CAMERA_NAME = ?", item.getText(1));
				// 삭제된 수 증가
				++nCount;
			}
		}
		// The message reports the number of cameras removed, for example "3개의 카메라 정보가 삭제 되었습니다." A
		// message showing 0 still appears when nothing was checked.
		StringBuffer sb = new StringBuffer();
		sb.append(nCount);
		sb.append("개의 카메라 정보가 삭제 되었습니다.");
		Toast.makeText(CameraListActivity.this, sb.toString() , Toast.LENGTH_SHORT).show();
		
		/// 리스트에 표시되는 카메라 정보를 재 조회 한다.
		CameraRegistry.loadCameraList();
		// Reloads before refilling, so the deleted cameras drop out of the list.
		fillAdapter(m_Adapter, AppState.getItemList());
	}
	
	/** 카메라 리스트 표시 */
	private void fillAdapter(CameraListAdapter adapter, ArrayList<CameraInfo> itemList) {
		// 리스트뷰 어뎁터 설정
		m_Adapter= new CameraListAdapter(this);
		// Each fill creates and attaches a fresh adapter, so the adapter argument is replaced. The
		// following clear() has nothing to remove.
		m_List.setAdapter(m_Adapter);
		// 초기화
		m_Adapter.clear();
		/** 대표 이미지를 설정한다. */
		Resources res = getResources();
		
		for(int i=0; i<itemList.size(); i++) {
			// 항목설정
			String[] itemStr = {	itemList.get(i).getId(),
							itemList.get(i).getName(),
							itemList.get(i).getHost(),
							itemList.get(i).getDomain(),
							itemList.get(i).getPort(),
							itemList.get(i).getUserId(),
							itemList.get(i).getPassword()};
			// 리스트뷰에 항목설정
			m_Adapter.add(new CameraListViewItem(res.getDrawable(R.drawable.camera2), itemStr));
		}
		m_Adapter.notifyDataSetChanged();
	}
	
	/** 선택된 카메라 개수 */
	final int countSelected(CameraListAdapter adapter) {
		CameraListViewItem item;
		int nCount = 0;
		for(int i=0; i<adapter.getCount(); i++) {
			item = (CameraListViewItem)adapter.getItem(i);
			if(item.isChecked())
				++nCount;
		}
		return nCount;
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 커스텀 타이틀 사용
		try {
			// If any call here throws, the remaining calls in the block are skipped, including
			// setContentView when requestFeature fails.
			getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
			// 레이아웃 설정
			setContentView(R.layout.cameralist_activity);
			// 타이틀 설정
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.cameralist_title);
		}
		catch (Exception e) {
			// 타이틀 설정 실패는 무시한다.
		}

        // 리스트 설정
		m_List = (ListView)findViewById(R.id.listCameraList);
		
		// 등록 화면을 표시한다.
		final Button btnAdd = (Button)findViewById(R.id.btnCameraListTitleAdd);
		CameraAddClickListener btnAddClick = new CameraAddClickListener(this);
		btnAdd.setOnClickListener(btnAddClick);
		// 등록된 카메라를 삭제한다.
		final Button btnDel = (Button)findViewById(R.id.btnCameraListTitleDel);
		CameraListDeleteClickListener btnDelClick = new CameraListDeleteClickListener(this);
		btnDel.setOnClickListener(btnDelClick);
		
		// 어뎁터 설정
		m_Adapter = new CameraListAdapter(this);
		m_List.setAdapter(m_Adapter);
		
		// 리스트뷰 항목별 이벤트 리스너 설정
		CameraListItemClickListener itemClick = new CameraListItemClickListener(this);
		m_List.setOnItemClickListener(itemClick);
		
		AppState.setActivity(this);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The list is filled only here, not in onCreate. Returning to this screen reloads it from
		// the database.
		CameraRegistry.loadCameraList();
		fillAdapter(m_Adapter, AppState.getItemList());
		
		super.onResume();
	}
}
