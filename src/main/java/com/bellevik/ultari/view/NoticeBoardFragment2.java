/*
 * Lists stored notices and keeps an unread-count badge in step with them. reloadList rebuilds the
 * adapter from PreferenceStore's message rows and counts those not marked read. updateCountBadge
 * then shows that count and sends it as message 21, in arg1, to MainActivity.mainHandler. onResume
 * runs the reload, and the write button either asks to delete everything, handing this fragment's
 * NoticeBoardHandler to the dialog, or toasts that the list is empty. One instance is shared
 * through the static field, which onDestroy clears and NoticeBoardHandler reads.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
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
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.MessageItem;
import com.bellevik.ultari.subview.MessageDetailView;
import com.bellevik.ultari.subview.MessageListAdapter;

import java.util.ArrayList;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class NoticeBoardFragment2 extends Fragment implements View.OnClickListener {

	private static final String logTag = "AtSmart";
	// Shared instance returned by getInstance and used by NoticeBoardHandler; it is null again
	// after onDestroy, so the next getInstance builds a new fragment.
	static NoticeBoardFragment2 instance = null;
	private RelativeLayout emptyView;
	private ListView listView;
	private MessageListAdapter adapter;
	private Button writeButton;
	private View rootView;

	public LayoutInflater inflater;

	// Bound to the main looper, so its messages run on the UI thread and can touch the list views.
	public Handler handler = new NoticeBoardHandler(this, Looper.getMainLooper());

	public NoticeBoardFragment2() {
	}

	public static NoticeBoardFragment2 getInstance() {
		if (instance == null) {
			instance = new NoticeBoardFragment2();
		}
		return instance;
	}

	// Releases the shared instance.
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance != null)
			instance = null;
	}

	// Reloads the list.
	@Override
	public void onResume() {
		super.onResume();

		reloadList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.messagelistbox_view, null);
		try {
			adapter = new MessageListAdapter(getActivity()
					.getApplicationContext(), this);

			listView = (ListView) rootView
					.findViewById(R.id.messageListView1);
			listView.setAdapter(adapter);
			// A tapped notice opens in the detail view, by its id.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped row's id goes to MessageDetailView as the "msgId" extra.
					startActivity(new Intent(getActivity(), MessageDetailView.class).putExtra("msgId", adapter.getItem(position).id));
				}
			});
			
			writeButton = (Button) rootView.findViewById(R.id.messageListWriteButton);
			writeButton.setTypeface(AppState.regularTypeface);
			writeButton.setOnClickListener(this);

			emptyView = (RelativeLayout) rootView.findViewById(R.id.noMessageView1);

		} catch (Exception e) {
			// A setup failure is only logged and rootView is still returned, possibly with the
			// adapter or views left null; reloadList then returns early while the adapter is null.
			logException(e);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		try {
			if (view == writeButton) {
				// The delete confirmation is offered only when the adapter holds at least one row;
				// with none, or before the adapter exists, a centred custom toast says the list is
				// empty.
				if (adapter != null && adapter.getCount() > 0) {
					DialogHelper.showConfirmDialog(getActivity(), getString(R.string.confirm), getString(R.string.message_all_delete_confirm), handler);
				} else {
					LayoutInflater inflater = getActivity().getLayoutInflater();
					View toastLayout = inflater.inflate(R.layout.toast_view, (ViewGroup) getActivity().findViewById(R.id.toast_root));
					TextView text = (TextView) toastLayout.findViewById(R.id.toast_view_text);
					text.setTypeface(AppState.regularTypeface);
					text.setText(getString(R.string.message_empty));
					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(toastLayout);
					toast.show();
				}
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	public void countUnread() {
		try {
			int cnt = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				MessageItem item = (MessageItem) adapter.getItem(i);
				if (!item.read)
					cnt++;
			}

			updateCountBadge(cnt);

			// reloadList rebuilds the rows from the store and sets the badge again, so the badge
			// ends with the stored unread count; for example, 2 unread rows in the adapter but 3
			// in the store ends at 3.
			reloadList();

		} catch (Exception e) {
			logException(e);
		}
	}

	public void reloadList() {
		try {
			int i = 0;
			int cnt = 0;
			// Before onCreateView has built the adapter, nothing is reloaded and the badge is left
			// as it was.
			if (adapter == null)
				return;

			adapter.clear();
			ArrayList<ArrayList<String>> list = PreferenceStore.getInstance(AppState.getAppContext()).getMessageList(null);

			if (list != null && list.size() > 0) {
				if(emptyView != null)
                    emptyView.setVisibility(View.GONE);

				for (i = 0; i < list.size(); i++) {
					ArrayList<String> msg = list.get(i);
					// Each stored row needs at least 8 fields: 0 to 6 build the MessageItem and 7
					// is the read flag, where only exactly "Y" counts as read. A shorter row
					// throws, the rest of the list is skipped and the badge is not updated.
					String r = msg.get(7);

					if (r.equals("Y")) {
						adapter.add(new MessageItem(msg.get(0),
								msg.get(1), msg.get(2),
								msg.get(3), msg.get(4),
								msg.get(5), msg.get(6), true));
					} else {
						cnt++;
						adapter.add(new MessageItem(msg.get(0),
								msg.get(1), msg.get(2),
								msg.get(3), msg.get(4),
								msg.get(5), msg.get(6),
								false));
					}
				}

				adapter.notifyDataSetChanged();
			} else {
				// With no stored rows the empty view is shown and cnt stays 0, so the badge
				// reports no unread messages.
				if(emptyView != null)
                    emptyView.setVisibility(View.VISIBLE);
			}

			updateCountBadge(cnt);

		} catch (Exception e) {
			logException(e);
		}
	}

	public void updateCountBadge(int count) {
		try {
			// For count 3 the text is "3" followed by the list_unit string; count 0 replaces it
			// with the unread_message_empty string.
			String countText = count + getString(R.string.list_unit);
			if (count == 0) {
				countText = getString(R.string.unread_message_empty);
			}

            // Reads rootView, so a call before onCreateView throws and is only logged, and
            // MainActivity is not told the count.
            TextView tv = (TextView) rootView.findViewById(R.id.listCountText1);

			if (tv != null) {
				tv.setTypeface(AppState.regularTypeface);
				tv.setText(countText);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}

			if (MainActivity.mainHandler != null) {
				// Message 21 carries the count in arg1 and is sent only while
				// MainActivity.mainHandler exists.
				Message message = MainActivity.mainHandler.obtainMessage(21, null);
				message.arg1 = count;
				MainActivity.mainHandler.sendMessage(message);
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	public void logMessage(String msg, int state) {
		// Prefers AppState.appContext and falls back to the MainActivity's application context;
		// with neither, the message is dropped.
		Context context = null;
		if (AppState.appContext != null)
			context = AppState.appContext;
		else if (MainActivity.getInstance() != null)
			context = MainActivity.getInstance().getApplicationContext();

		if (context != null) {
			AppState.writeLog(context, logTag, msg, state);
		}
	}
	
	// Same context choice as logMessage; with no context available the throwable is not written.
	public void logException(Throwable e) {
		Context context = null;
		if (AppState.appContext != null)
			context = AppState.appContext;
		else if (MainActivity.getInstance() != null)
			context = MainActivity.getInstance().getApplicationContext();

		if (context != null)
			AppState.logThrowable(context, e);
	}

}
