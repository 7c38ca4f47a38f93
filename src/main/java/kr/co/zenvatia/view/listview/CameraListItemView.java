/*
 * Inflates a camera list row with an icon, a name taken from text 1, a modify button and a
 * checkbox, and fills it from a CameraListViewItem. The adapter reuses instances through setIcon
 * and setItemText, and attaches its own listeners to the button and checkbox it gets from the
 * getters.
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

public class CameraListItemView extends LinearLayout {
	private ImageView icon;
	private TextView cameraName;
	private Button modifyButton;
	private CheckBox checkBox;
	
	public CameraListItemView(Context context, CameraListViewItem item) {
		super(context);

		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's children direct descendants, so the
		// findViewById calls below find them here.
		vi.inflate(R.layout.cameralist_item, this, true);
		
		icon = (ImageView)findViewById(R.id.imgCameraListViewicon);
		icon.setImageDrawable(item.getIcon());
		
		cameraName = (TextView)findViewById(R.id.textCameraListViewCameraName);
		cameraName.setText(item.getText(1));
		
		modifyButton = (Button)findViewById(R.id.btnCameraListViewModify);
		checkBox = (CheckBox)findViewById(R.id.chkCameraListViewCheck);
	}
	
	/**
	 * Only index 1, the name slot read by the constructor, is accepted; any other index throws
	 * IllegalArgumentException.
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
	
	public Button getModifyButton() {
		return modifyButton;
	}
	
	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}
}
