/*
 * Handles a tap in the camera list popup by logging the item's text, making the tapped position
 * the current camera and reloading the main view.
 */
package kr.co.zenvatia;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.view.listview.CameraListPopupItem;

class CameraListPopupItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    CameraListPopupItemClickListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CameraListPopupItem item = (CameraListPopupItem) activity.cameraListAdapter.getItem(i);

		Log.d("MainActivity", "\uce74\uba54\ub77c \uc120\ud0dd : " + item.getText(1));

        // The popup position i is stored as the current camera index as is, with no lookup by id.
        AppState.setCurrentCamera(i);
        activity.reloadView();
    }
}
