package com.bellevik.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bellevik.util.Utils;

/**
 * Listener class used for pressing a negative button in the Dialog used for editing or adding SSIDs.  
 *
 */
class SsidEditCancelListener  implements DialogInterface.OnClickListener{

	private final EditText editText;
	final UsagePublicWiFiSetSSIDActivity activity;
	
	SsidEditCancelListener(final UsagePublicWiFiSetSSIDActivity activity, final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] onCreateDialog DIALOG_PUBLIC_SSID_EDIT onClick cancel: ",0);		
		
		// Cancel adds nothing. The field is cleared so stale text does not reappear the next time
		// it is shown.
		editText.setText("");
	}
}
