/*
 * Shows the call log in a ListView whose adapter starts empty and grows in steps of pageSize rows.
 * The page also has a popup of five filter labels, an edit layout for deleting chosen rows and a
 * confirm-all-delete dialog. Button clicks go through onClick, which flips selectMode, editMode
 * and hasMore and swaps the normal, selection and empty layouts. CallLogHandler2 and
 * ItemUpdateHandler change the adapter and rows from messages, ScrollListener and
 * LoadMoreRunnable2 append more rows from allItems, and RefreshReceiver reloads on broadcast.
 * onCreateView must run first, because it finds the views and builds the adapter that all of these
 * use.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ContactInfo;
import com.bellevik.ultari.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Call log page with a filter popup, a selection layout for deleting rows, and paged loading. One
 * instance lives in a static field. getInstance creates it lazily and onDestroy() clears it again, so a
 * later getInstance builds a new fragment instead of returning the torn-down one.
 */
public class CallLogFragment2 extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "AtSmart";
    private static final int MAX_ITEMS = 100;
    public static final String FILTER_ALL = "1";
    public static final String FILTER_MISSED = "2";
    public static final String FILTER_RECEIVED = "3";
    public static final String FILTER_NEW = "new";

    /**
     * Set only by getInstance and cleared only in onDestroy(). There is no locking, so use it from the
     * main thread.
     */
    private static CallLogFragment2 instance = null;
    /**
     * Kept so that onClick can inflate the popup layout long after onCreateView has returned.
     */
    public LayoutInflater inflater;
    private View rootView;
    ListView listView;
    private Button filterButton;
    private Button clearButton;
    private Button selectToggleButton;
    private Button editButton;
    Button deleteButton;
    Button cancelSelectButton;
    LinearLayout selectionBar;
    RelativeLayout normalLayout;
    RelativeLayout selectLayout;
    RelativeLayout emptyLayout;
    /**
     * Backed by pageItems. Rows are appended by message 112 in CallLogHandler2 and by
     * LoadMoreRunnable2, and message 54 clears them.
     */
    public CallLogAdapter adapter;
    /**
     * Filled in onCreateView from string resources in the same order as filterLabels. Index 0
     * becomes the starting currentFilter.
     */
    private String[] labels = {"", "", "", "", ""};
    private final String codeOne = "1";
    private final String codeTwo = "2";
    private final String codeThree = "3";
    private final String codeFive = "5";
    private TextView titleText = null;
    public String searchText = "";
    String pendingNumber = "";
    String pendingName = "";
    String pendingPart = "";
    String pendingPosition = "";
    /**
     * Holds the label text shown on filterButton, not one of the FILTER_ codes. selectFilter
     * stores the chosen label here before it reloads.
     */
    String currentFilter = "";
    /**
     * Flipped by both the cl_select and the cl_filter branches. The selection bar is hidden
     * whenever it turns false.
     */
    public boolean selectMode = false;
    int selectedIndex = -1;
    /**
     * Set by cl_edit and cleared by cl_filter, cl_select, cl_shutdown and resetSelection.
     */
    public boolean editMode = false;
    /**
     * Gates paging: while it is false, ScrollListener schedules nothing and LoadMoreRunnable2
     * copies no rows. Only the cl_select branch sets it false.
     */
    public boolean hasMore = true;
    String extraText = "";

    private final String[] filterLabels = new String[5];
    /**
     * Holds the popup's buttons only while the popup is open. Every dismiss path nulls all five,
     * so onClick's null checks can tell whether the popup is still live.
     */
    private Button[] filterButtons = new Button[5];
    /**
     * Created in the cl_filter branch and set back to null on each path that dismisses it.
     */
    public PopupWindow filterPopup = null;

    public ArrayList<ContactInfo> items = null;
    String selectedValue = "";

    /**
     * Source list for paging. LoadMoreRunnable2 copies from index adapter.getCount() onward, so
     * its order must match the rows already shown.
     */
    ArrayList<ContactInfo> allItems = null;
    /**
     * Backing list handed to the adapter in onCreateView.
     */
    private ArrayList<ContactInfo> pageItems = null;
    /**
     * Rows per step, used by both message 112 in CallLogHandler2 and LoadMoreRunnable2.
     */
    int pageSize = 40;
    /**
     * True only while LoadMoreRunnable2.run executes. ScrollListener skips scheduling while it is
     * set.
     */
    boolean loadingMore = false;

    /**
     * Keyed by phone number with dashes removed, with lists of row ids as values. Message 37 in
     * CallLogHandler2 reads it to find the rows a looked-up number belongs to.
     */
    ConcurrentHashMap<String, ArrayList<String>> xmlInfoMap = new ConcurrentHashMap();

    /**
     * Both handlers are bound to the main looper, so their handleMessage runs on the UI thread
     * whichever thread sends. This matters because they touch views and the adapter.
     */
    public Handler callLogHandler = new CallLogHandler2(this, Looper.getMainLooper());
    public Handler itemHandler = new ItemUpdateHandler(this, Looper.getMainLooper());
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    public static CallLogFragment2 getInstance() {
        if (instance == null) {
            instance = new CallLogFragment2();
        }
        return instance;
    }

    /**
     * Undoes what onCreateView set up: unregisters the receiver, clears the static instance and
     * drops the map. Handlers that still hold this fragment will see xmlInfoMap as null afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
        CallLogFragment2.instance = null;
        if (xmlInfoMap != null) {
            xmlInfoMap.clear();
            xmlInfoMap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.writeLog(getActivity(), "AtSmart", "[CallLogView] onResume - reset", 0);
        // A reload on resume happens only when the call-log refresh setting is on.
        if (AppState.isCallLogRefreshEnabled()) {
            loadCallLog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Hiding the page closes the popup the same way the other dismiss paths do, so no
            // stale button references survive.
            if (!isVisibleToUser) {
                if (filterPopup != null) {
                    filterPopup.dismiss();
                    filterPopup = null;
                    for (int i = 0; i < filterButtons.length; i++) {
                        filterButtons[i] = null;
                    }
                }
                if (selectionBar != null) {
                    selectionBar.setVisibility(View.GONE);
                }
            } else {
                if (AppState.isMissedCallCountEnabled()) {
                    try {
                        // reset the missed-call count unless home mode is fully set up
                        boolean conndition = AppState.getSharedPrefInt(getActivity(), "MISSED_CALL_COUNT") > 0;
                        // The reset is skipped only when all four home-mode checks hold:
                        // ISHOMEMODE is "Y", the user id is non-empty, homeModeReady is set and
                        // homeModeValue is non-empty. For example, "Y" with an empty user id still
                        // resets. A null preference value throws, is logged and leaves the count
                        // unchanged.
                        conndition = conndition && !(PreferenceStore.getInstance(getActivity()).getValue("ISHOMEMODE").equals("Y") && !AppState.getUserId(getActivity()).equals("") && AppState.homeModeReady && !AppState.homeModeValue.equals(""));
                        if (conndition) {
                            AppLog.write(getActivity(), "[CallLog]");
                            AppState.setSharedPrefInt(getActivity(), "MISSED_CALL_COUNT", 0);
                            Message message = MainActivity.mainHandler.obtainMessage(277, null);
                            MainActivity.mainHandler.sendMessage(message);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // With a null parent, the root view is inflated without layout params from the container.
        this.rootView = inflater.inflate(R.layout.calllog_page2, null);

        try {
            listView = (ListView) rootView.findViewById(R.id.cl_listview);

            filterButton = (Button) rootView.findViewById(R.id.cl_filter);
            filterButton.setOnClickListener(this);
            filterButton.setTypeface(AppState.regularTypeface);
            filterLabels[0] = getString(R.string.menu_all);
            filterLabels[1] = getString(R.string.menu_miss);
            filterLabels[2] = getString(R.string.menu_out);
            filterLabels[3] = getString(R.string.menu_in);
            filterLabels[4] = getString(R.string.inout_new);
            labels[0] = getString(R.string.menu_all);
            labels[1] = getString(R.string.menu_miss);
            labels[2] = getString(R.string.menu_out);
            labels[3] = getString(R.string.menu_in);
            labels[4] = getString(R.string.inout_new);

            currentFilter = labels[0];
            clearButton = (Button) rootView.findViewById(R.id.cl_delete);
            clearButton.setOnClickListener(this);
            clearButton.setTypeface(AppState.regularTypeface);
            selectionBar = (LinearLayout) rootView.findViewById(R.id.cl_selection_bar);
            selectionBar.setVisibility(View.GONE);

            editButton = (Button) rootView.findViewById(R.id.cl_edit);
            editButton.setOnClickListener(this);
            editButton.setTypeface(AppState.regularTypeface);

            selectToggleButton = (Button) rootView.findViewById(R.id.cl_select);
            selectToggleButton.setOnClickListener(this);
            deleteButton = (Button) rootView.findViewById(R.id.cl_delete_selection);
            deleteButton.setOnClickListener(this);
            deleteButton.setVisibility(View.GONE);
            deleteButton.setTypeface(AppState.regularTypeface);
            cancelSelectButton = (Button) rootView.findViewById(R.id.cl_shutdown);
            cancelSelectButton.setOnClickListener(this);
            cancelSelectButton.setVisibility(View.GONE);
            cancelSelectButton.setTypeface(AppState.regularTypeface);
            normalLayout = (RelativeLayout) rootView.findViewById(R.id.cl_normal_layout);
            selectLayout = (RelativeLayout) rootView.findViewById(R.id.cl_selection_layout);

            titleText = (TextView) rootView.findViewById(R.id.cl_titletext);
            titleText.setTypeface(AppState.mediumTypeface);
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.cl_empty_layout);

            // Fresh empty lists each time the view is built, so a recreated view starts with no
            // rows.
            pageItems = new ArrayList<ContactInfo>();
            pageItems.clear();
            allItems = new ArrayList<ContactInfo>();
            allItems.clear();
            adapter = new CallLogAdapter(this, getActivity(), R.layout.calllog_item3, pageItems);

            listView.setAdapter(adapter);
            // Paging is driven only by scroll state changes through ScrollListener.
            listView.setOnScrollListener(new ScrollListener(this));
            listView.setOnItemClickListener(new CallLogItemClickListener(this));

            hasMore = true;

            // Sends the same main-handler message that setUserVisibleHint() sends after resetting the missed-call
            // count.
            if (AppState.isMissedCallCountEnabled()) {
                Message message = MainActivity.mainHandler.obtainMessage(277, null);
                MainActivity.mainHandler.sendMessage(message);
            }

            // This registration is undone in onDestroy(). A refresh broadcast reaches RefreshReceiver only
            // between the two.
            IntentFilter filter = new IntentFilter();
            filter.addAction("wevoip_calllog_refresh");
            getActivity().registerReceiver(refreshReceiver, new IntentFilter(filter));
        } catch (Exception e) {
            // Any exception is logged and skips the remaining setup, but the root view is still
            // returned.
            logError(e);
        }
        return rootView;
    }

    /**
     * Hands the fragment to a new CallLogRefreshThread. Any exception raised while constructing it
     * is logged rather than thrown.
     */
    public void loadCallLog() {
        try {
            CallLogRefreshThread thread = new CallLogRefreshThread(this);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call and uses the default time zone. A null argument
     * throws NullPointerException when it is unboxed.
     */
    private String formatDate(Long dateLong) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date(dateLong);
        return formatter.format(dt);
    }

    /**
     * Compares each popup button's text with labelName. The match gets white text on the highlight
     * background and the rest get dark text on white. All five buttons must be set; the only
     * caller, onClick, fills them just before calling.
     */
    private void highlightFilter(String labelName) {
        for (int i = filterButtons.length - 1; i >= 0; i--) {
            if (labelName.equals(filterButtons[i].getText())) {
                filterButtons[i].setTextColor(Color.WHITE);
                filterButtons[i].setBackgroundColor(0xff8d9dd8);
            } else {
                filterButtons[i].setTextColor(Color.rgb(39, 39, 39));
                filterButtons[i].setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * If filterPopup is null, dismiss throws and is logged after the button text has already
     * changed, so currentFilter keeps its old value and no reload runs.
     */
    private void selectFilter(String filterName) {
        try {
            filterButton.setTypeface(AppState.regularTypeface);
            filterButton.setText(filterName);
            filterPopup.dismiss();
            filterPopup = null;
            for (int i = 0; i < filterButtons.length; i++) {
                filterButtons[i] = null;
            }
            currentFilter = filterName;
            loadCallLog();
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // While the popup is open, a click on anything other than its five buttons only closes
            // the popup. For example, tapping cl_edit then just dismisses it, and a second tap is
            // needed.
            if ((filterPopup != null) && (v.getId() != R.id.cl_popup_one) && (v.getId() != R.id.cl_popup_two) && (v.getId() != R.id.cl_popup_three) && (v.getId() != R.id.cl_popup_four) && (v.getId() != R.id.cl_popup_five)) {
                try {
                    filterPopup.dismiss();
                    filterPopup = null;
                    for (int i = 0; i < filterButtons.length; i++) {
                        filterButtons[i] = null;
                    }
                    return;
                } catch (Exception e) {
                    logError(e);
                }
            }
            // Each tap builds a new popup. It also toggles selectMode, clears editMode and
            // re-enables paging before the popup is shown.
            if (v.getId() == R.id.cl_filter) {
                selectMode = (!selectMode);
                if (!selectMode) {
                    selectionBar.setVisibility(View.GONE);
                }
                editMode = false;
                hasMore = true;
                View popupView = this.inflater.inflate(R.layout.calllog_popup2, null);
                // Width is 300 dp converted by AppState.dpToPxScaled; height wraps the content.
                filterPopup = new PopupWindow(popupView, AppState.dpToPxScaled(getActivity(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
                filterButtons[0] = ((Button) popupView.findViewById(R.id.cl_popup_one));
                filterButtons[1] = ((Button) popupView.findViewById(R.id.cl_popup_two));
                filterButtons[2] = ((Button) popupView.findViewById(R.id.cl_popup_three));
                filterButtons[3] = ((Button) popupView.findViewById(R.id.cl_popup_four));
                filterButtons[4] = ((Button) popupView.findViewById(R.id.cl_popup_five));
                filterButtons[0].setTypeface(AppState.regularTypeface);
                filterButtons[1].setTypeface(AppState.regularTypeface);
                filterButtons[2].setTypeface(AppState.regularTypeface);
                filterButtons[3].setTypeface(AppState.regularTypeface);
                filterButtons[4].setTypeface(AppState.regularTypeface);
                for (int i = 0; i < filterButtons.length; i++) {
                    filterButtons[i].setOnClickListener(this);
                }
                // Highlights whichever label the filter button currently shows, which is the
                // active filter.
                highlightFilter(filterButton.getText().toString());
                filterPopup.showAsDropDown(filterButton, 0, 0);
                return;
            }
            // Each popup button passes its own label text to selectFilter.
            if ((v != null) && (v.getId() == R.id.cl_popup_one)) {
                selectFilter(filterButtons[0].getText().toString());
                return;
            } else if ((filterButtons[1] != null) && (v.getId() == R.id.cl_popup_two)) {
                selectFilter(filterButtons[1].getText().toString());
                return;
            } else if ((filterButtons[2] != null) && (v.getId() == R.id.cl_popup_three)) {
                selectFilter(filterButtons[2].getText().toString());
                return;
            } else if ((filterButtons[3] != null) && (v.getId() == R.id.cl_popup_four)) {
                selectFilter(filterButtons[3].getText().toString());
                return;
            } else if ((filterButtons[4] != null) && (v.getId() == R.id.cl_popup_five)) {
                selectFilter(filterButtons[4].getText().toString());
                return;
            } else if (v.getId() == R.id.cl_delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
                builder.setTitle(getActivity().getString(R.string.calllog));
                builder.setMessage(getActivity().getString(R.string.cl_confirm_all_delete)).setCancelable(false).setPositiveButton(getActivity().getString(R.string.ok), new ConfirmDeleteListener(this)).setNegativeButton(getActivity().getString(R.string.cancel), new CancelDialogListener(this));
                builder.create().show();
                selectionBar.setVisibility(View.GONE);
                return;
            } else if (v.getId() == R.id.cl_edit) {
                if (MainActivity.mainHandler != null) {
                    MainActivity.mainHandler.sendEmptyMessage(102);
                }
                cancelSelectButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                selectionBar.setVisibility(View.GONE);
                editMode = true;

                hasMore = true;
                selectLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                loadCallLog();
                return;
            } else if (v.getId() == R.id.cl_select) {
                selectMode = (!selectMode);
                if (selectMode) {
                    selectionBar.setVisibility(View.VISIBLE);
                } else {
                    selectionBar.setVisibility(View.GONE);
                }
                cancelSelectButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                editMode = false;

                hasMore = false;

                return;
            } else if (v.getId() == R.id.cl_delete_selection) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
                builder.setTitle(getActivity().getString(R.string.calllog));
                builder.setMessage(getActivity().getString(R.string.cl_confirm_selection_delete)).setCancelable(false).setPositiveButton(getActivity().getString(R.string.ok), new DeleteSelectedListener(this)).setNegativeButton(getActivity().getString(R.string.cancel), new CloseDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                return;
            } else if (v.getId() == R.id.cl_shutdown) {
                if (MainActivity.mainHandler != null) {
                    MainActivity.mainHandler.sendEmptyMessage(101);
                }
                // Only unselected rows whose type is "true" become "false". For example, a
                // selected "true" row keeps "true", and an unselected "true" row becomes "false".
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (!adapter.getItem(i).isSelected()) {
                        if (adapter.getItem(i).getType().equals("true")) {
                            adapter.getItem(i).setType("false");
                        }
                    }
                }
                cancelSelectButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                selectionBar.setVisibility(View.GONE);
                editMode = false;

                normalLayout.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);

                hasMore = true;

                return;
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * position is an adapter index, and the child index is found by subtracting the first visible
     * position: position 12 with first visible 10 gives child 2. Off-screen rows yield no child
     * and are skipped, and selected rows are left as they are. Only the name text is redrawn.
     */
    void refreshRow(int position) {
        if (position < 0) return;
        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (view == null) return;
        ContactInfo contactInfo = adapter.getItem(position);
        if (contactInfo == null) return;
        if (contactInfo.isSelected()) return;

        TextView textView = (TextView) view.findViewById(R.id.cl_item_name);
        textView.setText(contactInfo.getDisplayName());
    }

    /**
     * Same exit as the cl_shutdown branch, plus closing the popup and clearing selectMode. Each
     * view is null-checked, so it also works before onCreateView has built them.
     */
    public void resetSelection() {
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

            if (cancelSelectButton != null) cancelSelectButton.setVisibility(View.GONE);
            if (deleteButton != null) deleteButton.setVisibility(View.GONE);
            if (normalLayout != null) normalLayout.setVisibility(View.VISIBLE);
            if (selectLayout != null) selectLayout.setVisibility(View.GONE);
            if (filterPopup != null) {
                filterPopup.dismiss();
                filterPopup = null;
                for (int i = 0; i < filterButtons.length; i++) {
                    filterButtons[i] = null;
                }
            }

            selectMode = false;
            editMode = false;
            hasMore = true;

            if (selectionBar != null) selectionBar.setVisibility(View.GONE);
        } catch (Exception e) {
            logError(e);
        }
    }

    public void log(String logstr, int level) {
        AppState.writeLog(getActivity(), LOG_TAG, logstr, level);
    }

    public void logError(Throwable ex) {
        AppState.logThrowable(getActivity(), ex);
    }

    /**
     * True whenever Double.parseDouble accepts the text, which includes "-2.5", "1e3", "NaN" and
     * text with surrounding whitespace. A null argument raises NullPointerException, which is not
     * caught here.
     */
    public static boolean isNumeric(String str) {
        boolean result = false;
        try {
            Double.parseDouble(str);
            result = true;
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }
}
