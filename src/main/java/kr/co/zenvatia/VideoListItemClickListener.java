/*
 * Handles a tap on the video list by reading the tapped row's item from the activity's adapter at
 * the clicked position; the cast needs the adapter to hold VideoListViewItem objects.
 */
package kr.co.zenvatia;

import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.view.listview.VideoListViewItem;

class VideoListItemClickListener implements AdapterView.OnItemClickListener {
    final VideoListActivity activity;

    VideoListItemClickListener(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        VideoListViewItem videoItem = (VideoListViewItem) activity.adapter.getItem(i);
    }
}
