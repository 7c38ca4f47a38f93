/*
 * Edits one camera's alarm notification settings. onCreate reads an AlarmMgmtViewItem from the
 * "CameraInfo" extra, takes its name and MAC id, looks the camera up by MAC id and finishes if
 * none is found; otherwise it wires save, close and the popup, sound and vibration checkboxes. Two
 * TimePickerDialogs from onCreateDialog pick start and end times, updateTimeLabel shows them as
 * HH:MM, and buildScheduleMasks turns a time range into three masks of quarter-hour slots.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.AlarmMgmtViewAdapter;
import kr.co.zenvatia.view.listview.AlarmMgmtViewItem;

public class AlarmConfigActivity extends Activity
{
	private  AlarmMgmtViewAdapter alarmAdapter = null;
	String macId;
	CameraInfo cameraInfo;
	private String cameraName;
	private Button startTimeButton;
	private Button endTimeButton;
	private CheckBox popupCheckBox;
	private CheckBox soundCheckBox;
	private CheckBox vibCheckBox;
	int startHour;
	int startMinute;
	int endHour;
	int endMinute;
	
	/**
	 * Type 0 updates the start button and any other value the end button, matching dialog ids 0
	 * and 1; startHour 7 with startMinute 5 shows "07:05".
	 */
	final void updateTimeLabel(int type) 
	{
		if(type == 0)
		{
			startTimeButton.setText(new StringBuilder().append(padTwoDigits(startHour))
				.append(":").append(padTwoDigits(startMinute)));
		}
		else
		{
			endTimeButton.setText(new StringBuilder().append(padTwoDigits(endHour)).append(":")
					.append(padTwoDigits(endMinute)));
		}
	}
	
	private TimePickerDialog.OnTimeSetListener startTimeListener = new AlarmStartTimeSetListener(this);
	private TimePickerDialog.OnTimeSetListener endTimeListener = new AlarmEndTimeSetListener(this);
	
	/**
	 * Values below 10 get a leading zero: 5 becomes "05", 12 stays "12".
	 */
	private static String padTwoDigits(int val)
	{
		return (val >= 10 ? String.valueOf(val) : "0" + String.valueOf(val));
	}
	
	private void checkCameraExists()
	{
		CameraInfo cam = CameraRegistry.findCamera(macId);
		if(cam == null)
		{
			Toast.makeText(this, "카메라 정보가 없습니다.", Toast.LENGTH_SHORT).show();
			
			finish();
		}
	}
	
	/**
	 * Splits the day into three eight-hour segments: hours 0–7 give 0, 8–15 give 1, and every
	 * other value, including ones above 23 or below 0, gives 2.
	 */
	private int getSegment(int hour)
	{
		if(hour >= 0 && hour < 8)
		{
			return 0;
		}
		else if(hour >= 8 && hour < 16)
		{
			return 1;
		}
		else
		{
			return 2;
		}
	}
	
	/**
	 * Sets bits start through end-1 by summing powers of two, so (2, 5) gives 4+8+16 = 28; start
	 * >= end yields 0.
	 */
	private long buildBitMask(int start, int end)
	{
		long mask = 0L;
		
		for(int i=start; i<end; i++)
		{
			mask += Math.pow(2, i);
		}
		
		return mask;
	}
	
	/**
	 * Each segment has 32 quarter-hour slots and a time maps to slot (hour - segment start) * 4 +
	 * minute / 15, so 09:40 is slot 6 of segment 1. Segments lying wholly between start and end
	 * get all 32 bits. A range starting in a later segment than it ends matches no case and leaves
	 * all three masks zero.
	 */
	final long[] buildScheduleMasks(int startHour, int startMin, int endHour, int endMin)
	{
		// 스케줄 비트 마스크를 만듭니다.
		long[] schedMask = new long[3];
		
		schedMask[0] = schedMask[1] = schedMask[2] = 0L;
		
		{
			int startSegment = getSegment(startHour);
			int endSegment = getSegment(endHour);
			
			if(startSegment == 0)
			{
				switch(endSegment)
				{
				case 0:
					schedMask[0] = buildBitMask(startHour * 4 + startMin / 15, endHour * 4 + endMin / 15);
					break;
				case 1:
					// For 06:30 to 09:15, segment 0 gets slots 26 to 31 and segment 1 gets slots 0
					// to 4, because the end slot (9-8)*4+15/15 = 5 is exclusive.
					schedMask[0] = buildBitMask(startHour * 4 + startMin / 15, 32);
					schedMask[1] = buildBitMask(0, (endHour - 8) * 4 + endMin / 15);
					break;
				case 2:
					schedMask[0] = buildBitMask(startHour * 4 + startMin / 15, 32);
					schedMask[1] = buildBitMask(0, 32);
					schedMask[2] = buildBitMask(0, (endHour - 16) * 4 + endMin / 15);
					break;
				}
			}
			else if(startSegment == 1)
			{
				switch(endSegment)
				{
				case 1:
					schedMask[1] = buildBitMask((startHour - 8) * 4 + startMin / 15, (endHour - 8) * 4 + endMin / 15);
					break;
				case 2:
					schedMask[1] = buildBitMask((startHour - 8) * 4 + startMin / 15, 32);
					schedMask[2] = buildBitMask(0, (endHour - 16) * 4 + endMin / 15);
					break;
				}
			}
			else if(startSegment == 2)
			{
				switch(endSegment)
				{
				case 2:
					schedMask[2] = buildBitMask((startHour - 16) * 4 + startMin / 15, (endHour - 16) * 4 + endMin / 15);
					break;
				}
			}
		}
		
		return schedMask;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.alarmconfig_activity);       
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.alarmconfig_title );
        
        Bundle bu = getIntent().getExtras();
        
        AlarmMgmtViewItem alarmItem = (AlarmMgmtViewItem) bu.getParcelable("CameraInfo");
        
        // Text index 0 is the camera name and index 1 its MAC id, the same order AlarmMgmtActivity
        // uses when building its rows.
        cameraName = alarmItem.getText(0);
        macId = alarmItem.getText(1);

        cameraInfo = CameraRegistry.findCamera(macId);

        if(cameraInfo == null)
        {
        	finish();
        	return;
        }

        Button btnTitleSave = (Button)findViewById(R.id.btnAlarmConfigTitleSave);
        btnTitleSave.setOnClickListener(new AlarmSaveClickListener(this));
        
        Button btnTitleCancel = (Button)findViewById(R.id.btnAlarmConfigTitleCancel);
        btnTitleCancel.setOnClickListener(new AlarmCloseClickListener(this));

        popupCheckBox = (CheckBox)findViewById(R.id.chkAlarmConfigNotifyPopup);
        popupCheckBox.setOnCheckedChangeListener(new AlarmConfigPopupCheckListener(this));
        
        soundCheckBox = (CheckBox)findViewById(R.id.chkAlarmConfigNotifySound);
        soundCheckBox.setOnCheckedChangeListener(new AlarmConfigSoundCheckListener(this));
        
        vibCheckBox = (CheckBox)findViewById(R.id.chkAlarmConfigNotifyVib);
        vibCheckBox.setOnCheckedChangeListener(new AlarmConfigVibCheckListener(this));
        
        // A checkbox is set only when its stored flag is non-null, so a null flag keeps the layout
        // default; any value other than "1" unchecks it. The listeners are attached first, so
        // setChecked triggers them whenever it changes a box's state.
        if(cameraInfo.getAlarmInfo().getNotifyPopup() != null)
        {
        	if(cameraInfo.getAlarmInfo().getNotifyPopup().equals("1"))
        	{
        		popupCheckBox.setChecked(true);
        	}
        	else
        	{
        		popupCheckBox.setChecked(false);
        	}
        }
        if(cameraInfo.getAlarmInfo().getNotifySound() != null)
        {
        	if(cameraInfo.getAlarmInfo().getNotifySound().equals("1"))
        	{
        		soundCheckBox.setChecked(true);
        	}
        	else
        	{
        		soundCheckBox.setChecked(false);
        	}
        }
        if(cameraInfo.getAlarmInfo().getNotifyVib() != null)
        {
        	if(cameraInfo.getAlarmInfo().getNotifyVib().equals("1"))
        	{
        		vibCheckBox.setChecked(true);
        	}
        	else
        	{
        		vibCheckBox.setChecked(false);
        	}
        }
        
        checkCameraExists();
        
        AppState.setActivity(this);
    }
    
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
	
	@Override
	protected Dialog onCreateDialog(int type)
	{
		switch (type)
		{
		case 0:
			// false selects a 12-hour picker; the initial time comes from the int fields, which
			// are 0 until something assigns them.
			return new TimePickerDialog(this, startTimeListener, startHour, startMinute, false);
		case 1:
			return new TimePickerDialog(this, endTimeListener, endHour, endMinute, false);
		}
		return null;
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
