/*
 * Inflates alarm_imagelist_item into this layout for one alarm image row, with a file-name label,
 * a view button and a check box. AlarmImageListViewAdapter sets the name through setFileName and
 * attaches listeners through the two getters.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zenvatia.R;

public class AlarmImageListItemView extends LinearLayout {

    private TextView fileNameView;
    private Button viewButton;
    private CheckBox checkBox;
    private boolean checked = false;

    public AlarmImageListItemView(Context context, AlarmImageListViewItem aItem) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.alarm_imagelist_item, this, true);
        fileNameView = (TextView)findViewById(R.id.textAlarmImageListViewFileName);
        // Shows item text index 1; the adapter sets the same text again on every bind.
        fileNameView.setText(aItem.getText(1));
        viewButton = (Button)findViewById(R.id.btnAlarmImageListViewView);

        checkBox = (CheckBox)findViewById(R.id.chkAlarmImageListViewCheck);
    }

    /**
     * This view keeps no icon widget, so the drawable is not shown.
     */
    public void setIcon(Drawable aIcon){

    }

    public void setFileName(int index, String aData){
        // Index 1 is the only slot and names the single label; any other index throws
        // IllegalArgumentException.
        switch(index) {

            case 1:
                fileNameView.setText(aData);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public CheckBox getCheckBox(){

        return checkBox;
    }

    public Button getViewButton(){

        return viewButton;
    }

    /**
     * Stores the flag on this view only. The check box widget's state is set separately by the
     * adapter.
     */
    public void setChecked(boolean b){

        checked = b;
    }
}
