/*
 * Lets the user keep a list of public Wi-Fi SSIDs that is stored as a string set in
 * SharedPreferences and shown in a ListView. initScreen loads and sorts the set into mSSIDDataList
 * and binds it through an adapter in mode 0, the normal view. The delete menu item swaps in a
 * mode-1 adapter with multiple choice and a custom action bar, and the back key or cancel button
 * returns to mode 0. Adds come from a dialog and deletes from the title bar button, and both
 * rewrite the whole stored set, re-sort the list and notify the adapter.
 */
package com.bellevik.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class UsagePublicWiFiSetSSIDActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, UIConstants {
	// UI View
	private View viewSpace;
	private LinearLayout mTitleMenuLayout;
	private ListView ssidListView;
	private ViewGroup mSSIDListPanel;
	/**
	 * Drawn as the select-all box; it is hidden whenever selection mode starts or a delete runs.
	 */
	ImageView cbSelectAll;
	private ImageView ivSelectAll;
	/**
	 * Invisible checkbox behind the select-all row; its checked-change callback checks or unchecks
	 * every list row.
	 */
	CheckBox cbSelectFake;
	private ViewGroup mSelectListAllPanel;
	private ViewGroup mNoFilePanel;
	private ImageView ivNoFile;

	/**
	 * Static, so it is shared by every instance of this activity; onClick finds the delete button
	 * by comparing against it.
	 */
	public static ViewGroup btnDelete;
	private ImageView ivDelete;
	private TextView tvDelete;
	private ViewGroup btnCancel;
	private ImageView ivCancel;
	private TextView tvCancel;

	/**
	 * Null until the first onCreateOptionsMenu; RefreshActionMenu only logs when it is still null.
	 */
	private Menu mOptionsMenu = null;

	// View event
	private static final int MENU_ADD = 0;
	private static final int MENU_DELETE = 1;

	// Data
	private ArrayList<PublicSSIDItem> mSSIDDataList;
	private PublicSSIDListAdapter mSSIDListAdapter;
	private static SharedPreferences pref_ssid_lists;

	/**
	 * Preference file name and the key of the stored string set; save and load must use the same
	 * pair.
	 */
	public static final String PREF_PUBLIC_SSID = "PREF_PUBLIC_SSID_LISTS";
	public static final String KEY_PUBLIC_SSID_SET = "KEY_PUBLIC_SSID_SET";

	public final static int MSG_HANDER_SSID_LIST_REFRESH = 100;
	/**
	 * Shares the value 100 with MSG_HANDER_SSID_LIST_REFRESH.
	 */
	private final static int START_POPUP = 100;
	/**
	 * Used both by showDialog in onOptionsItemSelected and by the switch in onCreateDialog, so the
	 * two must stay equal.
	 */
	public final static int DIALOG_PUBLIC_SSID_EDIT = 110;

	Handler mHandler = new UsagePublicWiFiSetSSIDHandler(this);
	
	/**
	 * Positions of checked rows, keyed by list position; it is replaced with the ListView's
	 * checked positions after each select-all toggle, entry into selection mode and delete.
	 */
	public static SparseBooleanArray checkList = new SparseBooleanArray();
	private static final Comparator<PublicSSIDItem> recordSortComparator = new PublicSSIDComparator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] ############ onCreate ############ ",
					0);
			setContentView(R.layout.normal_list);

			initScreen();
			// initScreen sets the empty panel to GONE, so this decides its final state; if
			// initScreen failed before creating the list, this line throws and the catch below
			// logs it.
			if (mSSIDDataList.size() == 0)
				mNoFilePanel.setVisibility(View.VISIBLE);
			else
				mNoFilePanel.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] onCreate error : "
							+ e.toString(), 3);
		}
	}

	@SuppressLint("InflateParams")
	public void initScreen() {
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] initScreen ", 0);
			viewSpace = findViewById(R.id.space);

			// The custom title layout holds the cancel and delete buttons, and it only shows once
			// showActionMenu(true) enables the custom view.
			mTitleMenuLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.action_title_menu, null);
			getActionBar().setCustomView(mTitleMenuLayout);

			showActionMenu(false);

			mSSIDListPanel = (ViewGroup) findViewById(R.id.list_panel);

			ssidListView = (ListView) findViewById(R.id.list_view);

			ivCancel = (ImageView) mTitleMenuLayout
					.findViewById(R.id.title_cancel);

			ivDelete = (ImageView) mTitleMenuLayout
					.findViewById(R.id.title_delete_button);

			ivCancel.setBackgroundResource(R.drawable.list_top_close_btn);

			ivDelete.setBackgroundResource(R.drawable.btn_delete);

			// The list must exist before loading, because the load clears it and appends to it.
			mSSIDDataList = new ArrayList<PublicSSIDItem>();
			
			// Load Public SSID Array
			LoadPublicSSIDtoSharedPreference();
			
			// Sorting Array
			setSortArrayList();

			mSSIDListAdapter = new PublicSSIDListAdapter(this,
					R.layout.list_item, mSSIDDataList,
					0);

			ssidListView.setAdapter(mSSIDListAdapter);

			cbSelectAll = (ImageView) findViewById(R.id.img_checkbox_sel_all);

			cbSelectAll
					.setBackgroundResource(R.drawable.list_checkbox_unselect);

			ivSelectAll = (ImageView) findViewById(R.id.img_check_sel_all);

			ivSelectAll.setBackgroundResource(R.drawable.list_checkbox_select);
			cbSelectFake = (CheckBox) findViewById(R.id.check_sel_all);

			cbSelectFake.setOnCheckedChangeListener(this);
			mSelectListAllPanel = (ViewGroup) findViewById(R.id.list_sel_all_panel);
			mSelectListAllPanel.setVisibility(View.GONE);
			mSelectListAllPanel
					.setOnClickListener(new FakeCheckToggleListener(this));

			mNoFilePanel = (ViewGroup) findViewById(R.id.no_item_panel);
			mNoFilePanel.setVisibility(View.GONE);
			ivNoFile = (ImageView) findViewById(R.id.img_no_file);
			ivNoFile.setBackgroundResource(R.drawable.icon_background_small);

			btnDelete = (ViewGroup) mTitleMenuLayout
					.findViewById(R.id.title_delete);
			btnDelete.setOnClickListener(this);
			btnCancel = (ViewGroup) mTitleMenuLayout
					.findViewById(R.id.title_cancel_menu);
			btnCancel.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] initScreen error : "
							+ e.toString(), 3);
		}
	}

	/**
	 * Copies every SSID into a new set and replaces the stored set with it, so the stored set
	 * mirrors the list and equal SSIDs collapse into one entry.
	 */
	public void SavePublicSSIDtoSharedPreference() {
		try {
			SharedPreferences.Editor editor = getSharedPreferences(
					PREF_PUBLIC_SSID, 0).edit();
			Utils.writeLog(
					"[PublicSSIDListAdapter] SavePublicSSIDtoSharedPreferences, mSSIDDataList size : "
							+ mSSIDDataList.size(), 1);
			Set<String> SSIDset = new HashSet<String>();
			for (int i = 0; i < mSSIDDataList.size(); i++) {
				String ssid = mSSIDDataList.get(i).getSSID();
				SSIDset.add(ssid);
				Utils.writeLog(
						"[PublicSSIDListAdapter] Save Public SSID index :" + i
								+ ", SSID : " + ssid, 1);
			}
			editor.putStringSet(KEY_PUBLIC_SSID_SET, SSIDset);
			// commit writes synchronously; its result is only logged, and the next call runs even
			// when it is false.
			boolean bCommit = editor.commit();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] SavePublicSSIDtoSharedPreference Commit to KEY_PUBLIC_SSID_SET:"
							+ bCommit, 1);

            // Called after every save, whether or not the commit succeeded.
            AmcCommonManager.onCheckHIPRIServiceStartStop(SmvMain.mContext);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] SavePublicSSIDtoSharedPreference() error : "
							+ e.toString(), 3);
		}
	}

	/**
	 * Returns the number of SSIDs read, or 0 when the stored set is empty or reading fails; on an
	 * empty set the current list is left as it is.
	 */
	public int LoadPublicSSIDtoSharedPreference() {
		int nCount = 0;
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] LoadPublicSSIDtoSharedPreference ",
					0);
			pref_ssid_lists = getSharedPreferences(PREF_PUBLIC_SSID, 0);
			Set<String> SSIDset = new HashSet<String>();
			Set<String> Set = new HashSet<String>();

			// The empty set is the default, so a missing key takes the same path as an empty
			// stored set.
			Set = pref_ssid_lists.getStringSet(KEY_PUBLIC_SSID_SET, SSIDset);
			if (Set.size() != 0) {
				// DataArray is not empty
				mSSIDDataList.clear();
				Iterator<String> SSIDIterator = Set.iterator();
				for (int i = 0; i < Set.size(); i++) {

					SSIDIterator.hasNext();
					String Array_SSID = SSIDIterator.next();
					Utils.writeLog(
							"[UsagePublicWiFiSetSSIDActivity] SSID ArrayList Added index : "
									+ i + ", SSID : " + Array_SSID,
							1);
					// Entries arrive in the set's iteration order; callers sort afterwards.
					mSSIDDataList.add(new PublicSSIDItem(Array_SSID));
				}
				nCount = Set.size();
			} else {
				// DataArray is empty
				Utils.writeLog(
						"[UsagePublicWifiSetSSIDActivity] Loaded Public SSID is empty!",
						1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] LoadPublicSSIDtoSharedPreference error : "
							+ e.toString(), 3);
		}
		return nCount;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Utils.writeLog(
				"[UsagePublicWiFiSetSSIDActivity] onCheckedChanged ", 0);
		try {
			for (int i = 0; i < ssidListView.getCount(); i++)
				ssidListView.setItemChecked(i, isChecked);
			checkList = ssidListView.getCheckedItemPositions();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] onCheckedChanged error : "
							+ e.toString(), 3);
		}

	}

	/**
	 * Returns true only when a new SSID was stored, and false for a blank name, a duplicate, or
	 * any exception, including a null name.
	 */
	public boolean addSSIDItem(String strAddItemName) {
		Utils.writeLog(
				"[UsagePublicWiFiSetSSIDActivity] addSSIDItem added SSID :"
						+ strAddItemName, 1);
		boolean bRet = false;
		String strSSIDItemName = null;
		try {
			// The blank test trims the name, but the duplicate test and the stored value do not,
			// so " home" and "home" count as different SSIDs.
			if( !strAddItemName.trim().equals("") ) {
				Iterator<PublicSSIDItem> iter = mSSIDDataList.iterator();
				while( iter.hasNext() ) {
					strSSIDItemName = iter.next().getSSID();
					// compareTo equal to 0 means an exact, case-sensitive match.
					if( strSSIDItemName.compareTo( strAddItemName ) == 0 ) {
						Utils.writeLog(
								"[UsagePublicWiFiSetSSIDActivity] addSSIDItem skip already SSID",
								1);
						return false;
					}
				}			
				mSSIDDataList.add(ssidListView.getCount(), new PublicSSIDItem(
						strAddItemName));
				// Saved before sorting; the stored set has no order, so the order of these two
				// steps does not matter.
				SavePublicSSIDtoSharedPreference();
				setSortArrayList();
				mSSIDListAdapter.notifyDataSetChanged();
				
				// The list has just grown, so this always makes the empty panel INVISIBLE.
				if ( mSSIDDataList.size() == 0) {
					mNoFilePanel.setVisibility(View.VISIBLE);
				}
				else
					mNoFilePanel.setVisibility(View.INVISIBLE);
				// Rebuilds the options menu so the delete item comes back once the list is no
				// longer empty.
				RefreshActionMenu();
				bRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] addSSIDItem error : "
							+ e.toString(), 3);
		}
		return bRet;
	}

	/**
	 * Walks checkList from its last entry down to its first, so that removing one item does not
	 * shift the lower indexes still to be visited; it returns true unless an exception is thrown.
	 */
	public boolean deleteSSIDItem() {
		boolean bRet = false;
		int nKeyAt = 0;
		boolean bcheck = false;

		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] deleteSSIDItem : checkList.size() : "+checkList.size(), 0);
			for (int i = checkList.size() - 1; i >= 0; i--) {

				nKeyAt = checkList.keyAt(i);
				bcheck = checkList.get(nKeyAt);
				Utils.writeLog(
						"[UsagePublicWiFiSetSSIDActivity] deleteSSIDItem checkList index : " + i + ", nKeyAt : "
								+ nKeyAt+", bcheck : "+bcheck, 0);
				if (bcheck) {
					mSSIDDataList.remove(i);
					// Sets the entry to false after its removal, so the checked state does not
					// carry over to the next call.
					checkList.put(checkList.keyAt(i), false);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] deleteSSIDItem error : "
							+ e.toString(), 3);
		}
		return bRet;
	}

	@Override
	public void onClick(View v) {
		Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] onClick ", 0);
		try {
			if (v == btnDelete) {

				try {
					Utils.writeLog(
							"[UsagePublicWiFiSetSSIDActivity] btnDelete", 0);
					deleteSSIDItem();
					// If the hidden checkbox was checked, this fires onCheckedChanged, which
					// unchecks every row and refreshes checkList.
					cbSelectFake.setChecked(false);
					cbSelectAll.setVisibility(View.INVISIBLE);

					checkList = ssidListView.getCheckedItemPositions();
					SavePublicSSIDtoSharedPreference();
					setSortArrayList();
					mSSIDListAdapter.notifyDataSetChanged();

					// Selection mode stays active while items remain and only ends when the list
					// becomes empty.
					if (mSSIDDataList.size() == 0)		
					{
						ssidScreenNormalMode();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.writeLog(
							"[UsagePublicWiFiSetSSIDActivity] deleteSSID error : "
									+ e.toString(), 3);
				}
			} else if (v == btnCancel) {
				Utils.writeLog(
						"[UsagePublicWiFiSetSSIDActivity] btnCancel ", 0);
				ssidScreenNormalMode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] onClick error : "
					+ e.toString(), 3);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true marks the key as handled; it stays true only when back leaves selection mode.
		boolean hr = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			try {
				// Adapter mode 1 is selection mode, where back returns to the normal list instead
				// of closing the activity.
				switch (mSSIDListAdapter.getMode()) {
				case 1:
					ssidScreenNormalMode();
					break;
				case 0:
				default:
					hr = super.onKeyDown(keyCode, event);
				}
			} catch (Exception e) {
				Utils.writeLog(e.toString(), 3);
				e.printStackTrace();
				hr = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			hr = super.onKeyDown(keyCode, event);
			break;
		}
		return hr;
	}
	
	/**
	 * Releases view drawables and drops the list and adapter; after this, any handler that uses
	 * them throws and lands in its own catch.
	 */
	public void initResource() {
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] initResource ", 0);
			unregisterForContextMenu(ssidListView);
			Utils.unbindDrawables(viewSpace);
			Utils.unbindDrawables(ssidListView);
			Utils.unbindDrawables(mSSIDListPanel);
			Utils.unbindDrawables(mSelectListAllPanel);

			Utils.unbindDrawables(ivCancel);
			Utils.unbindDrawables(ivDelete);
			Utils.unbindDrawables(ivSelectAll);
			Utils.unbindDrawables(cbSelectAll);			
			Utils.unbindDrawables(cbSelectFake);
			Utils.unbindDrawables(mNoFilePanel);
			Utils.unbindDrawables(ivNoFile);

			Utils.unbindDrawables(btnDelete);
			Utils.unbindDrawables(btnCancel);
			Utils.unbindDrawables(tvCancel);
			Utils.unbindDrawables(tvDelete);

			mSSIDDataList = null;
			mSSIDListAdapter = null;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] initResource error : "
							+ e.toString(), 3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] ############ onDestroy ############ ",
					0);
			initResource();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] onDestroy error : "
							+ e.toString(), 3);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			menu.clear();
			// Only mode 0 gets a menu; in any other mode this returns false, and mOptionsMenu
			// keeps its old value.
			switch (mSSIDListAdapter.getMode()) {
			case 0:
				getMenuInflater().inflate(R.menu.menu_list_edit_global_usage, menu);
				// The delete item is removed when there is nothing to delete.
				if ( mSSIDDataList.size() == 0)
					menu.removeItem(R.id.menu_list_delete);
				break;				
			default:
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] onCreateOptionsMenu() error : "
							+ e.toString(), 3);
		}
		mOptionsMenu = menu;
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;
		try {
			Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] onOptionsItemSelected ", 0);
			switch (item.getItemId()) {
			case R.id.menu_list_add:
				// Opens the managed dialog built in onCreateDialog.
				showDialog(DIALOG_PUBLIC_SSID_EDIT);
				break;

			case R.id.menu_list_delete:
				// Clears the menu so no options show while selection mode is active.
				if (mOptionsMenu != null)
					mOptionsMenu.clear();
				viewSpace.setVisibility(View.GONE);
				mSelectListAllPanel.setVisibility(View.VISIBLE);

				// A new adapter in mode 1 and multiple-choice mode together make up selection
				// mode; ssidScreenNormalMode reverses this with a mode-0 adapter.
				mSSIDListAdapter = new PublicSSIDListAdapter(this,
						R.layout.list_item, mSSIDDataList,
						1);
				ssidListView.setAdapter(mSSIDListAdapter);
				ssidListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

				showActionMenu(true);
				
				cbSelectAll.setVisibility(View.INVISIBLE);
				for (int i = 0; i < ssidListView.getCount(); i++)
					ssidListView.setItemChecked(i, false);
				
				checkList = ssidListView.getCheckedItemPositions();
				
				break;


			default:
				bRet = super.onOptionsItemSelected(item);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] onOptionsItemSelected error : "
							+ e.toString(), 3);
			bRet = super.onOptionsItemSelected(item);
		}
		return bRet;
	}
	
	/**
	 * true shows only the custom title with cancel and delete; false restores the standard home
	 * icon and title.
	 */
	private void showActionMenu(boolean bOn) {
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] showActionMenu :  " + bOn, 0);
			if( bOn ) {
				getActionBar().setDisplayShowCustomEnabled(true);
				getActionBar().setDisplayShowHomeEnabled(false);
				getActionBar().setDisplayShowTitleEnabled(false);
			}
			else {
				getActionBar().setDisplayShowCustomEnabled(false);
				getActionBar().setDisplayShowHomeEnabled(true);
				getActionBar().setDisplayShowTitleEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] changeActionBarMenu error : "
							+ e.toString(), 3);
		}
	}
	
	/**
	 * Re-inflates the menu on the saved Menu, using the same rule as onCreateOptionsMenu for the
	 * delete item.
	 */
	private void RefreshActionMenu() {
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] RefreshActionMenu", 0);
			if( mOptionsMenu != null ) {
				mOptionsMenu.clear();
				getMenuInflater().inflate(R.menu.menu_list_edit_global_usage,
						mOptionsMenu);
				if ( mSSIDDataList.size() == 0)
					mOptionsMenu.removeItem(R.id.menu_list_delete);
			}
			else
				Utils.writeLog( "[UsagePublicWiFiSetSSIDActivity] RefreshActionMenu OptionMenu NULL", 3);	
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] changeActionBarMenu error : "
							+ e.toString(), 3);
		}		
	}
	
	/**
	 * Leaves selection mode: it hides the select-all row, binds a fresh mode-0 adapter, restores
	 * the standard action bar and menu, and updates the empty panel.
	 */
	private void ssidScreenNormalMode() {
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] ssidScreenNormalMode", 0);
			viewSpace.setVisibility(View.VISIBLE);
			mSelectListAllPanel.setVisibility(View.GONE);

			mSSIDListAdapter = new PublicSSIDListAdapter(this,
					R.layout.list_item, mSSIDDataList,
					0);
			ssidListView.setAdapter(mSSIDListAdapter);
			
			showActionMenu(false);
			RefreshActionMenu();

			
			if (mSSIDDataList.size() == 0)
				mNoFilePanel.setVisibility(View.VISIBLE);
			else
				mNoFilePanel.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] ssidScreenNormalMode error : "
							+ e.toString(), 3);
		}		
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case DIALOG_PUBLIC_SSID_EDIT:
			try {
				
				LayoutInflater factory = LayoutInflater.from(this);

				final View ssidTextEntryView = factory.inflate(
						R.layout.alert_dialog_public_ssid_edit, null);
				
				EditText ssidEditText = (EditText) ssidTextEntryView
						.findViewById(R.id.public_ssid_edit);
				ssidEditText.setHint(R.string.enter_public_ssid);
				
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.insert_public_ssid)
						.setView(ssidTextEntryView)
						.setPositiveButton(android.R.string.ok,
								new SsidEditOkListener(this, ssidEditText))
						.setNegativeButton(android.R.string.cancel,
								new SsidEditCancelListener(this, ssidEditText))
						.setOnKeyListener(
								new SsidEditBackKeyListener(this, ssidEditText))
						.create();
				Window window = dialog.getWindow();
				// Asks for the soft keyboard to appear with the dialog.
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			} catch (Exception e) {
				Utils.writeLog("[UsagePublicWiFiSetSSIDActivity] onCreateDialog Error : "+e.toString(), 3);
				e.printStackTrace();
				dialog = null;
			}
			return dialog;
		}
		return null;
	}

	/**
	 * Sorts in place with the shared comparator; it runs after load, add and delete so the list
	 * order is the same after each of them.
	 */
	private void setSortArrayList() {
		try {
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] setSortArrayList", 0);
			Collections.sort(mSSIDDataList, recordSortComparator);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[UsagePublicWiFiSetSSIDActivity] setSortArrayList error : "
							+ e.toString(), 3);
		}
	}
}
