/*
 * onCreate turns the extras into strings, with missing ones becoming empty, and wires every button
 * and input listener. It then registers for "am_msg_user_detail", becomes MainActivity.chatWindow,
 * loads the stored talks, starts RoomInfoChecker on its own thread and calls sendReadComplete.
 * talkList is the very list shown by the ChatContext adapter, so each change to it is followed by
 * notifyDataSetChanged and refreshTalkList on the UI thread. A sent text goes through sendText,
 * which stores it in FavoriteDb, adds it to talkList and hands a tab- and newline-separated talk
 * to broadcastTalk. onDestroy undoes the registration and the chatWindow link.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.FavoriteDb;
import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.subdata.ChatMessage;
import com.bellevik.ultari.subdata.PickedFile;
import com.bellevik.ultari.subview.ChatContext;
import com.bellevik.ultari.subview.ChatRoomName;
import com.bellevik.ultari.subview.ConfirmDialog;
import com.bellevik.ultari.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The chat screen of one room: the talk list of the room, the input line with its send, clear
 * and emoticon buttons, and the room title. Started with the extras roomId, userIds and
 * userNames. Sent talks go to the messenger service as "msg_newChat_broadcast"; while the window
 * is open it is MainActivity.chatWindow, through which the main screen hands it new talks.
 */
public class ChatWindow extends MessengerActivity implements View.OnClickListener {

	/**
	 * These start as "" and valueOf keeps them that way when an extra is missing, so calls such as
	 * userIds.equals in checkRoomUsers need no null check.
	 */
	public String roomId = "";
	public String userIds = "";
	public String userNames = "";
	public String userId = "";
	public String userName = "";
	public String nickName = "";
	public String roomName = "";
	public String originalRoomName = "";
	public String myRoomName = "";
	/**
	 * roomSeq is passed unchanged with each saved talk and each new ChatFileMessage in sendText.
	 */
	public String roomSeq = "0";
	public String roomUsers = "";
	public String pendingUserId = "";
	public boolean deleteRoom = false;
	public boolean isDeleteRoom = false;
	public boolean actionsVisible = false;
	public boolean menuVisible = false;
	public boolean longPressed = false;
	public boolean titleUpdatePending = false;
	public boolean lastItemVisible = true;
	public int scrollState = 0;
	public int resendCount = 0;
	public int maxLength = 1000;
	public int emoticonPageSize = 10;

	/**
	 * The same list object is given to ChatContext in onCreate; after any change,
	 * notifyDataSetChanged must follow or the list view draws stale rows.
	 */
	public ArrayList<ChatFileMessage> talkList = new ArrayList<ChatFileMessage>();
	public ChatContext adapter;
	public ListView listView;
	public TextView titleView, subtitleView, captionView, emoticonPreviewText;
	public EditText inputText, messageEditText;
	public View actionLayout, menuView, menuLayout, placeholderView, captionLayout, emoticonPreviewLayout,
			inputContainer, emptyView;
	public ImageView iconImage, emoticonPreviewImage;
	public Button clearButton, menuButton, sendButton, emoticonButton, fileButton, roomNameButton, exitButton;
	public ViewPager emoticonPager;
	public TabStrip tabView;
	public Dialog userDialog;
	public ProgressDialog progressDialog;
	public DisplayMetrics displayMetrics = new DisplayMetrics();
	public HashMap<String, String> iconNames = new HashMap<String, String>();
	/**
	 * emoticonTextMap is the same map as iconNames, not a copy, so both names see the codes put in
	 * onCreate.
	 */
	public HashMap<String, String> emoticonTextMap = iconNames;
	/**
	 * This order is the page order handed to EmoticonPagerAdapter, and onCreate derives each
	 * name's text code from its last three characters.
	 */
	public String[] emoticonNames = { "yuseong_emoticon_01_001", "yuseong_emoticon_01_002",
			"yuseong_emoticon_01_003", "yuseong_emoticon_01_004", "yuseong_emoticon_01_005", "yuseong_emoticon_01_006",
			"yuseong_emoticon_01_007", "yuseong_emoticon_01_008", "yuseong_emoticon_01_009", "yuseong_emoticon_01_010",
			"yuseong_emoticon_01_011", "yuseong_emoticon_01_012" };

