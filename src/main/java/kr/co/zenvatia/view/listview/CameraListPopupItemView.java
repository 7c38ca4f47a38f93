/*
 * Builds one row of the camera list popup: the constructor inflates the row layout and shows the
 * given item's icon and name, and CameraListPopupAdapter updates a reused row through setIcon and
 * setFieldText. Only field 1, the name, is supported.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zenvatia.R;

public class CameraListPopupItemView extends LinearLayout {
	/** 아이콘 이미지 **/
	private ImageView icon;
	/** 텍스트 **/
	private TextView nameText;
	
	/**
	 * Constructor
	 * @param context
	 * @param item
	 */
	public CameraListPopupItemView(Context context, CameraListPopupItem item) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true makes this LinearLayout the parent of the layout's
		// views, so the findViewById lookups below can only run after this call.
		inflater.inflate(R.layout.cameralistselect_popup_item, this, true);
		
		icon = (ImageView)findViewById(R.id.imgCameraListPoopupicon);
		icon.setImageDrawable(item.getIcon());
		
		nameText = (TextView)findViewById(R.id.textCameraListPopupCameraName);
		nameText.setText(item.getText(1));
	}
	
	/**
	 * 해당 Field의 텍스트를 설정한다.
	 * @param field
	 * @param text
	 */
	public void setFieldText(int field, String text) {
		switch(field) {
			case 1: {
				nameText.setText(text);
				break;
			}
			// Any field other than 1, such as 2, throws IllegalArgumentException.
			default: {
				throw new IllegalArgumentException();
			}
		}
	}
	
	/**
	 * 해당 항목의 이미지를 설정한다.
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}
}
