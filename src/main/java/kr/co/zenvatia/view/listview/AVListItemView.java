/*
 * Inflates one list row holding an icon, a name and video and image buttons, and fills it from an
 * AVListViewItem when it is built. setIcon and setItemText rebind the same child views later, so
 * one instance can show another item's data without inflating again. The buttons are handed out
 * through getters so listeners can be attached to them.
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

/**
 * Row view for AVListViewItem showing the icon and text 0 (the camera name). Its buttons are exposed so the owner
 * can attach listeners.
 */
public class AVListItemView extends LinearLayout{
	private ImageView icon;
	private TextView cameraName;
	private Button videoButton;
	private Button imageButton;
	private CheckBox checkBox;
	
	public AVListItemView(Context context, AVListViewItem item) {
		super(context);

		// inflate with attachToRoot true adds the layout's views under this LinearLayout, which is
		// why the findViewById calls below search this view itself.
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.avlist_item, this, true);
		
		icon = (ImageView)findViewById(R.id.imgAVListViewicon);
		icon.setImageDrawable(item.getIcon());
		
		cameraName = (TextView)findViewById(R.id.textAVListViewCameraName);
		cameraName.setText(item.getText(0));
		
		videoButton = (Button)findViewById(R.id.btnAVListVideo);
		imageButton = (Button)findViewById(R.id.btnAVListImage);
	}
	
	/**
	 * Only index 1 is accepted, and it writes into the same name view that the constructor filled
	 * from text 0; any other index throws IllegalArgumentException.
	 */
	public void setItemText(int index, String text) {
		switch (index) {
		case 1:
			cameraName.setText(text);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	public CheckBox getCheckBox() {
		return checkBox;
	}
	
	public Button getImageButton() {
		return imageButton;
	}
	
	public Button getVideoButton() {
		return videoButton;
	}
	
	/**
	 * Swaps the drawable on the existing icon view so a reused row can show a new item.
	 */
	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}
}
