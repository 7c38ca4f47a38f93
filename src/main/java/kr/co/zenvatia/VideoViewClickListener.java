package kr.co.zenvatia;

import android.view.View;

class VideoViewClickListener implements View.OnClickListener {
/*VideoViewClickListener.java*/
    final VideoViewActivity activity;

    VideoViewClickListener(VideoViewActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {

    }
}
