/*
 * Writes the checked state of one video row's check box into the VideoListViewItem at its bound
 * position. The item keeps the state after the row is recycled, and VideoListViewAdapter reapplies
 * it on the next bind.
 */
package kr.co.zenvatia.view.listview;

import android.widget.CompoundButton;

class VideoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final VideoListViewAdapter adapter;
    private final int position;

    VideoCheckChangeListener(VideoListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Both branches store the same value as isChecked.
        if(isChecked) {

            ((VideoListViewItem) adapter.items.get(position)).setChecked(true);
        }else{
            ((VideoListViewItem) adapter.items.get(position)).setChecked(false);
        }
    }

}
