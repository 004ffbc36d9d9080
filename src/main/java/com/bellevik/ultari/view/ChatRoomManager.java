package com.bellevik.ultari.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ChatRoomData;
import com.bellevik.ultari.subview.ChatRoomAdapter;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat room tab: the stored rooms, newest talk first, in ChatRoomAdapter's rows. A tap opens
 * the room in ChatWindow. Message 54 (after sign-in) and refresh() reload the list; removeRoom
 * brings one room's row up to date after a talk of it came in.
 */
public class ChatRoomManager extends Fragment implements AdapterView.OnItemClickListener {

	private static ChatRoomManager instance = null;

	public ListView listView;
	public View emptyView;
	public ChatRoomAdapter adapter;

	public Handler handler = new RoomListHandler(Looper.getMainLooper());
	public Handler chatHandler = handler;

	public static ChatRoomManager getInstance() {
		if (instance == null) instance = new ChatRoomManager();
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.chat_room_list, null);
		listView = (ListView) v.findViewById(R.id.chat_room_list);
		emptyView = v.findViewById(R.id.chat_room_empty);
		adapter = new ChatRoomAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshView();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/** asks for a reload on the main thread; callable from any thread */
	public void refresh() {
		handler.sendEmptyMessage(54);
	}

	/** reads the rooms again from the store and redraws the list */
	public void refreshView() {
		if (getActivity() == null || adapter == null) return;
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (ArrayList<String> room : PreferenceStore.getInstance(getActivity()).loadRoomList("")) {
			adapter.add(new ChatRoomData(room.get(0), room.get(1), room.get(2), room.get(3), TextUtil.stripPrefix(room.get(4)),
					room.get(7), room.get(8), unread(room.get(5))));
		}
		adapter.notifyDataSetChanged();
		if (emptyView != null) emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	static int unread(String count) {
		return count == null || count.equals("") ? 0 : Integer.parseInt(count);
	}

	/**
	 * A talk or read mark of the room came in (or I left it): its stored row goes to the
	 * adapter's handler (151) as the room id, its row (id, members, names, date, last talk, name),
	 * unread count and name type; a room no longer stored goes as its id alone and leaves the list.
	 */
	public void removeRoom(String roomId) {
		if (adapter == null) return;
		ArrayList<Object> update = new ArrayList<Object>();
		update.add(roomId);
		ArrayList<ArrayList<String>> stored = PreferenceStore.getInstance(adapter.context).getChatRoom(roomId);
		if (stored.size() > 0) {
			ArrayList<String> room = stored.get(0);
			ArrayList<ArrayList<String>> row = new ArrayList<ArrayList<String>>();
			row.add(new ArrayList<String>(Arrays.asList(room.get(0), room.get(1), room.get(2), room.get(3), room.get(4), room.get(7))));
			update.add(row);
			update.add(Integer.valueOf(unread(room.get(5))));
			update.add(room.get(8));
		}
		adapter.handler.sendMessage(adapter.handler.obtainMessage(151, update));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatRoomData room = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), ChatWindow.class);
		intent.putExtra("roomId", room.roomId);
		intent.putExtra("userIds", room.userIds);
		intent.putExtra("userNames", room.userNames);
		startActivity(intent);
	}

	class RoomListHandler extends Handler {
		RoomListHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 54) refreshView();
		}
	}
}
