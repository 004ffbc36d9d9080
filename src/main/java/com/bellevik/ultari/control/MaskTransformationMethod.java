package com.bellevik.ultari.control;

import android.text.method.PasswordTransformationMethod;

/**
 * Shows each PIN digit field as a dot.
 */
class MaskTransformationMethod extends PasswordTransformationMethod {
	final PinEntryView view;

	MaskTransformationMethod(PinEntryView view) {
		this.view = view;
	}
}
