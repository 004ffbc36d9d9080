/*
 * A favorites screen with two tabs: a list of favorite users and a tree of parts. The list
 * supports selecting and removing rows, deleting all favorites after a confirmation, and calling a
 * contact by picking a number from a context menu. onCreateView finds the views, binds a
 * ContactSelectDialog adapter over favoriteItems, starts a load through resetData, and registers
 * two broadcast receivers that onDestroy unregisters. selectMode tracks the edit state and decides
 * which of normalLayout or editLayout is shown. FavoriteMessageHandler, the receivers and the item
 * click listener drive the fragment through its package-visible fields and handler messages.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.database.DatabaseHelper;
import com.bellevik.ultari.subdata.FavoriteItem;
import com.bellevik.ultari.subdata.PhoneItem;
import com.bellevik.ultari.util.CallUtil;
import com.bellevik.ultari.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FavoriteFragment2 extends Fragment implements View.OnClickListener,  
		AbsListView.OnScrollListener {
	private static final String LOG_TAG = "AtSmart";

	/**
	 * Compared with the LOCKORG config value in updateEmptyState; a match shows the empty state
	 * and an authorization toast.
	 */
	private static final String ZERO_FLAG = "0";
	private static final String ONE_FLAG = "1";
	private static final int DEFAULT_LIMIT = 100;

	/**
	 * The shared fragment returned by getInstance; onDestroy clears it so the next getInstance
	 * call builds a new fragment.
	 */
	private static FavoriteFragment2 instance = null;

	/**
	 * Backing list handed to the adapter in onCreateView; refreshItemView indexes it by list
	 * position, so it must stay in step with the adapter rows.
	 */
	private ArrayList<FavoriteItem> favoriteItems = null;
	ListView listView;
	private View rootView = null;

	public String lastMessage = "";
	public LayoutInflater inflater;

	private Button userTabButton = null;
	public Button groupTabButton = null;
	private LinearLayout tabContentLayout = null;

	private LinearLayout bottomBar = null;
	private TextView infoText;

	RelativeLayout emptyStateLayout;
	LinearLayout optionsLayout;

	private RelativeLayout normalLayout;
	private RelativeLayout editLayout;

	Button cancelButton;
	Button removeButton;
	private Button editButton;

	private Button optionsButton;
	private Button deleteAllButton;

	public View treeView = null;

	public ContactSelectDialog adapter = null;

	public boolean enabled = true;
	/**
	 * Flipped by the options button; it is true while optionsLayout is shown.
	 */
	public boolean menuVisible = false;
	/**
	 * True while checkbox removal mode is active; refreshItemView hides each row's swipe image
	 * while it is set.
	 */
	public boolean selectMode = false;

	public String statusText = "";

	/**
	 * False while the part tree tab is shown; updateEmptyState checks nothing unless this is
	 * false.
	 */
	public boolean isUserTab = true;

	/**
	 * Numbers offered in the call context menu. Menu item id i + 500 maps back to index i here,
	 * and onContextItemSelected empties the list after a choice.
	 */
	public ArrayList<PhoneItem> selectedItems = new ArrayList<PhoneItem>();

	/**
	 * Passed to CallUtil when a call is placed; listType 0 together with statusFilter 1 selects
	 * the typed call path in onContextItemSelected.
	 */
	public int listType = 0;
	public int statusFilter = 0;

	/**
	 * messageHandler refers to the same object as handler, so a message sent to either one is
	 * handled once. updateHandler is a separate instance with the same handling. All three run on
	 * the main looper, so handleMessage may touch views.
	 */
	public Handler handler = new FavoriteMessageHandler(this, Looper.getMainLooper());
	public Handler messageHandler = handler;
	public Handler updateHandler = new FavoriteMessageHandler(this, Looper.getMainLooper());

	/**
	 * Returns the shared fragment, creating it on the first call or after onDestroy has cleared
	 * it.
	 */
	public static FavoriteFragment2 getInstance() {
		if (instance == null)
			instance = new FavoriteFragment2();
		return instance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance != null)
			instance = null;
		
		// unregisterReceiver throws for a receiver that was never registered, for example when
		// onCreateView failed before registering. The catch logs that case so onDestroy still
		// completes.
		try {
			this.getActivity().unregisterReceiver(favoriteReceiver);
			this.getActivity().unregisterReceiver(networkReceiver);
		} catch (Exception ex) {
			logError(ex);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateEmptyState();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A pager calls this when the page is shown or hidden. Showing the page rechecks the empty
		// state. Hiding it leaves select mode and unchecks every row. This can run before
		// onCreateView, which is why resetSelection null-checks its views.
		if (isVisibleToUser) {
			updateEmptyState();
		} else {
			resetSelection();
		}
	}

	/**
	 * Switches to the part tree tab. It restyles the tab buttons as group-selected, hides the user
	 * list and the options menu, and sets isUserTab to false before calling updateEmptyState,
	 * because that method checks nothing while isUserTab is true.
	 */
	private void showTreeView() {
		userTabButton.setBackgroundResource(R.drawable.left_tab);
		groupTabButton.setBackgroundResource(R.drawable.right_tab_selected);
		userTabButton.setText(getString(R.string.favorite_tab_user));
		groupTabButton.setText(getString(R.string.favorite_tab_part));
		userTabButton.setTextColor(0xff3a76b3);
		groupTabButton.setTextColor(0xffffffff);
		tabContentLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		treeView.setVisibility(View.VISIBLE);
		menuVisible = false;
		optionsLayout.setVisibility(View.GONE);
		isUserTab = false;
		updateEmptyState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.favorite_fragment2, null);
		// Every lookup and registration runs in one try block; on any exception the error is
		// logged and the partly wired root view is still returned.
		try {
			listView = (ListView) rootView.findViewById(R.id.favorite_list);
			listView.setOnScrollListener(this);

			deleteAllButton = (Button) rootView.findViewById(R.id.favorite_removeall);
			deleteAllButton.setOnClickListener(this);
			deleteAllButton.setTypeface(AppState.regularTypeface);

			optionsButton = (Button) rootView.findViewById(R.id.favorite_option);
			optionsButton.setOnClickListener(this);

			editButton = (Button) rootView.findViewById(R.id.favorite_checkremove);
			editButton.setOnClickListener(this);
			editButton.setTypeface(AppState.regularTypeface);

			removeButton = (Button) rootView.findViewById(R.id.favorite_remove);
			removeButton.setOnClickListener(this);
			removeButton.setTypeface(AppState.regularTypeface);
			removeButton.setVisibility(View.GONE);

			cancelButton = (Button) rootView.findViewById(R.id.favorite_cancel);
			cancelButton.setOnClickListener(this);
			cancelButton.setTypeface(AppState.regularTypeface);
			cancelButton.setVisibility(View.GONE);

			optionsLayout = (LinearLayout) rootView.findViewById(R.id.favorite_option_dialog);
			optionsLayout.setVisibility(View.GONE);

			infoText = (TextView) rootView.findViewById(R.id.favorite_title);
			infoText.setTypeface(AppState.mediumTypeface);

			normalLayout = (RelativeLayout) rootView.findViewById(R.id.favorite_tab_normal);
			editLayout = (RelativeLayout) rootView.findViewById(R.id.favorite_tab_selected);

			groupTabButton = (Button) rootView.findViewById(R.id.favorite_sub_part);
			userTabButton = (Button) rootView.findViewById(R.id.favorite_sub_user);
			groupTabButton.setOnClickListener(this);
			userTabButton.setOnClickListener(this);
			groupTabButton.setTypeface(AppState.regularTypeface);
			userTabButton.setTypeface(AppState.regularTypeface);

			treeView = rootView.findViewById(R.id.favorite_part_list);
			tabContentLayout = (LinearLayout) rootView.findViewById(R.id.favorite_layout);

			emptyStateLayout = (RelativeLayout) rootView
					.findViewById(R.id.favoriteView_receiveNotLayout);

			bottomBar = (LinearLayout) rootView.findViewById(R.id.favorite_tab_mode);
			// build type 14: only the default branches apply
			switch (AppState.SITE_CODE) {
			case 22:
				bottomBar.setVisibility(View.GONE);
				break;
			default:
				bottomBar.setVisibility(View.VISIBLE);
				break;
			}

			// The result of FavoritePartView.getInstance() is not kept; the call only ensures that
			// instance has been requested before this fragment works with it.
			FavoritePartView.getInstance();
			favoriteItems = new ArrayList<FavoriteItem>();
			favoriteItems.clear();
			// Site 40 binds rows to its own item layout; every other site uses
			// favorite_select_item. Both bind the same favoriteItems list.
			switch (AppState.SITE_CODE) {
			case 40:
				adapter = new ContactSelectDialog(this,
						AppState.appContext, R.layout.favorite_select_item_40,
						favoriteItems);
				break;
			default:
				adapter = new ContactSelectDialog(this,
						AppState.appContext, R.layout.favorite_select_item,
						favoriteItems);
				break;
			}

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new FavoriteItemClickListener(this));

			// Hides the empty state and starts the first load before the receivers are registered.
			resetData();

			IntentFilter favoriteFilter = new IntentFilter();
			favoriteFilter.addAction("msg_change_org_lock");
			// The org-lock receiver is registered with a copy of a filter that holds only
			// msg_change_org_lock.
			this.getActivity().registerReceiver(favoriteReceiver, new IntentFilter(favoriteFilter));
			
			IntentFilter networkfilter = new IntentFilter();
			// The network receiver hears both system connectivity changes and the app's own
			// msg_change_network broadcast.
			networkfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			networkfilter.addAction("msg_change_network");
			this.getActivity().registerReceiver(networkReceiver, networkfilter);			
		} catch (Exception ex) {
			logError(ex);
		}
		return rootView;
	}

	/**
	 * Hides the empty state, then hands the reload to a new FavoriteLoadThread2 built with this
	 * fragment; the thread object is not kept here.
	 */
	public void resetData() {
		try {
			Log.d("AtSmart", "[FavoriteView] resetData");
			if (emptyStateLayout != null) {
				emptyStateLayout.setVisibility(View.GONE);
			}

			new FavoriteLoadThread2(this);
		} catch (Exception ex) {
			logError(ex);
		}
	}

	/**
	 * Formats the epoch milliseconds in the default time zone and locale; time must be non-null
	 * because it is unboxed.
	 */
	private String formatDate(Long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(time.longValue()));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			// context menu item ids start at 500
			if (selectedItems.size() > 0) {
				if (selectedItems.get(item.getItemId() - 500) != null) {
					String number = selectedItems.get(item.getItemId()
							- 500).number;

					if (listType == 0 && statusFilter == 1) {
						CallUtil.callWithType(
								number,
								selectedItems.get(item.getItemId() - 500).type == 3 ? 1
										: selectedItems.get(item.getItemId() - 500).type == 0 ? 2 : 0,
								listType, MainActivity.getInstance());
					} else {
						switch (AppState.SITE_CODE) {
						case 18:
							CallUtil.callWithType(
									number,
									selectedItems.get(item.getItemId() - 500).type == 3 ? 1
											: selectedItems.get(item.getItemId() - 500).type == 0 ? 2 : 0,
									1, MainActivity
											.getInstance());
							break;
						default:
							CallUtil.call(number, listType, MainActivity.getInstance());
							break;
						}
					}
				}
			}
			// Emptied after every selection so the next context menu starts from fresh numbers.
			if (selectedItems.size() > 0) {
				selectedItems.clear();
			}
		} catch (Exception ex) {
			logError(ex);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu,
			View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Builds one menu entry per number for either the plain call button or the FMC call
		// button. Each entry id is the list index plus the same 500 offset that
		// onContextItemSelected subtracts. Site 23 lists the normalized numbers from
		// TextUtil.normalizeNumbers. Site 35 shows the raw numbers. Other cases format each number
		// with PhoneNumberUtils.
		super.onCreateContextMenu(menu, view,
				menuInfo);

		try {
			ArrayList<PhoneItem> filteredItems = TextUtil.normalizeNumbers(selectedItems);
			if (view.getId() == R.id.favorite_btncall
					|| view.getId() == R.id.favorite_call_layout) {
				menu.setHeaderTitle(getString(R.string.choicePhoneNumber));

				switch (AppState.SITE_CODE) {					
				case 23:
					for (int i = 0; i < filteredItems.size(); i++)
						menu.add(0, i + 500, 0,
								PhoneNumberUtils.formatNumber(filteredItems
										.get(i).number));
					break;	
				case 25:
					// When statusFilter is 1, only type 3 numbers are listed, but each keeps its
					// original index. For example, with three numbers where only the second is
					// type 3, one entry with id 501 is added, and it maps back to index 1. A
					// statusFilter other than 0 or 1 adds no entries.
					if (statusFilter == 1) {
						for (int i = 0; i < selectedItems.size(); i++) 
						{
							if(selectedItems.get(i).type == 3)
								menu.add(0, i + 500, 0,
									PhoneNumberUtils.formatNumber(selectedItems
											.get(i).number));
						}
					} else if (statusFilter == 0) {
						for (int i = 0; i < selectedItems.size(); i++) 
						{
								menu.add(0, i + 500, 0,
									PhoneNumberUtils.formatNumber(selectedItems
											.get(i).number));
						}
					} 
					break;				
				case 35:
					for (int i = 0; i < selectedItems.size(); i++) 
						menu.add(0, i + 500, 0,
								selectedItems.get(i).number);
					break;
				default:
					for (int i = 0; i < selectedItems.size(); i++) 
						menu.add(0, i + 500, 0,
								PhoneNumberUtils.formatNumber(selectedItems
										.get(i).number));
					break;
				}
			} else if (view.getId() == R.id.favorite_btnFmcCall
					|| view.getId() == R.id.favorite_fmc_call_layout) {
				menu.setHeaderTitle(getString(R.string.choicePhoneNumber));

				switch (AppState.SITE_CODE) {
				case 23:
					for (int i = 0; i < filteredItems.size(); i++)
						menu.add(0, i + 500, 0,
								PhoneNumberUtils.formatNumber(filteredItems
										.get(i).number));
					break;
				case 35:
					for (int i = 0; i < selectedItems.size(); i++) 
						menu.add(0, i + 500, 0,
								selectedItems.get(i).number);
					break;
					default:
						for (int i = 0; i < selectedItems.size(); i++) 
						{
								menu.add(0, i + 500, 0,
									PhoneNumberUtils.formatNumber(selectedItems
											.get(i).number));
						}
						break;
				}
			}
		} catch (Exception ex) {
			logError(ex);
		}
	}

	/**
	 * Leaves select mode. It sends message 101 to the main activity's handler, unchecks every row,
	 * hides cancel, remove and options, and restores the normal bar. bottomBar is shown except on
	 * site 22. Every view is null-checked because this can run before onCreateView has found the
	 * views.
	 */
	public void resetSelection() {
		try {
			if (MainActivity.mainHandler != null)
				MainActivity.mainHandler.sendEmptyMessage(101);
			if (adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					// The checked state is held as text, so rows are compared with the string
					// "true" rather than a boolean.
					if (adapter.getItem(i).getChecked().equals("true")) {
						adapter.getItem(i).setChecked("false");
					}
				}
			}

			if (cancelButton != null) {
				cancelButton.setVisibility(View.GONE);
			}
			if (removeButton != null) {
				removeButton.setVisibility(View.GONE);
			}
			if (normalLayout != null) {
				normalLayout.setVisibility(View.VISIBLE);
			}
			if (editLayout != null) {
				editLayout.setVisibility(View.GONE);
			}
			selectMode = false;
			menuVisible = false;
			if (optionsLayout != null) {
				optionsLayout.setVisibility(View.GONE);
			}
			switch (AppState.SITE_CODE) {
			case 22:
				if (bottomBar != null) {
					bottomBar.setVisibility(View.GONE);
				}
				break;
			default:
				if (bottomBar != null) {
					bottomBar.setVisibility(View.VISIBLE);
				}
				break;
			}
		} catch (Exception ex) {
			logError(ex);
		}
	}

	@Override
	public void onClick(View view) {
		try {
			Log.d("AtSmart", "[FavoriteView] onClick");
			if (view.getId() == R.id.favorite_option) {
				// Toggles the options panel and always drops any pending selection buttons and
				// select mode.
				menuVisible = !menuVisible;

				if (menuVisible) {
					optionsLayout.setVisibility(View.VISIBLE);
				} else {
					optionsLayout.setVisibility(View.GONE);
				}
				cancelButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				selectMode = false;
			} else if (view.getId() == R.id.favorite_cancel) {
				// Undoes the selection the same way resetSelection does, and then also reloads the
				// list through resetData.
				if (MainActivity.mainHandler != null) {
					MainActivity.mainHandler.sendEmptyMessage(101);
				}
				int size = adapter.getCount();
				for (int i = 0; i < size; i++) {
					if (adapter.getItem(i).getChecked().equals("true")) {
						adapter.getItem(i).setChecked("false");
					}
				}
				cancelButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);
				selectMode = false;

				normalLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.GONE);
				switch (AppState.SITE_CODE) {
				case 22:
					bottomBar.setVisibility(View.GONE);
					break;
				default:
					bottomBar.setVisibility(View.VISIBLE);
					break;
				}
				resetData();
			} else if (view.getId() == R.id.favorite_sub_user) {
				// Restyles the tabs as user-selected and shows the list. Unlike the group tab, it
				// reloads the data instead of calling updateEmptyState.
				userTabButton.setBackgroundResource(R.drawable.left_tab_selected);
				groupTabButton.setBackgroundResource(R.drawable.right_tab);
				userTabButton.setTextColor(0xffffffff);
				groupTabButton.setTextColor(0xff3a76b3);
				tabContentLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				treeView.setVisibility(View.GONE);
				isUserTab = true;
				resetData();
			} else if (view.getId() == R.id.favorite_sub_part) {
				// resetSelection runs first so a pending selection is dropped before the tree is
				// shown.
				resetSelection();
				showTreeView();
			} else if (view.getId() == R.id.favorite_remove) {
				// Each checked row is removed from its own store. Rows whose source is Device get
				// starred set to 0 in the system contacts, matched by display name, so every
				// contact with that exact name is unstarred. Other rows are deleted from the app
				// database by userId. The layout then returns to normal and the list reloads.
				if (MainActivity.mainHandler != null) {
					MainActivity.mainHandler.sendEmptyMessage(101);
				}
				int size = adapter.getCount();
				for (int i = 0; i < size; i++) {
					if (adapter.getItem(i).getChecked().equals("true")) {
						if (adapter.getItem(i).getSource().equals("Device")) {
							ContentValues values = new ContentValues();
							values.put("starred", Integer.valueOf(0));
							String[] selectionArgs = new String[1];
							selectionArgs[0] = adapter.getItem(i).getName();
							AppState.appContext.getContentResolver().update(
									ContactsContract.Contacts.CONTENT_URI,
									values, "display_name= ?",
									selectionArgs);
						} else {
							DatabaseHelper.getInstance(AppState.appContext).deleteFavorite(
									((FavoriteItem) adapter.getItem(i)).userId);
						}
					}
				}
				cancelButton.setVisibility(View.GONE);
				removeButton.setVisibility(View.GONE);
				optionsLayout.setVisibility(View.GONE);
				selectMode = false;

				normalLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.GONE);
				switch (AppState.SITE_CODE) {
				case 22:
					bottomBar.setVisibility(View.GONE);
					break;
				default:
					bottomBar.setVisibility(View.VISIBLE);
					break;
				}
				resetData();
			} else if (view.getId() == R.id.favorite_checkremove) {
				// Enters select mode. It sends message 102 to the main handler, shows cancel,
				// remove and the edit bar, and hides bottomBar on every site because both switch
				// branches hide it. The list then reloads.
				if (MainActivity.mainHandler != null) {
					MainActivity.mainHandler.sendEmptyMessage(102);
				}
				cancelButton.setVisibility(View.VISIBLE);
				removeButton.setVisibility(View.VISIBLE);
				optionsLayout.setVisibility(View.GONE);
				selectMode = true;
				editLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.GONE);
				switch (AppState.SITE_CODE) {
				case 22:
					bottomBar.setVisibility(View.GONE);
					break;
				default:
					bottomBar.setVisibility(View.GONE);
					break;
				}
				resetData();
			} else if (view.getId() == R.id.favorite_removeall) {
				// The dialog cannot be dismissed by back or by an outside touch. The deletion
				// itself is left to DeleteContactsClickListener on OK, and CancelClickListener
				// handles the negative button.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MainActivity.getInstance());
				dialog.setTitle(AppState.appContext
						.getString(R.string.del_favorite_title));
				dialog.setMessage(
						AppState.appContext
								.getString(R.string.del_favorite_all))
						.setCancelable(false)
						.setPositiveButton(
								AppState.appContext.getString(R.string.ok),
								new DeleteContactsClickListener(this))
						.setNegativeButton(
								AppState.appContext.getString(R.string.cancel),
								new CancelClickListener(this));
				AlertDialog alert = dialog.create();

				alert.show();
				optionsLayout.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			logError(ex);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView,
			int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Passes the on-screen position range to onVisibleRange, which does nothing here.
	 */
	public void refreshVisibleRange() {
		onVisibleRange(listView.getFirstVisiblePosition(),
				listView.getLastVisiblePosition());
	}

	public void onVisibleRange(int firstPosition, int lastPosition) {
	}

	/**
	 * Does nothing on the user tab. On the part tab it checks, in order: whether LOCKORG is "0"
	 * (empty state and authorization toast); whether the favorite part list is null or empty
	 * (empty state); whether any network is connected or connecting (network-off toast); and
	 * finally whether the connection type conflicts with networkMode. Each failing check returns
	 * early and leaves the empty state visible. A null NETWORKMODE value throws, and the exception
	 * is logged.
	 */
	final void updateEmptyState() {
		try {
			Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList1");
			Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList1 isUserTab:"+isUserTab);
			if (!isUserTab) {
				if (emptyStateLayout != null) {
					String lockOrg = DatabaseHelper.getInstance(getActivity()).getConfig(
							"LOCKORG");
					if (lockOrg != null && lockOrg.equals(ZERO_FLAG)) {
						emptyStateLayout.setVisibility(View.VISIBLE);
						LayoutInflater layoutInflater = getActivity()
								.getLayoutInflater();
						View view = layoutInflater
								.inflate(
										R.layout.custom_toast,
										(ViewGroup) getActivity()
												.findViewById(R.id.custom_toast_layout));
						TextView textView = (TextView) view
								.findViewById(R.id.tv);
						textView
								.setTypeface(AppState.regularTypeface);
						textView.setText(getString(R.string.authorization_org));
						Toast toast = new Toast(getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(view);
						toast.show();

						Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList2");
						return;
					}
					ArrayList<ArrayList<String>> partList = DatabaseHelper.getInstance(
							AppState.appContext).getFavoritePartList();
					if (partList == null || partList.size() == 0) {
						emptyStateLayout.setVisibility(View.VISIBLE);
						Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList3");
						return;
					}
					// "0" and "1" set the matching mode, and "2" or an empty value sets mode 2.
					// Any other value leaves AppState.networkMode unchanged.
					String networkModeValue = DatabaseHelper
							.getInstance(this.getActivity()).getConfig("NETWORKMODE");
					if (networkModeValue.equals(Integer.toString(0))) {
						AppState.networkMode = 0;
					} else if (networkModeValue.equals(Integer.toString(1))) {
						AppState.networkMode = 1;
					} else {
						if (networkModeValue.equals(Integer.toString(2)) || networkModeValue.equals("")) {
							AppState.networkMode = 2;
						}
					}
					// The literal "connectivity" is the platform's connectivity service name, so
					// the cast to ConnectivityManager holds.
					ConnectivityManager connectivityManager = (ConnectivityManager) this.getActivity()
							.getSystemService("connectivity");
					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();

					if (networkInfo == null
							|| !networkInfo.isConnectedOrConnecting()) {
						emptyStateLayout.setVisibility(View.VISIBLE);
						Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList8");
						LayoutInflater layoutInflater = getActivity().getLayoutInflater();
						View view = layoutInflater
								.inflate(
										R.layout.custom_toast,
										(ViewGroup) getActivity()
												.findViewById(R.id.custom_toast_layout));
						TextView textView;
						textView = (TextView) view
								.findViewById(R.id.tv);
						textView.setText(getString(R.string.network_off_msg));
						textView
								.setTypeface(AppState.regularTypeface);
						Toast toast = new Toast(getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(view);
						toast.show();
						return;
					}
					boolean bNet = false;

					// Types 1 and 0 are the platform's Wi-Fi and mobile types. bNet is set when
					// Wi-Fi is active while networkMode is 0, or mobile is active while
					// networkMode is 1. That combination shows the network_mode toast. Any other
					// case, such as mode 2 on Wi-Fi, hides the empty state and broadcasts
					// msg_favorite_part_reset.
					if (networkInfo.getType() == 1) {
						if (AppState.networkMode == 0) {
							Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList4");
							bNet = true;
						}
					} else if (networkInfo.getType() == 0
							&& AppState.networkMode == 1) {
						Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList5");
						bNet = true;
					}

					if (bNet == false) {
						emptyStateLayout.setVisibility(View.GONE);
						Intent intent = new Intent(
								"msg_favorite_part_reset");
						// Only dynamically registered receivers get this reset broadcast;
						// receivers declared in the manifest are skipped.
						intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
						getActivity().sendBroadcast(intent);
						Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList6");
					} else {
						emptyStateLayout.setVisibility(View.VISIBLE);
						Log.d("AtSmart", "[FavoriteView] isEmptyFavoritePartList7");
						LayoutInflater layoutInflater = getActivity()
								.getLayoutInflater();
						View view = layoutInflater
								.inflate(
										R.layout.custom_toast,
										(ViewGroup) getActivity()
												.findViewById(R.id.custom_toast_layout));
						TextView textView = (TextView) view
								.findViewById(R.id.tv);
						textView.setText(getString(R.string.network_mode));
						textView
								.setTypeface(AppState.regularTypeface);
						Toast toast = new Toast(getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(view);
						toast.show();
					}
				}
			}
		} catch (Exception ex) {
			logError(ex);
		}
	}

	/**
	 * Both receivers are built at field initialization with this fragment, so they exist before
	 * onCreateView registers them.
	 */
	private BroadcastReceiver favoriteReceiver = new OrgLockReceiver(this);

	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver2(this);

	// lets the helper classes of this package refresh a single row
	static void callRefreshItemView(FavoriteFragment2 fragment, int position) {
		fragment.refreshItemView(position);
	}

	/**
	 * Redraws one row only when it is on screen. getChildAt takes an index relative to the first
	 * visible position, so position 12 with position 10 first visible reads child 2. Off-screen
	 * rows give null and are skipped. A row with a non-empty userId hides its swipe image in
	 * select mode and reloads its photo through setUserIdAndLoad.
	 */
	void refreshItemView(int position) {
		FavoriteItem item;
		View rowView;

		UserImageView background;
		ImageView swipeButton;
		if (position >= 0) {
			rowView = this.listView.getChildAt((position - this.listView
					.getFirstVisiblePosition()));
			if (rowView != null) {
				item = this.favoriteItems.get(position);

				background = (UserImageView) rowView.findViewById(R.id.favorite_photo);
				swipeButton = (ImageView) rowView.findViewById(R.id.favorite_line);
				if (item != null && item.userId != null && !item.userId.equals("")) {
					if (selectMode) {
						swipeButton.setVisibility(View.GONE);
					} else {
						swipeButton.setVisibility(View.VISIBLE);
					}
					background.setUserIdAndLoad(item.userId, false);
				}
			}
		}

	}

	/**
	 * Prefers AppState.appContext and falls back to the main activity's application context; if
	 * neither exists, nothing is written.
	 */
	public void logMessage(String msg, int flag) {
		Context context = null;
		if (AppState.appContext != null) {
			context = AppState.appContext;
		} else if (MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}
		if (context != null)
			AppState.writeLog(context, "AtSmart", msg, flag);
	}

	/**
	 * Uses the same context fallback as logMessage and hands the throwable to
	 * AppState.logThrowable.
	 */
	public void logError(Throwable ex) {
		Context context = null;

		if (AppState.appContext != null) {
			context = AppState.appContext;
		} else if (MainActivity.getInstance() != null) {
			context = MainActivity.getInstance().getApplicationContext();
		}
		if (context != null)
			AppState.logThrowable(context, ex);
	}
}
