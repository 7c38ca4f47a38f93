package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zenvatia.R;

/**
 * Row view with icon, camera name and check box. The adapter reuses it for other positions and
 * resets its contents each time.
 */
public class CameraGroupListItemView extends LinearLayout {
	/** 아이콘 이미지 **/
	private ImageView icon;
	/** 텍스트 내용 **/
	private TextView nameText;
	/** 체크 박스 **/
	private CheckBox checkBox;
	
	/**
	 * Constructor
	 * @param context
	 * @param item
	 */
	public CameraGroupListItemView(Context context, CameraGroupListViewItem item) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's children children of this LinearLayout, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.cameragrouplist_item, this, true);
		
		icon = (ImageView)findViewById(R.id.imgCameraGroupListViewicon);
		icon.setImageDrawable(item.getIcon());
		
		nameText = (TextView)findViewById(R.id.textCameraGroupListViewCameraName);
		nameText.setText(item.getText(1));
		
		checkBox = (CheckBox)findViewById(R.id.chkCameraGroupListViewCheck);
	}
	
	/**
	 * 해당 Field의 텍스트를 설정한다.
	 * @param field
	 * @param text
	 */
	public void setFieldText(int field, String text) {
		// Only field 1, the camera name, exists. Any other number throws IllegalArgumentException.
		switch(field) {
			case 1: {
				nameText.setText(text);
				break;
			}
			default: {
				throw new IllegalArgumentException();
			}
		}
	}
	
	/**
	 * 해당 CheckBox를 반환한다.
	 * @return checkBox
	 */
	public CheckBox getCheckBox() {
		return checkBox;
	}
	
	/**
	 * 해당 항목의 이미지를 설정한다.
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}
}
