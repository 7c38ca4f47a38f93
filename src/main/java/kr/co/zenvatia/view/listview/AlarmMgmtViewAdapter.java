/*
 * Lists cameras for alarm management. For each row, getView looks up the CameraInfo in
 * CameraRegistry by item text index 0, then creates or reuses an AlarmMgmtItemView and sets its
 * icon and name. It sets the motion toggle from the camera's motion-armed flag. It then attaches a
 * MotionDetectClickListener, an AlarmConfigClickListener and an AlarmImageListClickListener, which
 * read context and items from this adapter by position.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import kr.co.zenvatia.model.CameraInfo;
import kr.co.zenvatia.util.CameraRegistry;

public class AlarmMgmtViewAdapter extends BaseAdapter {

    Context context;
    /**
     * Package-visible so the three click listeners can read the item at their position when
     * clicked.
     */
    List items = new ArrayList();

    public AlarmMgmtViewAdapter(Context ctx) {

        context = ctx;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(AlarmMgmtViewItem it) {
        items.add(it);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids follow list order.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmMgmtItemView itemView;
        // The camera is looked up by its name, text index 0 of the item, on every bind.
        CameraInfo cameraInfo = CameraRegistry.findCamera(((AlarmMgmtViewItem) items.get(position)).getText(0));

        if (convertView == null) {
            itemView = new AlarmMgmtItemView(context, (AlarmMgmtViewItem) items.get(position));
        } else {
            itemView = (AlarmMgmtItemView) convertView;
        }

        //set icon
        itemView.setIcon(((AlarmMgmtViewItem) items.get(position)).getIcon());

        //set camera name
        itemView.setCameraName(1, ((AlarmMgmtViewItem) items.get(position)).getText(0));

        //Motion Detect Toggle Button
        ToggleButton mToggleButton = itemView.getMotionDetectButton();

        // Only the exact string "1" shows the toggle as on; any other value, such as "0", shows it
        // off. setChecked does not fire a click listener, so this sync sends nothing.
        if (cameraInfo.getAlarmInfo().getMotionArmed().equals("1")) {

            mToggleButton.setChecked(true);

        } else {

            mToggleButton.setChecked(false);
        }

        //add listener
        mToggleButton.setOnClickListener(new MotionDetectClickListener(this, position, mToggleButton));
        // Listeners are replaced on every bind, so a recycled row's buttons act on the position it
        // now shows.
        itemView.getAlarmConfigButton().setOnClickListener(new AlarmConfigClickListener(this, position));
        itemView.getAlarmImageViewButton().setOnClickListener(new AlarmImageListClickListener(this, position));

        return itemView;

    }


}
