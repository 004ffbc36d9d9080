package com.bellevik.ultari.subview;

/**
 * Typing in the confirmation password field clears the message left by the last check.
 */
class ConfirmPwdTextWatcher extends OldPwdTextWatcher {
	ConfirmPwdTextWatcher(ConfigPassword password) {
		super(password);
	}
}
