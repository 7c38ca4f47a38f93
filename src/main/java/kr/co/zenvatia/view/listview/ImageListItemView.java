/*
 * Inflates an image list row with a file name, a view button and a checkbox, and fills the name
 * from text 1 of an ImageListViewItem. The row has no icon view, so setIcon accepts the adapter's
 * call and does nothing. The adapter attaches listeners to the button and checkbox it gets from
 * the getters.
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

public class ImageListItemView extends LinearLayout {
	private TextView fileName;
	private Button viewButton;
	private CheckBox checkBox;
	
	public ImageListItemView(Context context, ImageListViewItem item) {
		super(context);

		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true places the layout's children under this view, so findViewById below
		// can reach them.
		vi.inflate(R.layout.imagelist_item, this, true);
		
		fileName = (TextView)findViewById(R.id.textImageListViewFileName);
		fileName.setText(item.getText(1));
		
		viewButton = (Button)findViewById(R.id.btnImageListViewView);
		checkBox = (CheckBox)findViewById(R.id.chkImageListViewCheck);
	}
	
	/**
	 * Index 1 replaces the file name; any other index throws IllegalArgumentException.
	 */
	public void setItemText(int index, String text) {
		switch (index) {
		case 1:
			fileName.setText(text);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	public CheckBox getCheckBox() {
		return checkBox;
	}
	
	public Button getViewButton() {
		return viewButton;
	}
	
	public void setIcon(Drawable icon) {
		// This row shows no icon.
	}
}
