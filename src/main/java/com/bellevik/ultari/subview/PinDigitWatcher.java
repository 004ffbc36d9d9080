/*
 * Copies the PIN input text into the PIN dialog's four per-digit views as the user types.
 */
package com.bellevik.ultari.subview;

import android.text.Editable;
import android.text.TextWatcher;

class PinDigitWatcher implements TextWatcher {
	final PinInputDialog dialog;
	
	PinDigitWatcher(PinInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {						
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {						
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {					
		// Every change clears all four views and then writes each character at its own index, so
		// the text must not be longer than the views array. For example, three typed digits fill
		// views 0 to 2 and leave view 3 blank.
		if (s.length() == 0) {
			for( int i = 0 ; i < 4 ; i++ ) {
				dialog.digitViews[i].setText("");
			}
		}
		else if (s.length() > 0) {
			for( int i = 0 ; i < 4 ; i++ ) {
				dialog.digitViews[i].setText("");
			}
			
			for( int i = 0 ; i < s.length() ; i++ ) {
				dialog.digitViews[i].setText(String.valueOf(s.charAt(i)));
			}
		}							
	}
}
