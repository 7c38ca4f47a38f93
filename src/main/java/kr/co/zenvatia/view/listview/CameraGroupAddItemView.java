/*
 * Inflates cameragroupaddlist_item into this layout for one camera row when building a group, with
 * an icon, a camera-name label and a check box. The constructor fills the icon and name from the
 * item. CameraGroupAddListViewAdapter sets them again on every bind and wires the check box
 * through getCheckBox.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zenvatia.R;

public class CameraGroupAddItemView extends LinearLayout {

    private ImageView icon;
    private TextView cameraNameView;
    private CheckBox checkBox;
    private Button modifyButton;

    public CameraGroupAddItemView(Context context, CameraGroupAddListViewItem aItem) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cameragroupaddlist_item, this, true);
        icon = (ImageView) findViewById(R.id.imgCameraGroupAddListViewicon);
        icon.setImageDrawable(aItem.getIcon());
        cameraNameView = (TextView)findViewById(R.id.textCameraGroupAddListViewCameraName);
        // Uses text index 1, the same value the adapter passes to setCameraName.
        cameraNameView.setText(aItem.getText(1));
        checkBox = (CheckBox)findViewById(R.id.chkCameraGroupAddListViewCheck);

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

    public CheckBox getCheckBox(){

        return checkBox;
    }

    public Button getModifyButton(){

        return modifyButton;
    }

    /**
     * Called by the adapter on every bind, because a recycled row still shows the icon of its
     * previous item.
     */
    public void setIcon(Drawable aIcon){

        icon.setImageDrawable(aIcon);
    }

}
