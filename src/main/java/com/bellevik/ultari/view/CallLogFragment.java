/*
 * Shows the device call log as a paged list with a filter popup, a check mode for selecting rows,
 * and delete confirmations. onCreateView builds the views and a CallLogAdapter2 over shownItems.
 * loadCallLog starts a CallLogResetThread whenever the fragment resumes, the filter changes or
 * check mode starts. uiHandler and userHandler run on the main looper to fill the adapter and
 * update rows, and the scroll listener pages more rows in from allItems. Clicks, visibility
 * changes and resetState share the editMode, checkShow and loadComplete flags and the filterPopup
 * and filterButtons pair, so onCreateView must run before any of them touches the views.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.control.UserImageView;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.util.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CallLogFragment extends Fragment implements View.OnClickListener {

	private static final String LOG_TAG = "AtSmart";

	private static final String[] PROJECTION = { "is_read", "logtype", CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION };

	private static final int LOG_LIMIT = 100;

	public static final String VALUE_1 = "1";
	public static final String VALUE_2 = "2";
	public static final String VALUE_3 = "3";
	public static final String VALUE_NEW = "new";

	/**
	 * Set in onCreateView to the same five strings as filterNames; currentFilter starts as the
	 * first of them, the "all" label.
	 */
	String[] filterLabels = { "", "", "", "", "" };

	String currentFilter = "";

	/**
	 * editMode is flipped by selectButton and only decides whether editLayout is shown. checkShow
	 * is true while checkLayout is shown, and makes item taps toggle a row's mark instead of
	 * opening details. loadComplete set to false makes the scroll listener and LoadMoreRunnable
	 * stop adding rows.
	 */
	public boolean editMode = false;
	public boolean checkShow = false;
	public boolean loadComplete = true;

	String searchText = "";

	private TextView emptyText = null;

	public String selectedText = "";

	String sortKey = "";

	String sortOrder = "";

	/**
	 * Creates the shared instance on first use. onDestroy() clears it, so the next call builds a new
	 * fragment.
	 */
	public static CallLogFragment getInstance() {
		if (instance == null)
			instance = new CallLogFragment();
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

		// The call log is reloaded every time onResume() runs, not only when the view is first created.
		loadCallLog();

	}

	/**
	 * Static, so getInstance() returns the same fragment until onDestroy() clears it.
	 */
	private static CallLogFragment instance = null;

	RelativeLayout normalLayout;
	RelativeLayout checkLayout;
	RelativeLayout emptyLayout;

	private Button selectButton;
	private Button viewButton;
	private Button deleteButton;
	ListView listView;

	LinearLayout editLayout;

	Button cancelSelectButton;
	Button deleteSelectedButton;

	private Button filterButton;

	String startDate = "";
	String endDate = "";

	int selectedIndex = -1;

	/**
	 * Both arrays have one slot for each of the five filter items. filterButtons holds buttons
	 * only while the popup is open, and every path that closes the popup nulls all five slots.
	 */
	private final String[] filterNames = new String[5];
	private Button[] filterButtons = new Button[5];

	public CallLogAdapter2 adapter;

	/**
	 * A non-null value means the popup is showing; onClick relies on this to treat the next
	 * outside click as a dismiss.
	 */
	public PopupWindow filterPopup = null;

	/**
	 * Filled by CallViewItemClickListener just before it starts the detail screen.
	 */
	public ArrayList<ContactInfo> detailItems = null;

	public LayoutInflater layoutInflater;

	String lastLoadKey = "";
	/**
	 * allItems is the full list to page from; shownItems is the list handed to the adapter in
	 * onCreateView.
	 */
	ArrayList<ContactInfo> allItems = null;
	private ArrayList<ContactInfo> shownItems = null;

	/**
	 * Rows added per page. For example, with 40 rows shown and 95 in allItems, the next load adds
	 * 40 rows to reach 80, and the one after adds the last 15.
	 */
	int pageSize = 40;
	/**
	 * True only while a LoadMoreRunnable is running, so the scroll listener does not queue a
	 * second one.
	 */
	boolean scrolling = false;

	/**
	 * Both handlers are bound to the main looper, so their adapter and view changes run on the UI
	 * thread even when the message is sent from another thread.
	 */
	public Handler uiHandler = new CallViewHandler(CallLogFragment.this, Looper.getMainLooper());

	public Handler userHandler = new CallLogUserHandler(CallLogFragment.this, Looper.getMainLooper());

	/**
	 * Queries every column (null projection) of all call log rows, newest first. It returns null
	 * when context is null. The caller must close the returned Cursor, and the query throws
	 * SecurityException if the app lacks call log read permission.
	 */
	Cursor queryCallLog(Context context) {
		if (context != null) {
			final ContentResolver contentResolver = context.getContentResolver();
			String where = null;
			final String[] selectionArgs = null;
			// This local variable shadows the sortOrder field, which this method does not read.
			String sortOrder = "date DESC";
			return contentResolver.query(CallLog.Calls.CONTENT_URI, null, where, selectionArgs, sortOrder);
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so onClick can inflate the filter popup later.
		layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.call_log, null);

		// Any failure below is logged and the partly built rootView is still returned, so fields
		// after the failing line stay null.
		try {

			listView = (ListView) rootView.findViewById(R.id.contact_listview);

			filterButton = (Button) rootView.findViewById(R.id.filterButton);

			filterButton.setOnClickListener(this);
			filterButton.setTypeface(AppState.regularTypeface);

			filterNames[0] = getString(R.string.call_filter_type_all);
			filterNames[1] = getString(R.string.call_filter_type_outgoing);
			filterNames[2] = getString(R.string.call_filter_type_incoming);
			filterNames[3] = getString(R.string.call_filter_type_missed);
			filterNames[4] = getString(R.string.call_filter_type_reject);

			filterLabels[0] = getString(R.string.call_filter_type_all);
			filterLabels[1] = getString(R.string.call_filter_type_outgoing);
			filterLabels[2] = getString(R.string.call_filter_type_incoming);
			filterLabels[3] = getString(R.string.call_filter_type_missed);
			filterLabels[4] = getString(R.string.call_filter_type_reject);

			currentFilter = filterLabels[0];

			// 삭제
			deleteButton = (Button) rootView.findViewById(R.id.deleteButton);
			deleteButton.setOnClickListener(this);
			deleteButton.setTypeface(AppState.regularTypeface);

			editLayout = (LinearLayout) rootView.findViewById(R.id.editLayout);
			// editLayout and both select-mode buttons start hidden; only the selectButton and
			// viewButton branches of onClick make them visible.
			editLayout.setVisibility(View.GONE);

			viewButton = (Button) rootView.findViewById(R.id.viewButton);
			viewButton.setOnClickListener(this);
			viewButton.setTypeface(AppState.regularTypeface);

			selectButton = (Button) rootView.findViewById(R.id.selectButton);
			selectButton.setOnClickListener(this);

			cancelSelectButton = (Button) rootView.findViewById(R.id.cancelSelectButton);
			cancelSelectButton.setOnClickListener(this);
			cancelSelectButton.setVisibility(View.GONE);
			cancelSelectButton.setTypeface(AppState.regularTypeface);

			deleteSelectedButton = (Button) rootView.findViewById(R.id.deleteSelectedButton);
			deleteSelectedButton.setOnClickListener(this);
			deleteSelectedButton.setVisibility(View.GONE);
			deleteSelectedButton.setTypeface(AppState.regularTypeface);

			normalLayout = (RelativeLayout) rootView.findViewById(R.id.contact_normalLayout);

			checkLayout = (RelativeLayout) rootView.findViewById(R.id.contact_checkLayout);

			emptyText = (TextView) rootView.findViewById(R.id.call_empty_text);
			emptyText.setTypeface(AppState.mediumTypeface);

			emptyLayout = (RelativeLayout) rootView.findViewById(R.id.call_empty_layout);

			shownItems = new ArrayList<ContactInfo>();
			shownItems.clear();

			allItems = new ArrayList<ContactInfo>();
			allItems.clear();

			adapter = new CallLogAdapter2(CallLogFragment.this, getActivity(), R.layout.call_local_message_row, shownItems);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new CallViewScrollListener(CallLogFragment.this));

			listView.setOnItemClickListener(new CallViewItemClickListener(CallLogFragment.this));

			// Allows scroll paging from the start.
			loadComplete = true;

			// The same message, code 277, is also sent by setUserVisibleHint after the missed-call
			// count is reset.
			if (AppState.isFeatureAc()) {
				Message msg = MainActivity.mainHandler.obtainMessage(277, null);
				MainActivity.mainHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			logError(e);
		}

		return rootView;

	}

	/**
	 * Creates a CallLogResetThread for this fragment and keeps no reference to it. Exceptions are
	 * logged, not thrown, so callers such as onResume and applyFilter carry on.
	 */
	public void loadCallLog() {
		try {

			new CallLogResetThread(CallLogFragment.this);

		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Uses HH, the 0–23 hour, in the default time zone and locale. A null argument throws
	 * NullPointerException on unboxing.
	 */
	String formatDateTime(Long datetime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = new Date(datetime);
		return formatter.format(dt);
	}

	/**
	 * Only works while the popup is open, because it reads all five filterButtons. For example,
	 * after "missed" is chosen, the next popup shows that item white on the highlight colour and
	 * the other four dark on white.
	 */
	private void updateFilterButtons(String filterLabel) {
		for (int i = filterButtons.length - 1; i >= 0; i--) {
			if (filterLabel.equals(filterButtons[i].getText())) {
				filterButtons[i].setTextColor(Color.WHITE);
				filterButtons[i].setBackgroundColor(0xff8d9dd8);
			} else {
				filterButtons[i].setTextColor(Color.rgb(39, 39, 39));
				filterButtons[i].setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * The popup is closed and filterButtons nulled before the reload, so onClick and setUserVisibleHint() see the
	 * popup as closed.
	 */
	private void applyFilter(String newValue) {
		try {
			filterButton.setTypeface(AppState.regularTypeface);
			// filterButton's text is what onClick later passes to updateFilterButtons to mark the
			// current choice.
			filterButton.setText(newValue);
			filterPopup.dismiss();
			filterPopup = null;

			for (int i = 0; i < filterButtons.length; i++)
				filterButtons[i] = null;

			// The new label is stored before the reload, so the reload sees the chosen filter.
			currentFilter = newValue;

			loadCallLog();

		} catch (Exception e) {
			logError(e);
		}

	}

	@Override
	public void onClick(View v) {

		try {
			// While the filter popup is open, any click outside its items only closes it
			if (filterPopup != null && v.getId() != R.id.callFilterItem1 && v.getId() != R.id.callFilterItem2 && v.getId() != R.id.callFilterItem3
					&& v.getId() != R.id.callFilterItem4 && v.getId() != R.id.callFilterItem5) {
				try {
					filterPopup.dismiss();
					filterPopup = null;
					for (int i = 0; i < filterButtons.length; i++)
						filterButtons[i] = null;
					return;
				} catch (Exception ex) {
					logError(ex);
				}

			}

			// This branch runs only when no popup is open. A tap on filterButton while the popup
			// is showing is caught above and just closes it.
			if (v.getId() == R.id.filterButton) {

				// Opening the filter always leaves edit mode and hides editLayout.
				editMode = false;
				editLayout.setVisibility(View.GONE);

				checkShow = false;
				loadComplete = true;

				View popupMemu = layoutInflater.inflate(R.layout.call_filter_layout, null);
				// Width is 300 dp converted to pixels; the height wraps the five items.
				filterPopup = new PopupWindow(popupMemu, AppState.dpToPxScaled(getActivity(), 300), LinearLayout.LayoutParams.WRAP_CONTENT);

				filterButtons[0] = (Button) popupMemu.findViewById(R.id.callFilterItem1);
				filterButtons[1] = (Button) popupMemu.findViewById(R.id.callFilterItem2);
				filterButtons[2] = (Button) popupMemu.findViewById(R.id.callFilterItem3);
				filterButtons[3] = (Button) popupMemu.findViewById(R.id.callFilterItem4);
				filterButtons[4] = (Button) popupMemu.findViewById(R.id.callFilterItem5);

				filterButtons[0].setTypeface(AppState.regularTypeface);
				filterButtons[1].setTypeface(AppState.regularTypeface);
				filterButtons[2].setTypeface(AppState.regularTypeface);
				filterButtons[3].setTypeface(AppState.regularTypeface);
				filterButtons[4].setTypeface(AppState.regularTypeface);

				for (int i = 0; i < filterButtons.length; i++) {
					filterButtons[i].setOnClickListener(this);
				}

				updateFilterButtons(filterButton.getText().toString());

				filterPopup.showAsDropDown(filterButton, 0, 0);

			} else if (v != null && v.getId() == R.id.callFilterItem1) {

				applyFilter(filterButtons[0].getText().toString());

			} else if (filterButtons[1] != null && v.getId() == R.id.callFilterItem2) {
				applyFilter(filterButtons[1].getText().toString());

			} else if (filterButtons[2] != null && v.getId() == R.id.callFilterItem3) {
				applyFilter(filterButtons[2].getText().toString());

			} else if (filterButtons[3] != null && v.getId() == R.id.callFilterItem4) {
				applyFilter(filterButtons[3].getText().toString());

			} else if (filterButtons[4] != null && v.getId() == R.id.callFilterItem5) {
				applyFilter(filterButtons[4].getText().toString());

			} else if (v.getId() == R.id.deleteButton) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.getInstance());
				alertDialogBuilder.setTitle(getActivity().getString(R.string.info));
				// setCancelable(false) means the back key cannot close the dialog; only OK
				// (CallLogClearListener) or cancel (CallLogDeleteAllCancelListener) closes it.
				alertDialogBuilder.setMessage(getActivity().getString(R.string.ulti_call_log_delete_all)).setCancelable(false)
						.setPositiveButton(getActivity().getString(R.string.ok), new CallLogClearListener(CallLogFragment.this))
						.setNegativeButton(getActivity().getString(R.string.cancel), new CallLogDeleteAllCancelListener(CallLogFragment.this));

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

				editLayout.setVisibility(View.GONE);

			} else if (v.getId() == R.id.viewButton) {

				// Enters check mode. It sends message 102, shows both selection buttons, swaps
				// normalLayout for checkLayout, and then reloads so rows are rebuilt with
				// checkShow set to true.
				if (MainActivity.mainHandler != null) {
					MainActivity.mainHandler.sendEmptyMessage(102);
				}

				deleteSelectedButton.setVisibility(View.VISIBLE);
				cancelSelectButton.setVisibility(View.VISIBLE);

				editLayout.setVisibility(View.GONE);

				checkShow = true;
				loadComplete = true;

				checkLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.GONE);

				loadCallLog();

			} else if (v.getId() == R.id.selectButton) {
				// Leaves check mode and sets loadComplete to false, so scroll paging stays stopped
				// until another branch or resetState sets it back to true.
				editMode = !editMode;

				if (editMode) {
					editLayout.setVisibility(View.VISIBLE);
				} else {
					editLayout.setVisibility(View.GONE);
				}

				deleteSelectedButton.setVisibility(View.GONE);
				cancelSelectButton.setVisibility(View.GONE);

				checkShow = false;
				loadComplete = false;

			} else if (v.getId() == R.id.cancelSelectButton) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.getInstance());
				alertDialogBuilder.setTitle(getActivity().getString(R.string.info));
				// OK runs CallLogDeleteSelectedListener; cancel runs DismissDialogListener.
				alertDialogBuilder.setMessage(getActivity().getString(R.string.ulti_call_log_delete_select)).setCancelable(false)
						.setPositiveButton(getActivity().getString(R.string.ok), new CallLogDeleteSelectedListener(CallLogFragment.this))
						.setNegativeButton(getActivity().getString(R.string.cancel), new DismissDialogListener(CallLogFragment.this));

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			} else if (v.getId() == R.id.deleteSelectedButton) {

				// Leaves check mode. It sends message 101, then clears the marks: each row whose
				// isSelected() is false and whose type is "true" goes back to "false". The layouts
				// are switched back to the normal view.
				if (MainActivity.mainHandler != null) {
					MainActivity.mainHandler.sendEmptyMessage(101);
				}

				for (int i = 0; i < adapter.getCount(); i++) {
					if (!adapter.getItem(i).isSelected()) {
						if (adapter.getItem(i).getType().equals("true")) {
							adapter.getItem(i).setType("false");
						}
					}
				}

				deleteSelectedButton.setVisibility(View.GONE);
				cancelSelectButton.setVisibility(View.GONE);

				editLayout.setVisibility(View.GONE);

				checkShow = false;

				normalLayout.setVisibility(View.VISIBLE);
				checkLayout.setVisibility(View.GONE);

				loadComplete = true;
			}

		} catch (Exception e) {
			logError(e);
		}

	}

	public void refresh() {
	}

	public void onItemsChanged(int start, int end) {

	}

	/**
	 * Redraws one row in place. The adapter index maps to a child view by subtracting the first
	 * visible position, so index 12 with first visible 10 is child 2. Off-screen rows have no
	 * child and are skipped, as are null items and rows whose isSelected() is true.
	 */
	void updateItemView(int selectedItemIndex) {

		if (selectedItemIndex < 0)
			return;

		View view = listView.getChildAt(selectedItemIndex - listView.getFirstVisiblePosition());

		if (view == null)
			return;

		ContactInfo info = adapter.getItem(selectedItemIndex);

		UserImageView imageView1 = (UserImageView) view.findViewById(R.id.list_chat_user_icon);

		if (info == null || info.isSelected())
			return;

		Button checkBtn = (Button) view.findViewById(R.id.btn_call);
		ImageView incoming = (ImageView) view.findViewById(R.id.imageView_call);

		// A non-empty uri shows the call button and icon unless checkShow is true, then loads the
		// picture from the uri. Otherwise the row shows the contact photo or, if there is none,
		// the default thumbnail.
		if (info.uri != null && !info.uri.equals("")) {
			incoming.setVisibility(View.VISIBLE);

			if (checkShow) {
				checkBtn.setVisibility(View.GONE);
				incoming.setVisibility(View.GONE);
			} else {
				checkBtn.setVisibility(View.VISIBLE);
				incoming.setVisibility(View.VISIBLE);
			}

			imageView1.setUserIdAndLoad(info.uri, false);

		} else {
			if (info.getPhoto() != null) {
				imageView1.setImageBitmap(info.getPhoto());
			} else
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.ichat_common_icon_thumbnail_36));
		}

	}

	/**
	 * This can run before onCreateView, so the view fields are null-checked. Hiding the fragment
	 * closes the popup and editLayout. Showing it may reset the missed-call badge.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);

		try {
			if (!isVisibleToUser) {

				if (filterPopup != null) {
					filterPopup.dismiss();
					filterPopup = null;
					for (int i = 0; i < filterButtons.length; i++)
						filterButtons[i] = null;
				}

				if (editLayout != null)
					editLayout.setVisibility(View.GONE);

			} else {

				if (AppState.isFeatureAc()) {

					try {

						// The badge is reset unless all four home-mode conditions hold. For
						// example, a count of 3 with ISHOMEMODE "N" resets the count to 0 and
						// sends 277. With ISHOMEMODE "Y", a non-empty user ID, flagC true and a
						// non-empty textD, the count is left unchanged.
						if (AppState.getSharedPrefInt(getActivity(), "MISSED_CALL_COUNT") > 0 && !(PreferenceStore.getInstance(getActivity()).getValue("ISHOMEMODE").equals("Y")

								&& !AppState.getUserId(getActivity()).equals("") && AppState.flagC && !AppState.textD.equals(""))) {

							AppLog.log(getActivity(), "[CallLog]");

							AppState.setSharedPrefInt(getActivity(), "MISSED_CALL_COUNT", 0);
							Message msg = MainActivity.mainHandler.obtainMessage(277, null);
							MainActivity.mainHandler.sendMessage(msg);

						}

					} catch (Exception e) {
						logError(e);
					}

				}

			}
		} catch (Exception e) {
			logError(e);
		}

	}

	/**
	 * Does the same as the deleteSelectedButton branch, and also closes the popup and clears
	 * editMode. Every view and the adapter are null-checked, so it can run before onCreateView.
	 */
	public void resetState() {

		try {

			if (MainActivity.mainHandler != null) {
				MainActivity.mainHandler.sendEmptyMessage(101);
			}

			if (adapter != null) {

				for (int i = 0; i < adapter.getCount(); i++) {
					if (!adapter.getItem(i).isSelected()) {
						if (adapter.getItem(i).getType().equals("true")) {
							adapter.getItem(i).setType("false");
						}
					}
				}
			}

			if (deleteSelectedButton != null) {
				deleteSelectedButton.setVisibility(View.GONE);
			}

			if (cancelSelectButton != null) {
				cancelSelectButton.setVisibility(View.GONE);
			}

			if (normalLayout != null) {
				normalLayout.setVisibility(View.VISIBLE);
			}

			if (checkLayout != null) {
				checkLayout.setVisibility(View.GONE);
			}

			if (filterPopup != null) {
				filterPopup.dismiss();
				filterPopup = null;
				for (int i = 0; i < filterButtons.length; i++)
					filterButtons[i] = null;
			}

			editMode = false;
			checkShow = false;

			loadComplete = true;

			if (editLayout != null)
				editLayout.setVisibility(View.GONE);

		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Both methods pass getActivity(), which is null while the fragment is detached.
	 */
	public void logMessage(String message, int logType) {
		AppState.writeLog(getActivity(), LOG_TAG, message, logType);
	}

	public void logError(Throwable th) {
		AppState.logThrowable(getActivity(), th);
	}

	private View rootView;

	/**
	 * Double.parseDouble also accepts surrounding spaces, exponents, "NaN" and "Infinity". A null
	 * argument throws NullPointerException, which is not caught here.
	 */
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	public static Date now() {
		long date = System.currentTimeMillis();
		return new Date(date);
	}

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * hh is the 1–12 clock hour with no am/pm field, unlike the HH that formatDateTime uses.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd hh:mm:ss";

	public static Date parseDay(String strDate) {
		return parseDate(strDate, DATE_FORMAT);
	}

	public static Date parseDateTime(String strDateTime) {
		return parseDate(strDateTime, DATE_TIME_FORMAT);
	}

	/**
	 * Returns null after printing the stack trace when the text does not parse. Text left after a
	 * valid prefix is ignored, and a null strDate throws NullPointerException.
	 */
	public static Date parseDate(String strDate, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		Date date = null;
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatDay(Date day) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
		return sdf.format(day);
	}

	/**
	 * Case-insensitive match that is false whenever either side is null or empty. For example,
	 * "abc" and "ABC" give true, while "" and "" give false.
	 */
	public static boolean equalsIgnoreCaseNonEmpty(String a, String b) {
		return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && a.equalsIgnoreCase(b);
	}

}
