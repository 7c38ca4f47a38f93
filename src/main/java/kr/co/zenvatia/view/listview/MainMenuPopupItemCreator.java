/*
 * Rebuilds MainMenuPopupItem objects from a Parcel for Android's Parcelable mechanism.
 * createFromParcel passes the parcel to the item's Parcel constructor, and newArray allocates an
 * array of size empty slots.
 */
package kr.co.zenvatia.view.listview;

import android.os.Parcel;
import android.os.Parcelable;

class MainMenuPopupItemCreator implements Parcelable.Creator {
    public MainMenuPopupItem createItem(Parcel parcel)
    {
        return new MainMenuPopupItem(parcel);
    }

    public MainMenuPopupItem[] createItemArray(int size)
    {
        return new MainMenuPopupItem[size];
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
