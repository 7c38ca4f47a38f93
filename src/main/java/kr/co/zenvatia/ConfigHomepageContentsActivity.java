/*
 * Shows a web page in a window with a custom title bar and a close button. It loads a fixed
 * address into a WebView that has JavaScript and zoom enabled, and hands page handling to
 * ConfigHomepageWebViewClient. As its last step, onCreate registers the activity in the shared
 * AppState.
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
 * 홈페이지를 보여 주는 WebView 대화창
 * */
public class ConfigHomepageContentsActivity extends Activity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// custom title bar
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );

		// Content has to be set after requestWindowFeature and before setFeatureInt. Requesting a
		// window feature once content exists throws.
		setContentView( R.layout.config_homepage_contents_activity );
		
		// custom title bar
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.config_homepage_contents_title );	
		
		// close button
		Button btn = ( Button ) findViewById( R.id.btnConfigHomepageContentsCancel );
		btn.setOnClickListener( new ConfigHomepageContentsCloseListener( this ) );
				
		// webview
		WebView webView = ( WebView ) findViewById( R.id.webConfigHomepageContents );
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled( true );
		settings.setSupportZoom( true );
		settings.setBuiltInZoomControls( true );
		// Together with the wide viewport, the FAR zoom density opens the page zoomed out so a
		// wide layout fits the screen.
		settings.setDefaultZoom( WebSettings.ZoomDensity.FAR );
		settings.setUseWideViewPort( true );
		
		webView.loadUrl( "https://www.vendor.example" );

		// The client gets this activity, so its callbacks can reach the screen that owns the
		// WebView.
		webView.setWebViewClient( new ConfigHomepageWebViewClient( this ) );
		
		// Registered only after the views and listeners are in place.
		AppState.setActivity( this );

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

}
