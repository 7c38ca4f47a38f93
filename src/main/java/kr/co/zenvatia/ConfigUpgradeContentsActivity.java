/*
 * Shows the app version, the server version and a description of the upgrade. onCreate hands the
 * three text views to a ConfigUpgradeVersionHandler kept in updateHandler, then starts a
 * VersionCheckTask with this activity. The fields appVersionName and serverVersionName are
 * package-visible and are not set in this class.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.zenvatia.util.AppState;

/**
 * 앱 버전, 서버 버전과 업그레이드 설명을 표시하는 창
 * */
public class ConfigUpgradeContentsActivity extends Activity {
	
	String appVersionName;
	String serverVersionName;

	Handler updateHandler;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// custom title bar
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		
		// Follows the custom title request and precedes setFeatureInt, as custom titles require.
		setContentView( R.layout.config_upgrade_contents_activity );
		
		// custom title bar
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.config_upgrade_contents_title );	
		
		// close button
		Button btn = ( Button ) findViewById( R.id.btnConfigUpgradeContentsCancel );
		btn.setOnClickListener( new ConfigUpgradeContentsCloseListener( this ) );
		
		// app version name
		TextView textViewAppVersion = ( TextView ) findViewById( R.id.textConfigUpgradeContentsAppVersion );
		// server version name
		TextView textViewServerVersion = ( TextView ) findViewById( R.id.textConfigUpgradeContentsServerVersion );
		// description of upgrade
		TextView textViewUpgradeReason = ( TextView ) findViewById( R.id.textConfigUpgradeContentsComments );
		
		// The handler is created before the task is started, so updateHandler is already set when
		// VersionCheckTask begins running.
		updateHandler = new ConfigUpgradeVersionHandler( this, textViewAppVersion, textViewServerVersion, textViewUpgradeReason );
		
		( new VersionCheckTask( this ) ).execute();
		
		// The activity is registered in AppState only after the task has been started.
		AppState.setActivity( this );
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
