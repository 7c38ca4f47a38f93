/*
 * Does MainActivity's UI work for messages posted to its handler, chosen by message.what. Codes
 * 100 to 106 drive the camera list popup, view reloads, the snapshot toast, exit and the progress
 * dialog. Any other code carries a Bundle whose "Type" selects frame display, camera reconnection
 * after an error, or a reload on "Start".
 */
package kr.co.zenvatia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import kr.co.zenvatia.model.ThumbnailItem;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

class MainActivityHandler extends Handler
{
	final MainActivity activity;

	MainActivityHandler(MainActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
			case 100:
				Log.d("MainActivity", "카메라 리스트 팝업 터치");
				CameraRegistry.vibrate(100);
				activity.showCameraListPopup();
				break;
				
			// AppCloseConfirmListener sends this code once the settings dialog is confirmed, so
			// the layout is rebuilt before the split button icon is refreshed.
			case 101:
				Log.d("MainActivity", "화면 분할 변경");
				activity.reloadView();
				activity.updateSplitButtonIcon();
				break;
				
			// A 500 ms vibration, longer than the 100 ms touch feedback, accompanies the
			// snapshot-saved toast.
			case 102:
				activity.vibrator.vibrate(500);
				Toast.makeText(activity, "스냅샷 이미지가 저장 되었습니다.", Toast.LENGTH_SHORT).show();
				break;
				
			case 103:
				activity.showExitDialog();
				break;
				
			// Finishes only while the exit dialog exists and exitDialogShown is set.
			// MainDialogCancelListener clears that flag.
			case 104:
				if((activity.exitDialog != null) && (activity.exitDialogShown))
				{
					activity.exitDialog.dismiss();
					activity.finish();
				}
				break;
				
			// The data must hold "Title" and "Message", and streamThread must already exist. Code
			// 106 later closes this dialog.
			case 105:
				Bundle dialogData = message.getData();
				String title = dialogData.getString("Title");
				String msg = dialogData.getString("Message");
				activity.progressDialog.setTitle(title);
				activity.progressDialog.setMessage(msg);
				activity.progressDialog.show();
				activity.streamThread.convertToMp4();
				break;
				
			case 106:
				activity.progressDialog.dismiss();
				break;
				
			// Every other code needs a "Type" string in its data. If it is missing, msgType is
			// null and the equals call throws.
			default:
				Bundle data = message.getData();
				String msgType = data.getString("Type");
				int view;
				if(msgType.equals("Video"))
				{
					int sz = data.getInt("Camera Image Length");
					view = data.getInt("View Index");
					byte[] buffer = data.getByteArray("Camera Image Data");
					// Only a single-view layout draws the frame, as a ThumbnailItem in slot View
					// Index. With splits 4 and 9 the frame is dropped.
					switch(AppState.getConfigInfo().getSplitCount())
					{
						case 1:
							ThumbnailItem item = new ThumbnailItem();
							item.setData(buffer);
							item.setLength(sz);
							item.setHeight(1);
							activity.videoView.setFrame(view, item);
							break;
							
						case 4:
							break;
							
						case 9:
							break;
					}
				}
				else if(msgType.equals("Audio"))
				{
					
				}
				else if(msgType.equals("Camera"))
				{
					String rtMsg = data.getString("Message");
					view = data.getInt("View Index");
					// An "Error" report shuts down the channel in that slot and reconnects the
					// named camera into the same slot. Other split counts and messages do nothing.
					if(rtMsg.equals("Error"))
					{
						String cameraName = data.getString("Camera Name");
						switch(AppState.getConfigInfo().getSplitCount())
						{
							case 1:
								// With split 1, View Index is the shown camera's slot, the current camera.
								MainActivity.channels[view].shutDown();
								int idx = MainActivity.findCameraIndexByName(cameraName);
								activity.connectCamera(AppState.getItemList().get(idx), view);
								break;
								
							case 4:
							case 9:
								MainActivity.channels[view].shutDown();
								// findCameraIndexByName gives the camera's item-list position.
								idx = MainActivity.findCameraIndexByName(cameraName);
								activity.connectCamera(AppState.getItemList().get(idx), view);
								break;
								
							default:
								break;
						}
					}
				}
				else if(msgType.equals("Start"))
				{
					activity.reloadView();
				}
				break;
		}
	}
}
