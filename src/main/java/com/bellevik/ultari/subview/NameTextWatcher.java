/*
 * After each edit, writes the field's length and roomName.maxLength into roomName.lengthView; only
 * afterTextChanged does anything.
 */
package com.bellevik.ultari.subview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the room name's length against the limit, as "6/50".
 */
class NameTextWatcher implements TextWatcher {
	final ChatRoomName roomName;

	NameTextWatcher(ChatRoomName roomName) {
		this.roomName = roomName;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after the change, so s.length() already counts the new text.
		roomName.lengthView.setText(s.length() + "/" + roomName.maxLength);
	}
}
