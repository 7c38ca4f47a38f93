/*
 * Settings screen whose buttons each get a listener built with this activity, and which shows the
 * update prompt and the download progress dialog. showUpdateDialog(true) offers an upgrade whose
 * confirm button goes to ConfigUpdateDownloadListener, while false reports that the program is
 * current. onCreateDialog builds the progress dialog for id 0, and a ConfigUpdateHandler built
 * with this activity is kept in handler.
 */
package kr.co.zenvatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;

import kr.co.zenvatia.util.AppState;

public class ConfigActivity extends Activity {
	
	Handler handler;
	ProgressDialog progressDialog;
	// 프로그램 버전
	String appVersion;
	/**
	 * Both version strings only feed dialog titles; a field never assigned appears there as the
	 * text null.
	 */
	String serverVersion;
	
	final void showUpdateDialog(boolean flag) {
		// The upgrade prompt is titled with the program version alone and has confirm and cancel
		// buttons; the up-to-date notice shows both versions and one confirm button.
		if(flag){
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("[프로그램 버전 : " + appVersion + "]")
			.setMessage("서버에 프로그램을 업그레이드 하시겠습니까?")
			.setPositiveButton("확인", new ConfigUpdateDownloadListener(ConfigActivity.this))
			.setNegativeButton("취소", new ConfigDialogDismissListener(ConfigActivity.this))
			.show();
		}
		else{
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("[프로그램 버전 : " + appVersion + "] [서버 버전 : " + serverVersion + "]")
			.setMessage("프로그램이 최신 버전입니다.")
			.setPositiveButton("확인", new ConfigDialogCloseListener(ConfigActivity.this))
			.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature is requested before setContentView, and its layout is set after
		// it.
		super.onCreate(savedInstanceState);
		// 커스텀 타이틀 사용
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		// 레이아웃 설정
		setContentView(R.layout.config_activity);
		// 타이틀 설정
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.config_title);
		
		/***************** 버튼 처리 *****************/
		/// 환경 설정 화면 종료 버튼
		final Button btnClose = (Button)findViewById(R.id.btnConfigTitleCancel);
		ConfigCloseClickListener btnCloseClick = new ConfigCloseClickListener(ConfigActivity.this);
		btnClose.setOnClickListener(btnCloseClick);
		
		/// 각 버튼 클릭 리스너
		final Button asButton = (Button)findViewById(R.id.btnConfigAS);
		ConfigAsContentsClickListener asContentsClick = new ConfigAsContentsClickListener(ConfigActivity.this);
		asButton.setOnClickListener(asContentsClick);
		
		final Button buyButton = (Button)findViewById(R.id.btnConfigBuy);
		ConfigBuyContentsClickListener buyContentsClick = new ConfigBuyContentsClickListener(ConfigActivity.this);
		buyButton.setOnClickListener(buyContentsClick);
		
		final Button supportButton = (Button)findViewById(R.id.btnConfigSupport);
		ConfigSupportContentsClickListener serviceCenterContentsClick = new ConfigSupportContentsClickListener(ConfigActivity.this);
		supportButton.setOnClickListener(serviceCenterContentsClick);
		
		final Button notifyButton = (Button)findViewById(R.id.btnConfigNotify);
		ConfigNotifyContentsClickListener noticeContentsClick = new ConfigNotifyContentsClickListener(ConfigActivity.this);
		notifyButton.setOnClickListener(noticeContentsClick);
		
		final Button faqButton = (Button)findViewById(R.id.btnConfigFAQ);
		ConfigFaqContentsClickListener faqContentsClick = new ConfigFaqContentsClickListener(ConfigActivity.this);
		faqButton.setOnClickListener(faqContentsClick);

		final Button manualButton = (Button)findViewById(R.id.btnConfigManual);
		ConfigManualContentsClickListener manualContentsClick = new ConfigManualContentsClickListener(ConfigActivity.this);
		manualButton.setOnClickListener(manualContentsClick);
		
		final Button homepageButton = (Button)findViewById(R.id.btnConfigHomepage);
		ConfigHomepageContentsClickListener homepageContentsClick = new ConfigHomepageContentsClickListener(ConfigActivity.this);
		homepageButton.setOnClickListener(homepageContentsClick);
		
		final Button upgradeButton = (Button)findViewById(R.id.btnConfigUpgrade);
		ConfigUpgradeContentsClickListener upgradeContentsClick = new ConfigUpgradeContentsClickListener(ConfigActivity.this);
		upgradeButton.setOnClickListener(upgradeContentsClick);
		
		handler = new ConfigUpdateHandler(ConfigActivity.this);
		AppState.setActivity(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only id 0 is handled; any other id returns null.
		switch(id) {
			case 0:
				/* 다운로드용 선형 바가 표시되는 다이얼로그를 생성한다. */
				progressDialog = new ProgressDialog(ConfigActivity.this);
				progressDialog.setMessage("Downloading apk file. Please wait...");
				progressDialog.setIndeterminate(false);
				// With a maximum of 100 and a determinate horizontal bar, progress values run from
				// 0 to 100.
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Back cannot dismiss it, so it stays up until code closes it.
				progressDialog.setCancelable(false);
				progressDialog.show();
				// The same dialog is kept in progressDialog and returned, so code holding this
				// activity can reach it through the field.
				dialog = progressDialog;
				break;
		}
		return dialog;
	}
}
