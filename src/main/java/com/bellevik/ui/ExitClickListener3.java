/*
 * Dialog button listener that exits the preference screen through onExit, whichever button was
 * pressed.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitClickListener3 implements DialogInterface.OnClickListener{
	final AmcUserPreference userPreference;
	 
    ExitClickListener3 (AmcUserPreference amcuserpreference){
    	userPreference = amcuserpreference;
    }
	@Override
	public void onClick(DialogInterface dialog, int i) {
		userPreference.onExit();
	}
}
