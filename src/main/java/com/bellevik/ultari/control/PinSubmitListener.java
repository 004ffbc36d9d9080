package com.bellevik.ultari.control;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.protocol.ChatSession;

/**
 * Submits the PIN typed on the keyboard, and holds the check that both input modes use.
 */
class PinSubmitListener implements TextView.OnEditorActionListener {
	static final int MAX_INCORRECT = 20;

	final PinEntryView view;

	PinSubmitListener(PinEntryView view) {
		this.view = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String pin = view.pinInput.getText().toString();
		if (pin.equals("")) {
			return true;
		}
		view.pinInput.setText("");
		verify(view, pin);
		return true;
	}

	/**
	 * Compares the PIN, encoded as PinInputPwdDialog stores it, with PIN_MAIN_CODE. A match closes the lock and resets the failure count;
	 * a miss counts and shows "pin_fail n / 20", and the twentieth miss withdraws authorization
	 * (handler message 1) until the server clears the lock.
	 */
	static boolean verify(PinEntryView view, String pin) {
		PreferenceStore store = PreferenceStore.get(view.getApplicationContext());
		String code = store.getString("PIN_MAIN_CODE");
		if (code != null && !code.equals("") && code.equals(new ChatSession().encode(pin.trim()))) {
			store.put("pwdIncorrectCount", "0");
			AppState.pinLockPending = false;
			view.finish();
			return true;
		}
		view.incorrectCount++;
		store.put("pwdIncorrectCount", String.valueOf(view.incorrectCount));
		view.statusView.setTextColor(Color.RED);
		view.statusView.setText(view.getString(R.string.pin_fail) + "\n" + view.incorrectCount + " / " + MAX_INCORRECT);
		if (view.incorrectCount >= MAX_INCORRECT) {
			store.put("authorization", "N");
			view.handler.sendEmptyMessage(1);
		}
		return false;
	}
}
