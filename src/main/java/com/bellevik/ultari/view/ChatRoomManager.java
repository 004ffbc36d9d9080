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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;

import java.util.ArrayList;

/**
 * The chat room tab: the stored rooms, newest talk first, each shown as its title and last talk.
 * A tap opens the room in ChatWindow. Message 54 (after sign-in) and refresh() reload the list.
 */
public class ChatRoomManager extends Fragment implements AdapterView.OnItemClickListener {

	private static ChatRoomManager instance = null;

	public ListView listView;
	public View emptyView;
	final ArrayList<ArrayList<String>> rooms = new ArrayList<ArrayList<String>>();
	final ArrayList<String> rows = new ArrayList<String>();
	ArrayAdapter<String> adapter;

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
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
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
		rooms.clear();
		rows.clear();
		rooms.addAll(PreferenceStore.getInstance(getActivity()).loadRoomList(""));
		for (ArrayList<String> room : rooms) {
			String title = room.get(7) != null && !room.get(7).equals("") ? room.get(7) : room.get(2);
			String unread = room.get(5) != null && !room.get(5).equals("") && !room.get(5).equals("0")
					? " (" + room.get(5) + ")" : "";
			rows.add(title + unread + "\n" + (room.get(4) == null ? "" : room.get(4)));
		}
		adapter.notifyDataSetChanged();
		if (emptyView != null) emptyView.setVisibility(rooms.size() == 0 ? View.VISIBLE : View.GONE);
	}

	public void removeRoom(String roomId) {
		PreferenceStore.getInstance(getActivity() != null ? getActivity() : AppState.appContext).deleteRoom(roomId);
		refresh();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<String> room = rooms.get(position);
		Intent intent = new Intent(getActivity(), ChatWindow.class);
		intent.putExtra("roomId", room.get(0));
		intent.putExtra("userIds", room.get(1));
		intent.putExtra("userNames", room.get(2));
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
