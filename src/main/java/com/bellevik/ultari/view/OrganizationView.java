/*
 * Runs the organization tab as one shared fragment. It inflates the tree screen, wires a bottom
 * action bar and a strip of selected-user chips, and turns taps on those buttons into chat groups,
 * calls, message compose screens and favorite entries. Selection state lives in selectedIds and
 * selectedDetails: onChangeSelected fills them one row at a time, clearSelection empties them, and
 * the chip view mirrors them for display. refreshNetworkState gates the tree by comparing the
 * stored network mode with the active connection and a stored lock flag. Work crosses threads
 * through numbered messages to a main-looper handler and through app-internal broadcasts, whose
 * two receivers are registered in onCreateView and removed in onDestroy.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.SelectedUserView;
import com.bellevik.ultari.control.UserButton;
import com.bellevik.ultari.control.base.BaseTabView;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.subview.FavoriteGroupListView;
import com.bellevik.ultari.subview.SendMessageView;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.SimpleDialog;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.util.UltariSSLSocket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("HandlerLeak")
public class OrganizationView extends BaseTabView implements SelectedUserView.OnRecalcHeightListener, UserButton.OnDeleteUserListener {
	// build feature number of this application
	private static final int featureNum = 14;

	/**
	 * Set by getInstance and reset to null in onDestroy, so a destroyed fragment is not handed out
	 * again and the next getInstance call builds a fresh one.
	 */
	private static OrganizationView instance = null;

	private Button searchButton;
	/**
	 * Closed and released in onDestroy, where any error from close is swallowed.
	 */
	UltariSSLSocket socket = null;
	/**
	 * Non-null while the loading dialog from showProgress(true) is up. onFirstExpand checks it so
	 * a second dialog is not stacked on the first.
	 */
	SimpleDialog progressDialog = null;

	private LinearLayout selectedUserContainer = null;
	public SelectedUserView selectedUserView = null;

	LinearLayout treeLayout = null;
	public String pendingId = null;

	/**
	 * Rewritten from splitInfo[3] and splitInfo[5] each time the fmc or mobile button handles a
	 * single selection. They are fields rather than locals, so they still hold the last tapped
	 * user's numbers afterwards.
	 */
	public String workNumber = "";
	public String mobileNumber = "";

	boolean destroyed = false;
	public boolean activityCreated = false;

	/**
	 * refreshNetworkState clears this just before starting the tree request thread, and its case
	 * 18 Wi-Fi arm sets it back to true. The inner wait thread polls it.
	 */
	public boolean treeEnabled = true;
	/**
	 * Raised once the first tree refresh is attempted, so setUserVisibleHint triggers
	 * refreshNetworkState only on the first visible pass that has a stored user id.
	 */
	public boolean firstTreeLoaded = false;

	/**
	 * Refreshed from splitInfo[4] only when AppState.isUseFmcNumber() is on. Otherwise it keeps
	 * its last value, which starts out empty.
	 */
	public String fmcNumber = "";
	/**
	 * Parallel lists: entry i of phoneTypes is the call type for entry i of phoneNumbers (the fmc
	 * button's default arm adds 0 for mobile, 1 for work, 2 for FMC). onCreateContextMenu gives
	 * entry i the menu id i+40, and onContextItemSelected subtracts 40 to read both lists back, so
	 * they must keep the same length and order.
	 */
	public ArrayList<String> phoneNumbers = new ArrayList<String>();
	String lastValue = "";
	public ArrayList<Integer> phoneTypes = new ArrayList<Integer>();

	/**
	 * Returns the shared organization view, creating it on first use.
	 * @return organizationview
	 */
	public static OrganizationView getInstance()
	{
		if (instance == null)
		{
			instance = new OrganizationView();
			// onCreateView inflates this same layout for featureNum 14 without reading this field.
			instance.layoutId = R.layout.am_screen_main_view;
		}
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logMessage("[OrganizationView] onActivityCreated", 0);
		super.onActivityCreated(savedInstanceState);
		// Raised only after the superclass has handled the event, so anything reading it true can
		// count on the activity-created step being done.
		activityCreated = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		AppState.writeLog(getActivity(), "AtSmart", "[OrganizationView] onDestroy", 0);
		// Socket failures during shutdown are ignored so the rest of the teardown still runs.
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (Exception e) {
			}
		}

		if (worker != null ) {
			worker = null;
		}

		instance = null;
		// Both receivers are registered in onCreateView. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so this step relies on onCreateView having
		// run first.
		hostContext.unregisterReceiver(msgReceiver);
		hostContext.unregisterReceiver(networkReceiver);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		log("[OrganizationView] ORG setUserVisible:"+isVisibleToUser);
		if (isVisibleToUser) {
			try{
				Log.d("AtSmart", "[OrganizationView] Org setUserVIsibleHint true isFirstTree:"+firstTreeLoaded);

				// The first visible pass with a non-empty user id hands off to
				// refreshNetworkState, which may request the tree. firstTreeLoaded is raised
				// before the call, so later visibility changes skip this step even when
				// refreshNetworkState returns early on a lock.
				if (!firstTreeLoaded && !AppState.getUserId(getActivity().getApplicationContext()).equals("")) {
					firstTreeLoaded = true;

					refreshNetworkState();

				}

				// Unlike the tree load, this favorite check runs every time the tab becomes
				// visible while favorites are enabled.
				if (AppState.isFavoriteEnabled()){
					PartMessageCheckTask t = new PartMessageCheckTask(OrganizationView.this);
					t.execute();
				}
			}catch (Exception e) {
				// Failures are logged and swallowed so that a visibility change never throws out
				// of this override.
				logError(e);
			}
		}
		
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		View v = null;
		// As built, only the default arm runs: am_screen_main_view is inflated without a parent
		// and becomes the root through setRootView.
		switch (featureNum) {
			case 23:
				v = inflater.inflate(R.layout.am_screen_main_view_leaf, null);
				break;
			default:
				v = inflater.inflate(R.layout.am_screen_main_view, null);
				break;
		}
		super.setRootView(v);

		this.searchButton = (Button) v.findViewById(R.id.btnSearchOverlap);
		this.searchButton.setTypeface(AppState.regularTypeface);

		// featureNum 14 selects the cheongju search hint. Every other value without its own case
		// falls back to org_search_hint.
		switch (featureNum)
		{
			case 5:
				this.searchButton.setText(getString(R.string.org_search_hint_suwon));
				break;
			case 9:
				this.searchButton.setText(getString(R.string.org_search_hint_kaist));
				break;
			case 14:
				this.searchButton.setText(getString(R.string.org_search_hint_cheongju));
				break;
			case 16:
				this.searchButton.setText(getString(R.string.org_search_hint_hanam));
				break;
			case 23:
				this.searchButton.setText(getString(R.string.org_search_hint_seoulcity));
				break;
			case 28:
				this.searchButton.setText(getString(R.string.org_search_hint_boeun));
				break;
			case 33:
				this.searchButton.setText(getString(R.string.org_search_hint_daejeon));
				break;
			case 40:
				this.searchButton.setText(getString(R.string.org_search_hint_gg));
				break;
			case 43:
				this.searchButton.setText(getString(R.string.org_search_hint_yuseong));
				break;
			default:
				this.searchButton.setText(getString(R.string.org_search_hint));
				break;
		}
		searchButton.clearFocus();
		// onViewClick tells the buttons apart by reference, so each button must be stored in its
		// field before a click on it can arrive.
		this.searchButton.setOnClickListener(this);
		
		bottomBar = (RelativeLayout) v.findViewById(R.id.layoutBottom);
		// The bottom bar shows if any one of the chat tab, the message tab or the standard build
		// is on, and is removed from layout only when all three are off.
		if (AppState.useChatTab() || AppState.useMessageTab() || AppState.isStandardBuild()) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		this.actionLayout = (LinearLayout) v.findViewById(R.id.actionLayout);
		this.actionLayoutSub = (LinearLayout) v.findViewById(R.id.actionLayoutSub);

		this.chatButton = (ImageButton) v.findViewById(R.id.ibChat);
		logMessage("[OrganizationView] USE CHAT TAB:" + AppState.useChatTab(), 0);
		// Without the chat tab the button is hidden, except in feature 3, where it stays visible
		// but disabled with a greyed background.
		if (AppState.useChatTab()) {
			chatButton.setVisibility(View.VISIBLE);
		} else {
			switch (featureNum) {
				case 3:
					chatButton.setVisibility(View.VISIBLE);
					chatButton.setEnabled(false);
					chatButton.setBackgroundResource(R.drawable.multi_select_chat_disabled);
					break;
				default:
					chatButton.setVisibility(View.GONE);
					break;
			}

		}

		this.favoriteButton = (ImageButton)v.findViewById(R.id.ibFavorite);
		this.favoriteButton.setOnClickListener(this);
		if (AppState.isShowFavoriteButton()) {
			favoriteButton.setVisibility(View.VISIBLE);
		} else {
			favoriteButton.setVisibility(View.GONE);
		}

		this.fmcButton = (ImageButton) v.findViewById(R.id.ibDeskphone);
		logMessage("[OrganizationView] USE FMC MODULE:" + AppState.isStandardBuild(), 0);
		// In a standard build, featureNum 14 takes the default arm: a multi-call selector on the
		// FMC button and the blue favorite icon. Outside a standard build the FMC button gets a
		// plain phone icon, and the favorite button keeps its layout background.
		if (AppState.isStandardBuild()) {
			switch (featureNum) {
			case 23:
			case 46:
				fmcButton.setBackgroundResource(R.drawable.bottom_assets_send_message_white);
				favoriteButton.setBackgroundResource(R.drawable.bottom_assets_icon_favorite_black);
				break;
			default:
				fmcButton.setBackgroundResource(R.drawable.selector_multi_call);
				favoriteButton.setBackgroundResource(R.drawable.bottom_assets_icon_favorite_blue);
				break;
			}
		} else {
			fmcButton.setBackgroundResource(R.drawable.bottom_assets_icon_phone);
		}

		this.mobileButton = (ImageButton)v.findViewById(R.id.ibMobile);
		// With featureNum 14 the default arm hides the mobile button and gives it no click
		// listener. onChangeSelected never makes it visible again for this value.
		switch (featureNum) {
		case 3:
			mobileButton.setOnClickListener(this);
			mobileButton.setVisibility(View.VISIBLE);
			break;
		case 23:
		case 46:
			mobileButton.setBackgroundResource(R.drawable.btn_call_mobile);
			mobileButton.setOnClickListener(this);
			mobileButton.setVisibility(View.VISIBLE);
			break;
		
		default:
			mobileButton.setVisibility(View.GONE);
			break;
		}

		this.messageTabButton = (ImageButton) v.findViewById(R.id.ibMessage);
		logMessage("[OrganizationView] USE MESSAGE TAB:" + AppState.useMessageTab(), 0);
		if (AppState.useMessageTab()) {
			messageTabButton.setVisibility(View.VISIBLE);
		} else {
			switch (featureNum) {
				case 3:
					messageTabButton.setVisibility(View.VISIBLE);
					messageTabButton.setEnabled(false);
					messageTabButton.setBackgroundResource(R.drawable.multi_select_msg_disabled);
					break;
				default:
					messageTabButton.setVisibility(View.GONE);
					break;
			}
		}

		this.countText = (TextView) v.findViewById(R.id.tvCount);
		this.countText.setOnClickListener(this);
		this.countText.setTypeface(AppState.regularTypeface);

		this.chatButton.setOnClickListener(this);

		
		
		this.fmcButton.setOnClickListener(this);
		this.messageTabButton.setOnClickListener(this);

		selectedUserContainer = (LinearLayout) v.findViewById(R.id.addObjLayout);
		// The chip strip is built in code rather than inflated. It starts at height 0 through the
		// params below and grows only when onRecalcHeight reports a new height.
		selectedUserView = new SelectedUserView(getActivity().getApplicationContext(), 1);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		p.setMargins(0, 0, 0, 0);
		selectedUserView.setLayoutParams(p);

		selectedUserContainer.addView(selectedUserView);
		// Chip deletions and height changes come back to this fragment through the two listener
		// interfaces it implements.
		selectedUserView.setDeleteListener(OrganizationView.this);
		selectedUserView.setRecalcHeightListener(OrganizationView.this);
		selectedUserContainer.setBackgroundColor(Color.BLACK);
		selectedUserView.setBackgroundColor(Color.BLACK);

		lockLayout = (RelativeLayout) v.findViewById(R.id.lockLayout);
		treeLayout = (LinearLayout) v.findViewById(R.id.treeLayout);

		selectedRows = new Vector<ArrayList<String>>();
		selectedRows.clear();
		selectedRowsCopy = new Vector<ArrayList<String>>();
		selectedRowsCopy.clear();

		// Actions the message receiver answers to. Each one is a plain string, so senders must use
		// exactly the same names.
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("msg_change_org_lock");
		myFilter.addAction("am_msg_part");
		myFilter.addAction("am_msg_user");
		myFilter.addAction("am_msg_organizationend");
		myFilter.addAction("am_msg_icon");
		myFilter.addAction("am_msg_phonestatus");
		myFilter.addAction("am_msg_nick");
		myFilter.addAction("am_msg_mobile_icon");
		myFilter.addAction("am_msg_not_network");
		myFilter.addAction("msg_org_restart_service");
		myFilter.addAction("am_msg_voip_state");

		// On API 33 and above the receiver is registered as not exported, so only this app's
		// broadcasts reach it. Below that level, senders must instead hold
		// AtSmartService.COMMAND_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			hostContext.registerReceiver(msgReceiver, new IntentFilter(myFilter), Context.RECEIVER_NOT_EXPORTED);
		} else {
			hostContext.registerReceiver(msgReceiver, new IntentFilter(myFilter), AtSmartService.COMMAND_PERMISSION, null);
		}

		IntentFilter myFilter2 = new IntentFilter();
		myFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		myFilter2.addAction("msg_change_network");
		// networkReceiver listens for system connectivity changes and for the app's
		// msg_change_network action. It is registered with neither an export flag nor a
		// permission.
		hostContext.registerReceiver(networkReceiver, myFilter2);

		return v;
	}

	@Override
	public void refreshList() {
		// Posts message 8, the same refresh request sent after each selection change and each chip
		// deletion. Going through the main-looper handler lets callers on any thread ask for a
		// refresh.
		Message msg = handler.obtainMessage(8);
		handler.sendMessage(msg);
	}

	/**
	 * Copies one row's check state into the selection lists and the chip strip, then recounts and
	 * updates the action bar. The loop walks every loaded user item: the row whose id matches
	 * itemId is added (if absent) or removed. When neither the chat nor the message tab is on, any
	 * other row holding chip 0 is dropped. Example with tabs off: A is selected and B is then
	 * checked. A's row matches chip 0 and is removed, B's row is added, and the count shows 1.
	 */
	@Override
	public void onChangeSelected(String itemId, boolean checked) {
		try {
			logMessage("[OrganizationView] onChangeSelected() start", 0);
			String changedId = "";
			boolean changedYou = false;
			boolean tabTypeCheck = false;

			if (AppState.useChatTab() || AppState.useMessageTab()) {
				tabTypeCheck = true;
			}

			for(int i=0; i<userItems.size(); i++) {
				// With a null itemId no row matches, so only the single-chip trimming in the else
				// branch can run.
				if(itemId != null && userItems.get(i).id.equals(itemId)) {
					if(checked) {
						// changedYou is raised only while adding the user's own row in this call.
						// A self row that was selected earlier does not count toward it.
						if (TextUtil.isMyId(getAppContext(), userItems.get(i).id)) {
							changedYou = true;
						}
						
						// TextUtil.contains blocks duplicates. If the id is already selected,
						// changedId stays empty and the log line shows no id.
						if(!TextUtil.contains(selectedIds, userItems.get(i).id)) {
							changedId = userItems.get(i).id;
							String changedDetail = userItems.get(i).info;
							selectedIds.add(userItems.get(i).id);
							selectedDetails.add(userItems.get(i).info);
							selectedUserView.addUser(changedId, TextUtil.getDisplayName(changedDetail));
						}
						
						logMessage("[OrganizationView] onChangeSelected() add id:" + changedId, 0);
					} else {
						if (TextUtil.isMyId(getAppContext(), userItems.get(i).id)) {
							changedYou = false;
						}
						changedId = userItems.get(i).id;
						
						// Removal is by value in both lists. A row that was not selected leaves
						// them unchanged.
						selectedIds.remove(userItems.get(i).id);
						selectedDetails.remove(userItems.get(i).info);
						selectedUserView.removeUser(changedId);
						logMessage("[OrganizationView] onChangeSelected() remove id:" + changedId, 0);
					}
				}else{
					// without chat or message tab only one chip is kept, so the previous one is removed
					if (tabTypeCheck == false){

						if(selectedUserView.selectedUsers!=null && selectedUserView.selectedUsers.size()>0 && selectedUserView.selectedUsers.get(0).userId.equals(userItems.get(i).id)){
							selectedIds.remove(userItems.get(i).id);
							selectedDetails.remove(userItems.get(i).info);
							selectedUserView.removeUser(userItems.get(i).id);
						}
					}
				}
			}
			
			// This count comes from selectedIds, while clearSelection counts the chips instead.
			countText.setText("" + selectedIds.size());
			Message msg = handler.obtainMessage(8);
			handler.sendMessage(msg);
			if (selectedIds.size() > 0) {
				logMessage("[OrganizationView] onChangeSelected() size:" + selectedIds.size() + ", My Exist:" + changedYou, 0);
				showActions();

				// Hides the FMC call when several people are picked or when the lone pick is the
				// user who was just checked. Example: checking only yourself gives size 1 with
				// changedYou true, so the default arm hides FMC. Picking one colleague gives size
				// 1 with changedYou false, so the else branch shows it.
				if ((selectedIds.size() == 1 && changedYou) || selectedIds.size() > 1) {
					switch (featureNum) {
						case 3:
							fmcButton.setVisibility(View.GONE);
							mobileButton.setVisibility(View.GONE);
							break;
						case 23:
							if (selectedIds.size() > 1){
								fmcButton.setVisibility(View.GONE);
							} else if (selectedIds.size() == 1){
								fmcButton.setVisibility(View.VISIBLE);
							}
							mobileButton.setVisibility(View.GONE);
							break;
						case 46:
							if (selectedIds.size() > 1){
								fmcButton.setVisibility(View.GONE);
							} else if (selectedIds.size() == 1){
								fmcButton.setVisibility(View.VISIBLE);
							}
							mobileButton.setVisibility(View.GONE);
							favoriteButton.setVisibility(View.GONE);
							break;
						default:
							fmcButton.setVisibility(View.GONE);
							break;
					}
				} else {
					fmcButton.setVisibility(View.VISIBLE);
					String[] splitInfo;
					// The feature arms read the selected user's parsed info from userInfoMap to
					// decide which call buttons have a number behind them. With featureNum 14 the
					// default arm changes nothing, leaving FMC visible and mobile hidden.
					switch (featureNum) {
						case 3:
							mobileButton.setVisibility(View.VISIBLE);
							break;
						case 23:
							splitInfo = TextUtil.parseInfo(userInfoMap.get(selectedIds.get(0)));
							if (splitInfo != null) {
								String fmc = "#7" + splitInfo[3];
								String work = splitInfo[3];
								if (fmc.equals("")){
									fmcButton.setVisibility(View.GONE);
								} else {
									fmcButton.setVisibility(View.VISIBLE);
								}
								if (work.equals("")){
									mobileButton.setVisibility(View.GONE);
								} else {
									mobileButton.setVisibility(View.VISIBLE);
								}
							} else {
								mobileButton.setVisibility(View.VISIBLE);
							}
							break;
						case 46:
							splitInfo = TextUtil.parseInfo(userInfoMap.get(selectedIds.get(0)));
							if (splitInfo != null) {
								String fmc = splitInfo[3];
								String mobile = splitInfo[4];
								if (fmc.isEmpty()){
									fmcButton.setVisibility(View.GONE);
								} else {
									fmcButton.setVisibility(View.VISIBLE);
								}
								if (mobile.isEmpty()){
									mobileButton.setVisibility(View.GONE);
								} else {
									mobileButton.setVisibility(View.VISIBLE);
								}
							}
							favoriteButton.setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
				}
			} else {
				// An empty selection hides both action rows.
				hideActions();
			}
			logMessage("[OrganizationView] onChangeSelected() end", 0);
		} catch (Exception e) {
			logError(e);
		}
	}

	private LinearLayout actionLayout;
	private LinearLayout actionLayoutSub;
	private ImageButton chatButton, messageTabButton;
	ImageButton mobileButton, favoriteButton;
	ImageButton fmcButton;
	TextView countText;
	private RelativeLayout bottomBar;
	/**
	 * Shows the two action rows together. An exception, for example a call made before
	 * onCreateView has found the layouts, is logged rather than thrown.
	 */
	public void showActions() {
		try {
			actionLayout.setVisibility(View.VISIBLE);
			actionLayoutSub.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Hides the two action rows together and handles exceptions the same way as showActions.
	 */
	public void hideActions() {
		try {
			actionLayout.setVisibility(View.GONE);
			actionLayoutSub.setVisibility(View.GONE);
		} catch (Exception e) {
			logError(e);
		}
	}

	RelativeLayout lockLayout;
	/**
	 * Decides whether the tree may be shown and, if so, requests it. It first maps the stored
	 * NETWORKMODE string to AppState.networkMode. It then locks the tab when there is no
	 * connection or when the active connection type is the one that mode excludes, and finally
	 * applies the stored LOCKORG flag. Only when neither lock applies and a user id is stored does
	 * it post message 6, lower treeEnabled and start the tree request thread.
	 */
	public void refreshNetworkState(){
		try{
			Context context=null;
			// Context order: hostContext first, then AppState.appContext, then the main activity's
			// application context. If all three are null, the later lookups throw and the outer
			// catch logs the failure.
			if (hostContext == null) {
				if (AppState.appContext != null) {
					context = AppState.appContext;
				} else if(MainActivity.getInstance() != null) {
					context = MainActivity.getInstance().getApplicationContext();
				}
			}else {
				context = hostContext;
			}

			// restrict organization access by the LTE/Wi-Fi switch mode
			boolean isNetworkChanged = false;
			PreferenceStore pref = PreferenceStore.getInstance(context);
			String networkMode = pref.getString("NETWORKMODE");

			// "0" maps to 0, "1" to 1, and "2" or an empty string to 2. Any other stored string
			// leaves AppState.networkMode as it was.
			if(networkMode.equals(Integer.toString(0))){
				AppState.networkMode = 0;
			}else if(networkMode.equals(Integer.toString(1))){
				AppState.networkMode = 1;
			}else if(networkMode.equals(Integer.toString(2)) ||
					networkMode.equals("")){
				AppState.networkMode = 2;
			}
					
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			// Example: mode 0 with Wi-Fi active sets isNetworkChanged, so the lock shows, the tree
			// hides, and the method returns before LOCKORG is read. Mode 1 locks in the same way
			// on mobile data. Mode 2 never locks on connection type.
			if( info != null && info.isConnectedOrConnecting() ){				
				if(info.getType() == ConnectivityManager.TYPE_WIFI) {
					logMessage("[OrganizationView] Network WIFI connected", 0);
					if(AppState.networkMode==0){
						logMessage("[OrganizationView] Network Wi-Fi connected -> LTE change request", 0);
						isNetworkChanged = true;
					}

					// Case 18 keeps the tree enabled, cancels any pending message 130 and posts 65
					// and 67 before returning. featureNum 14 just breaks and falls through to the
					// checks below.
					switch (featureNum) {
						case 18:
							treeEnabled = true;
							handler.removeMessages(130);
							handler.sendEmptyMessage(65);
							handler.sendEmptyMessage(67);
							if (lockLayout != null){
								lockLayout.setVisibility(View.VISIBLE);
							}
							return;
						default:
							break;
					}
				} else if ( info.getType() == ConnectivityManager.TYPE_MOBILE) {
					logMessage("[OrganizationView] Network 3G/LTE connected", 0);			
					if(AppState.networkMode==1){
						logMessage("[OrganizationView] Network 3G/LTE LTE connected -> Wi-Fi change request", 0);
						isNetworkChanged = true;
					}
				}
			} else {
				// With no active or connecting network, message 67 is posted and the tab is locked
				// in the same way as a mode mismatch.
				handler.sendEmptyMessage(67);
				isNetworkChanged = true;
			}

			if(isNetworkChanged){
				if (lockLayout != null) lockLayout.setVisibility(View.VISIBLE);
				if (treeLayout != null) treeLayout.setVisibility(View.GONE);
				return;
			}

			// organization lock
			String lockOrg = PreferenceStore.getInstance(context).getString("LOCKORG");
			logMessage("[OrganizationView] LOCK ORG CHECK :" + lockOrg, 0);
			// Only the exact string "0" locks the tab. A null or any other value takes the
			// unlocked branch.
			if (lockOrg != null && lockOrg.equals("0")) {
				// The toast shows only when the organization tab is the current page of the main
				// pager, so a refresh that runs while another tab is in front stays silent.
				if (MainActivity.getInstance().viewPager.getCurrentItem() == AppState.orgTabIndex) {
					LayoutInflater inflater = getActivity().getLayoutInflater();
					// Custom toast: the shared am_widget_toast layout is inflated against the
					// activity's toast_layout_root, given its text and typeface, then shown
					// centred for the short duration. The same steps recur for every toast in this
					// file.
					View layout = inflater.inflate(R.layout.am_widget_toast, (ViewGroup)getActivity().findViewById(R.id.toast_layout_root));
					TextView text = (TextView) layout.findViewById(R.id.tvToast);
					text.setText(getString(R.string.authorization_org));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
				if (lockLayout != null) lockLayout.setVisibility(View.VISIBLE);
				if (treeLayout != null) treeLayout.setVisibility(View.GONE);
			} else {
				if (lockLayout != null) lockLayout.setVisibility(View.GONE);
				if (treeLayout != null) treeLayout.setVisibility(View.VISIBLE);

				// The tree is requested only once a user id is stored. Message 6 is posted first,
				// then both flags are set, and then the request thread starts. treeEnabled stays
				// false until something sets it back.
				if (!AppState.getUserId(context).equals("")) {

					Message msg = handler.obtainMessage(6, null);
					handler.sendMessage(msg);

					firstTreeLoaded = true;
					treeEnabled = false;
					// the top-level request thread, not the member class of the same name that only waits
					new com.bellevik.ultari.view.OrganizationWaitThread(this,OrganizationView.this);
				}

			}
		}catch(Exception e){
			logError(e);
		}
	}

	Vector<ArrayList<String>> selectedRows;
	Thread worker;
	Vector<ArrayList<String>> selectedRowsCopy;

	/**
	 * Drops this fragment's hold on the four cache fields defined in the base class.
	 */
	public void clearReferences() {
		cacheOne = null;
		cacheTwo = null;
		cacheThree = null;
		cacheFour = null;
	}

	// requests the sub organization of a group on its first expand
	@Override
	public void onFirstExpand(String groupId) {
		try {
			
			// progressDialog stays null if showProgress(true) skipped creating a dialog because
			// another tab was current, so a later expand tries again.
			if (progressDialog == null) {
				showProgress(true);
			}

			if (AppState.useUcOrganization) {
				Intent subOrg = new Intent("am_request_organization");
				// The request text is a tab-separated pair, command name then group id; for group
				// G1 it is "SubOrganizationRequest\tG1". The Uc variant is used when
				// AppState.useUcOrganization is set. FLAG_RECEIVER_REGISTERED_ONLY limits delivery
				// to receivers registered at run time.
				subOrg.putExtra("content", "UcSubOrganizationRequest\t" + groupId);
				subOrg.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				getActivity().sendBroadcast(subOrg);
			} else {
				Intent subOrg = new Intent("am_request_organization");
				subOrg.putExtra("content", "SubOrganizationRequest\t" + groupId);
				subOrg.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				getActivity().sendBroadcast(subOrg);
			}
			
			// Message 130 reaches the handler after 11000 ms unless it is removed first.
			// refreshNetworkState's case 18 arm removes any pending 130 messages.
			handler.sendEmptyMessageDelayed(130, 11000);
			AppState.writeLog(getActivity(), "AtSmart", "[OrganizationView] OnFirstExpand AM_NOT_NETWORK delay wait 11sec. SubOrganizationRequest:" + groupId, 0);
		} catch (Exception e) {
			logError(e);
		}
	}

	public void log(String message) {
	}

	@Override
	public void onRecalcHeight(int height) {
		// Replaces the chip strip's params with a full-width set at the reported height. The
		// margins set in onCreateView were zero, so nothing is lost by building new params.
		selectedUserView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  height));
	}

	@Override
	public void onDeleteUser(View v, String userId) {
		// Only asks the handler for a refresh with message 8. The view and id arguments are not
		// used here, and the selection lists are not touched.
		Message msg = handler.obtainMessage(8);
		handler.sendMessage(msg);
	}

	/**
	 * Uses the same context fallback as getAppContext and never uses hostContext. When no context
	 * is found, the message is dropped without any output.
	 */
	public void logMessage(String msg, int logMode) {
		Context context = null;
		if (AppState.appContext != null) {
			context = AppState.appContext;
		} else if(MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}
		if (context != null) {
			AppState.writeLog(context, "AtSmart", msg, logMode);
		}
	}

	/**
	 * Same fallback as logMessage. A throwable is dropped when no context can be found.
	 */
	public void logError(Throwable t) {
		Context context = null;
		if (AppState.appContext != null) {
			context = AppState.appContext;
		} else if(MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}
		if (context != null) {
			AppState.logThrowable(context, t);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			// The call type passed on to CallUtil is 0 in a standard build and 1 otherwise.
			int type = 1;
			if (AppState.isStandardBuild()) {
				type = 0;
			}

			// Menu ids start at 40, so id 41 selects phoneNumbers[1] together with phoneTypes[1].
			// Example: with the list [mobile, work], tapping the second entry dials the work
			// number with type 1.
			if (phoneNumbers.size() > 0 && phoneNumbers.get(item.getItemId()-40) != null) {
				CallUtil.sendCall(phoneNumbers.get(item.getItemId() - 40), (Integer) phoneTypes.get(item.getItemId() - 40), type, MainActivity.getInstance());
			}
			
			// The list is emptied after any menu selection, so the next menu shows only what the
			// fmc button refills.
			if (phoneNumbers.size() > 0) {
				phoneNumbers.clear();
			}
		} catch (Exception e) {
			logError(e);
		}
		// The superclass still runs, and its result is what this method returns.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
		super.onCreateContextMenu(menu, view, contextMenuInfo);
		// Only the fmc button gets a number menu. Any other view gets just the items added by the
		// superclass.
		final ImageButton preferred = fmcButton;
		try {
			if (view == preferred) {
				menu.setHeaderTitle(getString(R.string.choicePhoneNumber));

				if (phoneNumbers.size() > 0) {
					switch (featureNum) {
						case 23:
							// mobile numbers starting with 010 are not listed
							for (int i = 0; i < phoneNumbers.size(); i++) {
								// Numbers starting with "010" are skipped, but the others keep the
								// id i+40, so onContextItemSelected still maps each id back to the
								// right list position.
								if (phoneNumbers.get(i).startsWith("010")) {

								} else {
									menu.add(0, i + 40, 0, PhoneNumberUtils.formatNumber(phoneNumbers.get(i)));
								}
							}
							break;
						case 35:
							// Case 35 lists the numbers as stored. The other arms format each one
							// with PhoneNumberUtils.formatNumber.
							for (int i = 0; i < phoneNumbers.size(); i++) {
								menu.add(0, i + 40, 0, phoneNumbers.get(i));
							}
							break;
						default:
							for (int i = 0; i < phoneNumbers.size(); i++) {
								menu.add(0, i + 40, 0, PhoneNumberUtils.formatNumber(phoneNumbers.get(i)));
							}
							break;
					}

				}
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	@Override
	public void onTreeItemLongClick(String partId) {
		// Asks for confirmation before acting on the part. OK hands the part id to
		// OrganizationGroupClickListener; Cancel only dismisses.
		logMessage("[OrganizationView] onTreeItemLongClick partId:" + partId, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setTitle(hostContext.getString(R.string.alertme_notice));
		builder.setMessage(hostContext.getString(R.string.alertme_adddept));

		builder.setPositiveButton(getString(R.string.alertme_ok), new OrganizationGroupClickListener(this, partId)).setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));

		builder.show();
	}

	/**
	 * Ignores its constructor argument; a click only dismisses the dialog that was tapped. The six
	 * No…DismissListener classes further down work the same way.
	 */
	class DismissDialogListener implements DialogInterface.OnClickListener {

		public DismissDialogListener(OrganizationView a) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}

	// adds or removes the member in the favorite list
	private void toggleFavorite(String id, String nickName)
	{
		// Does nothing when favorites are disabled, and in that case message 145 is not posted
		// either.
		if(AppState.isFavoriteEnabled())
		{
			// A count above zero means the id is already a favorite, so this tap removes it.
			// Otherwise the tap adds it.
			int favoriteCount = PreferenceStore.getInstance(getActivity().getApplicationContext()).countFavorite(id);
			Log.d("AtSmart", "[OrganizationView] isFavoriteCheck:"+favoriteCount+", orgId:"+id+", name:"+nickName);
			if(favoriteCount > 0)
			{
				// The user's own entry cannot be removed. The method shows a message and returns
				// before message 145 is posted.
				if(id!= null && id.equals(AppState.getCachedUserId())) {
					DialogHelper.showMessage(getActivity() , getString(R.string.favorites_youself));
					return;
				} else {
					PreferenceStore.getInstance(getActivity().getApplicationContext()).removeFavorite(id);

					LayoutInflater inflater = getActivity().getLayoutInflater();
					View layout = inflater.inflate(R.layout.am_widget_toast,
							(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
					TextView text = (TextView) layout.findViewById(R.id.tvToast);
					text.setTypeface(AppState.regularTypeface);
					text.setText(getString(R.string.favorite_del_msg));

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			}
			else
			{
				// A null id adds nothing and shows no toast, but message 145 is still posted
				// below.
				if(id != null)
				{
					// A new favorite is stored with the given nick and fixed "0" or empty values
					// for the remaining fields.
					PreferenceStore.getInstance(getActivity()).addFavorite(id, "0", nickName, "", "0", "0");

					LayoutInflater inflater = getActivity().getLayoutInflater();
					View layout = inflater.inflate(R.layout.am_widget_toast,
							(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
					TextView text = (TextView) layout.findViewById(R.id.tvToast);
					text.setText(getString(R.string.favorite_add_msg));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			}

			// post message to update favorite list
			if (FavoriteFragment.getInstance() != null) FavoriteFragment.getInstance().handler.sendEmptyMessage(145);
		}
	}

	/**
	 * Handles a tap by comparing the view with each stored control by reference; an unmatched view
	 * does nothing. Each action branch refuses a lone self selection with a toast, and most
	 * branches end in clearSelection, although early returns skip it. Any exception is logged
	 * through logError.
	 */
	@Override
	public void onViewClick(View v) {
		try {
			if (v == searchButton) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "organization");
				
				// Opens GroupSearchView with the extra type set to "organization".
				Intent intent = new Intent(hostContext, GroupSearchView.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else if (v == chatButton) {
				// Blocked only when exactly one id is selected, it is the user's own, and self
				// chat is not allowed.
				if (AppState.allowSelfChat() || selectedIds.size() != 1 || !TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
					String receiverList = "";
					boolean changedYou = false;
					
					for(int i=0; i<selectedIds.size(); i++) {
						if (!receiverList.equals("")) {
							receiverList += ",";
						}
						receiverList += selectedIds.get(i);
						
						if (TextUtil.isMyId(getAppContext(), selectedIds.get(i))) {
							changedYou = true;
						}
					}
					
					// The user's own id is appended when it was not picked, so every chat includes
					// the user. Example: picks a and b with own id me give receiverList "a,b,me".
					if (!changedYou) {
						if (!receiverList.equals("")) {
							receiverList += ",";
						}
						receiverList += AppState.getCachedUserId();
					}
					
					// uuid is TextUtil.sortIds applied to the receiver list. The one-to-one group
					// key is derived from it.
					String uuid = TextUtil.sortIds(receiverList);

					String names = "";
					// Names are built the same way as the ids, from selectedDetails plus the
					// user's name when the user was not picked.
					for(int i=0; i<selectedDetails.size(); i++) {
						if (!names.equals("")) {
							names += ",";
						}
						names += selectedDetails.get(i);
					}
					
					if (!changedYou) {
						if (!names.equals("")) {
							names += ",";
						}
						names += AppState.getUserName();
					}
					
					String cr = TextUtil.makeReceiverInfo(names, receiverList);
					
					String groupKey = "";
					// Example: a single pick of a whose sorted uuid is "a,me" gives the key
					// "a_me". Three or more picks, or two without the user, give "GROUP_" plus a
					// fresh timestamp. With nothing selected, no branch matches and groupKey stays
					// empty.
					if (selectedDetails.size() == 1) {
						// 1 to 1 Group mode
						groupKey = uuid.replace(",", "_");
					} else if (changedYou && selectedDetails.size() == 2) {
						// 1 to 1 Group mode (self has been explicitly added)
						groupKey = uuid.replace(",", "_");
					} else if (selectedDetails.size() > 1) {
						// N to N Group mode
						groupKey = "GROUP_" + TextUtil.getTimeStamp();
					}
					
					// When rows already exist for the key, the first column of the first row
					// becomes the key handed to the dialog, so a repeated one-to-one chat reuses
					// its room.
					ArrayList<ArrayList<String>> groupRow = PreferenceStore.getInstance(hostContext).getGroupRows(groupKey);
					if (groupRow.size() == 0) {
						// There is no group, make a group.
						PreferenceStore.getInstance(hostContext).insertGroup(groupKey, uuid, cr, TextUtil.getTimeStamp(), getString(R.string.newRoom));
					} else {
						// Use Exist Group
						groupKey = groupRow.get(0).get(0);
					}
					DialogHelper.showGroupDialog(hostContext, groupKey, uuid, cr);
					// The selection is cleared once the group dialog has been requested.
					clearSelection();
				} else {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
					View layout = inflater.inflate(R.layout.am_widget_toast,
							(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

					TextView text = (TextView) layout.findViewById(R.id.tvToast);
					text.setText(getString(R.string.talk_yourself));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			}
			else if (v == fmcButton) {
				AppState.writeLog(getActivity(), "AtSmart", "[Organization] ibDC Click", 0);

				switch (featureNum) {
					case 23:
					case 46:
						break;
					default:
						// A lone self selection shows a toast and returns before the
						// clearSelection at the end of this branch, so the selection stays.
						if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
							LayoutInflater inflater = getActivity().getLayoutInflater();
							View layout = inflater.inflate(R.layout.am_widget_toast,
									(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

							TextView text = (TextView) layout.findViewById(R.id.tvToast);
							text.setText(getString(R.string.call_yourself));
							text.setTypeface(AppState.regularTypeface);

							Toast toast = new Toast(getActivity());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();

							return;
						}
						break;
				}

				if (selectedIds.size() == 1) {
					String[] splitInfo = TextUtil.parseInfo(userInfoMap.get(selectedIds.get(0)));
					// Field positions in the parsed info: [3] work, [4] FMC, [5] mobile, and [7]
					// the call-block flag when the array is long enough.
					mobileNumber = splitInfo[5];
					String tmpText1 = selectedIds.get(0);

					switch (featureNum) {
						case 35:
							String privateNumber = "";
							boolean privateCheck = false;
							privateNumber = AppState.getPrivateMobileList(hostContext);
							// Case 35 masks the mobile number when the selected id appears in the
							// comma-separated private list.
							if (privateNumber != null && privateNumber.isEmpty() == false){
								String[] values = privateNumber.split(",");
								if (values != null && values.length > 0){
									for (String value : values){
										if (value.equals(tmpText1)){
											privateCheck = true;
											break;
										}
									}
								}
							}
							if (privateCheck){
								mobileNumber = "***-****-****";
							}
							break;
						default:
							break;
					}

					workNumber = splitInfo[3];
					if (AppState.isUseFmcNumber()) fmcNumber = splitInfo[4];

					// When call blocking is on and a user's flag at index 7 is "1", the tap stops
					// before any dialing and the selection stays in place.
					if (AppState.isCallBlockEnabled() && splitInfo.length > 7 && splitInfo[7].equals("1")) {
						LayoutInflater inflater = getActivity().getLayoutInflater();
						View layout = inflater.inflate(R.layout.am_widget_toast,
								(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

						TextView text = (TextView) layout.findViewById(R.id.tvToast);
						text.setText(getString(R.string.private_number));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
						return;
					}

					switch (featureNum) {
						case 3: {
							logMessage("[OrganizationView] FMC Call btn FmcNum:" + fmcNumber + ", work Num:" + workNumber, 0);
							if (fmcNumber != null && !fmcNumber.replaceAll("-", "").trim().equals("")) {
								CallUtil.sendCallByType(fmcNumber, 0, MainActivity.getInstance());
							} else if (workNumber != null && !workNumber.replaceAll("-", "").trim().equals("")) {
								CallUtil.sendCallByType(workNumber, 0, MainActivity.getInstance());
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
								builder.setTitle(hostContext.getString(R.string.alertme_notice));
								builder.setMessage(hostContext.getString(R.string.alertme_nofninfo))
										.setCancelable(false)
										.setPositiveButton(hostContext.getString(R.string.alertme_ok),
												new NoNumberDismissListener(this));
								AlertDialog alert = builder.create();
								alert.show();
							}
							break;
						}
						case 23: {
							// Example for case 23: a work number of "02-123-4567" becomes "#7"
							// plus "4567", so "#74567" is dialed with type 3.
							if ((workNumber != null && !workNumber.replaceAll("-", "").trim().equals("") && workNumber.length() >= 4)) {
								workNumber = "#7" + workNumber.substring(workNumber.length() - 4);
								CallUtil.sendCall(workNumber, 3, 0, MainActivity.getInstance());
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
								builder.setTitle(hostContext.getString(R.string.alertme_notice));
								builder.setMessage(hostContext.getString(R.string.alertme_nofninfo)).setCancelable(false)
										.setPositiveButton(hostContext.getString(R.string.alertme_ok),
												new NoExtensionDismissListener(this));
								AlertDialog alert = builder.create();
								alert.show();
							}
							break;
						}
						case 46: {
							if ((workNumber != null && !workNumber.replaceAll("-", "").trim().equals("") && workNumber.length() >= 4)) {
								CallUtil.sendCall(workNumber, 3, 0, MainActivity.getInstance());
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
								builder.setTitle(hostContext.getString(R.string.alertme_notice));
								builder.setMessage(hostContext.getString(R.string.alertme_noworkinfo)).setCancelable(false)
										.setPositiveButton(hostContext.getString(R.string.alertme_ok),
												new NoWorkNumberDismissListener(this));
								AlertDialog alert = builder.create();
								alert.show();
							}
							break;
						}
						default: {
							phoneNumbers.clear();
							phoneTypes.clear();
							// The blank test strips dashes and trims, so a value of "--" counts as
							// empty. Example: mobile "010-1234-5678", an empty work number and an
							// FMC of "1234" give two entries with types 0 and 2.
							if (mobileNumber != null && (!mobileNumber.replaceAll("-", "").trim().equals(""))) {
								phoneNumbers.add(mobileNumber);
								phoneTypes.add(0);
							}
							if (workNumber != null && (!workNumber.replaceAll("-", "").trim().equals(""))) {
								phoneNumbers.add(workNumber);
								phoneTypes.add(1);
							}
							if (fmcNumber != null && (!fmcNumber.replaceAll("-", "").trim().equals(""))) {
								phoneNumbers.add(fmcNumber);
								phoneTypes.add(2);
							}

							// With more than one number, message 105 is posted carrying this
							// button as obj instead of dialing. With exactly one, that number is
							// dialed directly. With none, the method returns and the selection is
							// kept.
							if (phoneNumbers.size() > 1) {
								Message msg = handler.obtainMessage(105);
								msg.obj = v;
								handler.sendMessage(msg);
							}else if (phoneNumbers.size() == 1){
								CallUtil.sendCall(phoneNumbers.get(0),  (Integer)phoneTypes.get(0), 0, MainActivity.getInstance());
							} else {
								return;
							}
							break;
						}
					}
				} else {
                    // Zero or several selected people cannot be called from here; a toast explains
                    // this instead.
                    LayoutInflater inflater = getActivity().getLayoutInflater();
					View layout = inflater.inflate(R.layout.am_widget_toast,
							(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

					TextView text = (TextView) layout.findViewById(R.id.tvToast);
					text.setText(getString(R.string.dispatch_msg));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
				clearSelection();
			}
			else if (v == messageTabButton) {
				// Blocked only for a lone self selection. In any larger selection, the user's own
				// id is skipped.
				if (selectedIds.size() != 1 || !TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
					String receivers = "";
					for (int i = 0; i < selectedIds.size(); i++) {
						if (TextUtil.isMyId(getAppContext(), selectedIds.get(i))) {
							continue;
						}
						if (!receivers.equals("")) {
							receivers += "/";
						}
						// Entries are joined by "/", and each entry is the id, a backslash, then
						// the detail at the same index. Ids [a,b] with details [A,B] give
						// "a\A/b\B". This relies on both lists staying index-aligned.
						receivers += selectedIds.get(i) + "\\" + selectedDetails.get(i);
					}

					// With no receivers left, nothing is started, but the selection is still
					// cleared.
					if (!receivers.equals("")) {
						Intent intent = new Intent(AppState.appContext, SendMessageView.class);
						intent.putExtra("receivers", receivers);
						startActivity(intent);
					}
					clearSelection();
				} else {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
					View layout = inflater.inflate(R.layout.am_widget_toast,
							(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

					TextView text = (TextView) layout.findViewById(R.id.tvToast);
					text.setText(getString(R.string.cotact_yourself));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			} else if (v == mobileButton) {
				AppState.writeLog(getActivity(), "AtSmart", "[Organization] ibMobile Click", 0);

				if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
					View layout = inflater.inflate(R.layout.am_widget_toast,
							(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

					TextView text = (TextView) layout.findViewById(R.id.tvToast);
					text.setText(getString(R.string.call_yourself));
					text.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				} else {
					if (selectedIds.size() == 1 && !TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
						String FMCNumber = "";

						String[] splitInfo = TextUtil.parseInfo(userInfoMap.get(selectedIds.get(0)));
						// Reads the same positions as the fmc handler and overwrites the shared
						// work and mobile fields.
						workNumber = splitInfo[3];
						mobileNumber = splitInfo[5];
						FMCNumber = splitInfo[4];

						if (AppState.isCallBlockEnabled()) {						
							if (splitInfo.length > 7 && splitInfo[7].equals("1")) {							
                                LayoutInflater inflater = getActivity().getLayoutInflater();
								View layout = inflater.inflate(R.layout.am_widget_toast,
										(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

								TextView text = (TextView) layout.findViewById(R.id.tvToast);
								text.setText(getString(R.string.private_number));
								text.setTypeface(AppState.regularTypeface);

								Toast toast = new Toast(getActivity());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setDuration(Toast.LENGTH_SHORT);
								toast.setView(layout);
								toast.show();
								return;
							}
						}

						switch (featureNum) {
						case 23:
							if (workNumber != null && (!workNumber.replaceAll("-", "").trim().equals("")) && workNumber.length() >= 4) {
								// Case 23 dials only the last four digits of the work number,
								// without a prefix: "02-123-4567" becomes "4567".
								workNumber = workNumber.substring(workNumber.length() - 4);
								CallUtil.sendCall(workNumber, 3, 0, MainActivity.getInstance());
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
								builder.setTitle(hostContext.getString(R.string.alertme_notice));
								builder.setMessage(hostContext.getString(R.string.alertme_nonuminfo)).setCancelable(false)
									.setPositiveButton(hostContext.getString(R.string.alertme_ok), new NoMobileExtensionDismissListener(this));
								AlertDialog alert = builder.create();
								alert.show();
							}
							break;
						case 46:
							if (FMCNumber != null && (!FMCNumber.replaceAll("-", "").trim().equals("")) ) {
								CallUtil.sendCall(FMCNumber, 3, 0, MainActivity.getInstance());
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
								builder.setTitle(hostContext.getString(R.string.alertme_notice));
								builder.setMessage(hostContext.getString(R.string.alertme_nofmcnuminfo)).setCancelable(false)
									.setPositiveButton(hostContext.getString(R.string.alertme_ok), new NoFmcNumberDismissListener(this));
								AlertDialog alert = builder.create();
								alert.show();
							}
							break;
						default:
							// Default arm: dials the mobile number through sendCallByType with
							// type 1. If no number is present, an alert is shown instead.
							if (mobileNumber != null && (!mobileNumber.replaceAll("-", "").trim().equals("")) ) {
								CallUtil.sendCallByType(mobileNumber, 1, MainActivity.getInstance());
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
								builder.setTitle(hostContext.getString(R.string.alertme_notice));
								builder.setMessage(hostContext.getString(R.string.alertme_nonuminfo)).setCancelable(false)
									.setPositiveButton(hostContext.getString(R.string.alertme_ok), new NoMobileNumberDismissListener(this));
								AlertDialog alert = builder.create();
								alert.show();
							}
							break;
						}
					} else {
                        LayoutInflater inflater = getActivity().getLayoutInflater();
						View layout = inflater.inflate(R.layout.am_widget_toast,
							(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

						TextView text = (TextView) layout.findViewById(R.id.tvToast);
						text.setText(getString(R.string.dispatch_msg));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
					// Runs after every non-self attempt, including the no-number alerts, but not
					// after the call-block return above.
					clearSelection();
				}

			} else if (v == favoriteButton) {
				// Feature 46 toggles the favorite directly and passes the userInfoMap value as the
				// nick. Other values open FavoriteGroupListView so the user can pick a group.
				switch (featureNum) {
					case 46:
						if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
							LayoutInflater inflater = getActivity().getLayoutInflater();
							View layout = inflater.inflate(R.layout.am_widget_toast,
									(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

							TextView text = (TextView) layout.findViewById(R.id.tvToast);
							text.setText(getString(R.string.favorites_youself));
							text.setTypeface(AppState.regularTypeface);

							Toast toast = new Toast(getActivity());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						} else if (selectedIds.size() == 1) { // single member
							String orgId = selectedIds.get(0);
							String nick = userInfoMap.get(orgId);
							toggleFavorite(orgId, nick);
						}
						break;
					default:
						if (selectedIds.size() == 1 && TextUtil.isMyId(getAppContext(), selectedIds.get(0))) {
							LayoutInflater inflater = getActivity().getLayoutInflater();
							View layout = inflater.inflate(R.layout.am_widget_toast,
									(ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

							TextView text = (TextView) layout.findViewById(R.id.tvToast);
							text.setText(getString(R.string.favorites_youself));
							text.setTypeface(AppState.regularTypeface);

							Toast toast = new Toast(getActivity());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						} else if (selectedIds.size() == 1) {
							// single member
							String nick = userInfoMap.get(selectedIds.get(0));

							// A null nick returns early, which also skips the clearSelection at
							// the end of this branch.
							if (nick != null) {
								Intent intent = new Intent(AppState.getAppContext(), FavoriteGroupListView.class);

								intent.putExtra("ID", selectedIds.get(0));
								intent.putExtra("NAME", nick);
								intent.putExtra("NICK", "");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								AppState.getAppContext().startActivity(intent);
							} else {
								return;
							}
						} else if (selectedIds.size() > 1) {
							// multiple members
							String ids = "";
							// The user's own id is left out of a multi-member favorite.
							for (int i = 0; i < selectedIds.size(); i++) {
								if (TextUtil.isMyId(getAppContext(), selectedIds.get(i))) {
									continue;
								}

								if (!ids.equals("")) {
									ids += ",";
								}
								ids += selectedIds.get(i);
							}

							String[] idList = ids.split(",");

							if (idList != null) {
								String nicks = "";
								for(int i=0; i<idList.length; i++) {
									if (!nicks.equals("")) {
										nicks += ",";
									}
									String nick = userInfoMap.get(idList[i]);
									if (nick != null) {
										nicks += nick;
									}
								}

								// If both lists came out empty, nothing is opened and the
								// selection is kept.
								if (ids.equals("") && nicks.equals("")) {
									return;
								}
								Intent intent = new Intent(AppState.getAppContext(), FavoriteGroupListView.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("ID", ids);
								intent.putExtra("NAME", nicks);
								intent.putExtra("NICK", "");
								intent.putExtra("MULTI", "Y");

								AppState.getAppContext().startActivity(intent);
							} else {
								return;
							}
						}
						break;
				}
				clearSelection();
			} else if (v == countText) {
				// Tapping the count clears the whole selection.
				clearSelection();
			}
		}
		catch (Exception e) {
			logError(e);
		}
	}
	/**
	 * getting context of application
	 * @return .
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

	/**
	 * to check that user are selecting the item
	 * @return .
	 */
	@Override
	public boolean isUserSelected(String id) {
		// Answers from the chip strip, not from selectedIds.
		return selectedUserView.containsUser(id);
	}

	/**
	 * Bound to the main looper, so messages posted from background threads are handled on the UI
	 * thread. It is created with the fragment, before onCreateView runs.
	 */
	public Handler handler = new OrganizationHandler(OrganizationView.this, Looper.getMainLooper());

	/**
	 * Both receivers are created together with the fragment, registered in onCreateView and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver msgReceiver = new OrganizationMessageReceiver(OrganizationView.this);
	private BroadcastReceiver networkReceiver = new OrganizationNetworkReceiver(OrganizationView.this);

	private static final String STATE_OFF = "0";
	private static final String STATE_ON = "1";

	/**
	 * Empties both selection lists, then unchecks every checked row and removes its chip. The
	 * count comes from the chips, so a chip with no matching row keeps being counted.
	 */
	private void clearSelection() {
		try{
			selectedIds.clear();
			selectedDetails.clear();
			for (int i = 0; i < userItems.size(); i++){
				// Only rows that are both checkable and checked are unchecked and lose their chip.
				// A checked row that is not checkable stays as it is.
				if (userItems.get(i).checkable != false && userItems.get(i).checked){
					userItems.get(i).uncheck();
					selectedUserView.removeUser(userItems.get(i).id);
				}
			}
			// The count is taken from the chips after the removals above.
			countText.setText(""+selectedUserView.selectedUsers.size());
			if(selectedIds.size()>0) showActions();
			else hideActions();
		}catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Each no-number alert has its own listener class. All six only dismiss, so a change in
	 * behavior has to be repeated in each one.
	 */
	class NoNumberDismissListener implements DialogInterface.OnClickListener {

		public NoNumberDismissListener(OrganizationView a) {
		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}

	}

	class NoExtensionDismissListener implements DialogInterface.OnClickListener {

		public NoExtensionDismissListener(OrganizationView a) {
		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}

	}

	class NoWorkNumberDismissListener implements DialogInterface.OnClickListener {

		public NoWorkNumberDismissListener(OrganizationView a) {

		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}

	}

	class NoMobileExtensionDismissListener implements DialogInterface.OnClickListener {

		public NoMobileExtensionDismissListener(OrganizationView a) {

		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}

	}

	class NoFmcNumberDismissListener implements DialogInterface.OnClickListener {

		public NoFmcNumberDismissListener(OrganizationView a) {

		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}

	}

	class NoMobileNumberDismissListener implements DialogInterface.OnClickListener {

		public NoMobileNumberDismissListener(OrganizationView a) {

		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}

	}

	/**
	 * Starts itself from the constructor. Its run polls treeEnabled every 500 ms while the
	 * fragment is still reachable, and it ignores interrupts. The weak reference does not hold the
	 * fragment before run starts, but once run has it, ptr keeps the fragment reachable until the
	 * loop ends. The second constructor argument is not stored.
	 */
	private class OrganizationWaitThread extends Thread {
		private WeakReference<OrganizationView> parent;

		OrganizationWaitThread(OrganizationView parent, OrganizationView view) {
			this.parent = new WeakReference<OrganizationView>(parent);
			super.start();
		}

		@Override
		public void run()
		{
			if (parent != null && parent.get() != null) {
				final OrganizationView ptr = parent.get();
				while(!ptr.treeEnabled) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
				}

			}

		}
	};

	//for showing progress bar
	void showProgress(boolean on)
	{
		try{
			if(on==true)
			{
				// A dialog is created only when the organization tab is the current page.
				// Otherwise progressDialog stays null.
				if (MainActivity.getInstance().viewPager.getCurrentItem() == AppState.orgTabIndex) {
					progressDialog = new SimpleDialog(getActivity());
					progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					progressDialog.setCancelable(false);
					progressDialog.show();
					WindowManager.LayoutParams wlmp = progressDialog.getWindow().getAttributes();

					// A non-cancelable dialog on a transparent background, with the window behind
					// it dimmed by 0.1.
					wlmp.dimAmount = 0.0f + 0.1f;
					progressDialog.getWindow().setAttributes(wlmp);
					progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}
			}
			else
			{
				// Dismisses and forgets the dialog. When none exists, progressDialog is null here
				// and the resulting exception ends in the catch, which prints the stack trace
				// rather than going through logError.
				progressDialog.dismiss();
				progressDialog = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
