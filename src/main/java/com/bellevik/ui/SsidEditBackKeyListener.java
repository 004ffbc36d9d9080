package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bellevik.util.Utils;

/**
 * Listener class used for pressing the back key in the Dialog used for editing or adding SSIDs.  
 *
 */
class SsidEditBackKeyListener implements DialogInterface.OnKeyListener {

	private final EditText editText;
	final UsagePublicWiFiSetSSIDActivity activity;
	
	SsidEditBackKeyListener(final UsagePublicWiFiSetSSIDActivity activity, final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Any key event with the back code clears the field, both key down and key up.
		if((keyCode == KeyEvent.KEYCODE_BACK)) {
			Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] onCreateDialog DIALOG_PUBLIC_SSID_EDIT onClick back: ",0);		
			
			editText.setText("");
		}
		// Returning false leaves the event unconsumed, so the dialog's own back handling still
		// runs.
		return false;
	}

}
