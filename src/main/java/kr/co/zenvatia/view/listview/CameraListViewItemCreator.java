/*
 * Implements the Creator behind CameraListViewItem.CREATOR. createFromParcel builds an item with
 * its Parcel constructor, and newArray builds a typed array, both through typed helpers.
 */
package kr.co.zenvatia.view.listview;

import android.os.Parcel;
import android.os.Parcelable;

class CameraListViewItemCreator implements Parcelable.Creator {
	public CameraListViewItem createItem(Parcel in) {
		return new CameraListViewItem(in);
	}
	
	public CameraListViewItem[] newItemArray(int size) {
		return new CameraListViewItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	/**
	 * The array has the given number of slots, all null, and its runtime type is
	 * CameraListViewItem[].
	 */
	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}
}
