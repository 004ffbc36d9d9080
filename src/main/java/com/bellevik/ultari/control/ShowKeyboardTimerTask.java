package com.bellevik.ultari.control;

/**
 * Shows the soft keyboard for the PIN field after focusPinInput.
 */
class ShowKeyboardTimerTask extends ShowKeyboardTask {
	ShowKeyboardTimerTask(PinEntryView view) {
		super(view);
	}
}
