package kr.co.zenvatia.view.listview;

import android.content.Intent;
import android.view.View;

import kr.co.zenvatia.VideoListActivity;

/*Video Button onClick Event Listener*/

class VideoListClickListener implements View.OnClickListener{

    /**
     * Opens VideoListActivity for this row's camera. The camera name, text index 0, goes in the
     * "CameraName" extra.
     */
    final AVListViewAdapter adapter;
    private final int position;

    VideoListClickListener(AVListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, VideoListActivity.class);
        intent.putExtra("CameraName", ((AVListViewItem) adapter.items.get(position)).getText(0));
        adapter.context.startActivity(intent);

    }

}
