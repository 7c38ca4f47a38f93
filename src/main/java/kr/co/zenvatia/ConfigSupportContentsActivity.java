/*
 * Shows a static support information window with a custom title bar and a close button. No data is
 * loaded, and the activity registers itself in AppState once the button is wired.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import kr.co.zenvatia.util.AppState;

/**
 * 지원(Support) 정보 대화창
 * */
public class ConfigSupportContentsActivity extends Activity {
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// custom title bar
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		
		// Placed after requestWindowFeature and before setFeatureInt. A window feature cannot be
		// requested after content is set.
		setContentView( R.layout.config_support_contents_activity );
		
		// custom title bar
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.config_support_contents_title );	
		
		// close button
		Button btn = ( Button ) findViewById( R.id.btnConfigSupportContentsCancel );
		btn.setOnClickListener( new ConfigSupportContentsCloseListener( this ) );
		
		// Runs last, after the close listener is attached.
		AppState.setActivity( this );
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
