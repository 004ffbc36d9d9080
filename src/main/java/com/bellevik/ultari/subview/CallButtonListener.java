/*
 * Click handler for a call-log row's quick-call button. When tapped, it reads the bound record's
 * phone number and passes it, with type 1 and the adapter's context, to CallUtil.sendCallByType.
 */
package com.bellevik.ultari.subview;

import android.view.View;

import com.bellevik.ultari.subdata.CallRecord;
import com.bellevik.ultari.util.CallUtil;

class CallButtonListener implements View.OnClickListener {
	
	final CallLogMoreAdapter adapter;
	private final CallRecord item;
	
	CallButtonListener(CallLogMoreAdapter adapter, CallRecord item) {
		this.adapter = adapter;
        this.item = item;
    }
	
	@Override
	public void onClick(View v) {
		
		CallUtil.sendCallByType(item.getPhoneNumber(), 1, adapter.context);
	}
	
}
