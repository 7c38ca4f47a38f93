package kr.co.zenvatia.model;

import android.graphics.drawable.Drawable;

/**
 * One thumbnail entry: raw bytes with their length, a drawable and a selection flag. Height and
 * timestamp can be set but not read.
 */
public class ThumbnailItem {

    private int length;
    private int height;
    private Drawable drawable;
    private byte[] data;
    private long timestamp = 0;
    private boolean selected = false;

    public void setLength(int value) {
        length = value;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public void setDrawable(Drawable value) {
        drawable = value;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public void setData(byte[] bytes) {
        data = bytes;
    }

    /**
     * Returns the stored array itself, so caller changes show up here.
     */
    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public void setHeight(int value) {
        height = value;
    }

    public boolean isSelected(){
        return selected;
    }

    public Drawable getDrawable(){
        return drawable;
    }
}
