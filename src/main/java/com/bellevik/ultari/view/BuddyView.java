/*
 * Drives a tab of users and folders in which people are picked, and from which the picked users
 * can be chatted with, called, messaged or sent a note. Before any loading starts, startProcess
 * checks the network mode setting, the live connection and a lock setting, and it stops with a
 * warning layout shown if any of them fails. Server rows arrive through onReceiveData. Folder rows
 * are buffered until an end marker, then posted to uiHandler on the main looper along with icon,
 * status and nickname updates. Picks are kept in the inherited selectedIds and selectedNames lists
 * and mirrored in a SelectedUserView strip, and the button handlers in handleClick read both. The
 * fragment is a lazy singleton that is cleared in onDestroy.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.SelectedUserView;
import com.bellevik.ultari.control.SelectedUserView.OnRecalcHeightListener;
import com.bellevik.ultari.control.UserButton.OnDeleteUserListener;
import com.bellevik.ultari.control.base.BaseTabView;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.subdata.GroupItem;
import com.bellevik.ultari.subview.BuddyAdapter;
import com.bellevik.ultari.subview.SendMessageView;
import com.bellevik.ultari.subview.SendNote;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.SimpleDialog;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.util.UltariSSLSocket;
import com.samsung.android.sdk.cover.ScoverManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Tab fragment that hosts a SelectedUserView strip and listens to it for height changes and user
 * removal. The lint suppression covers the handler fields, which are built with a reference to
 * this view.
 */
@SuppressLint("HandlerLeak")
public class BuddyView extends BaseTabView implements OnRecalcHeightListener, OnDeleteUserListener {
	private static final String CODE_ZERO = "0";
	private static final String CODE_ONE = "1";
	/**
	 * Static so that the static clearSelection can collapse both widgets. They are assigned only
	 * in onCreateView, so clearSelection relies on a view having been created.
	 */
	public static ListView listView;
	public static TableLayout tableLayout;

	/**
	 * Built on first getInstance call and reset to null in onDestroy, so the next getInstance
	 * returns a new fragment.
	 */
	private static BuddyView instance = null;
	/**
	 * Created in onCreateView. createGroupChat and sendNoteToSelected read the group members from
	 * it, and clearSelection empties it.
	 */
	public static BuddyAdapter adapter = null;

	private RelativeLayout layoutRoot;
	private TextView titleView;

	/**
	 * Shows how many users are selected. Tapping it routes to refreshSelection, which clears the
	 * selection.
	 */
	TextView selectedCountView;

	private ImageButton chatButton;
	/**
	 * Call button. onCreateContextMenu builds the number menu only when its view is this button.
	 */
	ImageButton fmcButton;
	private ImageButton messageButton;
	/**
	 * Gets a click listener only when SITE_CODE is 3, and its visibility follows the selection
	 * only for that code.
	 */
	ImageButton noteButton;

	private Button groupButton;
	private Button hiddenButton;

	/**
	 * Buffers for MyFolder rows until MyFolderEnd. Rows whose third attribute is "6" go here, all
	 * others go to myFolderSecondary, and this buffer is flushed first.
	 */
	Vector<ArrayList<String>> myFolderPrimary;
	Vector<ArrayList<String>> myFolderSecondary;

	/**
	 * Created only below API level 29.
	 */
	protected ScoverManager coverManager;

	/**
	 * Made visible whenever startProcess stops on a network mismatch or on the lock setting.
	 * Hidden again once the lock check passes.
	 */
	public RelativeLayout warningLayout;

	private LinearLayout actionLayoutLeft;
	private LinearLayout actionLayoutRight;

	private LinearLayout selectedContainer;

	/**
	 * Closed and dropped in onDestroy. sendData writes through the socket after encoding with
	 * packetCodec, so both must be set before it is called.
	 */
	Thread workerThread = null;
	private ChatSession packetCodec = null;
	UltariSSLSocket socket = null;

	public LayoutInflater inflater = null;
	public SelectedUserView selectedView = null;

	/**
	 * Created by toggleProgress(true) only while the buddy tab is the current page.
	 * toggleProgress(false) dismisses it and drops it.
	 */
	SimpleDialog progressDialog = null;
	public String pendingValue = null;
	/**
	 * phoneNumber, maskedNumber and extraNumber are filled from fields 3, 5 and 4 of the selected
	 * user's info when the call or note button is pressed.
	 */
	public String phoneNumber = "";
	public String maskedNumber = "";
	/**
	 * Cleared only by onActivityCreated's counterpart flags below. This one is set once in
	 * onDestroy.
	 */
	private boolean pendingDismiss = false;

	private boolean destroyed = false;
	public boolean created = false;

	/**
	 * Set to false each time startProcess hands off to the restart thread.
	 */
	public boolean treeReady = true;
	/**
	 * Guards setUserVisibleHint so that the first load runs once, and only once a user id is
	 * known.
	 */
	public boolean firstTreeLoad = false;
	public String extraNumber = "";
	/**
	 * numberList and numberTypeList are parallel lists: entry i holds a number and its type (0 for
	 * field 5, 1 for field 3, 2 for field 4). Context menu item ids are 30 plus that index.
	 */
	public ArrayList<String> numberList = new ArrayList<>();
	public ArrayList<Integer> numberTypeList = new ArrayList<>();

	/**
	 * Bound to the main looper, so messages posted from any thread, such as those from
	 * onReceiveData, are handled on the UI thread in the order they were sent.
	 */
	public Handler uiHandler = new BuddyMessageHandler(this, Looper.getMainLooper());

