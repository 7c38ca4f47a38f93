/*
 * Opens the image popup for one row. On click it reads the row's item and passes text index 0 as
 * the file path and text index 1 as the dialog title to showImagePopup.
 */
package kr.co.zenvatia.view.listview;

import android.view.View;

class AlarmImagePopupClickListener implements View.OnClickListener{

    final AlarmImageListViewAdapter adapter;
    private final int position;


    AlarmImagePopupClickListener(AlarmImageListViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        adapter.showImagePopup(((AlarmImageListViewItem) adapter.items.get(position)).getText(0), ((AlarmImageListViewItem) adapter.items.get(position)).getText(1));

    }



}
