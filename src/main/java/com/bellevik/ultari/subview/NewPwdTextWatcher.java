package com.bellevik.ultari.subview;

/**
 * Typing in the new password field clears the message left by the last check.
 */
class NewPwdTextWatcher extends OldPwdTextWatcher {
	NewPwdTextWatcher(ConfigPassword password) {
		super(password);
	}
}
