package kr.co.zenvatia.model;

import java.util.ArrayList;

/**
 * One of the three camera groups: indexes into AppState.getItemList().
 */
public class CameraGroup extends ListHolder {

    public ArrayList<Integer> getCameraIndexes() {
        return getItems();
    }
}
