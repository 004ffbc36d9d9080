/*
 * Click handler for a CallLogAdapter row that reads the record's phone number when tapped and
 * sends it to CallUtil.sendCallByType with type 1 and the adapter's context.
 */
package com.bellevik.ultari.subview;

import android.view.View;

import com.bellevik.ultari.subdata.CallRecord;
import com.bellevik.ultari.util.CallUtil;

class ChatCallListener implements View.OnClickListener {
	
	final CallLogAdapter adapter;
	private final CallRecord item;
	
	ChatCallListener(CallLogAdapter adapter, CallRecord item) {
		this.adapter = adapter;
        this.item = item;
    }
	
	@Override
	public void onClick(View v) {
		
		CallUtil.sendCallByType(item.getPhoneNumber(), 1, adapter.context);
	}
	
}
