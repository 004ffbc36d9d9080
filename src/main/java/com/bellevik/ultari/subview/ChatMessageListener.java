/*
 * Click handler for a CallLogAdapter row that dials the record's number. With SITE_CODE 23 it uses
 * CallUtil.dialNumber with arguments 3 and 0; for any other site code it uses
 * CallUtil.sendCallByType with type 0.
 */
package com.bellevik.ultari.subview;

import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.subdata.CallRecord;
import com.bellevik.ultari.util.CallUtil;

class ChatMessageListener implements View.OnClickListener {
	
	final CallLogAdapter adapter;
	private final CallRecord item;
	
	ChatMessageListener(CallLogAdapter adapter, CallRecord item) {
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
