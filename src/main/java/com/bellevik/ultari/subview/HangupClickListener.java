/*
 * Click handler for a one-touch row's message area. It posts the tagged CallEntry as message 105
 * to the call view's UI handler after a 200 ms delay.
 */
package com.bellevik.ultari.subview;

import android.os.Message;
import android.view.View;

import com.bellevik.ultari.subdata.CallEntry;

class HangupClickListener implements View.OnClickListener {
	final OnetouchCallAdapter adapter;
	
	HangupClickListener(OnetouchCallAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
        CallEntry entry = (CallEntry)view.getTag();
		
        Message newMsg = new Message();
        newMsg.obj = entry;
        newMsg.what = 105;
		
        adapter.callView.uiHandler.sendMessageDelayed(newMsg, 200L);
    }
}
