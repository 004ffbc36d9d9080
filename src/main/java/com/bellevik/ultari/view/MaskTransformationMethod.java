/*
 * Password transformation that displays each character as '*' by wrapping the field's text in a
 * MaskedCharSequence, without changing the text itself.
 */
package com.bellevik.ultari.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskTransformationMethod extends PasswordTransformationMethod {
	final GoyangAccountView accountView;
	public MaskTransformationMethod(GoyangAccountView a)
    {
		accountView = a;
    }
 
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(this, source);
    }
}
