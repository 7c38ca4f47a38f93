package kr.co.zenvatia.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberSpinner extends LinearLayout {
    private int minVal;
    private int maxVal;
    public Integer value;
    public EditText editText;

    public int getMaxVal() {
        return this.maxVal;
    }

    public int getMinVal() {
        return this.minVal;
    }

    /**
     * Throws NullPointerException if setValue has never stored a value.
     */
    public int getValue() {
        return this.value.intValue();
    }

    public void setMaxVal(int val) {
        this.maxVal = val;
    }

    public void setMinVal(int val) {
        this.minVal = val;
    }

    /**
     * Values above maxVal are clamped to it. Negative values are ignored and leave value and text
     * unchanged. minVal is not applied. editText must be set first.
     */
    public void setValue(int val) {
        if (val > this.maxVal) {
            val = this.maxVal;
        }

        if (val >= 0) {
            this.value = val;
            this.editText.setText(value.toString());
        }
    }

    protected NumberSpinner() {
        super(null);
    }
}
