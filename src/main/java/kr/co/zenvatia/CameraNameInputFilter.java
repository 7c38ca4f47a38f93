/*
 * Input filter for the camera name field that keeps an edit only when each inserted character is a
 * letter, digit or dot.
 */
package kr.co.zenvatia;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

// 카메라 이름 - 입력 필터
// 영문, 0~9, 점만 입력 허용
class CameraNameInputFilter implements InputFilter 
{
	final CameraModifyActivity activity;
	CameraNameInputFilter(CameraModifyActivity activity) { this.activity = activity; }

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
	{
		Pattern patten = Pattern.compile("^[a-zA-Z0-9.]+$");
		// Returning "" drops the whole insertion, so pasting "ab-1" adds nothing; returning null
		// keeps the edit as typed.
		if (!patten.matcher(source).matches())
		{
			return "";
		}
		return null;
	}
}
