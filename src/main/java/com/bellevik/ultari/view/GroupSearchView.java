/*
 * Runs an organisation name search and lists the users it returns. performSearch clears the old
 * results, broadcasts the query to the messenger service and posts 104 and 130 to the handler. The
 * registered receiver takes the service's answers while the activity lives. setUserIcon and
 * setUserNick patch rows already listed. setItemChecked moves a user in or out of the favourites
 * and tells the favourite tab's handler with 145.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.GroupItem;
import com.bellevik.ultari.subview.GroupSearchAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Searches the organisation by name: the query goes to the messenger service as a
 * SearchRequest, the users that come back (am_msg_user, then am_msg_searchend) are listed, and a
 * long press on one offers its name, nickname and id to copy. The extra "type" names the tab that
 * opened the search.
 */
public class GroupSearchView extends MessengerActivity {

	public Context context;
	public LayoutInflater inflater;
	/**
	 * Bound to the main looper, so the codes performSearch posts run on the UI thread.
	 */
	public Handler handler = new GroupSearchHandler(this, Looper.getMainLooper());
	public EditText searchInput;
	public String searchQuery = "";
	/**
	 * Emptied at the start of every search, so rows of an earlier query never carry over.
	 */
	public ArrayList<ArrayList<String>> pendingResults = new ArrayList<ArrayList<String>>();
	public GroupSearchAdapter resultAdapter;
	public Dialog waitDialog;
	/**
	 * Index of the row picked in the copy dialog; reset to 0 on each long press to match the
	 * dialog's preselected first row.
	 */
	public int selectedChoice = 0;
	public UserStore userStore;
	/**
	 * Stays "" when the activity is started without a "type" extra.
	 */
	public String searchType = "";
	/** names of the users checked in the list, by key */
	public Hashtable<String, String> checkedNames = new Hashtable<String, String>();
	/**
	 * Each is a 24x24 solid colour square built once in onCreate by icon().
	 */
	public Bitmap statusIcon0, statusIcon1, statusIcon2, statusIcon3, statusIcon4, statusIcon5, typeIcon0, typeIcon1,
			typeIcon2, typeIcon3, typeIcon4, typeIcon5, levelOnIcon, levelWarnIcon, levelOffIcon;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver resultReceiver = new SearchResultReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = getLayoutInflater();
		userStore = new UserStore(this);
		// getExtras() can be null, so it is checked before the string is read.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("type") != null) {
			searchType = getIntent().getExtras().getString("type");
		}
		setContentView(R.layout.group_search);
		statusIcon0 = icon(Color.GRAY);
		statusIcon1 = icon(Color.GREEN);
		statusIcon2 = icon(Color.RED);
		statusIcon3 = icon(Color.YELLOW);
		statusIcon4 = icon(Color.BLUE);
		statusIcon5 = icon(Color.LTGRAY);
		typeIcon0 = icon(Color.rgb(60, 60, 160));
		typeIcon1 = icon(Color.rgb(60, 110, 160));
		typeIcon2 = icon(Color.rgb(60, 160, 160));
		typeIcon3 = icon(Color.rgb(60, 160, 110));
		typeIcon4 = icon(Color.rgb(60, 160, 60));
		typeIcon5 = icon(Color.DKGRAY);
		levelOnIcon = icon(Color.rgb(0, 120, 215));
		levelWarnIcon = icon(Color.rgb(240, 180, 40));
		levelOffIcon = icon(Color.LTGRAY);

		searchInput = (EditText) findViewById(R.id.group_search_input);
		searchInput.setOnEditorActionListener(new GroupSearchActionListener(this));
		searchInput.setOnTouchListener(new SearchFieldTouchListener(this));
		ListView list = (ListView) findViewById(R.id.group_search_list);
		resultAdapter = new GroupSearchAdapter(this, this, (short) 0);
		list.setAdapter(resultAdapter);
		list.setOnItemLongClickListener(new ResultLongClickListener());

		IntentFilter filter = new IntentFilter("am_msg_user");
		filter.addAction("am_msg_icon");
		filter.addAction("am_msg_nick");
		filter.addAction("am_msg_searchend");
		filter.addAction("am_msg_not_network");
		// Only these five actions reach resultReceiver; any other broadcast is ignored.
		registerReceiver(resultReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; the catch logs that and
		// still lets super.onDestroy run.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			logException(e);
		}
		super.onDestroy();
	}

	static Bitmap icon(int color) {
		// ARGB_8888 and eraseColor fill every pixel with the one colour, alpha included.
		Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** sends the typed query to the messenger service; 130 ends the wait when no answer comes */
	public void performSearch() {
		searchQuery = searchInput.getText().toString();
		// Both the pending list and the adapter are emptied before the request goes out, so the
		// new answers start from an empty list.
		pendingResults.clear();
		resultAdapter.clear();
		Intent request = new Intent("am_request_search");
		// The query is sent as a tab-separated line, e.g. typing kim gives
		// "SearchRequest\t0\tkim".
		request.putExtra("content", "SearchRequest\t0\t" + searchQuery);
		// With this flag only receivers registered at run time get the request, not ones declared
		// in the manifest.
		request.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		sendBroadcast(request);
		handler.sendEmptyMessage(104);
		// 11000 ms is the longest the screen waits for answers before 130 is handled.
		handler.sendEmptyMessageDelayed(130, 11000);
	}

	/** puts the keyboard away after a search action; the query stays, so results still match it */
	public void clearSearchInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/** a checked user becomes a favourite, an unchecked one stops being one; code 8 then redraws the flags */
	public void setItemChecked(String key, boolean checked) {
		PreferenceStore store = PreferenceStore.getInstance(this);
		// A user who is already a favourite is not added again; unchecking removes the favourite
		// whatever its state.
		if (checked && !userStore.hasUser(key)) {
			// The key is the fallback name; if several rows share the key, the last one's
			// displayText wins.
			String name = key;
			for (int i = 0; i < resultAdapter.getCount(); i++) {
				if (resultAdapter.getItem(i).key.equals(key)) name = resultAdapter.getItem(i).displayText;
			}
			store.addFavorite(key, "0", name, "", "0", "0");
		} else if (!checked) {
			store.removeFavorite(key);
		}
		// The adapter's check mark is updated in every case, including a check on a user who was
		// already a favourite.
		resultAdapter.setItemChecked(key, checked);
		// Code 145 is posted only while a FavoriteFragment instance exists.
		if (FavoriteFragment.getInstance() != null) FavoriteFragment.getInstance().handler.sendEmptyMessage(145);
	}

	public void clearResults() {
		resultAdapter.clear();
		resultAdapter.notifyDataSetChanged();
	}

	public void setUserIcon(String userId, int status) {
		// Every row with that userId is updated, then the list is redrawn once.
		for (int i = 0; i < resultAdapter.getCount(); i++) {
			if (resultAdapter.getItem(i).userId.equals(userId)) resultAdapter.getItem(i).status = status;
		}
		resultAdapter.notifyDataSetChanged();
	}

	public void setUserNick(String userId, String nick) {
		for (int i = 0; i < resultAdapter.getCount(); i++) {
			if (resultAdapter.getItem(i).userId.equals(userId)) resultAdapter.getItem(i).nickname = nick;
		}
		resultAdapter.notifyDataSetChanged();
	}

	public static void showWaitDialog(GroupSearchView view, boolean show) {
		if (show) {
			// A new cancelable, indeterminate dialog is shown each time and its reference replaces
			// any earlier one.
			view.waitDialog = ProgressDialog.show(view, "", view.getString(R.string.title_processing), true, true);
		} else if (view.waitDialog != null) {
			view.waitDialog.dismiss();
			view.waitDialog = null;
		}
	}

	/** whether a user already stands in the favourites */
	public static class UserStore {
		final Context context;

		UserStore(Context context) {
			this.context = context;
		}

		public boolean hasUser(String userId) {
			// A count above zero means the user is already in the favourites.
			return PreferenceStore.getInstance(context).countFavorite(userId) > 0;
		}
	}

	class ResultLongClickListener implements AdapterView.OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			GroupItem item = resultAdapter.getItem(position);
			// The order name, nickname, id must match the index that selectedChoice and
			// CopyClickListener use.
			String[] choices = { item.userName, item.nickname, item.userId };
			selectedChoice = 0;
			new AlertDialog.Builder(GroupSearchView.this).setSingleChoiceItems(choices, 0,
					new ChoiceClickListener(GroupSearchView.this))
					.setPositiveButton(getString(R.string.ok), new CopyClickListener(GroupSearchView.this, choices))
					.setNegativeButton(getString(R.string.cancel), new NoOpClickListener(GroupSearchView.this)).show();
			// Returning true consumes the long press, so no normal item click follows it.
			return true;
		}
	}
}
