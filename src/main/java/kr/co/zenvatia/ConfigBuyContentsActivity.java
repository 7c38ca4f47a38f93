/*
 * Displays the config_buy_contents layout under its own custom title, with a close button handled
 * by a listener built with this activity.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import kr.co.zenvatia.util.AppState;

public class ConfigBuyContentsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 커스텀 타이틀 사용
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		// 레이아웃 설정
		setContentView(R.layout.config_buy_contents_activity);
		// 타이틀 설정
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.config_buy_contents_title);
		
		/// 화면 종료 버튼
		final Button btnClose = (Button)findViewById(R.id.btnConfigBuyContentsCancel);
		ConfigBuyContentsCloseListener btnCloseClick = new ConfigBuyContentsCloseListener(ConfigBuyContentsActivity.this);
		btnClose.setOnClickListener(btnCloseClick);
		// Registered last, once the layout and its close button are in place.
		AppState.setActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
