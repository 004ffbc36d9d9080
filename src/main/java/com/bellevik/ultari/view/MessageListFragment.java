/*
 * Shows stored messages in one of two tabs, received or sent, and lets the user open, delete or
 * write messages. refreshList pulls rows from PreferenceStore into the messages list in place and
 * notifies the adapter, which onCreateView bound to that same list. MessageListHandler repeats
 * that reload on code 54 after a deletion triggered by code 101. showReceived is the tab state the
 * handler reads. Each UI step catches exceptions and passes them to handleError, so failures are
 * logged instead of thrown.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subview.MessageDetailView;
import com.bellevik.ultari.subview.SendMessageView;

import java.util.ArrayList;

public class MessageListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shared by getInstance() until onDestroy() clears it, so every caller gets the same fragment until
	 * then.
	 */
	private static MessageListFragment instance = null;
	
	private Button receivedButton = null;
	private Button sentButton = null;
	private Button deleteButton = null;
	private Button sendButton = null;
	private ListView listView = null;
	RelativeLayout emptyLayout;
	
	/**
	 * Created once in onCreateView and afterwards only cleared and refilled, because the adapter
	 * keeps this exact list; assigning a new list would leave the adapter showing the old one.
	 */
	ArrayList<MessageItem> messages = null;
	private TextView countText = null;
	MessageAdapter adapter = null;
	/**
	 * Tab state, true for received and false for sent; set by refreshList and read by
	 * MessageListHandler when it reloads or deletes.
	 */
	public boolean showReceived = true;
	
	public static MessageListFragment getInstance() {
		if (instance == null)
			instance = new MessageListFragment();
		
		return instance;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (instance != null)
			instance = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reloads whichever tab was last selected each time onResume() runs, so the list matches the
		// store again.
		try {
			refreshList(showReceived);
		} catch(Exception ex) {handleError(ex);}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View theView = layoutInflater.inflate(R.layout.message_list, null);
		
		try {
			receivedButton = (Button)theView.findViewById(R.id.recvButton);
			receivedButton.setTypeface(AppState.regularTypeface);
			sentButton = (Button)theView.findViewById(R.id.sendedButton);
			sentButton.setTypeface(AppState.regularTypeface);
			deleteButton = (Button)theView.findViewById(R.id.delButton);
			deleteButton.setTypeface(AppState.regularTypeface);
			emptyLayout = (RelativeLayout)theView.findViewById(R.id.noticeRelativeLayout);
			sendButton = (Button)theView.findViewById(R.id.sndButton);
			sendButton.setTypeface(AppState.regularTypeface);
			
			receivedButton.setOnClickListener(this);
			sentButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			sendButton.setOnClickListener(this);
			
			messages = new ArrayList<MessageItem>();
			
			countText = (TextView)theView.findViewById(R.id.countText);
			countText.setTypeface(AppState.regularTypeface);
			
			adapter = new MessageAdapter(MessageListFragment.this, getActivity(), messages);
			listView = (ListView)theView.findViewById(R.id.mainListView);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			
			// Shows the unread count text at once, before onResume runs the first refreshList.
			updateUnreadCount(true);
		} catch(Exception ex) {handleError(ex);}

		return theView;
	}
	
	/**
	 * Built on the main looper, so messages posted from the dialog listeners or from other threads
	 * are handled on the UI thread, where the views may be touched.
	 */
	public Handler handler = new MessageListHandler(this, Looper.getMainLooper());
	
	/**
	 * Switches to the given tab and reloads it: highlights the matching button, reads rows from
	 * PreferenceStore, rebuilds messages, toggles the empty notice, notifies the adapter and
	 * refreshes the unread count.
	 */
	public void refreshList(boolean isReceived) {
		showReceived = isReceived;
		
		try {
			if (isReceived) {
				receivedButton.setBackgroundResource(R.drawable.noti_btn_pressed);
				sentButton.setBackgroundResource(R.drawable.noti_btn_normal);
			} else {
				receivedButton.setBackgroundResource(R.drawable.noti_btn_normal);
				sentButton.setBackgroundResource(R.drawable.noti_btn_pressed);
			}
			
			ArrayList<ArrayList<String>> result = PreferenceStore.getInstance(getActivity().getApplicationContext()).getMessageList(isReceived);
			
			messages.clear();
			
			if (result != null && result.size() > 0) {
				if (emptyLayout != null)
					emptyLayout.setVisibility(View.GONE);
				
				for (int i = 0; i < result.size(); i++) {
					ArrayList<String> arr = result.get(i);
					// Each row needs at least eight entries: index 0 is the id, 5 the title, 1 the
					// sender, 2 the summary, 4 the date and 7 the read flag, while 3 and 6 are not
					// read. A shorter row throws into handleError before the adapter is notified.
					messages.add(new MessageItem(MessageListFragment.this, arr.get(0), arr.get(5), arr.get(1), arr.get(2), arr.get(4), arr.get(7)));
				}
	        } else {
	        	if (emptyLayout != null)
	        		emptyLayout.setVisibility(View.VISIBLE);
	        }
			
			adapter.notifyDataSetChanged();
			// isReceived doubles as updateText, so the count text is rewritten only on the
			// received tab, though the count is still sent to MainActivity.
			updateUnreadCount(isReceived);
		} catch(Exception ex) {handleError(ex);}
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (v == receivedButton) {
				refreshList(true);
			} else if (v == sentButton) {
				refreshList(false);
			} else if (v == deleteButton) {
				// With no messages shown, a centered short toast says there is nothing to delete,
				// and no dialog opens.
				if (messages.size() == 0) {
		    		LayoutInflater li = getActivity().getLayoutInflater();
		    		View layout = li.inflate(R.layout.custom_toast, (ViewGroup) getActivity().findViewById(R.id.toastCoord));
		    		TextView tv = (TextView)layout.findViewById(R.id.toastText);
		    		tv.setTypeface(AppState.regularTypeface);
		    		tv.setText(getString(R.string.message_delete_no_msg));
		    		
		    		Toast toast = new Toast(getActivity());
		    		toast.setGravity(Gravity.CENTER, 0, 0);
		    		toast.setDuration(Toast.LENGTH_SHORT);
		    		toast.setView(layout);
		    		toast.show();
		    		return;
		    	}
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    	// Not cancelable, so the dialog closes only through OK, which posts the delete
		    	// code via DeleteConfirmListener, or through Cancel.
		    	builder.setMessage(getString(R.string.alertdeleteMsg)).setCancelable(false)
		    	.setPositiveButton(getString(R.string.ok), new DeleteConfirmListener(MessageListFragment.this))
		    	.setNegativeButton(getString(R.string.cancel), new MessageDeleteCancelListener(MessageListFragment.this));
		    	AlertDialog alert = builder.create();
				alert.show();
			} else if (v == sendButton) {
				openSendMessage();
			}
		} catch(Exception ex) {handleError(ex);}
	}
	
	public void openSendMessage() {
		try {
			Intent intent = new Intent(getActivity(), SendMessageView.class);
			startActivity(intent);
		} catch(Exception ex) {handleError(ex);}
	}
	
	/**
	 * Reads the unread count from PreferenceStore and, if MainActivity.mainHandler exists, posts
	 * it there as arg1 of code 98. When updateText is true it also sets the count text: a count of
	 * 0 gives the all-read string, and 3 gives "3" followed by the not-read string.
	 */
	void updateUnreadCount(boolean updateText) {
		try {
			int count = PreferenceStore.getInstance(getActivity().getApplicationContext()).getUnreadMessageCount();
			if (MainActivity.mainHandler != null) {
				Message msg2 = MainActivity.mainHandler.obtainMessage(98, null);
				msg2.arg1 = count;
				MainActivity.mainHandler.sendMessage(msg2);
			}
			if (updateText) {
				if (count == 0)
					countText.setText(getString(R.string.allReadMessage));
				else
					countText.setText(count + getString(R.string.notReadMessage));
			}
		} catch(Exception ex) {handleError(ex);}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The adapter's item at this position is a MessageItem, and its msgId goes to
			// MessageDetailView as the "msgId" extra.
			MessageItem item = (MessageItem)parent.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), MessageDetailView.class);
			intent.putExtra("msgId", item.msgId);
			startActivity(intent);
		} catch(Exception ex) {handleError(ex);}
	}
	
	/**
	 * Picks AppState.appContext first, then MainActivity's application context; with neither
	 * available, the log line is dropped.
	 */
	public void writeLog(String data, int level) {
		Context context = null;
		if (AppState.appContext != null)	context = AppState.appContext;
		else if (MainActivity.getInstance() != null)	context = MainActivity.getInstance().getApplicationContext();
		
		if (context != null)
			AppState.writeLog(context, "AtSmart", data, level);
	}
	
	/**
	 * Uses the same context fallback as writeLog and logs through AppState.logThrowable; without a
	 * context the error is silently dropped.
	 */
	public void handleError(Throwable ex) {
		Context context = null;
		if (AppState.appContext != null)	context = AppState.appContext;
		else if (MainActivity.getInstance() != null)	context = MainActivity.getInstance().getApplicationContext();
		
		if (context != null)
			AppState.logThrowable(context, ex);
	}
}
