/*
 * Starts one camera's stream off the UI thread: the CameraInfo in params[0] becomes a
 * NetVueCamera, stored in the static MainActivity.channels at its channel index and started as a
 * daemon thread.
 */
package kr.co.zenvatia;

import android.os.AsyncTask;

import kr.co.zenvatia.camera.NetVueCamera;
import kr.co.zenvatia.model.CameraInfo;

public class CameraStartTask extends AsyncTask {
    final MainActivity activity;
    CameraInfo camInfo;
    public CameraStartTask(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object o) { }

    @Override
    protected Object doInBackground(Object[] params) {
        camInfo = (CameraInfo) params[0];
        MainActivity.channels[camInfo.getChannel()] = new NetVueCamera(activity.handler, activity.activity, camInfo, activity.videoView);
        // setDaemon must come before start(); once the thread has started it throws
        // IllegalThreadStateException.
        MainActivity.channels[camInfo.getChannel()].setDaemon(true);
        MainActivity.channels[camInfo.getChannel()].start();

        return null;
    }
}
