/*
 * Starts AlarmConfigActivity for one row of an AlarmMgmtViewAdapter, attaching that row's item
 * under the "CameraInfo" extra.
 */
package kr.co.zenvatia.view.listview;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import kr.co.zenvatia.AlarmConfigActivity;

/*Alarm Config Button onClick Event Listener*/

class AlarmConfigClickListener implements View.OnClickListener {

    private final int position;
    final AlarmMgmtViewAdapter adapter;

    AlarmConfigClickListener(AlarmMgmtViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, AlarmConfigActivity.class);
        // The cast selects the Parcelable overload of putExtra; an item that does not implement
        // Parcelable throws ClassCastException here.
        intent.putExtra("CameraInfo", (Parcelable) adapter.items.get(position));
        adapter.context.startActivity(intent);

    }


}
