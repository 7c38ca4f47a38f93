/*
 * On message 1, fills the upgrade screen's three text views with the installed version, the server
 * version and a line saying either that the app is current or that an upgrade is advised. The
 * activity's appVersionName and serverVersionName must be set before the message arrives.
 */
package kr.co.zenvatia;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

// 업데이트 확인 - 핸들러 : 현재 버전과 최신 버전 표시
class ConfigUpgradeVersionHandler extends Handler 
{
	final ConfigUpgradeContentsActivity activity;
	
	private final TextView versionText;
	private final TextView latestVersionText;
	private final TextView messageText;
	
	ConfigUpgradeVersionHandler(ConfigUpgradeContentsActivity activity, TextView versionText, TextView latestVersionText, TextView messageText) 
	{ 
		this.activity = activity;
		this.versionText = versionText;
		this.latestVersionText = latestVersionText;
		this.messageText = messageText;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
		{
			case 1: 
				versionText.setText("현재 버전 : V" + activity.appVersionName);
				latestVersionText.setText("최신 버전 : V" + activity.serverVersionName);
				
				// Plain string equality, so "1.0" against "1.0.0" counts as different and shows
				// the upgrade message.
				if (activity.appVersionName.equals(activity.serverVersionName))
				{
					messageText.setText("현재 최신 버전 입니다.");
				}
				else
				{
					messageText.setText("최신 버전으로 업그레이드 하시기 바랍니다.");
				}
				break;
		}
	}
}
