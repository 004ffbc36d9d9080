package com.bellevik.ultari.view;

class AccountMaskedCharSequence implements CharSequence {
	final AccountPasswordTransformation owner;
	private CharSequence text;

	public AccountMaskedCharSequence(AccountPasswordTransformation acctpasswordtransform1, CharSequence text) {
		owner = acctpasswordtransform1;
		this.text = text;
	}

	public char charAt(int i) {
		return '*';
	}

	public int length() {
		return text.length();
	}

	public CharSequence subSequence(int i, int j) {
		return text.subSequence(i, j);
	}
}
