/*
 * Item-click listener for the contact result dialog that sends the chosen record's phone to the
 * keypad fragment's UI handler as message 54, then closes the dialog.
 */
package com.bellevik.ultari.subview;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.bellevik.ultari.subdata.ContactRecord;
import com.bellevik.ultari.view.KeypadFragment;

class ContactResultItemClickListener implements AdapterView.OnItemClickListener {  
	final ContactResultDialog dialog;
	ContactResultItemClickListener(final ContactResultDialog dialog){
		this.dialog = dialog;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    	
    	try {
	        ContactRecord sel = (ContactRecord) parent.getItemAtPosition(position);
	
	        // A null item returns at once, but the finally block below still closes the dialog.
	        if(sel == null) return;
	        
	        dialog.logMessage("[ContactResultDialog] onItemClick Selected Number:" + sel.phone, 0);
	        
	        Message newMsg = KeypadFragment.getInstance().uiHandler.obtainMessage(54, sel.phone);
	        KeypadFragment.getInstance().uiHandler.sendMessage(newMsg);
  	
    	} catch(Exception e) {
    		
    		dialog.logException(e);
        
    	} finally {    		
    		
    		// Runs on every path, including the early return and a logged exception, so any tap
    		// dismisses the dialog.
    		dialog.finish();
    	}        
    }
}
