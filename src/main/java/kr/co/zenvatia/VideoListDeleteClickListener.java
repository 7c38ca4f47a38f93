/*
 * Delete button handler for the video list: vibrates for 100 ms when a vibrator is set up, then
 * asks the activity to delete the checked videos.
 */
package kr.co.zenvatia;

import android.view.View;

import kr.co.zenvatia.util.CameraRegistry;
import kr.co.zenvatia.view.listview.VideoListViewAdapter;

class VideoListDeleteClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListDeleteClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        CameraRegistry.vibrate(100);
        // The cast needs the list view's adapter to be a VideoListViewAdapter.
        activity.deleteCheckedVideos((VideoListViewAdapter) activity.listView.getAdapter());
    }
}
