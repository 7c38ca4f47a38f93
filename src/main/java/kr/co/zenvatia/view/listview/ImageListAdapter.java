/*
 * Backs a ListView with ImageListViewItem entries and can show an image file in a dialog. getView
 * reuses or builds an ImageListItemView, rebinds its file name from text 1, and attaches a
 * view-button listener and a checkbox listener for that position. The view-button listener calls
 * showImagePopup with the item's text 0 as the file path and text 1 as the title. The item list is
 * package-visible so those listeners can read it directly.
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

public class ImageListAdapter extends BaseAdapter {
	List items = new ArrayList();
	private Context context;
	
	public ImageListAdapter(Context context) {
		super();
		this.context = context;
	}
	
    /**
     * Inflates the popup layout with no parent because the dialog hosts it, not an existing view
     * tree. The file is decoded with default options, which means full resolution.
     */
    final void showImagePopup(String saveImagePath, String title) {
    	LayoutInflater inflater = LayoutInflater.from(context);
    	View popupView = inflater.inflate(R.layout.imageview_popup, null);
    	ImageView imagePopup = (ImageView)popupView.findViewById(R.id.imageImageViewPopup);
    	imagePopup.setImageBitmap(BitmapFactory.decodeFile(saveImagePath, new BitmapFactory.Options()));
    	
    	AlertDialog.Builder ad=new AlertDialog.Builder(context);
        ad.setTitle(title);
        ad.setView(popupView);
        // A neutral button with no listener only closes the dialog.
        ad.setNeutralButton("닫기",null);           
        ad.show();
    }
	
	public void clear() {
		// clear and add do not notify the ListView, so the owner calls notifyDataSetChanged after
		// changing items.
		items.clear();
	}
	
	public void add(ImageListViewItem item) {
		items.add(item);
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageListItemView itemView;
		
		// A row is built only when none is recycled; a recycled row shows its old item until the
		// binding below runs.
		if (convertView == null) {
			itemView = new ImageListItemView(context, (ImageListViewItem)items.get(position));
		} else {
			itemView = (ImageListItemView)convertView;
		}
		
		itemView.setIcon(((ImageListViewItem)items.get(position)).getIcon());
		// Index 1 is the only index ImageListItemView accepts.
		itemView.setItemText(1, ((ImageListViewItem)items.get(position)).getText(1));
		itemView.getViewButton().setOnClickListener(new ImageViewClickListener(this, position));
		// The new listener goes on before setChecked: setChecked fires the attached listener on a
		// change, and the old one would update the item at the row's previous position.
		itemView.getCheckBox().setOnCheckedChangeListener(new ImageCheckListener(this, position));
		itemView.getCheckBox().setChecked(((ImageListViewItem)items.get(position)).isChecked());
		return itemView;
	}
}
