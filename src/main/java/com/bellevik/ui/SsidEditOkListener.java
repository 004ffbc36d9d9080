package com.bellevik.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bellevik.util.Utils;

/**
 * Listener class used for pressing a positive button in the Dialog used for editing or adding SSIDs.  
 *
 */
class SsidEditOkListener implements DialogInterface.OnClickListener{

	private final EditText editText;
	final UsagePublicWiFiSetSSIDActivity activity;
	
	SsidEditOkListener(final UsagePublicWiFiSetSSIDActivity activity, final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] onCreateDialog DIALOG_PUBLIC_SSID_EDIT onClick ok: ",0);		
		String editTextValue = editText .getText().toString();
		
		// Whitespace-only input is ignored. A nonblank value is added untrimmed, so leading and
		// trailing spaces stay in the SSID.
		if(!editTextValue.trim().equals("")) {					//check valid ssid
			activity.addSSIDItem(editTextValue);
		}
		// The field is cleared in every case, so its next use starts empty.
		editText.setText("");
	}
}
