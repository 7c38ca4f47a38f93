/*
 * Edits one camera's stored settings and carries its name through the tables that refer to it.
 * onCreate fills the name, host, port, user id and password fields and the domain spinner from the
 * received item's text slots; saveChanges checks the new name against CAMERA_INFO and then updates
 * CAMERA_INFO, CAMERA_ALARM_INFO and CAMERA_GROUP, each found by the name the screen was opened
 * with. On success it reloads the camera registry and starts a CameraInfoTask for the saved
 * camera.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.http.CameraInfoTask;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.CameraListViewItem;

/**
 * Edits one camera received as the Parcelable "CameraInfo" item. A rename is carried over to
 * CAMERA_ALARM_INFO and CAMERA_GROUP.
 */
public class CameraModifyActivity extends Activity {
	
	private String cameraId;
	private EditText nameEdit;
	private EditText urlEdit;
	private InputFilter urlFilter;
	private Spinner urlSpinner;
	private EditText portEdit;
	private EditText idEdit;
	private EditText passwordEdit;
	
	/* 카메라 DDNS 목록 */
	private ArrayList urlOptions;
	/**
	 * Backs the domain spinner; onCreate also uses it to find the position of the stored domain.
	 */
	private ArrayAdapter urlAdapter;
	/* 수정할 카메라 항목 */
	private CameraListViewItem cameraItem;
	/* 기존 카메라 이름(DB 수정에서 사용됨) */
	private String originalName;
	
