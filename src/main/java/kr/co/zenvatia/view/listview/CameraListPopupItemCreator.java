/*
 * Rebuilds CameraListPopupItem objects from a Parcel for that class's CREATOR field. The untyped
 * Creator methods delegate to typed helpers.
 */
package kr.co.zenvatia.view.listview;

import android.os.Parcel;
import android.os.Parcelable;

class CameraListPopupItemCreator implements Parcelable.Creator {
	public CameraListPopupItem createItem(Parcel in) {
		return new CameraListPopupItem(in);
	}
	
	public CameraListPopupItem[] newItemArray(int size) {
		return new CameraListPopupItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	/**
	 * Returns a CameraListPopupItem[] of the given size, with every slot null.
	 */
	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}
}
