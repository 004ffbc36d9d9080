package com.bellevik.ultari.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellevik.ultari.protocol.ChatSession;

/**
 * The message tab's hub: after sign-in (message 54) it reloads the note list, and it owns the
 * one popup of the tab (closed before the update popup) and the packet codec of its session.
 */
public class MessageHub extends Fragment {

	private static MessageHub instance = null;

	public Dialog popup;
	public ChatSession chatSession = new ChatSession();
	public Handler handler = new HubHandler(Looper.getMainLooper());
	public Handler messageHandler = handler;

	public static MessageHub getInstance() {
		if (instance == null) instance = new MessageHub();
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
		instance = null;
	}

	public void closePopup() {
		if (popup != null && popup.isShowing()) popup.dismiss();
		popup = null;
	}

	/** ends the session: the popup closes and the codec is dropped */
	public void release() {
		closePopup();
		chatSession = null;
	}

	class HubHandler extends Handler {
		HubHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 54) {
				if (chatSession == null) chatSession = new ChatSession();
				MessageListFragment list = MessageListFragment.getInstance();
				if (list.getActivity() != null) list.refreshList(list.showReceived);
			}
		}
	}
}
