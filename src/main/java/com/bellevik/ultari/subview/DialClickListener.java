/*
 * Click handler for a one-touch row's call area. It reads the CallEntry tag of the clicked view
 * and posts it as message 98 to the call view's UI handler after 200 ms.
 */
package com.bellevik.ultari.subview;

import android.os.Message;
import android.view.View;

import com.bellevik.ultari.subdata.CallEntry;

class DialClickListener implements View.OnClickListener {
	final OnetouchCallAdapter adapter;
	
	DialClickListener(OnetouchCallAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
        // The tag must be the CallEntry the adapter set on this view; any other tag makes the cast
        // fail.
        CallEntry entry = (CallEntry)view.getTag();
        
        Message newMsg = new Message();
        newMsg.obj = entry;
        newMsg.what = 98;
		
        adapter.callView.uiHandler.sendMessageDelayed(newMsg, 200L);
    }
}
