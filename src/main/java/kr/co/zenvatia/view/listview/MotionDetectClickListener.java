package kr.co.zenvatia.view.listview;

import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import kr.co.zenvatia.http.AlarmUploadTask;
import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.AppState;
import kr.co.zenvatia.util.CameraRegistry;

/*Motion Detect Toggle Button onClick Event Listener*/

class MotionDetectClickListener implements View.OnClickListener {

    /**
     * Sends one camera's motion detection setting when its toggle is clicked.
     */
    private final int position;
    final AlarmMgmtViewAdapter adapter;
    private final ToggleButton toggleButton;

    MotionDetectClickListener(AlarmMgmtViewAdapter adapter, int position, ToggleButton toggleButton) {
        this.adapter = adapter;
        this.position = position;
        this.toggleButton = toggleButton;
    }


    @Override
    public void onClick(View v) {

        // The camera is looked up again by name when the click happens, so the latest registry
        // entry is used.
        CameraInfo cameraInfo = CameraRegistry.findCamera(((AlarmMgmtViewItem) adapter.items.get(position)).getText(0));

        // The toggle has already flipped by the time onClick runs, so isChecked is the new state.
        if (toggleButton.isChecked()) {

            // Turning the setting on is skipped, with no toast, when the camera has no MAC id; turning
            // it off has no such check.
            if (cameraInfo.getMacId() != null) {

                new AlarmUploadTask().execute(cameraInfo, AppState.getMobileId(), "1" , "1", "0");

                Toast.makeText(adapter.context, "알람 설정 되었습니다.", Toast.LENGTH_SHORT).show();

            }

        } else {

            new AlarmUploadTask().execute(cameraInfo, AppState.getMobileId(), "0" , "0", "0");

            Toast.makeText(adapter.context, "알람 해제 되었습니다.", Toast.LENGTH_SHORT).show();


        }


    }


}
