/*
 * Handles taps on the main menu popup. Positions 0 to 3 open other activities, and position 4
 * builds the program settings dialog for the auto-close time and the network type. That dialog's
 * listeners take this object to reach the activity and change the shared ConfigInfo. The menu
 * popup is dismissed whatever the position.
 */
package kr.co.zenvatia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.view.listview.MainMenuPopupItem;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	
	MainMenuItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		MainMenuPopupItem item = (MainMenuPopupItem)activity.mainMenuAdapter.getItem(position);
		
		Intent intent;
		Log.d("MainActivity", "메뉴 선택 : " + item.getText(1));
		// The action follows the row position, not the item's content. Positions above 4 only
		// close the popup.
		switch(position)
		{
			case 0:
				intent = new Intent(activity, CameraListActivity.class);
				activity.startActivity(intent);
				break;
				
			case 1:
				intent = new Intent(activity, CameraGroupListActivity.class);
				activity.startActivity(intent);
				break;
				
			case 2:
				intent = new Intent(activity, AlarmMgmtActivity.class);
				activity.startActivity(intent);
				break;
				
			case 3:
				intent = new Intent(activity, AVListActivity.class);
				activity.startActivity(intent);
				break;
				
			case 4:
				AlertDialog.Builder closeDialog = new AlertDialog.Builder(activity);
				closeDialog.setTitle("프로그램 설정");
				String msg = "1. 자동종료\n";
				msg += "  프로그램 자동 종료 설정. 프로그램 시작 후 아무 조작이 없으면 아래 입력 된 시간 후에 자동 종료\n\n2. 네트워크 \n   WiFi사용 : WiFi만 사용\n   전체사용 : 전체 네트워크 사용";
				closeDialog.setMessage(msg);
				
				// 팝업 레이아웃 등록
				LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.config_app_close_popup, null);
				closeDialog.setView(layout);
				
				// 자동 종료 시간 등록
				final EditText closeTimeText = (EditText)layout.findViewById(R.id.editConfigAppClosePopupExit);
				// Pre-fills the current lifetime, which AppCloseConfirmListener reads back from
				// this field when confirm is pressed.
				closeTimeText.setText(String.valueOf(AppState.getConfigInfo().getLifeTime()));
				
				// 라디오버튼 제어
				RadioGroup radioGroup = (RadioGroup)layout.findViewById(R.id.radioConfigAppCloseNetworkGroup);
				// The listener is attached before check() is called, so the initial check fires it
				// too: a stored type other than "WiFi" is rewritten as "All".
				radioGroup.setOnCheckedChangeListener(new AppCloseNetworkCheckedListener(this));
				
				if(AppState.getConfigInfo().getNetworkType().equals("WiFi"))
				{
					radioGroup.check(R.id.radioConfgiAppCloseNetworkWifi);
				}
				else
				{
					radioGroup.check(R.id.radioConfigAppCloseNetworkAll);
				}
				
				// The network choice is already in ConfigInfo by the time either button is
				// pressed, since each radio change writes it.
				closeDialog.setPositiveButton("확인", new AppCloseConfirmListener(this, closeTimeText));
				closeDialog.setNegativeButton("취소", new DismissAlertListener(this));
				closeDialog.show();
				break;
		}
		
		activity.mainMenuPopup.dismiss();
	}
}
