/*
 * Rebuilds AlarmImageListViewItem objects from a Parcel for Android's Parcelable mechanism.
 * createFromParcel passes the parcel to the item's Parcel constructor, and newArray allocates an
 * array of size empty slots.
 */
package kr.co.zenvatia.view.listview;

import android.os.Parcel;
import android.os.Parcelable;

class AlarmImageListViewItemCreator implements Parcelable.Creator {
    public AlarmImageListViewItem createItem(Parcel parcel)
    {
        return new AlarmImageListViewItem(parcel);
    }

    public AlarmImageListViewItem[] createItemArray(int size)
    {
        return new AlarmImageListViewItem[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createItemArray(size);
    }
}
