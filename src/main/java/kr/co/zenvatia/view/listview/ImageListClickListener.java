package kr.co.zenvatia.view.listview;

import android.content.Intent;
import android.view.View;

import kr.co.zenvatia.ImageListActivity;

/*Image Button onClick Event Listener*/

class ImageListClickListener implements View.OnClickListener{

    /**
     * Opens ImageListActivity for this row's camera. The camera name, text index 0, goes in the
     * "CameraName" extra.
     */
    final AVListViewAdapter adapter;
    private final int position;

    ImageListClickListener(AVListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, ImageListActivity.class);
        intent.putExtra("CameraName", ((AVListViewItem) adapter.items.get(position)).getText(0));
        adapter.context.startActivity(intent);

    }

}
