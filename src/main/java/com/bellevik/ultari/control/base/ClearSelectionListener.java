package com.bellevik.ultari.control.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Dialog button handler that clears the owner's targetUserId and targetName, hides the soft
 * keyboard and dismisses the dialog, without sending any request.
 */
class ClearSelectionListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	private final EditText input;
	ClearSelectionListener(BaseTabView owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.targetUserId = null;
		owner.targetName = null;
		
		InputMethodManager inputManager = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// The window token comes from the input field, so the keyboard hidden is the one attached
		// to that field's window.
		IBinder binder = input.getWindowToken(); 
		inputManager.hideSoftInputFromWindow(binder,0); 
		
		dialog.dismiss();		
	}
}
