/*
 * Lists video files, each row with a view button and a check box. getView creates or reuses a
 * VideoListItemView and sets its name from item text index 1. It attaches a VideoOpenClickListener
 * to open the file and a VideoCheckChangeListener that stores the check state back into the item.
 * Both listeners read this adapter's context and items by position.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewAdapter extends BaseAdapter{

    Context              context;
    /**
     * Package-visible so the listeners can read the item at their position.
     */
    List items = new ArrayList();
    public VideoListViewAdapter(Context ctx) {
        context = ctx;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(VideoListViewItem it) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoListItemView itemView;

        if(convertView == null){
            itemView = new VideoListItemView(context, (VideoListViewItem) items.get(position));
        }else{
            itemView = (VideoListItemView) convertView;
        }

        //set icon
        itemView.setIcon(((VideoListViewItem) items.get(position)).getIcon());
        //set text
        itemView.setFileName(1, ((VideoListViewItem) items.get(position)).getText(1));

        //add listener
        itemView.getViewButton().setOnClickListener(new VideoOpenClickListener(this,position));
        // The listener is replaced before setChecked. The check change caused by binding is then
        // stored into this position's item, not into the item the recycled row showed before.
        itemView.getCheckBox().setOnCheckedChangeListener(new VideoCheckChangeListener(this,position));
        itemView.getCheckBox().setChecked(((VideoListViewItem) items.get(position)).isChecked());

        return itemView;

    }

}
