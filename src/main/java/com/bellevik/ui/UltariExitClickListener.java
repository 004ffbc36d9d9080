/*
 * Dialog button listener that exits through onExitwithTalkApp when AmcCommonManager.m_bUltari is
 * set, and through onExit otherwise.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class UltariExitClickListener implements DialogInterface.OnClickListener{
	final AmcUserPreference userPreference;
	 
    UltariExitClickListener (AmcUserPreference userpreference){
    	userPreference = userpreference;
    }
	@Override
	public void onClick(DialogInterface dialog, int i) {
		if(AmcCommonManager.m_bUltari)
			userPreference.onExitwithTalkApp();
		else
			userPreference.onExit();
	}
}
