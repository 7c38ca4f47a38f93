/*
 * Backs a list whose rows each offer a video button and an image button for one item. Items are
 * appended with addItem and removed only all at once with clearItems. getView builds or reuses an
 * AVListItemView, refreshes its icon and text, and attaches a new VideoListClickListener and
 * ImageListClickListener that read this adapter's context and items by position.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AVListViewAdapter extends BaseAdapter{

    Context              context;
    /**
     * Package-visible so the click listeners can read their row's item by position. They read it
     * at click time, not at bind time.
     */
    List items = new ArrayList();
    public AVListViewAdapter(Context ctx) {
        context = ctx;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(AVListViewItem it) {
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
        // The position doubles as the id, so ids follow list order and are reused after
        // clearItems.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AVListItemView itemView;

        if(convertView == null){
            itemView = new AVListItemView(context, (AVListViewItem) items.get(position));
        }else{
            itemView = (AVListItemView) convertView;
        }

        //set icon
        itemView.setIcon(((AVListViewItem) items.get(position)).getIcon());
        //set text
        itemView.setItemText(1, ((AVListViewItem) items.get(position)).getText(0));

        //add listener
        itemView.getVideoButton().setOnClickListener(new VideoListClickListener(this,position));
        itemView.getImageButton().setOnClickListener(new ImageListClickListener(this, position));

        return itemView;

    }


}
