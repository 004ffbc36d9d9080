/*
 * Runs the PIN setup as two rounds through submit: the first four digits are kept in firstPin and
 * the field is cleared, and the second entry must equal them. A match is encoded by ChatSession,
 * written both to AppState and to PreferenceStore with PIN_MAIN "ON", and the screen closes. A
 * mismatch clears firstPin and goes back to round one. pinSet tells cancel whether a PIN was
 * stored here.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.view.MessengerActivity;

/**
 * Sets a four-digit PIN: the digits typed show in four boxes (PinDigitWatcher); the first four
 * are asked for again, and a match is stored encoded as PIN_MAIN_CODE with PIN_MAIN_TYPE "1",
 * as PinInputPwdDialog does for the password form.
 */
public class PinInputDialog extends MessengerActivity implements View.OnClickListener {
	/**
	 * Bounds the input filter and the length check in submit.
	 */
	static final int PIN_LENGTH = 4;

	Context context;
	TextView[] digitViews = new TextView[PIN_LENGTH];
	EditText pinInput;
	TextView promptView;
	Button okButton;
	Button cancelButton;
	/**
	 * "" means the first entry is still awaited.
	 */
	String firstPin = "";
	/**
	 * Set only just before a PIN is stored; cancel reads it.
	 */
	boolean pinSet = false;

	public Handler handler = new PinKeyboardHandler(this, Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.pin_input_dialog);

		promptView = (TextView) findViewById(R.id.pin_entry_prompt);
		digitViews[0] = (TextView) findViewById(R.id.pinBox0);
		digitViews[1] = (TextView) findViewById(R.id.pinBox1);
		digitViews[2] = (TextView) findViewById(R.id.pinBox2);
		digitViews[3] = (TextView) findViewById(R.id.pinBox3);

		pinInput = (EditText) findViewById(R.id.pin_entry);
		// A numeric keyboard with masked digits.
		pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The filter stops typing at four digits, so at most four ever reach submit.
		pinInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PIN_LENGTH) });
		pinInput.addTextChangedListener(new PinDigitWatcher(this));
		pinInput.requestFocus();

		okButton = (Button) findViewById(R.id.btn_pin_next);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_pin_cancel);
		cancelButton.setOnClickListener(this);

		// Sent to PinKeyboardHandler on the main looper, half a second after the layout is set and
		// the field has asked for focus.
		handler.sendEmptyMessageDelayed(48, 500);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			// As in PinInputPwdDialog: an abandoned first setup leaves the lock off.
			if (!pinSet && AppState.pinMainCode.equals("")) {
				PreferenceStore.getInstance(context).put("PIN_MAIN", "OFF");
			}
			finish();
		} else if (v == okButton) {
			submit(pinInput.getText().toString());
		}
	}

	/** First four digits: asks again. Second: stores them when they match, else starts over. */
	void submit(String pin) {
		// A short entry gives a toast and keeps firstPin, so the current round goes on.
		if (pin.length() != PIN_LENGTH) {
			Toast.makeText(context, getString(R.string.pin_type_4), Toast.LENGTH_SHORT).show();
			return;
		}
		if (firstPin.equals("")) {
			firstPin = pin;
			pinInput.setText("");
			promptView.setText(getString(R.string.pin_type_1));
			return;
		}
		// For "1234" then "4321", firstPin is cleared and the next entry counts as a new first
		// PIN.
		if (!firstPin.equals(pin)) {
			firstPin = "";
			pinInput.setText("");
			Toast.makeText(context, getString(R.string.pin_type_4), Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the encoded form is kept; the in-memory AppState values take effect at once, and
		// the PreferenceStore entries hold them for later.
		String pinCode = new ChatSession().encode(pin);
		pinSet = true;
		AppState.usePinMain = true;
		AppState.pinMainCode = pinCode;
		AppState.pinMainType = "1";
		PreferenceStore.getInstance(context).put("PIN_MAIN_CODE", pinCode);
		PreferenceStore.getInstance(context).put("PIN_MAIN_TYPE", "1");
		PreferenceStore.getInstance(context).put("PIN_MAIN", "ON");
		Toast.makeText(context, getString(R.string.pin_type_3), Toast.LENGTH_SHORT).show();
		finish();
	}
}
