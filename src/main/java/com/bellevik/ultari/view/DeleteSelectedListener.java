/*
 * On confirm, deletes from the store each row that was checked in edit mode, then leaves edit mode
 * and reloads the list.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;
import android.view.View;

import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final CallLogFragment2 callLogView;

    DeleteSelectedListener(CallLogFragment2 callLogView) {
        this.callLogView = callLogView;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	if(MainActivity.mainHandler != null) {
    		MainActivity.mainHandler.sendEmptyMessage(101);    	
    	}		

		// Rows whose isSelected() is true are skipped, and a row counts as checked only when its
		// type is exactly "true"; it is deleted by its subtitle. The adapter is not changed inside
		// this loop, so its indexes stay stable until loadCallLog runs.
		for(int i = 0; i < callLogView.adapter.getCount(); i++) {
			if(!callLogView.adapter.getItem(i).isSelected()) {
				if(callLogView.adapter.getItem(i).getType().equals("true")) {
					PreferenceStore.getInstance(callLogView.getActivity()).deleteCallLog(callLogView.adapter.getItem(i).getSubtitle());	
				}
			}
		}
  			
		// Hides the selection controls, clears editMode and restores the normal layout before the
		// list is reloaded.
		callLogView.cancelSelectButton.setVisibility(View.GONE);
		callLogView.deleteButton.setVisibility(View.GONE);      		
		callLogView.selectionBar.setVisibility(View.GONE);     
		callLogView.editMode = false;
		callLogView.normalLayout.setVisibility(View.VISIBLE);
		callLogView.selectLayout.setVisibility(View.GONE); 		
		
		callLogView.loadCallLog();  		
		
		dialog.dismiss();
	}	          

}
