/*
 * Click handler for a one-touch row's call button. It reads the CallEntry stored as the clicked
 * view's tag and posts it to the call view's UI handler as message 98 after 200 ms.
 */
package com.bellevik.ultari.subview;

import android.os.Message;
import android.view.View;

import com.bellevik.ultari.subdata.CallEntry;

class CallClickListener implements View.OnClickListener {
	final OnetouchCallAdapter adapter;
	
	CallClickListener(OnetouchCallAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
        CallEntry entry = (CallEntry)view.getTag();
        
        Message newMsg = new Message();
        newMsg.obj = entry;
        newMsg.what = 98;
		
        adapter.callView.uiHandler.sendMessageDelayed(newMsg, 200L);
    }
}
