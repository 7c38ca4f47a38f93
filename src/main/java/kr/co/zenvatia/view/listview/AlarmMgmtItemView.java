/*
 * Inflates alarmmgmt_item into this layout for one camera row in alarm management: an icon, a
 * camera-name label, a motion-detect toggle and two buttons. The constructor fills the icon and
 * name from the item. AlarmMgmtViewAdapter refreshes them with setIcon and setCameraName on every
 * bind and attaches listeners through the getters.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import kr.co.zenvatia.R;

public class AlarmMgmtItemView extends LinearLayout {

    private ImageView icon;
    private TextView cameraNameView;
    private ToggleButton motionDetectButton;
    private Button alarmConfigButton;
    private Button alarmImageViewButton;

    public AlarmMgmtItemView(Context context, AlarmMgmtViewItem aItem) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.alarmmgmt_item, this, true);
        icon = (ImageView) findViewById(R.id.imgAlarmMgmtViewicon);
        icon.setImageDrawable(aItem.getIcon());
        cameraNameView = (TextView)findViewById(R.id.textAlarmMgmtViewCameraName);
        // The name comes from text index 0, the same value the adapter later passes to
        // setCameraName.
        cameraNameView.setText(aItem.getText(0));
        motionDetectButton = (ToggleButton)findViewById(R.id.tbtnAlarmMgmtViewMotion);
        alarmConfigButton = (Button)findViewById(R.id.btnAlarmMgmtViewConfig);
        alarmImageViewButton = (Button)findViewById(R.id.btnAlarmMgmtViewImage);

    }

    public void setCameraName(int index, String aData){
        // Index 1 is the only accepted slot, for the single name label; any other index throws
        // IllegalArgumentException.
        switch(index) {

            case 1:
                cameraNameView.setText(aData);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public Button getAlarmConfigButton(){

        return alarmConfigButton;
    }

    public Button getAlarmImageViewButton(){

        return alarmImageViewButton;
    }


    /**
     * The adapter sets this toggle's checked state from the camera's motion-armed value before
     * attaching a click listener.
     */
    public ToggleButton getMotionDetectButton(){

        return motionDetectButton;
    }

    public void setIcon(Drawable aIcon){

        icon.setImageDrawable(aIcon);
    }

}
