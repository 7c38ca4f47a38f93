/*
 * Runs the first screen. onCreate shows the loading dialog, creates a SplashHandler and starts a
 * SplashVersionCheckTask. The other methods are package-visible or callbacks for those helpers:
 * showUpgradePopup offers an upgrade, initSession sets up the phone number, database and camera
 * registry, and onCreateDialog builds the download progress dialog. onDestroy dismisses the
 * loading dialog.
 */
package kr.co.zenvatia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import kr.co.zenvatia.db.DatabaseManager;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.util.LoadingDialog;

/**
 * 최초 시작하면 나타나는 스플래쉬 화면 
 * */
public class SplashActivity extends Activity {

	/**
	 * Looked up in initSession and kept in this field.
	 */
	private TelephonyManager telephonyManager;	
	
	/**
	 * Set in onCreate before the version check starts, so it already exists when the task is
	 * running.
	 */
	Handler handler;
	/**
	 * Assigned only when dialog id 0 is built. Until then it is null.
	 */
	ProgressDialog progressDialog;
	
	final void showUpgradePopup() {
	    // OK and cancel each get this activity and the popup, so either listener can close the
	    // popup before going on.
	    View popupView = View.inflate(this, R.layout.app_upgrade_popup, null);
	    PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    Button btn = (Button)popupView.findViewById(R.id.btnAppUpgradePopupOk);
	    btn.setOnClickListener(new StartDownloadClickListener(this, popupWindow));
	    btn = (Button)popupView.findViewById(R.id.btnAppUpgradePopupCancel);
	    btn.setOnClickListener(new EnterMainClickListener(this, popupWindow));
	    // In PopupWindow, -1 selects the default animation style.
	    popupWindow.setAnimationStyle(-1);
        // The popup is centred on the screen with no offset.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 전화번호를 설정하고 데이터베이스를 다시 연 뒤 카메라 목록을 초기화한다.
	 * */
	final void initSession() {
		// 전화번호의 국가 번호(+82)를 0으로 바꿔 설정
		telephonyManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
		// A null number or a missing permission throws here; the mobile id is then left as it
		// was.
		try {
			// This call throws if the permission is missing. A null result throws on startsWith,
			// and the catch then skips setMobileId.
			String phoneNumber = telephonyManager.getLine1Number();
			// A number starting with the country code has it replaced by 0, so "+8210xxxx" becomes
			// "010xxxx". Other numbers are stored as they are.
			AppState.setMobileId(phoneNumber.startsWith("+82") ? phoneNumber.replace("+82", "0") : phoneNumber);
		} catch ( Exception e ) {
			// ignore
		}
		
		// Any existing manager is closed and cleared first, so calling initSession again does not
		// leave the old database open.
		if ( AppState.getDatabaseManager() != null ) {
			AppState.getDatabaseManager().closeDatabase();
			AppState.setDatabaseManager( null );
		}
		AppState.setDatabaseManager( DatabaseManager.getInstance( this ) );

		// DB 초기화
		boolean isInitialized = AppState.getDatabaseManager().openDatabase();
		// A failed open is only logged. CameraRegistry.initialize still runs.
		if ( isInitialized ) {
			Log.d( "SplashActivity", "Database is open." );	
		}
		else {
			Log.d( "SplashActivity", "Database is not open." );			
		}

		CameraRegistry.initialize();
	}
	
	@SuppressLint("NewApi")
	private void startLoading() {
		
		new SplashVersionCheckTask( this ).execute();
		
	}

	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.splash_activity );
		
		handler = new SplashHandler( this );

		LoadingDialog.showDialog( this );
		
		startLoading();
	}
	
	/**
	 * id가 0이면 파일 다운로드 진행률을 보여 주는 ProgressDialog를 만든다
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Only id 0 builds a dialog. Every other id gets null.
		switch ( id ) {
		case 0 : 
			progressDialog = new ProgressDialog( this );
			progressDialog.setMessage( "Downloading file. Please wait..." );
			progressDialog.setIndeterminate( false );
			// A maximum of 100 means progress is reported in percent.
			progressDialog.setMax( 100 );
			progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL	);
			// The dialog cannot be cancelled, so it stays up until the code closes it.
			progressDialog.setCancelable( false );
			progressDialog.show();
			dialog = progressDialog;
			break;
		default:
			dialog = null;
		}

		return dialog;
	}

	
	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed before the activity is torn down, so it does not outlive
		// the window.
		LoadingDialog.dismissDialog();
		super.onDestroy();
	}
	
}