	/**
	 * Both receivers are registered in onCreateView and unregistered in onDestroy.
	 */
	private BroadcastReceiver folderReceiver = new BuddyBroadcastReceiver(this);
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure while setting up the cover manager is logged at level 3, and creation
		// continues without it.
		try {
			if (Build.VERSION.SDK_INT < 29) {
				coverManager = new ScoverManager(getContext());
				coverManager.setCoverModeToWindow(getActivity().getWindow(), 0);
			}
		} catch (Exception e) {
			logMessage("[BuddyView] onCreate Exception :" + e.toString(), 3);
		}
	}

	public static BuddyView getInstance() {
		// The layout id is set only when the instance is first built. Later calls return the same
		// object until onDestroy clears it.
		if (instance == null) {
			instance = new BuddyView();
			instance.layoutId = R.layout.view_buddy;
		}

		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		created = true;
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		logDebug("[BuddyView] Buddy setUserVisible:" + visible + ", isFirstTreeLoad:" + firstTreeLoad);
		// If the user id is empty, firstTreeLoad stays false, so a later visibility change tries
		// again. Once it is set, becoming visible never restarts loading.
		if (visible && !firstTreeLoad) {
			try {
				String userId = AppState.getUserId(getActivity().getApplicationContext());
				if (!userId.equals("")) {
					firstTreeLoad = true;
					startProcess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Set before teardown so that other code can tell the fragment is gone. An exception from
		// close is swallowed.
		destroyed = true;

		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (Exception e) {

			}
		}

		if (workerThread != null) {
			workerThread = null;
		}

		// Dropping the singleton makes the next getInstance build a fresh fragment with a new
		// layout.
		if (instance != null)
			instance = null;

		// These calls pair with the registerReceiver calls in onCreateView.
		context.unregisterReceiver(networkReceiver);
		context.unregisterReceiver(folderReceiver);
	}

	@Override
	public void requestRefresh() {
		// Posts message 8, the same code used after a selection change and after a user is removed
		// from the strip.
		Message message = uiHandler.obtainMessage(8);
		uiHandler.sendMessage(message);
	}

	@Override
	public void onChangeSelected(String key, boolean flag) {
		try {
			// Becomes true only when this call selects the user's own id, and it decides whether
			// the call button stays visible for a single pick.
			boolean isCheck = false;
			// without chat and message tab only one user stays selected
			boolean singleSelect = !AppState.useChatTab() && !AppState.useMessageTab();

			for (int i = 0; i < userItems.size(); i++) {
				if (key != null && userItems.get(i).id.equals(key)) {
					if (flag) {
						if (TextUtil.isMyId(getAppContext(), userItems.get(i).id)) {
							isCheck = true;
						}
						if (!TextUtil.containsId(selectedIds, userItems.get(i).id)) {
							String id = userItems.get(i).id;
							String name = userItems.get(i).name;

							selectedIds.add(userItems.get(i).id);
							selectedNames.add(userItems.get(i).name);

							selectedView.addUser(id, TextUtil.formatName(name));
						}
					} else {
						if (TextUtil.isMyId(getAppContext(), userItems.get(i).id)) {
							isCheck = false;
						}
						String id = userItems.get(i).id;
						int index = selectedIds.indexOf(id);
						if (index >= 0) {
							selectedIds.remove(index);
							selectedNames.remove(index);
						}

						selectedView.removeUser(id);
					}
				} else if (singleSelect && selectedView.selectedUsers != null && selectedView.selectedUsers.size() > 0 &&
						selectedView.selectedUsers.get(0).userId.equals(userItems.get(i).id)) {
					// Removes by value, not by index, because the matching position in selectedIds
					// is not looked up on this path.
					selectedIds.remove(userItems.get(i).id);
					selectedNames.remove(userItems.get(i).name);

					selectedView.removeUser(userItems.get(i).id);
				}
			}

			selectedCountView.setText("" + selectedIds.size());

			Message message = uiHandler.obtainMessage(8);
			uiHandler.sendMessage(message);

			logMessage("[BuddyView] onChangeSelected selectedIdAr size:" + selectedIds.size() + ", isMyExist:" + isCheck, 0);

			// Example: one selected user who is not the owner shows the call button, while two
			// users, or the owner alone just selected, hide it. With SITE_CODE 3 the note button
			// follows the same rule.
			if (selectedIds.size() > 0) {
				showActionButtons();
				if ((selectedIds.size() == 1 && isCheck) || selectedIds.size() > 1) {
					this.fmcButton.setVisibility(View.GONE);

					switch (AppState.SITE_CODE) {
						case 3:
							this.noteButton.setVisibility(View.GONE);
							break;
					}
				} else {
					this.fmcButton.setVisibility(View.VISIBLE);
					switch (AppState.SITE_CODE) {
						case 3:
							this.noteButton.setVisibility(View.VISIBLE);
							break;
					}
				}
			} else {
				// With nothing selected, both action panels are hidden.
				hideActionButtons();
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	public void showActionButtons() {
		actionLayoutLeft.setVisibility(View.VISIBLE);
		actionLayoutRight.setVisibility(View.VISIBLE);
	}

	public void hideActionButtons() {
		actionLayoutLeft.setVisibility(View.GONE);
		actionLayoutRight.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated with no parent and passed to the inherited setContentView. The same root is
		// returned at the end.
		View chattingTabView = inflater.inflate(R.layout.view_buddy, null);
		super.setContentView(chattingTabView);

		groupButton = (Button) chattingTabView.findViewById(R.id.buttonGroup);
		groupButton.setOnClickListener(this);

		hiddenButton = (Button) chattingTabView.findViewById(R.id.buttonHidden);
		hiddenButton.setOnClickListener(this);
		// Hidden, yet still wired: a click on it runs sendNoteToSelected.
		hiddenButton.setVisibility(View.GONE);

		adapter = new BuddyAdapter(context, this);
		tableLayout = (TableLayout) chattingTabView.findViewById(R.id.tableBuddy);
		listView = (ListView) chattingTabView.findViewById(R.id.listBuddy);
		listView.setAdapter(adapter);

		layoutRoot = (RelativeLayout) chattingTabView.findViewById(R.id.layoutRoot);

		// The root action layout is shown if any one of the chat tab, the message tab or the
		// standard build is enabled.
		if (AppState.useChatTab() || AppState.useMessageTab() || AppState.isStandardBuild()) {
			layoutRoot.setVisibility(View.VISIBLE);
		} else {
			layoutRoot.setVisibility(View.GONE);
		}

		actionLayoutLeft = (LinearLayout) chattingTabView.findViewById(R.id.layoutActionLeft);
		actionLayoutRight = (LinearLayout) chattingTabView.findViewById(R.id.layoutActionRight);

		chatButton = (ImageButton) chattingTabView.findViewById(R.id.buttonChatting);
		logMessage("[BuddyView] onCreateView USE CHAT TAB:" + AppState.useChatTab(), 0);
		if (AppState.useChatTab()) {
			chatButton.setVisibility(View.VISIBLE);
		} else {
			// the client build type is fixed, so only the default branches run
			switch (AppState.SITE_CODE) {
				case 3:
					chatButton.setVisibility(View.VISIBLE);
					chatButton.setEnabled(false);
					chatButton.setBackgroundResource(R.drawable.circle_chat_gray_large);
					break;
				default:
					chatButton.setVisibility(View.GONE);
			}
		}

		fmcButton = (ImageButton) chattingTabView.findViewById(R.id.buttonVoice);
		logMessage("[BuddyView] onCreateView USE FMC MODULE:" + AppState.isStandardBuild(), 0);
		// Only the icon differs between builds; the click handling is the same.
		if (AppState.isStandardBuild()) {
			fmcButton.setBackgroundResource(R.drawable.call_full_white);
		} else {
			fmcButton.setBackgroundResource(R.drawable.left_menu7);
		}
		noteButton = (ImageButton) chattingTabView.findViewById(R.id.buttonNote);

		switch (AppState.SITE_CODE) {
			case 3:
				noteButton.setOnClickListener(this);
				noteButton.setVisibility(View.VISIBLE);
				break;
			default:
				noteButton.setVisibility(View.GONE);
		}

		messageButton = (ImageButton) chattingTabView.findViewById(R.id.buttonMessage);
		logMessage("[BuddyView] onCreateView USE MESSAGE TAB:" + AppState.useMessageTab(), 0);
		if (AppState.useMessageTab()) {
			messageButton.setVisibility(View.VISIBLE);
		} else {
			switch (AppState.SITE_CODE) {
				case 3:
					messageButton.setVisibility(View.VISIBLE);
					messageButton.setEnabled(false);
					messageButton.setBackgroundResource(R.drawable.circle_message_gray_large);
					break;
				default:
					messageButton.setVisibility(View.GONE);
			}
		}

		selectedCountView = (TextView) chattingTabView.findViewById(R.id.textSelectedCount);
		// Clicks from these views reach handleClick, which tells them apart by comparing the view
		// against each button field.
		selectedCountView.setOnClickListener(this);

		chatButton.setOnClickListener(this);
		fmcButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);

		layoutHandler = new BuddyLayoutHandler(this, Looper.getMainLooper());

		// Both buffers are rebuilt on each onCreateView, so any rows still buffered from an
		// earlier view are dropped.
		myFolderPrimary = new Vector<ArrayList<String>>();
		myFolderPrimary.clear();

		myFolderSecondary = new Vector<ArrayList<String>>();
		myFolderSecondary.clear();

		selectedContainer = (LinearLayout) chattingTabView.findViewById(R.id.layoutSelectedContainer);

		// The strip starts at zero height. onRecalcHeight later sets the real height when the
		// strip reports one.
		selectedView = new SelectedUserView(getActivity().getApplicationContext(), 1);
		LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0);
		linearLayoutParam.setMargins(0, 0, 0, 0);
		selectedView.setLayoutParams(linearLayoutParam);
		selectedContainer.addView(selectedView);

		// This view receives the strip's delete and height callbacks, which post message 8 and
		// resize the strip.
		selectedView.setDeleteListener(this);
		selectedView.setRecalcHeightListener(this);

		selectedContainer.setBackgroundColor(Color.BLACK);
		selectedView.setBackgroundColor(Color.BLACK);

		warningLayout = (RelativeLayout) chattingTabView.findViewById(R.id.relativeWarning);
		// Server and app events that are handled by the folder receiver. The filter is copied
		// before registration.
		IntentFilter intentFilterFolder = new IntentFilter();
		intentFilterFolder.addAction("msg_change_buddy_lock");
		intentFilterFolder.addAction("am_msg_myfolder");
		intentFilterFolder.addAction("am_msg_icon");
		intentFilterFolder.addAction("am_msg_phonestatus");
		intentFilterFolder.addAction("am_msg_nick");
		intentFilterFolder.addAction("am_msg_myfolderend");
		intentFilterFolder.addAction("am_msg_mobile_icon");
		intentFilterFolder.addAction("am_msg_not_network");
		intentFilterFolder.addAction("msg_buddy_restart_service");
		context.registerReceiver(folderReceiver, new IntentFilter(intentFilterFolder));

		IntentFilter intentFilterNetwork = new IntentFilter();
		// The system connectivity change action and an app action share one receiver.
		intentFilterNetwork.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilterNetwork.addAction("msg_change_network");
		context.registerReceiver(networkReceiver, intentFilterNetwork);
		return chattingTabView;
	}

	/**
	 * Checks the settings and the live network, then starts a tree reload. An exception at any
	 * step is logged and the method falls through to the finish log.
	 */
	public void startProcess() {
		logMessage("[BuddyView] startProcess start", 0);
		try {
			Context applicationContext = null;
			// Falls back from the fragment context to AppState.appContext, and then to the main
			// activity's application context.
			if (context == null) {
				if (AppState.appContext != null) {
					applicationContext = AppState.appContext;
				} else if (MainActivity.getInstance() != null) {
					applicationContext = MainActivity.getInstance().getApplicationContext();
				} else {
					applicationContext = null;
				}
			} else {
				applicationContext = context;
			}

			String type = PreferenceStore.getInstance(applicationContext).getSetting("NETWORKMODE");
			// "0" maps to mode 0 and "1" to mode 1. Both "2" and an empty setting map to mode 2.
			// Any other value leaves AppState.networkMode unchanged.
			if (type.equals(Integer.toString(0))) {
				AppState.networkMode = 0;
			} else if (type.equals(Integer.toString(1))) {
				AppState.networkMode = 1;
			} else if (type.equals(Integer.toString(2)) || type.equals("")) {
				AppState.networkMode = 2;
			}

			logMessage("[BuddyView] setting network option type:" + type, 0);
			boolean isCheck = false;

			ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			// Mode 0 rejects Wi-Fi and mode 1 rejects mobile data, while mode 2 accepts either.
			// Having no active network also counts as a mismatch and posts message 67.
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					logMessage("[BuddyView] Network WIFI connected", 0);
					if (AppState.networkMode == 0) {
						logMessage("[BuddyView] Network Wi-Fi connected -> LTE change request", 0);
						isCheck = true;
					}
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					logMessage("[BuddyView] Network 3G/LTE connected", 0);
					if (AppState.networkMode == 1) {
						logMessage("[BuddyView] Network 3G/LTE LTE connected -> Wi-Fi change request", 0);
						isCheck = true;
					}
				}
			} else {
				isCheck = true;
				uiHandler.sendEmptyMessage(67);
			}

			// On a mismatch, the warning layout is shown and no load is started.
			if (isCheck) {
				logMessage("[BuddyView] Device network connection mode and app connection network mode user settings do not match.", 0);
				if (warningLayout != null)
					warningLayout.setVisibility(View.VISIBLE);
				return;
			}

			String lockBuddy = PreferenceStore.getInstance(applicationContext).getSetting("LOCKBUDDY");
			logMessage("[BuddyView] LOCK ORG CHECK :" + lockBuddy + ", network isCheck:" + isCheck, 0);
			// A lock value of "0" blocks loading. The toast is shown only if the buddy tab is the
			// current page, but the warning is shown either way.
			if (lockBuddy != null && lockBuddy.equals("0")) {
				logMessage("[BuddyView] You do not have permission to view the organization chart.", 0);
				if (MainActivity.getInstance().viewPager.getCurrentItem() == AppState.buddyTabIndex) {
					View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
					TextView text = (TextView) layout.findViewById(R.id.textToast);
					text.setText(getString(R.string.we150));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}

				if (warningLayout != null)
					warningLayout.setVisibility(View.VISIBLE);
				return;
			} else {
				if (warningLayout != null)
					warningLayout.setVisibility(View.GONE);
			}
			// Returns after the warning has been hidden, so an empty user id leaves the view idle
			// with no warning shown.
			if (AppState.getUserId(applicationContext).equals(""))
				return;

			if (uiHandler != null) {
				Message message = uiHandler.obtainMessage(6, null);
				uiHandler.sendMessage(message);
			}

			// Message 6 is posted first and treeReady is cleared. Then a RestartBuddyThread is
			// constructed with this view as both arguments, and the new object is not kept.
			treeReady = false;
			new RestartBuddyThread(this, this);
		} catch (Exception e) {
			logError(e);
		}
		logMessage("[BuddyView] startProcess finish", 0);
	}

	void toggleProgress(boolean flag) {
		try {
			if (flag) {
				// The dialog is shown only while the buddy tab is the visible page, so a later
				// toggleProgress(false) may find no dialog. Any exception is printed and ignored.
				if (MainActivity.getInstance().viewPager.getCurrentItem() == AppState.buddyTabIndex) {
					progressDialog = new SimpleDialog(getActivity());
					progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					progressDialog.setCancelable(false);
					progressDialog.show();

					WindowManager.LayoutParams lpWindow = progressDialog.getWindow().getAttributes();
					// The dim amount of 0.1 applies only together with the FLAG_DIM_BEHIND flag
					// that is added just after.
					lpWindow.dimAmount = 0.1f;
					progressDialog.getWindow().setAttributes(lpWindow);
					progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}
			} else {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleClick(View v) {
		try {
			if (v == groupButton) {
				createGroupChat();
			} else if (v == hiddenButton) {
				sendNoteToSelected();
			} else if (v == chatButton) {
				// Chatting is blocked only when self chat is disallowed and the sole selection is
				// the user's own id. Any other selection opens a room.
				if ((!AppState.allowSelfChat() && selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0)))) {
					View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
					TextView text = (TextView) layout.findViewById(R.id.textToast);
					text.setText(getString(R.string.we98));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				} else {
					boolean selectOwner = false;
					String userIds = "";
					// Builds a comma-separated id list from the selection. The owner's cached id
					// is added when it was not selected, so the owner is always a member of the
					// room.
					for (int i = 0; i < selectedIds.size(); i++) {
						if (!userIds.equals("")) {
							userIds += ",";
						}
						userIds += selectedIds.get(i);

						if (TextUtil.isMyId(getAppContext(), selectedIds.get(i))) {
							selectOwner = true;
						}
					}
					if (!selectOwner) {
						if (!userIds.equals("")) {
							userIds += ",";
						}
						userIds += AppState.getCachedUserId();
					}
					String sortedIds = TextUtil.normalizeIds(userIds);
					String names = "";
					for (int i = 0; i < selectedNames.size(); i++) {
						if (!names.equals("")) {
							names += ",";
						}
						names += selectedNames.get(i);
					}

					if (!selectOwner) {
						if (!names.equals("")) {
							names += ",";
						}
						names += AppState.getUserName();
					}
					// alignNames receives the names together with the id list as built, before it
					// is normalized.
					names = TextUtil.alignNames(names, userIds);

					// One selected user, or the owner plus one other, gives a pair room whose id
					// is the normalized ids joined by underscores. Example: selected "x" with
					// owner "me" gives the normalized "x,me" with each comma turned into "_".
					// Larger selections get "GROUP_" plus the current time string.
					String roomId = "";
					if (selectedNames.size() == 1) {
						roomId = sortedIds.replace(",", "_");
					} else {
						if (selectOwner && selectedNames.size() == 2) {
							roomId = sortedIds.replace(",", "_");
						} else if (selectedNames.size() > 1) {
							roomId = "GROUP_" + TextUtil.currentTimeString();
						}
					}

					// If a room with this id is already stored, its stored first column is used as
					// the id. Otherwise a new room row is inserted with the current time and a
					// resource string.
					ArrayList<ArrayList<String>> queryResult = PreferenceStore.getInstance(context).findRoom(roomId);
					if (queryResult.size() == 0) {
						PreferenceStore.getInstance(context).insertRoom(roomId, sortedIds, names, TextUtil.currentTimeString(), getString(R.string.ju180));
					} else {
						roomId = queryResult.get(0).get(0);
					}

					DialogHelper.openChatRoom(context, roomId, sortedIds, names);
					// The selection is cleared once the room has been opened.
					refreshSelection();
				}
			} else if (v == fmcButton) {
				if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
					View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
					TextView text = (TextView) layout.findViewById(R.id.textToast);
					text.setText(getString(R.string.we128));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				} else {
					// A call needs exactly one selected user other than the owner. No selection,
					// or more than one, falls to the toast in the else branch.
					if (selectedIds.size() == 1 && !TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
						String addInfoItem[] = TextUtil.splitInfo(userMap.get(selectedIds.get(0)));
						String selectedId = selectedIds.get(0);
						maskedNumber = addInfoItem[5];

						switch (AppState.SITE_CODE) {
							// For SITE_CODE 35, a selected id found in the comma-separated private
							// list has its field 5 number replaced by a fixed mask.
							case 35: {
								boolean isPrivate = false;
								String privateList = AppState.getPrivateMobileList(context);
								if (privateList != null && !privateList.isEmpty()) {
									String privateNumbers[] = privateList.split(",");
									if (privateNumbers != null && privateNumbers.length > 0) {
										for (int i = 0; i < privateNumbers.length; i++) {
											if (privateNumbers[i].equals(selectedId)) {
												isPrivate = true;
												break;
											}
										}
									}
								}
								if (isPrivate) {
									maskedNumber = "***-****-****";
								}
								break;
							}
						}

						phoneNumber = addInfoItem[3];
						if (AppState.useExtraNumber())
							extraNumber = addInfoItem[4];

						// When call blocking is on and the info has more than 7 fields with field
						// 7 equal to "1", a toast is shown and the method returns. That return
						// skips refreshSelection, so the selection stays.
						if (AppState.isCallBlockEnabled()) {
							if (addInfoItem.length > 7) {
								if (addInfoItem[7].equals("1")) {
									View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
									TextView text = (TextView) layout.findViewById(R.id.textToast);
									text.setText(getString(R.string.we159));
									text.setTypeface(AppState.regularTypeface);

									Toast toast = new Toast(getActivity());
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.setDuration(Toast.LENGTH_SHORT);
									toast.setView(layout);
									toast.show();
									return;
								}
							}
						}

						switch (AppState.SITE_CODE) {
							case 3:
								// A number counts as empty if nothing is left after removing
								// hyphens and trimming. SITE_CODE 3 dials the extra number first,
								// then the phone number, and shows an alert when neither is
								// present.
								if (extraNumber != null && !extraNumber.replaceAll("-", "").trim().equals("")) {
									CallUtil.sendCallByType(extraNumber, 0, MainActivity.getInstance());
								} else if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("")) {
									CallUtil.sendCallByType(phoneNumber, 0, MainActivity.getInstance());
								} else {
									AlertDialog.Builder builder;
									builder = new AlertDialog.Builder(MainActivity.getInstance());
									builder.setTitle(context.getString(R.string.we66));
									builder.setMessage(context.getString(R.string.we139
									)).setCancelable(false).setPositiveButton(context.getString(R.string.ok), new NoNumberAlertOkListener(this));
									AlertDialog alert = builder.create();
									alert.show();
								}
								break;
							default:
								// Lists the usable numbers in the order masked, phone, extra.
								// Example: an empty masked number with phone and extra present
								// gives the types [1, 2]. Two entries post message 105 with this
								// button, and a single entry is dialled directly.
								numberList.clear();
								numberTypeList.clear();
								if (maskedNumber != null && !maskedNumber.replaceAll("-", "").trim().equals("")) {
									numberList.add(maskedNumber);
									numberTypeList.add(0);
								}

								if (phoneNumber != null && !phoneNumber.replaceAll("-", "").trim().equals("")) {
									numberList.add(phoneNumber);
									numberTypeList.add(1);
								}

								if (extraNumber != null && !extraNumber.replaceAll("-", "").trim().equals("")) {
									numberList.add(extraNumber);
									numberTypeList.add(2);
								}

								if (numberList.size() > 1) {
									Message message = uiHandler.obtainMessage(105);
									message.obj = v;
									uiHandler.sendMessage(message);
								} else if (numberList.size() == 1) {
									CallUtil.sendCall(numberList.get(0), numberTypeList.get(0), 0, MainActivity.getInstance());
								} else {
									// With no usable number, the method returns without clearing
									// the selection.
									return;
								}
								break;
						}
					} else {
						View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
						TextView text = (TextView) layout.findViewById(R.id.textToast);
						text.setText(getString(R.string.we124));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
					refreshSelection();
				}
			} else if (v == messageButton) {
				if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
					View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
					TextView text = (TextView) layout.findViewById(R.id.textToast);
					text.setText(getString(R.string.we151));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				} else {
					// Joins "id\name" pairs with "/" and skips the owner. Example: ids [u1, u2]
					// with names [n1, n2] give "u1\n1/u2\n2". This relies on selectedIds and
					// selectedNames staying index-aligned.
					String receivers = "";
					for (int i = 0; i < selectedIds.size(); i++) {
						if (!TextUtil.isMyId(getAppContext(), selectedIds.get(i))) {
							if (!receivers.equals("")) {
								receivers += "/";
							}

							receivers += selectedIds.get(i) + "\\" + selectedNames.get(i);
						}
					}

					// The compose screen opens only if at least one receiver other than the owner
					// is left.
					if (!receivers.equals("")) {
						Intent pushIntent = new Intent(AppState.appContext, SendMessageView.class);
						pushIntent.putExtra("receivers", receivers);
						startActivity(pushIntent);
					}

					refreshSelection();
				}
			} else if (v == noteButton) {
				if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
					View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
					TextView text = (TextView) layout.findViewById(R.id.textToast);
					text.setText(getString(R.string.we128));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				} else {
					// Same selection and call-block rules as the call button. This path uses only
					// the field 5 number, with type 1, and has no private-list masking.
					if (selectedIds.size() == 1 && !TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
						String addInfoItem[] = TextUtil.splitInfo(userMap.get(selectedIds.get(0)));
						maskedNumber = addInfoItem[5];

						if (AppState.isCallBlockEnabled()) {
							if (addInfoItem.length > 7) {
								if (addInfoItem[7].equals("1")) {
									View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
									TextView text = (TextView) layout.findViewById(R.id.textToast);
									text.setText(getString(R.string.we159));
									text.setTypeface(AppState.regularTypeface);

									Toast toast = new Toast(getActivity());
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.setDuration(Toast.LENGTH_SHORT);
									toast.setView(layout);
									toast.show();
									return;
								}
							}
						}

						if (maskedNumber != null && !maskedNumber.replaceAll("-", "").trim().equals("")) {
							CallUtil.sendCallByType(maskedNumber, 1, MainActivity.getInstance());
						} else {
							AlertDialog.Builder builder;
							builder = new AlertDialog.Builder(MainActivity.getInstance());
							builder.setTitle(context.getString(R.string.we66));
							builder.setMessage(context.getString(R.string.we138))
									.setCancelable(false)
									.setPositiveButton(context.getString(R.string.ok), new CloseDialogClickListener(this));
							AlertDialog alert = builder.create();
							alert.show();
						}
					} else {
						View layout = getActivity().getLayoutInflater().inflate(R.layout.view_toast, (ViewGroup) getActivity().findViewById(R.id.relativeToast));
						TextView text = (TextView) layout.findViewById(R.id.textToast);
						text.setText(getString(R.string.we124));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}

					refreshSelection();
				}
			} else if (v == selectedCountView) {
				refreshSelection();
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Runs only in group select mode with adapter items. The note goes to exactly those members,
	 * and the owner is not added.
	 */
	private void sendNoteToSelected() {
		boolean selectMode = AppState.groupSelectMode;
		try {
			if (selectMode && adapter.getCount() > 0) {
				String userIds = "";
				String names = "";
				for (int i = 0; i < adapter.getCount(); i++) {
					GroupItem groupItem = adapter.getItem(i);

					if (!userIds.equals("")) {
						userIds += ",";
					}
					userIds += groupItem.userId;

					if (!names.equals("")) {
						names += ",";
					}
					names += TextUtil.formatName(groupItem.userName);
				}

				String sortedIds = TextUtil.normalizeIds(userIds);
				names = TextUtil.alignNames(names, userIds);

				// Group select mode must be turned off before clearSelection. That method resets
				// the view only when the mode is off, and otherwise it just shows progress.
				AppState.groupSelectMode = false;
				clearSelection();

				if (sortedIds != null && names != null) {
					Intent sendNoteIntent = new Intent(getActivity(), SendNote.class);
					sendNoteIntent.putExtra("USERID", sortedIds);
					sendNoteIntent.putExtra("USERNAME", names);
					startActivity(sendNoteIntent);
				}
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Static entry point that reaches the fragment through getInstance, which builds a new one if
	 * none exists. Collapsing the table and list to pxToDpHalf(0) hides the group member area.
	 */
	public static void clearSelection() {
		try {
			if (!AppState.groupSelectMode) {
				getInstance().resetView();

				adapter.clear();
				adapter.notifyDataSetChanged();

				TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
						AppState.pxToDpHalf(0));
				tableLayout.setLayoutParams(params);

				ViewGroup.LayoutParams listParams = listView.getLayoutParams();
				listParams.height = AppState.pxToDpHalf(0);
				listView.setLayoutParams(listParams);
			} else {
				getInstance().showProgress();
			}
		} catch (Exception e) {
			getInstance().logError(e);
		}
	}

	/**
	 * Collects each adapter member and then adds the owner's id and formatted name. More than one
	 * member gets a "GROUP_" room named by time, and a single member gets an underscore-joined
	 * pair id.
	 */
	public void createGroupChat() {
		boolean selectMode = AppState.groupSelectMode;
		try {
			if (selectMode && adapter.getCount() > 0) {
				String userIds = "";
				String names = "";
				for (int i = 0; i < adapter.getCount(); i++) {
					GroupItem groupItem = adapter.getItem(i);

					if (!userIds.equals("")) {
						userIds += ",";
					}
					userIds += groupItem.userId;

					if (!names.equals("")) {
						names += ",";
					}
					names += TextUtil.formatName(groupItem.userName);
				}

				userIds += "," + AppState.getUserId(context);
				String sortedIds = TextUtil.normalizeIds(userIds);

				names += ("," + TextUtil.formatName(AppState.getUserName()));
				names = TextUtil.alignNames(names, userIds);

				String roomId = "";
				if (adapter.getCount() > 1) {
					String serialNumber = TextUtil.currentTimeString();
					roomId = "GROUP_" + serialNumber;
				} else {
					roomId = TextUtil.normalizeIds(sortedIds).replace(",", "_");
				}

				// A row is inserted only when none exists. Either way the computed room id is the
				// one that is opened.
				ArrayList<ArrayList<String>> queryResult = PreferenceStore.getInstance(context).findRoom(roomId);
				if (queryResult.size() == 0) {
					PreferenceStore.getInstance(context).insertRoom(roomId, sortedIds, names, TextUtil.currentTimeString(), getString(R.string.ju180));
				}

				AppState.groupSelectMode = false;
				clearSelection();

				DialogHelper.openChatRoom(context, roomId, sortedIds, names);
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * A form feed ends each frame, so any form feeds are stripped from the payload before encoding
	 * and exactly one is appended after it.
	 */
	public void sendData(String data) {
		logMessage("[BuddyView] SEND DATA:" + data, 0);
		data = data.replaceAll("\f", "");
		String encodedMessage = packetCodec.encode(data);
		String toSend = encodedMessage + "\f";
		socket.send(toSend);
	}

	public void onReceiveData(String command, ArrayList<String> attrV) {
		logMessage("[BuddyView] RECEIVED DATA command:" + command + "/ param:" + attrV, 0);
		// MyFolder rows with fewer than 4 attributes are dropped. The rest are only buffered here
		// and reach the UI on MyFolderEnd.
		if (command.equals("MyFolder")) {
			if (attrV.size() >= 4) {
				if (!attrV.get(2).equals("6")) {
					myFolderSecondary.add(attrV);
				} else {
					myFolderPrimary.add(attrV);
				}
			}
		} else if (command.equals("Icon")) {
			Message message = uiHandler.obtainMessage(66, attrV);
			uiHandler.sendMessage(message);
		} else if (command.equals("MobileICN")) {
			Message message = uiHandler.obtainMessage(113, attrV);
			uiHandler.sendMessage(message);
		} else if (command.equals("PhoneStatus")) {
			Message message = uiHandler.obtainMessage(103, attrV);
			uiHandler.sendMessage(message);
		} else if (command.equals("Nick")) {
			Message message = uiHandler.obtainMessage(40, attrV);
			uiHandler.sendMessage(message);
		} else if (command.equals("MyFolderEnd")) {
			for (ArrayList<String> data : myFolderPrimary) {
				Message message = uiHandler.obtainMessage(1, data);
				uiHandler.sendMessage(message);
			}

			for (ArrayList<String> data : myFolderSecondary) {
				Message message = uiHandler.obtainMessage(112, data);
				uiHandler.sendMessage(message);
			}

			myFolderPrimary.clear();
			myFolderSecondary.clear();

			uiHandler.sendEmptyMessage(65);
		}
	}

	public void clearViews() {
		// Drops the four inherited cached views so that they are rebuilt on next use.
		firstCachedView = null;
		secondCachedView = null;
		thirdCachedView = null;
		fourthCachedView = null;
	}

	public void logDebug(String message) {
		// debug output is turned off
	}

	@Override
	public void onRecalcHeight(int height) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				height);
		selectedView.setLayoutParams(params);
	}

	@Override
	public void onDeleteUser(View v, String tag) {
		// A user removed from the strip only triggers message 8 here. The selection lists are not
		// changed by this method.
		Message message = uiHandler.obtainMessage(8);
		uiHandler.sendMessage(message);
	}

	/**
	 * Uses the same context lookup as getAppContext. With neither context available, the message
	 * is dropped. The type is passed through unchanged as the log level.
	 */
	public void logMessage(String message, int type) {
		Context context = null;

		if (AppState.appContext != null) {
			context = AppState.appContext;
		} else if (MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}

		if (context != null) {
			AppState.writeLog(context, "AtSmart", message, type);
		}
	}

	/**
	 * Uses the same lookup order as logMessage, and the throwable is dropped when no context is
	 * found.
	 */
	public void logError(Throwable tr) {
		Context context = null;

		if (AppState.appContext != null) {
			context = AppState.appContext;
		} else if (MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}
		if (context != null) {
			AppState.logThrowable(context, tr);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			// Type 0 is used for the standard build and type 1 otherwise.
			int callType = 1;
			if (AppState.isStandardBuild()) {
				callType = 0;
			}

			// The item id minus 30 gives the list index, matching the ids set in
			// onCreateContextMenu. Example: item 31 dials the second number with its type.
			if (numberList.size() > 0 && numberList.get(item.getItemId() - 30) != null) {
				CallUtil.sendCall(numberList.get(item.getItemId() - 30), numberTypeList.get(item.getItemId() - 30), callType, MainActivity.getInstance());
			}

			// The list is emptied after a pick so that a stale menu cannot dial again.
			// numberTypeList is reset on the next call-button press.
			if (numberList.size() > 0) {
				numberList.clear();
			}
		} catch (Exception e) {
			logError(e);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Only the call button gets a menu.
		View anchor = fmcButton;
		try {
			if (v == anchor) {
				menu.setHeaderTitle(getString(R.string.we162));
				if (numberList.size() > 0) {
					// SITE_CODE 35 shows the numbers as stored, which keeps a fixed mask readable.
					// Other codes format each number with PhoneNumberUtils.formatNumber.
					switch (AppState.SITE_CODE) {
						case 35:
							for (int i = 0; i < numberList.size(); i++) {
								menu.add(0, (i + 30), 0, numberList.get(i));
							}
							break;
						default:
							for (int i = 0; i < numberList.size(); i++) {
								menu.add(0, (i + 30), 0, PhoneNumberUtils.formatNumber(numberList.get(i)));
							}
							break;
					}
				}
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Empties both selection lists, then unchecks every checked user item that is not a folder and
	 * removes it from the strip. Folder items keep their state.
	 */
	private void refreshSelection() {
		try {
			selectedIds.clear();
			selectedNames.clear();
			for (int i = 0; i < userItems.size(); i++) {
				if (userItems.get(i).checked && !userItems.get(i).isFolder) {
					userItems.get(i).uncheck();
					selectedView.removeUser(userItems.get(i).id);
				}
			}

			// The count comes from the strip, so users left in it, for example ones whose items
			// were not checked, are still counted.
			selectedCountView.setText("" + selectedView.selectedUsers.size());

			// selectedIds was emptied above, so this test takes the hide branch.
			if (selectedIds.size() > 0) {
				showActionButtons();
			} else {
				hideActionButtons();
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	@Override
	public void onTreeItemLongClick(String partId) {
		logMessage("[BuddyView] onTreeItemLongClick partId:" + partId, 0);

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setTitle(context.getString(R.string.we66));
		builder.setMessage(context.getString(R.string.we16))
				.setPositiveButton(getString(R.string.ok), new SendToPartListener(this, partId))
				.setNegativeButton(getString(R.string.cancel), new EmptyClickListener(this));

		builder.show();
	}

	/**
	 * Recursively collects "id\name" entries for users whose parentId is partId, descending into
	 * subfolders and skipping the owner. Entries follow userItems order, with a subfolder's
	 * members inserted where that subfolder appears. Returns null instead of an empty list, so
	 * callers must check for null.
	 */
	final ArrayList<String> getUserIdsInPart(String partId) {
		ArrayList<String> userIds = new ArrayList<String>();
		try {
			for (int i = 0; i < userItems.size(); i++) {
				if (userItems.get(i).parentId.equals(partId)) {
					if (userItems.get(i).isFolder) {
						ArrayList<String> subUserIds = getUserIdsInPart(userItems.get(i).id);
						if (subUserIds != null && subUserIds.size() > 0) {
							userIds.addAll(subUserIds);
						}
					} else {
						if (!TextUtil.isMyId(getAppContext(), userItems.get(i).id)) {
							userIds.add(userItems.get(i).id + "\\" + userItems.get(i).name);
						}
					}
				}
			}
		} catch (Exception e) {
			logError(e);
		}

		if (userIds != null && userIds.size() > 0) {
			return userIds;
		} else {
			return null;
		}
	}

	/**
	 * Prefers AppState.appContext and then the main activity's application context. Returns null
	 * when neither exists.
	 */
	public Context getAppContext() {
		Context context = null;

		if (AppState.appContext != null) {
			context = AppState.appContext;
		} else if (MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}
		
		return context;
	}

	@Override
	public boolean isSelected(String userId) {
		return selectedView.containsUser(userId);
	}
}
