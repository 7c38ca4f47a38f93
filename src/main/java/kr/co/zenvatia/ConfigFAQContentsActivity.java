/*
 * Shows a help page loaded from the server in a WebView under a custom title, with a close button
 * handled by a listener built with this activity.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import kr.co.zenvatia.util.AppState;

public class ConfigFAQContentsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 커스텀 타이틀 사용
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		// 레이아웃 설정
		setContentView(R.layout.config_faq_contents_activity);
		// 타이틀 설정
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.config_faq_contents_title);
		
		/// 화면 종료 버튼
		final Button btnClose = (Button)findViewById(R.id.btnConfigFAQContentsCancel);
		ConfigFaqContentsCloseListener btnCloseClick = new ConfigFaqContentsCloseListener(ConfigFAQContentsActivity.this);
		btnClose.setOnClickListener(btnCloseClick);
		/// FAQ 표시를 위한 웹뷰 설정
		WebView webView = (WebView)findViewById(R.id.webConfigFAQContents);
		// JavaScript is enabled for the page, and zooming is allowed with the built-in controls.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setUseWideViewPort(true);
		/// 서버의 FAQ 페이지 내용 표시
		webView.loadUrl("https://www.camvendor.example/service/faq");
		/// 웹뷰 클라이언트 설정
		webView.setWebViewClient(new ConfigFaqWebViewClient(this));
		// Registered last, after the page load has been started and the WebView client set to
		// ConfigFaqWebViewClient.
		AppState.setActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
