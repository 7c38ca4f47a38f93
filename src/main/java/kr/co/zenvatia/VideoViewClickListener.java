/*
 * Click listener tied to a VideoViewActivity whose onClick takes no action.
 */
package kr.co.zenvatia;

import android.view.View;

class VideoViewClickListener implements View.OnClickListener {
    final VideoViewActivity activity;

    VideoViewClickListener(VideoViewActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {

    }
}
