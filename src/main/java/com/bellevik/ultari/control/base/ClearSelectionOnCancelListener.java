/*
 * Dialog button handler that drops the owner's current target, clearing targetUserId and
 * targetName, then hides the keyboard and dismisses the dialog; nothing is sent.
 */
package com.bellevik.ultari.control.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ClearSelectionOnCancelListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	
	ClearSelectionOnCancelListener(BaseTabView owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	private final EditText input;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.targetUserId = null;
		owner.targetName = null;
		
		InputMethodManager inputManager = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Taking the token from the input field ties the hide call to the window that field
		// belongs to.
		IBinder binder = input.getWindowToken(); 
		inputManager.hideSoftInputFromWindow(binder,0); 
		
		dialog.dismiss();
	}
}
