/*
 * Each getTransformation call wraps the given text in a new AccountMaskedCharSequence, so the
 * stars shown match the current length of the field's text.
 */
package com.bellevik.ultari.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/** Shows the sign-in password of AccountView as stars. */
public class AccountPasswordTransformation extends PasswordTransformationMethod {
	final AccountView accountView;

	public AccountPasswordTransformation(AccountView a) {
		accountView = a;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new AccountMaskedCharSequence(this, source);
	}
}
