/*
 * Holds an integer list that getItems returns live, and a count set separately from it.
 */
package kr.co.zenvatia.model;

import java.util.ArrayList;

public class ListHolder {

    private int count = 0;
    private ArrayList<Integer> items = new ArrayList<Integer>();

    public ArrayList<Integer> getItems() {
        return items;
    }

    public void setCount(int value) {
        count = value;
    }
}
