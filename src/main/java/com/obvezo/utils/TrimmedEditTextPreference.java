/*
 * Text preference that trims its value and stores null in place of blank text.
 */
package com.obvezo.utils;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class TrimmedEditTextPreference extends EditTextPreference {
	public TrimmedEditTextPreference(Context context) {
		super(context);
	}
	
	public TrimmedEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TrimmedEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(String text) {
		// E.g. "  abc " is saved as "abc", while null or "   " becomes "" and then null.
		String value = text != null ? text.trim() : "";
		super.setText(value.isEmpty() ? null : value);
	}
}
