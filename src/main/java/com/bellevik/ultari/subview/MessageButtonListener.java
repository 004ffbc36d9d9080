/*
 * Click handler for the message button of a CallLogMoreAdapter row that acts exactly like the
 * surrounding message layout. With SITE_CODE 23 it calls CallUtil.dialNumber with 3 and 0;
 * otherwise it calls CallUtil.sendCallByType with type 0.
 */
package com.bellevik.ultari.subview;

import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.subdata.CallRecord;
import com.bellevik.ultari.util.CallUtil;

class MessageButtonListener implements View.OnClickListener {
	
	final CallLogMoreAdapter adapter;
	private final CallRecord item;
	
	MessageButtonListener(CallLogMoreAdapter adapter, CallRecord item) {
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
