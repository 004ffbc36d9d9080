/*
 * Dialog button handler that clears the owner's target id and name, hides the soft keyboard, and
 * dismisses the dialog, sending no request.
 */
package com.bellevik.ultari.control.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ClearSelectionOnDismissListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	
	ClearSelectionOnDismissListener(BaseTabView owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	private final EditText input;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.targetUserId = null;
		owner.targetName = null;
		
		InputMethodManager inputManager = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// The input field's window token picks the window whose soft keyboard is hidden.
		IBinder binder = input.getWindowToken(); 
		inputManager.hideSoftInputFromWindow(binder,0); 
		
		dialog.dismiss();
	}
}
