/*
 * On confirm, deletes every stored call log entry for the fragment's current filter, sets hasMore
 * back to true, reloads the list and then dismisses the dialog.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

import com.bellevik.ultari.chat.PreferenceStore;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final CallLogFragment2 callLogView;

    ConfirmDeleteListener(CallLogFragment2 callLogView) {
        this.callLogView = callLogView;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {			
		PreferenceStore.getInstance(callLogView.getActivity()).clearCallLog(callLogView.currentFilter);   						
		callLogView.hasMore = true;
		callLogView.loadCallLog();
		
		dialog.dismiss();
	}	          

}
