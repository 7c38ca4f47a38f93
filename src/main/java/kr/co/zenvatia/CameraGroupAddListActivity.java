package kr.co.zenvatia;

import android.app.Activity;
import android.content.Intent;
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
import kr.co.zenvatia.view.listview.CameraGroupAddListViewAdapter;
import kr.co.zenvatia.view.listview.CameraGroupAddListViewItem;

/**
 * Lists the cameras that are not yet in the group passed in the "Camera Group" extra, and adds the
 * checked ones to that group.
 */
public class CameraGroupAddListActivity extends Activity {
	
	private ListView listView;
	private int groupId;
	
	CameraGroupAddListViewAdapter m_Adapter = null;
	
	private void refreshList() {
		ArrayList list = AppState.getItemList();
		populateAdapter(m_Adapter, list);
	}
	
	/** SQL 문자열 값의 작은따옴표를 이스케이프한다. */
	private static String escapeSql(String value) {
		// Doubles each single quote so that a name like O'Neil becomes O''Neil inside a quoted SQL
		// literal. A null value is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/** 선택된 카메라 그룹등록 */
	final void saveSelectedCameras(CameraGroupAddListViewAdapter adapter) {
		CameraGroupAddListViewItem item;
		DatabaseManager dbMgr = AppState.getDatabaseManager();
		
		// 선택된 카메라 그룹은 해당 그룹 아이디에 설정한다.
		for(int i = 0; i <adapter.getCount(); i++) {
			// 체크된 카메라 항목들을 저장한다.
			item = (CameraGroupAddListViewItem)adapter.getItem(i);
			if(item.isChecked()) {
				// GROUP_ID, CAMERA_NAME
				String strQuery = "insert into CAMERA_GROUP(GROUP_ID, CAMERA_NAME) values( " + this.groupId + ",'" + escapeSql(item.getText(1)) + "')";
				dbMgr.executeStatement(strQuery);
			}
		}
		Toast.makeText(this, "카메라 추가 완료", Toast.LENGTH_SHORT).show();
		// Both caches are reloaded before the screen is relaunched, so the new instance leaves out
		// the cameras that were just added.
		CameraRegistry.loadCameraList();
		CameraRegistry.loadGroupList();
		
		/// 현재 창을 종료 시킨다
		finish();
		/// 목록을 다시 표시하기 위해 현재 화면을 다시 실행한다.
		Intent intent = new Intent(this, CameraGroupAddListActivity.class);
		// 인텐트간의 데이터 전송 설정
		intent.putExtra("Camera Group", this.groupId);
		// 화면 호출
		startActivity(intent);
	}
	
	/**
	 * Group members are stored as indexes into AppState.getItemList(), and the group is looked up
	 * at groupId-1, so group ids start at 1. Each camera is compared against every member, so the
	 * cost is cameras × members.
	 */
	private void populateAdapter(CameraGroupAddListViewAdapter adapter, ArrayList itemList) {
		/** 초기화 */
		adapter.clearItems();
		/** 대표 이미지를 설정한다. */
		Resources res = getResources();
		
		for(int i = 0; i < itemList.size(); i++) {
			// 현재 그룹에 등록되어 있는 카메라 인덱스를 얻는다.
			ArrayList<Integer> groupItemList = AppState.getGroupList().get(this.groupId-1).getItems();
			// 등록되지 않은 카메라만 리스트에 표시한다.
			boolean bAdd = true;
			for(int idx = 0; idx < groupItemList.size(); idx++) {
				// Membership is matched by camera name, not by id.
				if(AppState.getItemList().get(groupItemList.get(idx)).getName().equals(((CameraInfo)itemList.get(i)).getName())) {
					bAdd = false;
					break;
				}
			}
			
			if(bAdd) {
				// 카메라 그룹 추가 화면 항목 설정
				String[] itemStr = {	((CameraInfo)itemList.get(i)).getId(),
								((CameraInfo)itemList.get(i)).getName(),
								((CameraInfo)itemList.get(i)).getHost(),
								((CameraInfo)itemList.get(i)).getDomain(),
								((CameraInfo)itemList.get(i)).getPort(),
								((CameraInfo)itemList.get(i)).getUserId(),
								((CameraInfo)itemList.get(i)).getPassword()};
				// 리스트뷰에 항목설정
				adapter.addItem(new CameraGroupAddListViewItem(res.getDrawable(R.drawable.ic_launcher), itemStr));
			}
		}
		// Notifies once after all rows are added. An empty itemList leaves the list cleared.
		adapter.notifyDataSetChanged();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 커스텀 타이틀 사용
        getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        // 레이아웃 설정
        setContentView(R.layout.cameragroupaddlist_activity);
        // 타이틀 설정
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.cameragroupaddlist_title);

        /** 이전 화면에서 그룹 아이디 값을 가져온다. */
        this.groupId= getIntent().getExtras().getInt("Camera Group");
        
        /** 리스트 뷰 설정 */
        listView = (ListView)findViewById(R.id.listCameraGroupAddList);
        m_Adapter= new CameraGroupAddListViewAdapter(this);
        listView.setAdapter(m_Adapter);
        
        /** 선택된 카메라 항목을 그룹에 등록한다 */
		final Button btnAdd = (Button)findViewById(R.id.btnCameraGroupAddListTitleAdd);
		CameraGroupAddSaveClickListener btnAddClick = new CameraGroupAddSaveClickListener(this);
		btnAdd.setOnClickListener(btnAddClick);
        
		/** 카메라 리스트 선택 */
        CameraGroupAddItemClickListener itemClick = new CameraGroupAddItemClickListener(this);
        listView.setOnItemClickListener(itemClick);
        
        /// 설정된 카메라를 리스트에 표시한다.
        refreshList();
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
    
    /**
     * Runs after onCreate as well, so the first display fills the adapter twice. populateAdapter
     * clears the adapter first, so rows are not duplicated.
     */
    @Override
    protected void onResume() {
    	CameraRegistry.loadCameraList();
    	/// 그룹 등록되지 않은 카메라 정보를 추가한다.
    	populateAdapter(m_Adapter, AppState.getItemList());
    	
    	super.onResume();
    }
}
