/*
 * Runs on the Looper it is given and handles message code 3, whose obj is a list of two strings
 * that is saved as a favorite through PreferenceStore before the adapter's dbUpdated flag is set.
 * Any other code goes to the base Handler.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;

class ChatRoomDbHandler extends Handler {
	final ChatRoomAdapter adapter;

	ChatRoomDbHandler(ChatRoomAdapter adapter, Looper looper) {
		super(looper);
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			// The obj must be an ArrayList holding at least two Strings. A wrong type or a shorter
			// list throws, the catch below prints it, and dbUpdated stays unchanged.
			if (message.what == 3) {
				ArrayList keyValue = (ArrayList)message.obj;
				Log.e("AtSmart", (new StringBuilder("[ChatRoomItem] 0:")).append((String)keyValue.get(0)).append(", 1:").append((String)keyValue.get(1)).toString());
				PreferenceStore.getFavoriteDb(adapter.context).saveFavorite((String)keyValue.get(0), (String)keyValue.get(1));
				adapter.dbUpdated = true;
			} else {
				super.handleMessage(message);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
