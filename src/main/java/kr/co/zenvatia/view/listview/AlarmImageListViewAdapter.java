/*
 * Lists alarm image files, each row with a check box and a view button, and shows a chosen image
 * in a dialog. getView creates or reuses an AlarmImageListItemView and sets its file name from
 * item text index 1. It attaches an AlarmImagePopupClickListener, which calls showImagePopup with
 * text 0 as the path and text 1 as the title. It also attaches an AlarmImageCheckChangeListener,
 * which stores the check state back into the item. items is package-visible so those listeners can
 * read it by position.
 */
package kr.co.zenvatia.view.listview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import kr.co.zenvatia.R;

public class AlarmImageListViewAdapter extends BaseAdapter{

    List items = new ArrayList();

    private Context context;

    public AlarmImageListViewAdapter(Context ctx) {

        context = ctx;
    }

    /**
     * Shows the image file at imagePath in a dialog titled with the file name shown in the row.
     * decodeFile returns null when the file is missing or cannot be decoded, and the image view
     * is then left empty.
     */
    final void showImagePopup(String imagePath, String title) {

        // Inflated with no parent because the dialog, not a list, hosts the view.
        View innerView= LayoutInflater.from(context).inflate(R.layout.alarm_imageview_popup, null);

        ImageView imageView = (ImageView)innerView.findViewById(R.id.imageAlarmImageViewPopup);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath,new BitmapFactory.Options()));

        AlertDialog.Builder ad=new AlertDialog.Builder(context);
        ad.setTitle(title);
        ad.setView(innerView);
        // A neutral button with a null listener still dismisses the dialog when pressed.
        ad.setNeutralButton("닫기", null);
        ad.show();
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(AlarmImageListViewItem it) {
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
        AlarmImageListItemView itemView;

        if(convertView == null){
            itemView = new AlarmImageListItemView(context, (AlarmImageListViewItem) items.get(position));
        }else{
            itemView = (AlarmImageListItemView) convertView;
        }

        //set icon
        itemView.setIcon(((AlarmImageListViewItem) items.get(position)).getIcon());
        //set text
        itemView.setFileName(1, ((AlarmImageListViewItem) items.get(position)).getText(1));

        //add listener
        itemView.getViewButton().setOnClickListener(new AlarmImagePopupClickListener(this,position));

        // The listener is replaced before setChecked. The check change caused by binding is then
        // stored into this position's item, not into the item the recycled row showed before.
        itemView.getCheckBox().setOnCheckedChangeListener(new AlarmImageCheckChangeListener(this,position));
        itemView.getCheckBox().setChecked(((AlarmImageListViewItem) items.get(position)).isChecked());


        return itemView;

    }

}
