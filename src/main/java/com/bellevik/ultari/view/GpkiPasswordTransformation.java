/*
 * Replaces the default password masking with a GpkiMaskedCharSequence built from this
 * transformation and the entered text.
 */
package com.bellevik.ultari.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class GpkiPasswordTransformation extends PasswordTransformationMethod {
    final GpkiAccountView accountView;

    public GpkiPasswordTransformation(GpkiAccountView view) {
        this.accountView = view;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Each call makes a new wrapper over the current source text.
        return new GpkiMaskedCharSequence(this, source);
    }
}
