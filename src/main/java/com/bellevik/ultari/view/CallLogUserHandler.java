/*
 * Applies a lookup result to the call rows on screen, on the main thread. For message 114, obj is
 * a string list of the form number and uri, optionally followed by rawName. Every visible row
 * whose number equals the first entry gets that uri, and rawName when there are exactly three
 * entries. Every visible row, matched or not, is then redrawn through updateItemView; other
 * message codes go to Handler's default handling.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.subdata.ContactInfo;

import java.util.ArrayList;

class CallLogUserHandler extends Handler {
	final CallLogFragment fragment;

	CallLogUserHandler(CallLogFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {

		try {
			if (message.what == 114) {
	
				ArrayList<String> data = (ArrayList<String>) message.obj;
	
				for (int i = fragment.listView.getFirstVisiblePosition(); i <= fragment.listView.getLastVisiblePosition(); i++) {
					ContactInfo user = (ContactInfo) fragment.listView.getItemAtPosition(i);
	
					// A list with one entry or none changes no row, but each visible row is still
					// redrawn.
					if (data.size()>1) {
						if (user.getNumber().equals(data.get(0))) {
	
							user.uri = data.get(1);
							if (data.size()==3) {
								user.rawName = data.get(2);
							}
							Log.d("CallLogSetUserId", data.get(0) + ":" + data.get(1));
	
						}
					}
	
					fragment.updateItemView(i);
	
				}
	
			} else {
				super.handleMessage(message);
			}
		} catch (Exception e) {
			fragment.logError(e);
		}

	}
}
