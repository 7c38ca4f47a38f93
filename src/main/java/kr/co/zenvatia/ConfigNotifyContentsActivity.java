/*
 * Shows the notice board page in a window with a custom title bar and a close button. A WebView
 * with JavaScript and zoom turned on loads a fixed address, and ConfigNotifyWebViewClient handles
 * its page events. After setup, onCreate stores the activity in AppState.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import kr.co.zenvatia.util.AppState;

/**
 * 공지사항 페이지를 보여 주는 WebView 대화창
 * */
public class ConfigNotifyContentsActivity extends Activity {
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// custom title bar
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		
		// Must come after the custom title feature is requested and before the title layout is
		// attached.
		setContentView( R.layout.config_notify_contents_activity );
		
		// custom title bar
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.config_notify_contents_title );	
		
		// close button
		Button btn = ( Button ) findViewById( R.id.btnConfigNotifyContentsCancel );
		btn.setOnClickListener( new ConfigNotifyContentsCloseListener( this ) );

		// web view
		WebView webView = ( WebView ) findViewById( R.id.webConfigNotifyContents );
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled( true );
		settings.setSupportZoom( true );
		settings.setBuiltInZoomControls( true );
		settings.setDefaultZoom( WebSettings.ZoomDensity.FAR );
		// The wide viewport plus FAR zoom opens the page zoomed out, and the built-in controls
		// allow zooming in.
		settings.setUseWideViewPort( true );
		webView.loadUrl( "https://www.vendor.example/community/notice" );

		// The client is given this activity so its callbacks can act on this screen.
		webView.setWebViewClient( new ConfigNotifyWebViewClient( this ) );
		
		AppState.setActivity( this );
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
