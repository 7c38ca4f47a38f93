/*
 * Inflates one menu row made of an icon and a text, and fills them from a MainMenuPopupItem's icon
 * and text 1. The adapter later rebinds a reused row through setIcon and setItemText.
 */
package kr.co.zenvatia.view.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zenvatia.R;

public class MainMenuPopupItemView extends LinearLayout {
	private ImageView icon;
	private TextView menuText;

	public MainMenuPopupItemView(Context context, MainMenuPopupItem item) {
		super(context);

		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the layout's children hang under this view, so the findViewById
		// calls below search it.
		vi.inflate(R.layout.mainmenu_popup_item, this, true);
		
		icon = (ImageView)findViewById(R.id.imgMainMenuPoopupicon);
		icon.setImageDrawable(item.getIcon());
		
		menuText = (TextView)findViewById(R.id.textMainMenuPopupMenu);
		menuText.setText(item.getText(1));
	}

	/**
	 * Only index 1 is accepted, matching the slot read in the constructor; any other index throws
	 * IllegalArgumentException.
	 */
	public void setItemText(int index, String text) {
		switch (index) {
		case 1:
			menuText.setText(text);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}
}
