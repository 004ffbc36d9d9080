/*
 * Runs list work for MessageListFragment on the looper it is given. Code 54 reloads the current
 * tab from PreferenceStore into the fragment's messages. Code 101 deletes stored messages and then
 * posts 54 to reload. Exceptions go to the fragment's handleError.
 */
package com.bellevik.ultari.view;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;

class MessageListHandler extends Handler {
	final MessageListFragment fragment;
	
	MessageListHandler(MessageListFragment messageListFragment,Looper looper) {
		super(looper);
		fragment = messageListFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			// Loads the same way as refreshList, including the row column mapping, but leaves the
			// tab buttons as they are.
			if (msg.what == 54) {
				ArrayList<ArrayList<String>> result = PreferenceStore.getInstance(fragment.getActivity().getApplicationContext()).getMessageList(fragment.showReceived);
		        
				fragment.messages.clear();
				
				if (result != null && result.size() > 0) {
					if (fragment.emptyLayout != null)
						fragment.emptyLayout.setVisibility(View.GONE);
					
					for (int i = 0; i < result.size(); i++) {
						ArrayList<String> arr = result.get(i);
						fragment.messages.add(new MessageItem(fragment, arr.get(0), arr.get(5), arr.get(1), arr.get(2), arr.get(4), arr.get(7)));
					}
		        } else {
		        	if (fragment.emptyLayout != null)
		        		fragment.emptyLayout.setVisibility(View.VISIBLE);
		        }
				
				fragment.adapter.notifyDataSetChanged();
				// showReceived doubles as updateText, so the count text changes only on the
				// received tab.
				fragment.updateUnreadCount(fragment.showReceived);
			} else if (msg.what == 101) {
				// Passes true while the sent tab is shown and false while the received tab is
				// shown.
				boolean result = PreferenceStore.getInstance(fragment.getActivity().getApplicationContext()).deleteMessages(!fragment.showReceived ? true : false);
				
				// Only a successful delete reloads the list and cancels the notifications with ids
				// AppState.DEFAULT_RESOURCE_ID and 1.
				if (result) {
					Message msg2 = fragment.handler.obtainMessage(54);
					fragment.handler.sendMessage(msg2);

					NotificationManager notiManager = (NotificationManager)fragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
					notiManager.cancel(AppState.DEFAULT_RESOURCE_ID);
					notiManager.cancel(1);
				}
			}
			super.handleMessage(msg);
		} catch(Exception ex) {fragment.handleError(ex);}
	}
}
