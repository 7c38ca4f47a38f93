/*
 * Confirm handler for a network warning dialog. It sets videoOn, sends "1 fps" to the current
 * camera's channel, runs a VideoRecorder thread bound to the activity's handler and shows
 * notification 3.
 */
package kr.co.zenvatia;

import android.content.DialogInterface;

import kr.co.zenvatia.http.VideoRecorder;
import kr.co.zenvatia.util.AppState;

/**
 * Starts recording the camera at index getCurrentCamera().
 */
class NetworkWarningOkListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	NetworkWarningOkListener(MainActivity activity)
	{
		this.activity = activity;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.videoOn = true;
		MainActivity.channels[AppState.getCurrentCamera()].sendCommand("1 fps");
		activity.streamThread = new VideoRecorder(AppState.getItemList().get(AppState.getCurrentCamera()), activity.handler);
		// As a daemon, the recorder thread does not by itself keep the process alive.
		activity.streamThread.setDaemon(true);
		activity.streamThread.start();
		activity.showNotification(3);
	}

}
