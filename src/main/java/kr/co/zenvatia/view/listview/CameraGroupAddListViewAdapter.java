package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for choosing cameras to add to a group. Each row's check box reports to the item at that
 * position.
 */
public class CameraGroupAddListViewAdapter extends BaseAdapter{

    List items = new ArrayList();
    private Context context;

    public CameraGroupAddListViewAdapter(Context ctx) {

        context = ctx;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(CameraGroupAddListViewItem it) {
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
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CameraGroupAddItemView itemView;

        // Recycled rows skip the constructor, so the icon, name, check listener and check are set
        // again below for this position.
        if(convertView == null){
            itemView = new CameraGroupAddItemView(context, (CameraGroupAddListViewItem) items.get(position));
        }else{
            itemView = (CameraGroupAddItemView) convertView;
        }

        //set icon
        itemView.setIcon(((CameraGroupAddListViewItem) items.get(position)).getIcon());
        //set text
        itemView.setCameraName(1, ((CameraGroupAddListViewItem) items.get(position)).getText(1));

        //add listener, then show this item's own check (setChecked reports to the new listener)
        itemView.getCheckBox().setOnCheckedChangeListener(new CameraGroupAddCheckListener(this,position));
        itemView.getCheckBox().setChecked(((CameraGroupAddListViewItem) items.get(position)).isChecked());


        return itemView;

    }

}
