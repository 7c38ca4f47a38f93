/*
 * Rebuilds AlarmMgmtViewItem objects from a Parcel for Android's Parcelable mechanism.
 * createFromParcel passes the parcel to the item's Parcel constructor, and newArray allocates an
 * array of size empty slots.
 */
package kr.co.zenvatia.view.listview;

import android.os.Parcel;
import android.os.Parcelable;

class AlarmMgmtViewItemCreator implements Parcelable.Creator {
    public AlarmMgmtViewItem createItem(Parcel parcel)
    {
        return new AlarmMgmtViewItem(parcel);
    }

    public AlarmMgmtViewItem[] createItemArray(int size)
    {
        return new AlarmMgmtViewItem[size];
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