	/**
	 * Both handlers run on the main looper, so their messages touch views on the UI thread
	 * whichever thread sends them.
	 */
	public Handler handler = new ChatMessageHandler(this, Looper.getMainLooper());
	/**
	 * uiHandler is the same ChatMessageHandler as handler, and chatController below is this window
	 * itself.
	 */
	public Handler uiHandler = handler;
	public Handler alertHandler = new RoomExitHandler(this, Looper.getMainLooper());
	public ChatWindow chatController = this;
	private BroadcastReceiver userDetailReceiver = new UserDetailReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_window);
		// The default display's metrics are read once here and kept in displayMetrics.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Intent intent = getIntent();
		roomId = valueOf(intent.getStringExtra("roomId"));
		userIds = valueOf(intent.getStringExtra("userIds"));
		userNames = valueOf(intent.getStringExtra("userNames"));
		// userId, userName and roomUsers start as the same strings as the extras; checkRoomUsers
		// later updates userIds, userNames and roomUsers but not userId or userName.
		userId = userIds;
		userName = userNames;
		roomUsers = userIds;

		titleView = (TextView) findViewById(R.id.chat_title);
		subtitleView = (TextView) findViewById(R.id.chat_subtitle);
		listView = (ListView) findViewById(R.id.chat_list);
		emptyView = findViewById(R.id.chat_empty);
		inputText = (EditText) findViewById(R.id.chat_input);
		messageEditText = inputText;
		inputContainer = inputText;
		clearButton = (Button) findViewById(R.id.chat_clear);
		sendButton = (Button) findViewById(R.id.chat_send);
		emoticonButton = (Button) findViewById(R.id.chat_emoticon);
		menuButton = (Button) findViewById(R.id.chat_menu);
		fileButton = (Button) findViewById(R.id.chat_file);
		roomNameButton = (Button) findViewById(R.id.chat_room_name);
		exitButton = (Button) findViewById(R.id.chat_exit);
		menuView = findViewById(R.id.chat_menu_layout);
		menuLayout = menuView;
		actionLayout = findViewById(R.id.chat_action_layout);
		placeholderView = findViewById(R.id.chat_placeholder);
		captionLayout = findViewById(R.id.chat_emoticon_preview);
		emoticonPreviewLayout = captionLayout;
		iconImage = (ImageView) findViewById(R.id.chat_emoticon_image);
		emoticonPreviewImage = iconImage;
		captionView = (TextView) findViewById(R.id.chat_emoticon_text);
		emoticonPreviewText = captionView;
		emoticonPager = (ViewPager) findViewById(R.id.chat_emoticon_pager);
		// The tab row is wrapped even if the layout lacks it, since selectTab returns early on a
		// null bar.
		tabView = new TabStrip((LinearLayout) findViewById(R.id.chat_emoticon_tabs));

		titleView.setText(TextUtil.buildTitle(userNames, userIds));
		// Each name maps to its last three characters in brackets: "yuseong_emoticon_01_007" gives
		// "(007)".
		for (String name : emoticonNames) {
			iconNames.put(name, "(" + name.substring(name.length() - 3) + ")");
		}

		adapter = new ChatContext(this, talkList);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnTouchListener(new HideOnTouchListener(this));
		// Both watchers observe the same field and run in the order they were added.
		inputText.addTextChangedListener(new InputClearWatcher(this));
		inputText.addTextChangedListener(new MaxLengthWatcher(this));
		inputText.setOnEditorActionListener(new EditorSendListener(this));
		inputText.setOnTouchListener(new EditTextFocusListener(this));
		sendButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		emoticonButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		fileButton.setOnClickListener(this);
		roomNameButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		captionLayout.setOnClickListener(this);
		emoticonPager.setAdapter(new EmoticonPagerAdapter(this, this, emoticonNames));
		emoticonPager.setOnPageChangeListener(new PageChangeListener(this));

		IntentFilter detailFilter = new IntentFilter("am_msg_user_detail");
		// The receiver registered here is unregistered in onDestroy.
		registerReceiver(userDetailReceiver, detailFilter);
		// the main screen's receiver hands the talks of this room to the open window
		MainActivity.chatWindow = this;

		// onCreate runs on the UI thread, so the runOnUiThread inside reloadMessages loads the
		// talks at once, before RoomInfoChecker starts.
		reloadMessages();
		new Thread(new RoomInfoChecker(this)).start();
		sendReadComplete(this, roomId, userIds, userNames, getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws when the receiver is not registered; the catch logs it so the
		// rest of onDestroy still runs.
		try {
			unregisterReceiver(userDetailReceiver);
		} catch (Exception e) {
			logException(e);
		}
		// The link is cleared only while it still points here, so a newer window that took it over
		// keeps it.
		if (MainActivity.chatWindow == this) MainActivity.chatWindow = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the link again on resume makes the window in front the one the main screen hands
		// talks to.
		MainActivity.chatWindow = this;
	}

	static final int PICK_FILE = 1;

	/** a file picked in FileBrowser is sent after the user confirms it */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick, or a result without a PATH extra end here with
		// nothing sent.
		if (requestCode != PICK_FILE || resultCode != RESULT_OK || data == null || data.getStringExtra("PATH") == null) {
			return;
		}
		// The one picked file is wrapped in a list and passed to RunTaskOnClickListener, which
		// acts on it only if OK is pressed.
		ArrayList<PickedFile> files = new ArrayList<PickedFile>();
		files.add(new PickedFile(data.getStringExtra("PATH")));
		new AlertDialog.Builder(this).setTitle(getString(R.string.file)).setMessage(data.getStringExtra("PATH"))
				.setPositiveButton(getString(R.string.ok), new RunTaskOnClickListener(this, files))
				.setNegativeButton(getString(R.string.cancel), new DismissOnClickListener(this)).show();
	}

	static String valueOf(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Views are matched by identity against the fields set in onCreate, so a view not listed here
	 * does nothing.
	 */
	public void onClick(View v) {
		if (v == sendButton) {
			submitInput();
		} else if (v == clearButton) {
			inputText.setText("");
		} else if (v == emoticonButton) {
			// The visibility is chosen from the old flag before it flips, while the menu branch
			// below flips first and then reads it.
			actionLayout.setVisibility(actionsVisible ? View.GONE : View.VISIBLE);
			actionsVisible = !actionsVisible;
		} else if (v == menuButton) {
			menuVisible = !menuVisible;
			menuView.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		} else if (v == fileButton) {
			// The file, room name and exit choices all close the menu before acting.
			menuVisible = false;
			menuView.setVisibility(View.GONE);
			startActivityForResult(new Intent(this, FileBrowser.class), PICK_FILE);
		} else if (v == roomNameButton) {
			menuVisible = false;
			menuView.setVisibility(View.GONE);
			startActivity(new Intent(this, ChatRoomName.class).putExtra("RoomId", roomId).putExtra("OriginalRoomName", originalRoomName));
		} else if (v == exitButton) {
			// confirming hands message 50 to alertHandler, which leaves the room
			menuVisible = false;
			menuView.setVisibility(View.GONE);
			ConfirmDialog exit = new ConfirmDialog(this);
			exit.show();
			exit.messageText.setText(getString(R.string.askexit));
		} else if (v == captionLayout) {
			// a tapped emoticon preview is sent as its text code
			sendText(captionView.getText());
			// The preview is hidden after its code has been sent, so the same preview is not sent
			// twice by accident.
			captionLayout.setVisibility(View.GONE);
		}
	}

	/** sends the typed text, if any, and empties the input line */
	public void submitInput() {
		String text = inputText.getText().toString();
		// Whitespace-only input is neither sent nor cleared; any other text is sent untrimmed.
		if (text.trim().equals("")) return;
		sendText(text);
		inputText.setText("");
	}

	public void clearInputState() {
		longPressed = false;
	}

	public void prepareSend() {
		if (userDialog != null && userDialog.isShowing()) userDialog.dismiss();
	}

	/** stores a sent talk and hands it to the service; returns the talk id */
	public String sendText(CharSequence text) {
		// The 14-digit stamp uses Locale.US so its digits are always ASCII.
		String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		String myId = AppState.getUserId(getApplicationContext());
		// For user id "u7" this is "u7_" followed by the 14-digit stamp and the nanoTime remainder
		// 0 to 999, which has no padding, so ids vary in length.
		String msgId = myId + "_" + date + System.nanoTime() % 1000;
		String content = text.toString();
		// Texts starting with "[ROOM_" are only broadcast; they are neither saved nor added to the
		// list.
		if (!content.startsWith("[ROOM_")) {
			FavoriteDb.getInstance(getApplicationContext()).saveMessage(msgId, roomId, myId, AppState.getUserName(),
					AppState.getUserNickName(), date, content, "Y", roomSeq);
			talkList.add(new ChatFileMessage(msgId, roomId, myId, AppState.getUserName(), AppState.getUserNickName(),
					date, content, 0, true, roomSeq));
			// The empty view is updated, the adapter is notified, and then the list scrolls to the
			// last row, which exists because a talk was just added.
			refreshTalkList();
			adapter.notifyDataSetChanged();
			scrollToPosition(adapter.getCount() - 1);
		}
		// Every text, stored or not, is broadcast as the stamp, a tab and the content.
		broadcastTalk(msgId, date + "\t" + content);
		return msgId;
	}

	/** a file talk whose file is already on the upload server */
	public void sendFileMessage(String msgId, String room, String seq, String roomType, String body, String extra,
			String name) {
		// Builds the same stamp-tab-body line as sendText but saves nothing and leaves talkList
		// unchanged.
		String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		broadcastTalk(msgId, date + "\t" + body);
	}

	/**
	 * The message has four lines: sender id, name, nickname, member ids and room id, separated by
	 * tabs; the member ids; the member names; then the talk id, a tab and the line.
	 */
	void broadcastTalk(String msgId, String line) {
		StringBuilder talk = new StringBuilder();
		talk.append(AppState.getUserId(getApplicationContext())).append("\t");
		talk.append(AppState.getUserName()).append("\t");
		talk.append(AppState.getUserNickName()).append("\t");
		talk.append(userIds).append("\t");
		talk.append(roomId).append("\n");
		talk.append(userIds).append("\n");
		talk.append(userNames).append("\n");
		talk.append(msgId).append("\t").append(line);
		Intent intent = new Intent("msg_newChat_broadcast");
		// setPackage keeps the broadcast within this app's receivers.
		intent.setPackage(getPackageName());
		intent.putExtra("MESSAGE", talk.toString());
		intent.putExtra("MESSAGEID", msgId);
		sendBroadcast(intent);
	}

	/**
	 * loads the stored talks of the room into the list; the list and its views change on the UI
	 * thread, as the upload task calls this from its own thread
	 */
	public void reloadMessages() {
		// runOnUiThread posts the work when called from another thread and runs it at once when
		// already on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					ArrayList rows = FavoriteDb.getInstance(getApplicationContext()).loadRoomMessages(roomId);
					// The list is cleared only after the load succeeds; an error while rows are
					// added is logged, and the list keeps the rows added so far.
					talkList.clear();
					for (Object o : rows) {
						ArrayList row = (ArrayList) o;
						// A row is the user's own talk when column 7 equals "Y", the eighth value
						// sendText passes to saveMessage.
						boolean mine = row.get(7) != null && "Y".equals(row.get(7));
						talkList.add(new ChatFileMessage((String) row.get(0), (String) row.get(1), (String) row.get(2),
								(String) row.get(3), (String) row.get(4), (String) row.get(5), (String) row.get(6), 0, mine,
								(String) row.get(8)));
					}
					refreshTalkList();
					if (adapter != null) adapter.notifyDataSetChanged();
				} catch (Exception e) {
					logException(e);
				}
			}
		});
	}

	/** keeps the empty-room text in step with the list */
	public void refreshTalkList() {
		if (emptyView != null) emptyView.setVisibility(talkList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	public void scrollToPosition(int position) {
		listView.setSelection(position);
	}

	/**
	 * The members stored for the room (member ids, then names, in the store's column order) stand
	 * in for the extras when the room was opened without them.
	 */
	public void checkRoomUsers(String room, String storedIds, String storedNames, Context context) {
		// Stored members replace the extras only when no ids came in; roomUsers follows userIds
		// either way.
		if (userIds.equals("")) {
			userIds = storedIds;
			userNames = storedNames;
		}
		roomUsers = userIds;
	}

	/** removes the room's unread marks and tells the talkers that the room was read */
	public static void sendReadComplete(ChatWindow window, String roomId, String userIds, String userNames,
			Context context) {
		new ReadCompleteThread(window, roomId, userIds, userNames);
	}

	public void setUserDialogVisible(boolean visible) {
		// Without a user dialog, both showing and hiding do nothing.
		if (userDialog == null) return;
		if (visible) userDialog.show();
		else userDialog.dismiss();
	}

	public void showContextMenu(ChatMessage data) {
		// Registering, opening and unregistering at once limits the context menu to this call
		// instead of every long press on the list.
		registerForContextMenu(listView);
		openContextMenu(listView);
		unregisterForContextMenu(listView);
	}

	/** leaves the room: message 50 sends the exit notice and removes the room */
	public void cleanupRoom() {
		// Only the shown talks are emptied here; the stored talks are not touched.
		talkList.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	/** the row of emoticon page marks over the pager */
	public class TabStrip {
		final LinearLayout bar;

		TabStrip(LinearLayout bar) {
			this.bar = bar;
		}

		/**
		 * Only the child at position is marked selected; a position outside the row clears every
		 * mark.
		 */
		public void selectTab(int position) {
			if (bar == null) return;
			for (int i = 0; i < bar.getChildCount(); i++) {
				bar.getChildAt(i).setSelected(i == position);
			}
		}
	}
}
