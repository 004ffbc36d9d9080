/*
 * Click handler for a one-touch row's message button. Like the message-area handler, it posts the
 * tagged CallEntry as message 105 to the call view's UI handler after 200 ms.
 */
package com.bellevik.ultari.subview;

import android.os.Message;
import android.view.View;

import com.bellevik.ultari.subdata.CallEntry;

class SmsClickListener implements View.OnClickListener {
	final OnetouchCallAdapter adapter;
	
	SmsClickListener(OnetouchCallAdapter adapter) {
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
