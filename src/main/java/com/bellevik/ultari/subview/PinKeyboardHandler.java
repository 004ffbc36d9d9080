/*
 * Runs on the given looper and, on message 48, toggles the soft keyboard through the PIN dialog's
 * context.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class PinKeyboardHandler extends Handler {
	final PinInputDialog dialog;
	
	PinKeyboardHandler(PinInputDialog dialog, Looper looper) {
		super(looper);
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.what == 48) {
				InputMethodManager mgr = 
						(InputMethodManager) dialog.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
				// any failure is printed and ignored.
				mgr.toggleSoftInput(0, 
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
