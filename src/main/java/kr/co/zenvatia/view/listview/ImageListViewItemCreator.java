package kr.co.zenvatia.view.listview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements ImageListViewItem.CREATOR: createFromParcel builds an item with its Parcel
 * constructor, and newArray builds a typed array, both through typed helpers.
 */
class ImageListViewItemCreator implements Parcelable.Creator {
	public ImageListViewItem createItem(Parcel in) {
		return new ImageListViewItem(in);
	}
	
	public ImageListViewItem[] newItemArray(int size) {
		return new ImageListViewItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	/**
	 * Returns an ImageListViewItem[] of the given size, with all slots null.
	 */
	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}
}
