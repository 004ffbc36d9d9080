/*
 * Does the same dialing as the quick-call button but is attached to the surrounding quick-call
 * layout. A tap anywhere in that area sends the record's number through CallUtil.sendCallByType
 * with type 1.
 */
package com.bellevik.ultari.subview;

import android.view.View;

import com.bellevik.ultari.subdata.CallRecord;
import com.bellevik.ultari.util.CallUtil;

class CallLayoutListener implements View.OnClickListener {
	
	final CallLogMoreAdapter adapter;
	private final CallRecord item;
	
	CallLayoutListener(CallLogMoreAdapter adapter, CallRecord item) {
		this.adapter = adapter;
        this.item = item;
    }
	
	@Override
	public void onClick(View v) {
		CallUtil.sendCallByType(item.getPhoneNumber(), 1, adapter.context);
	}
	
}
