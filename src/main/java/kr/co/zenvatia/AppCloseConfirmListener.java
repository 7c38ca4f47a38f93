package kr.co.zenvatia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import kr.co.zenvatia.util.AppState;

/**
 * Validates and saves the auto-exit time, then restores the saved view group and reloads the
 * screen.
 */
class AppCloseConfirmListener implements DialogInterface.OnClickListener
{
	final MainMenuItemClickListener owner;
	private final EditText text;
	
	AppCloseConfirmListener(MainMenuItemClickListener owner, EditText text)
	{
		this.owner = owner;
		this.text = text;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String sql;
		String input = text.getText().toString();
		// Empty input skips saving but still restores the group and reloads.
		if((input != null) && (input.length() > 0))
		{
			// Accepted range is 1 to 60 inclusive. Values such as 0 or 61, or text that is no int,
			// return before the restore and reload.
			int minutes;
			try
			{
				minutes = Integer.parseInt(input);
			}
			catch(NumberFormatException e)
			{
				minutes = 0;
			}
			if((minutes < 1) || (minutes > 60))
			{
				new AlertDialog.Builder(owner.activity)
				.setTitle("숫자 입력 오류")
				.setMessage("입력 하신 자동종료 설정 시간은 유효하지 않습니다. 유효한 값은 1 ~ 60 입니다.")
				.setPositiveButton("닫기", new DismissDialogListener(this)).show();
				return;
			}
			// The validated text goes into SQL as typed, e.g. "15" gives LIFE_TIME = 15.
			sql = "update CONFIG_INFO set  LIFE_TIME = " + input;
	        // Local DB 데이터 업데이트 처리
			AppState.getDatabaseManager().executeStatement(sql);
			AppState.getConfigInfo().setLifeTime(minutes);
			// The timestamp is reset only after a saved change.
			AppState.setTimestamp(System.currentTimeMillis());
		}
		// 화면 분할 그룹 설정 값 원복시키고 화면 리로드
		AppState.getConfigInfo().setPendingGroup(AppState.getConfigInfo().getPage());
		// Message 101 makes MainActivityHandler reload the view and update the split icon.
		owner.activity.handler.sendMessage(Message.obtain(owner.activity.handler, 101));
		dialog.dismiss();
	}
}
