/*
 * Shows the user manual page in a window with a custom title bar and a close button. It uses a
 * WebView with JavaScript and zoom enabled, whose navigation is handled by
 * ConfigManualWebViewClient. The activity then records itself in AppState as the current activity.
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
 * 사용자 설명서 페이지를 보여 주는 WebView 대화창
 * */
public class ConfigManualContentsActivity extends Activity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// custom title bar
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );

		// Sits between requestWindowFeature and setFeatureInt because a custom title can only be
		// requested before any content is set.
		setContentView( R.layout.config_manual_contents_activity );
		
		// custom title bar
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.config_manual_contents_title );	
		
		// close button
		Button btn = ( Button ) findViewById( R.id.btnConfigManualContentsCancel );
		btn.setOnClickListener( new ConfigManualContentsCloseListener( this ) );
		
		// webview
		WebView webView = ( WebView ) findViewById( R.id.webConfigManualContents );
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled( true );
		settings.setSupportZoom( true );
		settings.setBuiltInZoomControls( true );
		settings.setDefaultZoom( WebSettings.ZoomDensity.FAR );
		// With the wide viewport and the FAR default zoom, the page opens zoomed out, and built-in
		// controls let the user zoom in.
		settings.setUseWideViewPort( true );
		webView.loadUrl( "https://www.vendor.example/service/download2" );

		// ConfigManualWebViewClient receives this activity for its page callbacks.
		webView.setWebViewClient( new ConfigManualWebViewClient( this ) );
		
		AppState.setActivity( this );

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

}
