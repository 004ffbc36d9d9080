/*
 * Main-thread handler for the notice list: message 50 deletes every stored message, reloads the
 * list and cancels two notifications, and message 54 only reloads. Both reach the list through the
 * static NoticeBoardFragment2.instance rather than the fragment field; if that is null, the
 * exception is caught and logged through the fragment.
 */
package com.bellevik.ultari.view;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

class NoticeBoardHandler extends Handler {
	final NoticeBoardFragment2 fragment;

	NoticeBoardHandler(NoticeBoardFragment2 fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.what == 50) {
				PreferenceStore.getInstance(fragment.getActivity().getApplicationContext()).deleteAllMessages();
				NoticeBoardFragment2.instance.reloadList();
				NotificationManager nm = (NotificationManager) fragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(AppState.DEFAULT_RESOURCE_ID);
				nm.cancel(1);

			} else if (msg.what == 54) {
				NoticeBoardFragment2.instance.reloadList();
			}
		} catch (Exception e) {
			fragment.logException(e);
		}
	}

}
