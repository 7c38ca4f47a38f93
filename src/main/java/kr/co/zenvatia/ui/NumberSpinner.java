/*
 * Wraps one numeric EditText in a LinearLayout and keeps its number in the public value field.
 * Inside this class only setValue changes value, capping it at maxVal, ignoring negatives and
 * writing the result back to the text field; typing reaches setValue through the text watcher.
 * minVal is stored and returned but not applied.
 */
package kr.co.zenvatia.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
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
     * value is null until setValue stores something, so unboxing throws NullPointerException
     * before then.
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
     * With maxVal 9, 12 becomes 9 and is shown, and -1 changes nothing; maxVal starts at 0, so
     * before setMaxVal any positive input becomes 0.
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

    /**
     * Inflated from the view-config dialog: holds the EditText that setValue writes to, and a
     * number typed there goes through setValue.
     */
    public NumberSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    int typed = Integer.parseInt(s.toString());
                    // setText in setValue fires this watcher again, and this comparison ends the
                    // loop: typing 12 with maxVal 9 stores 9, rewrites the field, and the second
                    // pass finds 9 equal to value.
                    if (value == null || typed != value) {
                        setValue(typed);
                    }
                } catch (NumberFormatException e) {
                    // an empty field keeps the last value
                }
            }
        });
        addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
