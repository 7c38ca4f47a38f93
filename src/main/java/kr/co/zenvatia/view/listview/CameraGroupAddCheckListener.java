package kr.co.zenvatia.view.listview;

import android.widget.CompoundButton;

/**
 * Marks the item at the bound position as checked when its row's check box is ticked.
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


        if (isChecked) {

            ((CameraGroupAddListViewItem) adapter.items.get(position)).setChecked(true);

        }


    }



}
