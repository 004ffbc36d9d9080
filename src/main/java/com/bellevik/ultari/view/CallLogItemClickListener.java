/*
 * Handles taps on call log rows, ignoring rows whose isSelected() is true. Outside edit mode it
 * gathers every row with the tapped row's number into the fragment's shared items list and opens
 * the detail screen at the tapped row's place in that list. In edit mode it toggles the row's
 * checked state, which DeleteSelectedListener later reads when deleting.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.subview.CallLogDetailView;

import java.util.ArrayList;

class CallLogItemClickListener implements AdapterView.OnItemClickListener {
    final CallLogFragment2 callLogView;

    CallLogItemClickListener(CallLogFragment2 callLogView) {
        this.callLogView = callLogView;
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			ContactInfo item = (ContactInfo) parent.getItemAtPosition(position);
			if(item != null) {
				if(!item.isSelected()) {
					if(!callLogView.editMode) {
						
						// The list is rebuilt on each tap and left on the fragment; only the index
						// goes into the intent. Example: rows A(555), B(777), C(555) with C tapped
						// give items [A, C] and selectedIndex 1.
						callLogView.items = new ArrayList<>();		

						int selectedIndex = 0;
						int index = 0;
						for(int i = 0; i < callLogView.adapter.getCount(); i++) {
							if(!callLogView.adapter.getItem(i).isSelected()) {
								if(callLogView.adapter.getItem(i).getNumber().equals(item.getNumber())) {
									callLogView.items.add(callLogView.adapter.getItem(i));

									// If several rows are equal to the tapped one, the last of
									// them sets selectedIndex.
									if(callLogView.adapter.getItem(i).equals(parent.getItemAtPosition(position))) {
										selectedIndex = index;
									}							
									
									index++;
								}
							} else {
								continue;
							}
							
						}	
						
						Intent i = new Intent(callLogView.getActivity(), CallLogDetailView.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
						i.putExtra("obj", "callLogDetail");
						i.putExtra("selectedItemArrayIndex", selectedIndex);
						callLogView.startActivity(i);							

					} else {
						Button check = (Button) v.findViewById(R.id.sel_btn);
						if(check != null) {
							// The type string doubles as the check state, so any value other than
							// "false" is turned back to "false".
							if(item.getType().equals("false")) {
								item.setType("true");
				    			check.setBackgroundResource(R.drawable.btn_blackbg_checked);
							} else {
								item.setType("false");
				    			check.setBackgroundResource(R.drawable.btn_blackbg_uncheck);      							   				
							}     						
	    				}   				
					}
				} else {
					return;
				}
			}
		} catch(Exception e) {
			callLogView.logError(e);
		}
	}    
}
