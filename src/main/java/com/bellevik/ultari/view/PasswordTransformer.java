package com.bellevik.ultari.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/** Shows the sign-in password of ExAccountView as stars, following the text as it is typed. */
class PasswordTransformer extends PasswordTransformationMethod {
	final ExAccountView accountView;

	PasswordTransformer(ExAccountView a) {
		accountView = a;
	}

	@Override
	public CharSequence getTransformation(final CharSequence source, View view) {
		return new CharSequence() {
			public char charAt(int index) {
				return '*';
			}

			public int length() {
				return source.length();
			}

			public CharSequence subSequence(int start, int end) {
				return new String(new char[end - start]).replace('\0', '*');
			}
		};
	}
}
