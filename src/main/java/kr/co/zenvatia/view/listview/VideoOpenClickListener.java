/*
 * Starts VideoViewActivity for one video row. It passes the item's text index 1, the value the row
 * shows as its file name.
 */
package kr.co.zenvatia.view.listview;

import android.content.Intent;
import android.view.View;

import kr.co.zenvatia.VideoViewActivity;

class VideoOpenClickListener implements View.OnClickListener{

    final VideoListViewAdapter adapter;
    private final int position;


    VideoOpenClickListener(VideoListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, VideoViewActivity.class);
        // The extra key contains a space, and the receiving activity must read exactly the same
        // key.
        intent.putExtra("Video File", ((VideoListViewItem) adapter.items.get(position)).getText(1));
        adapter.context.startActivity(intent);

    }



}
