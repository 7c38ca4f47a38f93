/*
 * Inflates videolist_item into this layout for one video file row, with a file-name label, a view
 * button and a check box. VideoListViewAdapter sets the name through setFileName and attaches
 * listeners through the two getters.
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

public class VideoListItemView extends LinearLayout{

    private TextView fileNameView;
    private CheckBox checkBox;
    private Button viewButton;


    public VideoListItemView(Context context, VideoListViewItem aItem){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.videolist_item, this, true);
        fileNameView = (TextView)findViewById(R.id.textVideoListViewFileName);
        // Shows item text index 1; the adapter sets the same text again on every bind.
        fileNameView.setText(aItem.getText(1));
        viewButton = (Button)findViewById(R.id.btnVideoListViewView);
        checkBox = (CheckBox)findViewById(R.id.chkVideoListViewCheck);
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
}
