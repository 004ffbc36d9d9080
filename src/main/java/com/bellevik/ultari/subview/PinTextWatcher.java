package com.bellevik.ultari.subview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Editing the first PIN again hides and clears the confirmation, so Next asks for it anew.
 */
class PinTextWatcher implements TextWatcher {
	final PinInputPwdDialog dialog;

	PinTextWatcher(PinInputPwdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (dialog.confirmLayout.getVisibility() == View.VISIBLE) {
			dialog.confirmLayout.setVisibility(View.GONE);
			dialog.pinConfirmInput.setText("");
			dialog.nextButton.setText(dialog.getString(com.bellevik.ultari.R.string.next));
		}
	}
}
