/*
 * Lets the user check up to four cameras from the full camera list and save them as the members of
 * the group in groupId, replacing that group's earlier rows in CAMERA_GROUP. onCreate wires the
 * list, the save and cancel buttons and the radio group to listeners built with this activity,
 * then fills the list. onResume reloads the group list and refills the rows, so on first start the
 * list is filled twice and the second fill clears the first.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.CameraGroupListAdapter;
import kr.co.zenvatia.view.listview.CameraGroupListViewItem;

public class CameraGroupListActivity extends Activity {
	
	private ListView listView;
	CameraGroupListAdapter m_Adapter = null;
	/** 설정된 그룹 아이디 값 */
	int groupId = 1;
	
	/** SQL 문자열 값의 작은따옴표를 이스케이프한다. */
	private static String escapeSql(String value) {
		// Doubles each single quote so a name can sit inside a quoted SQL literal, e.g. cam's
		// becomes cam''s; null comes back as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/** 그룹 저장 */
	final void saveGroup(CameraGroupListAdapter adapter) {
		// Nothing is written until every row has been counted against the limit, so a refused save
		// leaves CAMERA_GROUP untouched.
		CameraGroupListViewItem item;
		int nCount = 0;
		DatabaseManager dbMgr = AppState.getDatabaseManager();
		
		// 선택된 카메라 수를 확인한다
		for(int i=0; i<adapter.getCount(); i++) {
			item = (CameraGroupListViewItem)adapter.getItem(i);
			if(item.isChecked()) {
				++nCount;
				// Four checked rows pass; with five, the fifth raises nCount to 5, the toast is
				// shown and the method returns.
				if(nCount > 4) {
					Toast.makeText(this,"하나의 그룹에 4개 이상의 카메라가 등록 될 수 없습니다.", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		
		/// 선택된 카메라 정보를 저장하기 위해 기존 설정을 삭제한다.
		String strQuery = "delete from CAMERA_GROUP  where GROUP_ID = '" + groupId + "'";
		// Deleting the group's old rows first makes the inserts below the whole new membership, so
		// cameras left unchecked drop out of the group.
		dbMgr.executeStatement(strQuery);
		
		/// 선택된 카메라 항목에 대해 카메라 그룹 설정
		for(int i=0; i<adapter.getCount(); i++) {
			// 체크된 카메라 항목들을 저장한다.
			item = (CameraGroupListViewItem)adapter.getItem(i);
			// Each checked row adds one row keyed by the camera name in text slot 1, the slot the
			// rows fill from getName().
			if(item.isChecked()) {
				// GROUP_ID, CAMERA_NAME
				strQuery = "insert into CAMERA_GROUP(GROUP_ID, CAMERA_NAME) values( " + "'" + groupId + "','" + escapeSql(item.getText(1)) + "')";
				dbMgr.executeStatement(strQuery);
			}
		}
		Toast.makeText(this, "카메라 그룹-" + groupId + " 저장", Toast.LENGTH_SHORT).show();
		// Reloads the group list so the shared state reflects the rows just written.
		CameraRegistry.loadGroupList();
	}
	
	/** 전체 카메라를 리스트에 표시한다. */
	private void fillAdapter(CameraGroupListAdapter adapter, ArrayList alCamera) {
		/** 초기화 */
		m_Adapter.clear();
		/** 대표 이미지를 설정한다. */
		Resources res = getResources();
		// Rows are read from AppState.getItemList() by index, with alCamera giving only the count,
		// and are cleared and added on m_Adapter rather than the adapter argument; both callers
		// pass m_Adapter and that same item list.
		for(int i=0; i<alCamera.size(); i++) {
			// 항목설정
			String[] itemStr = {	AppState.getItemList().get(i).getId(),
							AppState.getItemList().get(i).getName(),
							AppState.getItemList().get(i).getHost(),
							AppState.getItemList().get(i).getDomain(),
							AppState.getItemList().get(i).getPort(),
							AppState.getItemList().get(i).getUserId(),
							AppState.getItemList().get(i).getPassword()};
			// 리스트뷰에 항목설정
			m_Adapter.addItem(new CameraGroupListViewItem(res.getDrawable(R.drawable.camera2), itemStr));
		}
		m_Adapter.notifyDataSetChanged();
	}
	
	/** 그룹 정보 표시 */
	private void refreshList() {
		ArrayList list = AppState.getItemList();
		fillAdapter(m_Adapter, list);
	}
	
	/** 새 어댑터를 만들어 전체 카메라를 다시 표시한다. */
	final void rebuildAdapter(CameraGroupListAdapter adapter, ArrayList list) {
		/** 초기화 */
		m_Adapter = new CameraGroupListAdapter(context);
		// Unlike fillAdapter, a new adapter is attached to listView, so code still holding the old
		// adapter no longer reflects what is shown.
		listView.setAdapter(m_Adapter);
		/** 대표 이미지를 설정한다. */
		Resources res = getResources();
		for(int i=0; i<list.size(); i++) {
			// 항목설정
			String[] itemStr = {	AppState.getItemList().get(i).getId(),
							AppState.getItemList().get(i).getName(),
							AppState.getItemList().get(i).getHost(),
							AppState.getItemList().get(i).getDomain(),
							AppState.getItemList().get(i).getPort(),
							AppState.getItemList().get(i).getUserId(),
							AppState.getItemList().get(i).getPassword()};
			// 리스트뷰에 항목설정
			m_Adapter.addItem(new CameraGroupListViewItem(res.getDrawable(R.drawable.camera2), itemStr));
		}
		m_Adapter.notifyDataSetChanged();
	}
	
	/**
	 * Assigned when the instance is constructed, before onCreate, so it already refers to this
	 * activity when onCreate builds the adapter.
	 */
	private CameraGroupListActivity context = this;
	
	/**
	 * Gives code that holds this activity the group being edited.
	 */
	public int getGroupId() {
		return this.groupId;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 커스텀 타이틀 사용
        getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        // 레이아웃 설정
        setContentView(R.layout.cameragrouplist_activity);
        // 타이틀 설정
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.cameragrouplist_title);

        /** 리스트 설정 */
        // 카메라 그룹 리스트뷰
        listView = (ListView)findViewById(R.id.listCameraGroupList);
        m_Adapter= new CameraGroupListAdapter(context);
        listView.setAdapter(m_Adapter);
        CameraGroupListItemClickListener itemClick = new CameraGroupListItemClickListener(this);
        listView.setOnItemClickListener(itemClick);
        
        /// 그룹 설정을 저장한다.
        final Button btnSave = (Button)findViewById(R.id.btnCameraGroupTitleSave);
        CameraGroupListSaveClickListener btnSaveClick = new CameraGroupListSaveClickListener(this);
        btnSave.setOnClickListener(btnSaveClick);
        /// 취소 버튼
        final Button btnCancel = (Button)findViewById(R.id.btnCameraGroupTitleCancel);
        CameraGroupListCloseClickListener btnCancelClick = new CameraGroupListCloseClickListener(this);
        btnCancel.setOnClickListener(btnCancelClick);
        
        ///  라디오 버튼
        final RadioGroup cameraGroupRadioGroup = (RadioGroup)findViewById(R.id.radioCameraGroup);
        CameraGroupCheckListener radioCameraGroupListener = new CameraGroupCheckListener(this);
        cameraGroupRadioGroup.setOnCheckedChangeListener(radioCameraGroupListener);
        
        /// 등록된 카메라를 리스트에 표시한다.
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
    
    @Override
    protected void onResume() {
    	// The group list is reloaded before the rows are rebuilt from the camera list.
    	CameraRegistry.loadGroupList();
    	/// 등록된 카메라 정보를 표시한다.
    	fillAdapter(m_Adapter, AppState.getItemList());
    	super.onResume();
    }
}
