/*
 * Shows an alert that alarm information arrived from a camera, keeping the screen on while it is
 * displayed. When the "apk running" extra equals "Yes" the dialog has only a close button;
 * otherwise it offers close and a second button handled by AlarmNotifyOpenAppClickListener. Any
 * touch delivered to the activity finishes it.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class AlarmNotifyPopupActivity extends Activity
{
	public static Activity instance = null;
	public Context context = null;
	private boolean neutralOnly = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	Bundle bu = getIntent().getExtras();
    	
    	String running = bu.getString("apk running");
    	
    	if(running.equals("Yes")) neutralOnly = true;
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		if(neutralOnly)
		{
			alert.setNeutralButton("닫기", new AlarmNotifyPopupOkClickListener(this));
		}
		else
		{
			alert.setPositiveButton("닫기", new AlarmNotifyPopupDismissClickListener(this));
			alert.setNegativeButton("실행", new AlarmNotifyOpenAppClickListener(this));
		}
		
		alert.setTitle("NetVue 알람 정보");
		alert.setMessage("NetVue 카메라에서 알람 정보가 수신 되었습니다.");
		alert.show();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	finish();
    	
    	return super.onTouchEvent(ev);
    }
}
