/*
 * Rejects any inserted text that is not made up only of ASCII letters and digits, so a field using
 * this filter accepts only such characters.
 */
package com.bellevik.ultari.subview;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//영어와 숫자만 입력할 수 있게하는 필터
class AlphanumericInputFilter implements InputFilter {
	final ConfigJobInfoSetting activity;
	AlphanumericInputFilter(ConfigJobInfoSetting activity)
	{
		this.activity = activity;
	}
	
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String ps = "^[a-zA-Z0-9]+$";
        // The whole source is matched, not just start..end. Returning an empty string drops the
        // insertion; null keeps it as typed.
        Pattern pattern = Pattern.compile(ps);
        Matcher matcher = pattern.matcher(source);
        if (!matcher.matches())
            return "";
        return null;
    }
}
