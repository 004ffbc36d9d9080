package com.bellevik.ultari.subview;

import android.view.View;

import com.bellevik.ultari.subdata.CallRecord;
import com.bellevik.ultari.util.CallUtil;

/**
 * The call button of one CallLogAdapter record: calls its number with type 0.
 */
class CallLogCallListener implements View.OnClickListener {

	final CallLogAdapter adapter;
	private final CallRecord item;

	CallLogCallListener(CallLogAdapter adapter, CallRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		CallUtil.sendCallByType(item.getPhoneNumber(), 0, adapter.context);
	}
}