	/** SQL 문자열 값의 작은따옴표를 이스케이프한다. */
	private static String escapeSql(String value) {
		// Doubles each single quote so a value can sit inside a quoted SQL literal, e.g. cam's
		// becomes cam''s; null comes back as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	final void saveChanges() {
		DatabaseManager dbMgr = AppState.getDatabaseManager();
		/// 카메라 이름 존재 여부
		String strQuery = "select CAMERA_NAME from CAMERA_INFO where CAMERA_NAME = '" + escapeSql(nameEdit.getText().toString()) + "'";
		Cursor cursor = dbMgr.executeQuery(strQuery);
		// 이름이 바뀌지 않았다면 자기 자신 한 건은 허용한다.
		int allowedCount = nameEdit.getText().toString().equals(originalName) ? 1 : 0;
		// Example: an unchanged name A matching only its own row gives count 1 against
		// allowedCount 1, so the save goes on; renaming to an existing B gives count 1 against 0
		// and is refused.
		int count = cursor.getCount();
		// The cursor is closed before the refusal can return early, so neither path leaves it
		// open.
		cursor.close();
		if(count > allowedCount) {
			Toast.makeText(CameraModifyActivity.this, "같은 이름이 존재 합니다. 다른 이름으로 변경 하시기 바랍니다.", Toast.LENGTH_LONG).show();
			// Focus goes back to the name field and no table is written.
			this.nameEdit.requestFocus();
			return;
		}
		
		// 카메라 정보 테이블 수정
		String strQuery1 = "update CAMERA_INFO set " 
			+ " CAMERA_NAME = '" + escapeSql(nameEdit.getText().toString()) + "', "
			+ "URL1 = '" + escapeSql(urlEdit.getText().toString()) + "', "
			+ "URL2 = '" + escapeSql(urlSpinner.getSelectedItem().toString()) + "', "
			+ "PORT = '" + escapeSql(portEdit.getText().toString()) + "', "
			+ "LOGIN_ID = '" + escapeSql(idEdit.getText().toString()) + "', "
			+ "LOGIN_PWD = '" + escapeSql(passwordEdit.getText().toString()) + "'"
			+ " where CAMERA_NAME = '" + escapeSql(originalName) + "'";
		// Every column is rewritten from the current fields, and the row is found by originalName
		// so a renamed camera is still matched.
		boolean result1 = dbMgr.executeStatement(strQuery1);
		String strQuery2 = "update CAMERA_ALARM_INFO set " 
				+ " CAMERA_NAME = '" + escapeSql(nameEdit.getText().toString()) + "'"
				+ " where CAMERA_NAME = '" + escapeSql(originalName) + "'";
		// The CAMERA_GROUP update after this runs whatever these two results are.
		boolean result2 = dbMgr.executeStatement(strQuery2);
		// The camera keeps its groups under its new name.
		dbMgr.executeStatement("update CAMERA_GROUP set CAMERA_NAME = ? where CAMERA_NAME = ?",
				nameEdit.getText().toString(), originalName);
		
		// The registry is reloaded and the task started only when the CAMERA_INFO and
		// CAMERA_ALARM_INFO updates succeed.
		if( result1 && result2 ) {
			// 카메라 목록 갱신
			CameraRegistry.loadCameraList();
			// The lookup uses the new name, which the reloaded registry now holds; when no camera
			// matches, no task is started.
			CameraInfo cam = CameraRegistry.findCamera(nameEdit.getText().toString());
			if(cam != null) {
				CameraInfoTask cameraTask = new CameraInfoTask();
	   			cameraTask.execute(cam, "MacID");
			}
			Toast.makeText(CameraModifyActivity.this, "카메라 정보가 변경 되었습니다.", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView adds content; its
		// layout is set afterwards with setFeatureInt.
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);	// 커스텀 타이틀 사용
		setContentView(R.layout.cameramodify_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.cameramodify_title);
		
		/***************** 이전 화면에서 전달된 카메라 정보 수신  *****************/
		cameraItem = getIntent().getExtras().getParcelable("CameraInfo");
		// Text slots follow the order the camera lists fill them: 0 id, 1 name, 2 host, 3 domain,
		// 4 port, 5 user id, 6 password.
		cameraId = cameraItem.getText(0);
		
		/***************** 초기화 ******************/
		nameEdit = (EditText)findViewById(R.id.editCameraModifyCameraName);
		// Kept apart from the edit field so saveChanges can still find the rows by the old name
		// after the field is changed.
		originalName = cameraItem.getText(1);
		nameEdit.setText(originalName);
		
		/// URL 입력 필터 설정
		urlEdit = (EditText)findViewById(R.id.editCameraModifyURL);
		urlFilter = new CameraNameInputFilter(CameraModifyActivity.this);
		urlEdit.setFilters(new InputFilter[]{urlFilter});
		urlEdit.setText(cameraItem.getText(2));
		
		/** 스피너(콤보박스) 설정 */
		urlSpinner = (Spinner)findViewById(R.id.spinCameraModifyURL);
		// 콤보박스 어뎁터 설정
		urlOptions = new ArrayList();
		urlOptions.add("직접입력");
		urlOptions.add("ddns1.example");
		urlOptions.add("ddns2.example");
		urlAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, urlOptions);
		// 콤보 박스 설정
		urlSpinner.setPrompt("DDNS 선택");
		urlSpinner.setAdapter(urlAdapter);
		// 스피너 설정
		CameraModifySelectionListener selectionListener = new CameraModifySelectionListener(this);
		urlSpinner.setOnItemSelectedListener(selectionListener);
		String strURL = cameraItem.getText(3);
		// ArrayAdapter.getPosition gives -1 when the stored domain is not one of the three
		// options; the selection listener is already attached at this point.
		int pos= urlAdapter.getPosition(strURL);
		urlSpinner.setSelection(pos);
		
		portEdit = (EditText)findViewById(R.id.editCameraModifyPort);
		portEdit.setText(cameraItem.getText(4));
		
		idEdit = (EditText)findViewById(R.id.editCameraModifyID);
		idEdit.setText(cameraItem.getText(5));
		
		passwordEdit = (EditText)findViewById(R.id.editCameraModifyPassword);
		passwordEdit.setText(cameraItem.getText(6));
		
		/***************** 버튼 설정 *****************/
		// 저장
		final Button btnSave = (Button)findViewById(R.id.btnCameraModifySave);
		CameraModifySaveClickListener btnSaveClick = new CameraModifySaveClickListener(this);
		btnSave.setOnClickListener(btnSaveClick);
		// 취소
		final Button btnCancel = (Button)findViewById(R.id.btnCameraModifyCancel);
		CameraModifyCancelClickListener btnCancelClick = new CameraModifyCancelClickListener(this);
		btnCancel.setOnClickListener(btnCancelClick);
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
}
