package kr.co.zenvatia.view.listview;

import android.content.Intent;
import android.view.View;

import kr.co.zenvatia.AlarmImageListActivity;

/*Alarm Image Button onClick Event Listener*/

class AlarmImageListClickListener implements View.OnClickListener {

    /**
     * Opens AlarmImageListActivity for this row's camera, passing its MAC id, text index 1, as the
     * "CameraName" extra.
     */
    private final int position;
    final AlarmMgmtViewAdapter adapter;

    AlarmImageListClickListener(AlarmMgmtViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, AlarmImageListActivity.class);
        intent.putExtra("CameraName", ((AlarmMgmtViewItem) adapter.items.get(position)).getText(1));
        adapter.context.startActivity(intent);

    }


}
