package kr.co.zenvatia.view.listview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel로부터 CameraGroupListViewItem 객체를 생성한다.
 */
class CameraGroupListViewItemCreator implements Parcelable.Creator {
	
	/**
	 * Parcel로부터 CameraGroupListViewItem을 생성한다.
	 * @param source
	 * @return CameraGroupListViewItem(source)
	 */
	public CameraGroupListViewItem createItem(Parcel source) {
		return new CameraGroupListViewItem(source);
	}

	/**
	 * 지정한 크기의 CameraGroupListViewItem 배열을 생성한다.
	 * @param size
	 * @return new CameraGroupListViewItem[size]
	 */
	public CameraGroupListViewItem[] createArray(int size) {
		return new CameraGroupListViewItem[size];
	}

	/**
	 * These implement the raw Parcelable.Creator through the typed helpers above. newArray returns
	 * a CameraGroupListViewItem array whose size slots are all null.
	 */
	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
