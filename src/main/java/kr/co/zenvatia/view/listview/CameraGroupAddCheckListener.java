package kr.co.zenvatia.view.listview;

import android.widget.CompoundButton;

/**
 * Copies the check state of its row's check box into the item at the bound position.
 */
class CameraGroupAddCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CameraGroupAddListViewAdapter adapter;
    private final int position;

    CameraGroupAddCheckListener(CameraGroupAddListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        ((CameraGroupAddListViewItem) adapter.items.get(position)).setChecked(isChecked);


    }



}
