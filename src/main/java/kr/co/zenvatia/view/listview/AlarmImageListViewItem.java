/*
 * Carries one list entry made of an icon, a two-slot string array and a checked flag with a setter
 * and a getter, and can pass through a Parcel. The parcel form holds only the strings, so after a
 * round trip the icon is null and the checked flag is false.
 */
package kr.co.zenvatia.view.listview;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AlarmImageListViewItem implements Parcelable {
	private Drawable icon;
	private String[] texts = new String[2];
	private boolean enabled = true;
	private boolean checked = false;
	
	/**
	 * Keeps the caller's array itself rather than the two-slot default, and its length bounds
	 * getText.
	 */
	public AlarmImageListViewItem(Drawable icon, String[] texts) {
		this.icon = icon;
		this.texts = texts;
	}
	
	public AlarmImageListViewItem(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Fills the two-slot default array in place, so the parcel must carry exactly two strings.
	 */
	private void readFromParcel(Parcel in) {
		in.readStringArray(texts);
	}
	
	/**
	 * getText(2) on a two-string array returns null instead of throwing, but a negative index
	 * throws.
	 */
	public String getText(int index) {
		return (texts != null && index < texts.length ? texts[index] : null);
	}
	
	public void setChecked(boolean chk) {
		this.checked = chk;
	}
	
	public String[] getTexts() {
		return this.texts;
	}
	
	public Drawable getIcon() {
		return this.icon;
	}
	
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(texts);
	}
	
	public static final Parcelable.Creator CREATOR = new AlarmImageListViewItemCreator();
}
