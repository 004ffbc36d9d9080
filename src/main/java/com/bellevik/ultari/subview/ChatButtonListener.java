/*
 * Click handler for a CallLogAdapter row that dials the record's number. With SITE_CODE 23 it
 * calls CallUtil.dialNumber with arguments 3 and 0; otherwise it calls CallUtil.sendCallByType
 * with type 0. Both use the adapter's context.
 */
package com.bellevik.ultari.subview;

import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.subdata.CallRecord;
import com.bellevik.ultari.util.CallUtil;

class ChatButtonListener implements View.OnClickListener {
	
	final CallLogAdapter adapter;
	private final CallRecord item;
	
	ChatButtonListener(CallLogAdapter adapter, CallRecord item) {
		this.adapter = adapter;
        this.item = item;
    }
	
	@Override
	public void onClick(View v) {
		
		switch (AppState.SITE_CODE) {
		case 23:
			CallUtil.dialNumber(item.getPhoneNumber(), 3, 0, adapter.context);
			break;
			
		default:
			CallUtil.sendCallByType(item.getPhoneNumber(), 0, adapter.context);
			break;
		}
	}

}
