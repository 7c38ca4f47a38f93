/*
 * Handles update messages for the settings screen on the main thread. Message 1 compares the
 * installed and server versions and asks the screen to show its update dialog, passing true when
 * they differ. Message 3 opens the package at the fixed external-storage path in the system
 * installer, closes the loading dialog and finishes the settings screen.
 */
package kr.co.zenvatia;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import kr.co.zenvatia.util.LoadingDialog;

// 업데이트 확인 - 핸들러 : 신버전 확인, 구버전 확인, 신버전 다운로드 후 설치 구분
class ConfigUpdateHandler extends Handler 
{
	final ConfigActivity activity;
	ConfigUpdateHandler(ConfigActivity activity) { this.activity = activity; }
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
		{
			case 1:
				// Exact string equality, so any difference, even a lower server version, counts as
				// an available update.
				if (activity.appVersion.equals(activity.serverVersion))
				{
					activity.showUpdateDialog(false);
				}
				else
				{
					activity.showUpdateDialog(true);
				}
				break;
		
			case 3: 
				String apkfile = Environment.getExternalStorageDirectory().getPath() + "/" + "Netvue" + "/" + "NetVue.apk";

				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(apkfile)), "application/vnd.android.package-archive");
				activity.startActivity(intent); 

				LoadingDialog.dismissDialog();
				
				activity.finish();
				break;
		}
	}
}
