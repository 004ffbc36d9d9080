/*
 * Keeps the add button enabled only while the trimmed number text is non-empty, and leaves the
 * button alone when it is absent or the number field is disabled.
 */
package com.bellevik.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Lets the add button of DispatchConferenceActivity work only while a number is typed. */
class NumberTextWatcher implements TextWatcher {
	final DispatchConferenceActivity activity;

	NumberTextWatcher(DispatchConferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Spaces alone count as empty: "  " trims to length 0 and disables the button.
		if (activity.btnAddlist != null && activity.etNumber.isEnabled())
			activity.btnAddlist.setEnabled(s.toString().trim().length() > 0);
	}
}
