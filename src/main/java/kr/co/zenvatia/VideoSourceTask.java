/*
 * Loads an MJPEG stream off the UI thread: the VideoSurfaceView in params[0] gets a source fetched
 * from the activity's url, display mode 4 and a hidden overlay.
 */
package kr.co.zenvatia;

import android.os.AsyncTask;

import kr.co.zenvatia.media.MjpegStream;
import kr.co.zenvatia.media.VideoSurfaceView;

class VideoSourceTask extends AsyncTask {
    final WebViewActivity activity;
    VideoSurfaceView player;

    VideoSourceTask(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        player = (VideoSurfaceView) params[0];
        // activity.url is read once here, so it must be set before execute is called.
        player.setSource(MjpegStream.fetch(activity.url));
        player.setDisplayMode(4);
        player.setOverlayVisible(false);

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {

    }
}
