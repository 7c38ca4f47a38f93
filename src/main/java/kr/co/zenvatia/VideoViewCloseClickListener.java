/*
 * Vibrates through CameraRegistry.vibrate(100) and then finishes VideoViewActivity, which closes
 * the video view screen.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;

class VideoViewCloseClickListener implements View.OnClickListener {
    final VideoViewActivity activity;

    VideoViewCloseClickListener(VideoViewActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        CameraRegistry.vibrate(100);
        activity.finish();
    }
}
