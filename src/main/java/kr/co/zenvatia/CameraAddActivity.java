/*
 * Registers a new camera from a form of name, URL, DDNS choice, port, login id and password.
 * saveCamera rejects a name already in CAMERA_INFO, then inserts a CAMERA_INFO row with fixed
 * video defaults and a CAMERA_ALARM_INFO row, reloads the registry, starts a CameraInfoTask with
 * "MacID" for the new camera and adds it to a camera group. Each step runs only if the one before
 * succeeded, and the inserts are separate statements, so a failure midway leaves the earlier rows
 * in place.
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

public class CameraAddActivity extends Activity
{
	private EditText cameraNameEdit;
	private EditText urlEdit;
	private EditText portEdit;
	private EditText idEdit;
	private EditText passwordEdit;
	private ArrayList urlOptions;
	private Spinner urlSpinner;
	private ArrayAdapter urlAdapter;
	private InputFilter urlFilter;

	// Doubles single quotes so user input can't break out of an SQL string literal
	private static String escapeSql(String value)
	{
		return value.replace("'", "''");
	}

	/**
	 * The duplicate check is an exact match on the stored name; the cursor is closed at the end on
	 * both branches.
	 */
	final void saveCamera()
	{
		DatabaseManager mgr = AppState.getDatabaseManager();

		Cursor cur = mgr.executeQuery(
			"select CAMERA_NAME from CAMERA_INFO " +
			" where CAMERA_NAME = '" + escapeSql(cameraNameEdit.getText().toString()) + "'"
			);

		if (cur.getCount() > 0)
		{
			Toast.makeText(this, 
					"같은 이름이 존재 합니다. 다른 이름으로 등록 하시기 바랍니다.", 
					Toast.LENGTH_LONG).show();
			
			cameraNameEdit.requestFocus();
		}
		else
		{
			// URL2 takes the spinner's selected text, and the last five literals give FRAMES,
			// RESOLUTION, MODE, BRIGHTNESS and CONTRAST fixed starting values.
			boolean saved = mgr.executeStatement(
					"insert into CAMERA_INFO(" +
					"CAMERA_NAME, URL1, URL2, PORT, LOGIN_ID, LOGIN_PWD, FRAMES, RESOLUTION, MODE, BRIGHTNESS, CONTRAST " +
					") values (" +
					"'" + escapeSql(cameraNameEdit.getText().toString()) + "'," +
					"'" + escapeSql(urlEdit.getText().toString()) + "'," +
					"'" + escapeSql(urlSpinner.getSelectedItem().toString()) + "'," +
					"'" + escapeSql(portEdit.getText().toString()) + "'," +
					"'" + escapeSql(idEdit.getText().toString()) + "'," +
					"'" + escapeSql(passwordEdit.getText().toString()) + "'," +
					"'10 fps', '640x480', '60 Hz', '128', '4'" +
					")"
					);
			
			if(saved)
			{
				// Alarm defaults: motion, audio and sensor detection '0', popup, sound and
				// vibration notices '1', and SCH_ENABLE plus every SCH_ day column '0'; the three
				// columns per weekday parallel the three masks buildScheduleMasks produces.
				saved = mgr.executeStatement(
						"insert into CAMERA_ALARM_INFO(" +
						"CAMERA_NAME, MOTION_DETECT, AUDIO_DETECT, SENSOR_DETECT, NOTIFY_POPUP " +
						" , NOTIFY_SOUND, NOTIFY_VIB, SCH_ENABLE, SCH_SUN_0, SCH_SUN_1, SCH_SUN_2, SCH_MON_0, SCH_MON_1, SCH_MON_2 " +
						" , SCH_TUE_0, SCH_TUE_1, SCH_TUE_2, SCH_WED_0, SCH_WED_1, SCH_WED_2, SCH_THU_0, SCH_THU_1, SCH_THU_2 " +
						" , SCH_FRI_0, SCH_FRI_1, SCH_FRI_2, SCH_SAT_0, SCH_SAT_1, SCH_SAT_2 " +
						") values (" +
						"'" + escapeSql(cameraNameEdit.getText().toString()) + "'," +
						"'0', '0', '0', '1', '1', '1', " +
						"'0', '0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0'" +
						")"
						);
				
				if(saved)
				{
					// The task is started only when the reloaded registry finds the camera by its
					// typed name; the toast and group insert happen either way.
					CameraRegistry.loadCameraList();
					CameraInfo cam = CameraRegistry.findCamera(cameraNameEdit.getText().toString());
					if(cam != null)
					{
						CameraInfoTask ci = new CameraInfoTask();
						ci.execute(cam, "MacID");
					}
					Toast.makeText(this, "카메라가 추가 되었습니다.", Toast.LENGTH_LONG).show();
					addToGroup();
				}
			}
		}
		cur.close();
	}

	/**
	 * Checks groups 1 to 3 in order and adds the camera to the first with fewer than four members,
	 * so this path fills at most 12 slots; when all three groups are full the camera joins none.
	 * Each cursor is closed before the insert.
	 */
	private void addToGroup()
	{
		DatabaseManager mgr = AppState.getDatabaseManager();

		for(int i=1; i<=3; i++)
		{
			Cursor cur = mgr.executeQuery(
				"select CAMERA_NAME from CAMERA_GROUP " +
				" where GROUP_ID = '" + i + "'"
				);
			
			int count = cur.getCount();
			cur.close();
			if(count < 4)
			{
				mgr.executeStatement(
						"insert into CAMERA_GROUP(GROUP_ID, CAMERA_NAME) " +
						"values ('" + i + "','" + escapeSql(cameraNameEdit.getText().toString()) + "')"
						);
				break;
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // 윈도 설정
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.cameraadd_activity);       
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.cameraadd_title);

        cameraNameEdit = (EditText)findViewById(R.id.editCameraAddCameraName);
        
        urlEdit = (EditText)findViewById(R.id.editCameraAddURL);
        // Every edit to the URL field passes through CameraAddNameFilter before it is accepted.
        urlFilter = new CameraAddNameFilter(this);
        urlEdit.setFilters(new InputFilter[]{urlFilter});
        
        portEdit = (EditText)findViewById(R.id.editCameraAddPort);
        
        idEdit = (EditText)findViewById(R.id.editCameraAddID);
        // Form defaults: login id "admin" here and port 80 below.
        idEdit.setText("admin");
        
        passwordEdit = (EditText)findViewById(R.id.editCameraAddPassword);
        
        portEdit.setText("80");

        urlOptions = new ArrayList();
        
        // The first entry is the direct-entry choice and is selected initially, so its text is
        // what URL2 stores unless a DDNS host is picked.
        urlOptions.add("직접입력");
        urlOptions.add("ddns1.example");
        urlOptions.add("ddns2.example");
        
        urlAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, urlOptions);
        urlSpinner = (Spinner)findViewById(R.id.spinCameraAddURL);
        
        urlSpinner.setPrompt("DDNS 선택");
        urlSpinner.setAdapter(urlAdapter);
        urlSpinner.setOnItemSelectedListener(new CameraAddSpinnerSelectListener(this));
        
        Button btnCameraRegist = (Button)findViewById(R.id.btnCameraAddSave);
        btnCameraRegist.setOnClickListener(new CameraAddRegisterClickListener(this));
        
        Button btnCameraCancel = (Button)findViewById(R.id.btnCameraAddCancel);
        btnCameraCancel.setOnClickListener(new CameraAddCloseClickListener(this));
        
        AppState.setActivity(this);
    }
    
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
}
