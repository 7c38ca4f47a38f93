/*
 * Acts on messages for the push message service. Message 1 opens the downloaded package at the
 * fixed external-storage path in the system installer; message 9 is ignored. Any other message
 * reads a title and a message from its data: "Upgrade" starts FileDownloadTask when the pushed
 * version name differs from the installed one, and "Alarm" parses the message into cameras and,
 * for each camera, vibrates, plays the notification sound or opens the alarm popup according to
 * that camera's flags.
 */
package kr.co.zenvatia;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

import kr.co.zenvatia.http.RingtonePlayer;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.util.WakeLockHelper;

class GcmMessageHandler extends Handler
{
	final GCMIntentService service;
	GcmMessageHandler(GCMIntentService service) { this.service = service; }
	
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
		{
		case 1: 
			String apkfile = Environment.getExternalStorageDirectory().getPath() + "/" + "Netvue" + "/" + "NetVue.apk";
					
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkfile)), "application/vnd.android.package-archive");
			// A service has no activity stack, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent); 
			break;
						
		case 9: // 다운로드 실패: 설치할 파일 없음
			break;

		default: 
			// The title picks the action and the message carries its payload: a version name for
			// "Upgrade" and a camera list for "Alarm".
			String flag = msg.getData().getString("title");
			String message = msg.getData().getString("message");
			// Comparing against the constant means a missing title matches neither branch instead
			// of throwing.
			if ("Upgrade".equals(flag))
			{
				String versionName = CameraRegistry.getAppVersion(service.getApplicationContext());		
				// Only a different version name starts a download; the same name does nothing.
				if (!message.equals(versionName))
				{
					FileDownloadTask task = new FileDownloadTask(service);
					String url = "http://www.camera-vendor.example:8080/UpdateWeb/NetVue.apk";
					String savePath = Environment.getExternalStorageDirectory().getPath()+"/"+"Netvue";
					String newFileName = "NetVue.apk";
					task.execute(new String[] {url, savePath, newFileName});
				}
			}
			else if ("Alarm".equals(flag))
			{			
				// 앱이 화면 맨 위에 떠 있는지 확인
				ActivityManager activityManager = (ActivityManager) AppState.getContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
				// Only the most recent task's top activity is checked: if its class name contains
				// the app's package, the app counts as being in front.
				ComponentName componentInfo = activityManager.getRunningTasks(10).get(0).topActivity;
				if(componentInfo.getClassName().contains("kr.co.zenvatia"))
				{
					ArrayList<CameraInfo> cameraList = CameraRegistry.parseCameraList(message);
					
					// A null list skips every alert for this message.
					if (cameraList != null)
					{
						for (CameraInfo cameraInfo : cameraList)
						{
							// Each camera's three flags are checked on their own, and only "1"
							// turns an alert on; two cameras with sound set start two ringtone
							// threads.
							if (cameraInfo.getAlarmInfo().getNotifyVib().equals("1"))
							{
								CameraRegistry.vibrate(500);
							}
							
							if (cameraInfo.getAlarmInfo().getNotifySound().equals("1"))
							{					
								RingtonePlayer ringtoneThread = new RingtonePlayer(service.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
								// Marked daemon so the sound thread never keeps the runtime from
								// exiting.
								ringtoneThread.setDaemon(true);
								ringtoneThread.start();
							}
							
							if (cameraInfo.getAlarmInfo().getNotifyPopup().equals("1"))
							{
								WakeLockHelper.acquireWakeLock(service.context);
								
								Intent intenAlarm = new Intent(AppState.getActivity(), AlarmNotifyPopupActivity.class);
								Bundle b = new Bundle();
								b.putString("title", flag);
				                b.putString("msg", message);
								// This extra tells the popup whether the app was in front: "Yes"
								// in this branch, "No" in the background branch.
								b.putString("apk running", "Yes");
								intenAlarm.putExtras(b);
								intenAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								service.context.startActivity(intenAlarm);
							}
						}
					}					
				}
				else
				{
					// The background branch gives the same alerts, but its popup is built from the
					// service context and each camera with the popup flag also posts a status
					// notification.
					ArrayList<CameraInfo> cameraList = CameraRegistry.parseCameraList(message);
					
					if (cameraList != null)
					{
						for (CameraInfo cameraInfo : cameraList)
						{
							if (cameraInfo.getAlarmInfo().getNotifyVib().equals("1"))
							{
								CameraRegistry.vibrate(500);
							}
							
							if (cameraInfo.getAlarmInfo().getNotifySound().equals("1"))
							{					
								RingtonePlayer ringtoneThread = new RingtonePlayer(service.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
								ringtoneThread.setDaemon(true);
								ringtoneThread.start();
							}
							
							if (cameraInfo.getAlarmInfo().getNotifyPopup().equals("1"))
							{				
								WakeLockHelper.acquireWakeLock(service.context);
								
								Intent intenAlarm = new Intent(service.context, AlarmNotifyPopupActivity.class);
								Bundle b = new Bundle();
								b.putString("title", flag);
				                b.putString("msg", message);
								b.putString("apk running", "No");
								intenAlarm.putExtras(b);
								intenAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								service.context.startActivity(intenAlarm);
										
								service.showNotification(service.getApplicationContext(), "NetVue", "알람이 수신 되었습니다.");
							}
						}
					}
				}
			}
			break;
		}	
	}
}
