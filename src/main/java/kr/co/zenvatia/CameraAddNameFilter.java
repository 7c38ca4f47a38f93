/*
 * Input filter for the camera name field that accepts inserted text only when all of it is ASCII
 * letters, digits or dots.
 */
package kr.co.zenvatia;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CameraAddNameFilter implements InputFilter {
	final CameraAddActivity activity;

	CameraAddNameFilter(CameraAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String ps = "^[a-zA-Z0-9.]+$";
		Pattern pattern = Pattern.compile(ps);
		Matcher match = pattern.matcher(source);

		// Returning "" drops the insertion and null keeps it. For example, typing "a" stays and
		// pasting "a-b" is dropped whole.
		if (!match.matches()) {
			return "";
		} else {
			return null;
		}
	}
}
