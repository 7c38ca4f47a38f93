/*
 * Vibrates through CameraRegistry.vibrate(100) and then finishes VideoListActivity, which closes
 * the video list screen.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class VideoListCloseClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListCloseClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        CameraRegistry.vibrate(100);
        activity.finish();
    }
}
