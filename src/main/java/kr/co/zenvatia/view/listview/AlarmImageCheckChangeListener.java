/*
 * Writes the checked state of one row's check box into the AlarmImageListViewItem at its bound
 * position. The item keeps the state after the row is recycled, and getView reapplies it on the
 * next bind.
 */
package kr.co.zenvatia.view.listview;

import android.widget.CompoundButton;

class AlarmImageCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AlarmImageListViewAdapter adapter;
    private final int position;

    AlarmImageCheckChangeListener(AlarmImageListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Both branches store the same value as isChecked.
        if(isChecked) {

            ((AlarmImageListViewItem) adapter.items.get(position)).setChecked(true);
        }else{
            ((AlarmImageListViewItem) adapter.items.get(position)).setChecked(false);
        }
    }

}
