/*
 * Presents a text as stars: charAt gives '*' for every index while length follows the wrapped
 * text, so a five-character field shows five stars.
 */
package com.bellevik.ultari.view;

class AccountMaskedCharSequence implements CharSequence {
	final AccountPasswordTransformation owner;
	private CharSequence text;

	public AccountMaskedCharSequence(AccountPasswordTransformation owner, CharSequence text) {
		this.owner = owner;
		this.text = text;
	}

	public char charAt(int index) {
		return '*';
	}

	public int length() {
		return text.length();
	}

	public CharSequence subSequence(int start, int end) {
		return text.subSequence(start, end);
	}
}
