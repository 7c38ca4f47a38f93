/*
 * Sends a contrast change only when the user releases the seek bar, so dragging alone sends no
 * camera requests.
 */
package kr.co.zenvatia;

import android.widget.SeekBar;

import kr.co.zenvatia.util.AppState;

class ContrastSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ContrastSeekBarListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stores the progress as a string in the selected camera's record first, then sends the
        // same value to the camera through CameraControlTask.
        AppState.getItemList().get(AppState.getCurrentCamera()).setContrast(String.valueOf(seekBar.getProgress()));
        new CameraControlTask(activity).execute("Contrast", String.valueOf(seekBar.getProgress()));
    }
}
