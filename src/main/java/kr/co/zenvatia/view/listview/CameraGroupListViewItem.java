/*
 * Represents a list entry as an icon, a string array and a settable checked flag, and implements
 * Parcelable by writing the strings alone. A copy read from a parcel therefore has a null icon and
 * checked set to false.
 */
package kr.co.zenvatia.view.listview;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class CameraGroupListViewItem implements Parcelable {
	private Drawable icon;
	private String[] texts = new String[7];
	private boolean enabled = true;
	private boolean checked = false;
	
	/**
	 * The caller's array is stored as given, so its length, not seven, limits getText.
	 */
	public CameraGroupListViewItem(Drawable icon, String[] texts) {
		this.icon = icon;
		this.texts = texts;
	}
	
	public CameraGroupListViewItem(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * The parcel must carry exactly seven strings, since readStringArray fills the default array
	 * in place.
	 */
	private void readFromParcel(Parcel in) {
		in.readStringArray(texts);
	}
	
	public Drawable getIcon() {
		return this.icon;
	}
	
	/**
	 * Null when the array is null or the index is at least its length; negative indexes throw.
	 */
	public String getText(int index) {
		return (texts != null && index < texts.length ? texts[index] : null);
	}
	
	public void setChecked(boolean chk) {
		this.checked = chk;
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
	
	public static final Parcelable.Creator CREATOR = new CameraGroupListViewItemCreator();
}
