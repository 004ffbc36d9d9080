/*
 * Builds one tab per AppState.tabCount in a TabHost and keeps that TabHost and a ViewPager on the
 * same index. Each tab change goes through onTabSelected to selectTab, which moves the other view
 * only when it differs. onCreate publishes the screen through static fields. It then registers
 * three broadcast receivers and a call-log observer, starts AtSmartService if it is not running,
 * and opens the sign-in screen when no user id is stored. onDestroy undoes the registrations.
 * Other classes reach the screen through static methods for badges, the top bar, server reports
 * and closing every screen. onResume reloads the badge counts from PreferenceStore and shared
 * preferences.
 */
package com.bellevik.ultari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.PinEntryView;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.service.UpdateVoipStateService;
import com.bellevik.ultari.view.AccountView;
import com.bellevik.ultari.view.ChatWindow;

import java.util.ArrayList;

/**
 * The messenger's main screen: a row of tabs over a pager of the tab fragments (MainPagerAdapter),
 * with the statics that the other screens, receivers and the service reach it through.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Tag under which logMessage writes through AppState.writeLog.
     */
    private static final String LOG_TAG = "MainActivity";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this screen; every
     * static helper below returns early when it is null.
     */
    public static MainActivity instance = null;
    /**
     * Built on the main looper, so messages posted from any thread are handled on the UI thread.
     */
    public static MainHandler mainHandler = null;
    public static Context appContext = null;
    public static ChatWindow chatWindow = null;
    public static Activity groupSearchView = null;
    public static Activity alertDialog = null;
    public static Activity openedActivity = null;
    public static Activity stackedActivity = null;
    /**
     * Kept so that checkWifiSsid can close the previous warning before showing a new one.
     */
    public static AlertDialog wifiDialog = null;
    public static AlertDialog locationDialog = null;
    public static AlertDialog batteryDialog = null;
    public static HorizontalScrollView tabScrollView = null;

    /**
     * Screens opened over the main one; checkMainExit finishes them all, and removeSubActivity
     * takes one out.
     */
    public ArrayList<Activity> subActivities = new ArrayList<Activity>();
    public ViewPager viewPager;
    public TabHost tabHost;
    public View homeIcon;
    public View keypadTabIcon;
    /** Network the app runs on: -1 unknown, 0 mobile, 1 Wi-Fi. */
    public int networkType = -1;

    private View topLayout;
    /**
     * Index i holds the badge of tab i, filled in the order the tabs are built.
     */
    private final ArrayList<TextView> badges = new ArrayList<TextView>();
    private BroadcastReceiver mainReceiver;
    private NetworkChangeReceiver networkReceiver;
    private BroadcastReceiver pinLockReceiver;
    private CallLogObserver callLogObserver;

    public static MainActivity getInstance() {
        return instance;
    }

    public static MainActivity peekInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The statics are set before anything else, so the receivers, observer and service started
        // below can already reach this screen, its handler and the application context.
        instance = this;
        appContext = getApplicationContext();
        mainHandler = new MainHandler(Looper.getMainLooper());
        AppState.currentActivity = this;
        setContentView(R.layout.main_activity);

        topLayout = findViewById(R.id.main_top_layout);
        homeIcon = findViewById(R.id.main_home_icon);
        keypadTabIcon = findViewById(R.id.main_keypad_icon);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.main_tab_scroll);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        LayoutInflater inflater = getLayoutInflater();
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        // There is one tab per AppState.tabCount, whatever the length of the title array.
        for (int i = 0; i < AppState.tabCount; i++) {
            View tab = inflater.inflate(R.layout.main_tab_item, null);
            ((TextView) tab.findViewById(R.id.main_tab_title)).setText(i < titles.length ? titles[i] : Integer.toString(i));
            badges.add((TextView) tab.findViewById(R.id.main_tab_badge));
            // Each tab's content is an empty View, because the pager shows the pages and the
            // TabHost serves only as the row of tabs.
            tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tab).setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return new View(MainActivity.this);
                }
            }));
        }
        // A tab tap goes through onTabSelected, which also moves the pager and scrolls the tab
        // row.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                onTabSelected(tabHost.getCurrentTab());
            }
        });
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        mainReceiver = new MainBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The main receiver gets every one of these actions; the network and PIN-lock actions have
        // their own receivers below.
        String[] actions = {"logout", "msg_chat_broadcast", "msg_notify_broadcast", "msg_sendComplete_broadcast",
                "msg_userpopup", "am_msg_notrail", "BR_ACTION_HIRRI_CONNECTED", "msg_mobile_info_update",
                "msg_reset_new_password", "msg_vguard_rooting_device", "msg_missed_call_count_update",
                "am_msg_permit_wifi_ssid", "msg_my_name_broadcast", "am_msg_password_change_call"};
        for (String action : actions) {
            filter.addAction(action);
        }
        registerAppReceiver(mainReceiver, filter);
        networkReceiver = new NetworkChangeReceiver(this);
        // The system connectivity broadcast and the app's own msg_change_network reach the same
        // receiver.
        IntentFilter netFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        netFilter.addAction("msg_change_network");
        registerAppReceiver(networkReceiver, netFilter);
        pinLockReceiver = new PinLockReceiver(this);
        registerAppReceiver(pinLockReceiver, new IntentFilter("msg_pin_lock"));
        // If the observer cannot be registered, the failure is logged and the screen still opens,
        // without call-log updates.
        try {
            callLogObserver = new CallLogObserver(this, mainHandler);
            getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
        } catch (Exception e) {
            logException(e);
        }

        // The service is started only when it is not already among the running services.
        if (!isServiceRunning(this)) {
            startService(new Intent(getApplicationContext(), AtSmartService.class));
        }
        // An out-of-range default index leaves the first tab showing, because selectTab ignores
        // it.
        selectTab(AppState.defaultTabIndex);
        // An empty stored user id means nobody is signed in.
        if (AppState.getUserId(this).equals("")) {
            // no user signed in: the sign-in screen opens over the main screen and finishes back to it
            startActivity(new Intent(this, AccountView.class));
        }
        logMessage("[MainActivity] onCreate tabs:" + AppState.tabCount, 0);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the flag keeps these receivers from getting other apps' broadcasts; older
        // versions have no such overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen makes it current again and refreshes the three badges.
        AppState.currentActivity = this;
        startPreloadTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // It is cleared only if no other screen has become current in the meantime.
        if (AppState.currentActivity == this) {
            AppState.currentActivity = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The steps run in order, so a failing unregister skips the ones after it; the failure is
        // logged, and super.onDestroy still runs.
        try {
            unregisterReceiver(mainReceiver);
            unregisterReceiver(networkReceiver);
            unregisterReceiver(pinLockReceiver);
            if (callLogObserver != null) {
                getContentResolver().unregisterContentObserver(callLogObserver);
            }
        } catch (Exception e) {
            logException(e);
        }
        // A newer MainActivity may already have replaced the statics, and its references must not
        // be cleared.
        if (instance == this) {
            instance = null;
            tabScrollView = null;
        }
        super.onDestroy();
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The service is looked for by its class name among the running services this process can
        // see.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AtSmartService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void logMessage(String message, int level) {
        AppState.writeLog(getApplicationContext(), LOG_TAG, message, level);
    }

    public void logException(Exception e) {
        AppState.logThrowable(getApplicationContext(), e);
    }

    /** Shows the page and the tab of the given index; an index out of range is ignored. */
    public void selectTab(int index) {
        // Example: with tabCount 4, index 4 or -1 returns at once and nothing changes.
        if (index < 0 || index >= AppState.tabCount) {
            return;
        }
        // Each view is set only when it differs, so a call coming back from the tab or pager
        // listener does not set the view that just changed again.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        if (tabHost.getCurrentTab() != index) {
            tabHost.setCurrentTab(index);
        }
    }

    public void onTabSelected(int index) {
        selectTab(index);
        // Scrolls the tab row to the chosen tab's left edge, so a tab off screen comes into view.
        if (tabScrollView != null && index >= 0 && index < tabHost.getTabWidget().getTabCount()) {
            View tab = tabHost.getTabWidget().getChildTabViewAt(index);
            tabScrollView.smoothScrollTo(tab.getLeft(), 0);
        }
    }

    /** Shows count on the badge of a tab, or hides the badge when it is 0 or less. */
    public static void setTabBadgeCount(int tab, int count) {
        // Read once into a local, so a concurrent onDestroy clearing instance cannot null it
        // between the checks.
        MainActivity activity = instance;
        if (activity == null || tab < 0 || tab >= activity.badges.size()) {
            return;
        }
        TextView badge = activity.badges.get(tab);
        if (count > 0) {
            // Example: a count of 150 shows "99+", 7 shows "7", and 0 or -5 hides the badge.
            badge.setText(count > 99 ? "99+" : Integer.toString(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public static void setTopLayoutVisible(boolean visible) {
        if (instance != null && instance.topLayout != null) {
            instance.topLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // True while the device is interactive, that is, the screen is on.
        return pm.isInteractive();
    }

    /** Reloads the unread counts of the chat, notice and missed-call badges. */
    public void startPreloadTask() {
        // Counts come from the local store; the missed-call count is an int kept in shared
        // preferences under MISSED_CALL_COUNT.
        PreferenceStore store = PreferenceStore.getInstance(getApplicationContext());
        setTabBadgeCount(AppState.chatTabIndex, store.getNewChatCount());
        setTabBadgeCount(AppState.noticeTabIndex, store.getNewNotifyCount());
        setTabBadgeCount(AppState.callTabIndex, AppState.getSharedPrefInt(getApplicationContext(), "MISSED_CALL_COUNT"));
    }

    public void loadContactData() {
        // The contact load runs as message 272 on the main handler.
        mainHandler.sendEmptyMessage(272);
    }

    /** Starts the softphone's SIP registration for the signed-in user. */
    public void startWeVoip() {
        try {
            // A service start that throws is logged, not passed to the caller.
            startService(new Intent(getApplicationContext(), com.bellevik.ui.RegisterService.class));
        } catch (Exception e) {
            logException(e);
        }
    }

    /** Reports the agreement to the personal-information terms to the server. */
    public void sendPersonalAgree() {
        String agreed = PreferenceStore.getInstance(getApplicationContext()).getValue("ISPERSONAL");
        Intent intent = new Intent("msg_personal_agree");
        // Example: user "u1" with ISPERSONAL "Y" sends "PERSONALAGREE\tu1\tTRUE"; any other value,
        // "" included, sends FALSE.
        intent.putExtra("MESSAGE", "PERSONALAGREE\t" + AppState.getUserId(this) + "\t" + ("Y".equals(agreed) ? "TRUE" : "FALSE"));
        // Only receivers registered at runtime get this broadcast, not those declared in the
        // manifest.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        sendBroadcast(intent);
    }

    /** Reports this device's model, OS and app version to the server. */
    public void sendDeviceMobileInfo() {
        Intent intent = new Intent("msg_user_mobile_info");
        // Tab-separated fields: tag, user id, model, OS release, app version.
        intent.putExtra("MESSAGE", "MOBILEINFO\t" + AppState.getUserId(this) + "\t" + Build.MODEL + "\t" + Build.VERSION.RELEASE
                + "\t" + AppState.APP_VERSION_NAME);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        sendBroadcast(intent);
    }

    /** Tells the server the softphone's state through UpdateVoipStateService. */
    public static void sendVoipState() {
        // Does nothing before the first onCreate has set the application context.
        if (appContext == null) {
            return;
        }
        Intent intent = new Intent(appContext, UpdateVoipStateService.class);
        intent.putExtra("ID", AppState.getUserId(appContext));
        // "1" when the user is a SIP user, else "0".
        intent.putExtra("VALUE", AppState.isSipUser() ? "1" : "0");
        appContext.startService(intent);
    }

    /** Shows the in-app alert of a message from senderId in roomId. */
    public void showAlertNotification(Context context, String title, String message, String roomId, String senderId) {
        Intent intent = new Intent(getApplicationContext(), com.bellevik.ultari.service.AlertDialog.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", message);
        intent.putExtra("RoomId", roomId);
        intent.putExtra("userId", senderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void showScreenLock() {
        Intent intent = new Intent(getApplicationContext(), PinEntryView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** Warns when the Wi-Fi network in use is not the one the settings permit. */
    public void checkWifiSsid() {
        String permitted = PreferenceStore.getInstance(getApplicationContext()).getValue("WIFI_SSID");
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // There is no check when no network is configured; getSSID gives the name in quotes, which
        // are stripped before comparing. A null SSID counts as a mismatch and brings up the
        // warning.
        if (permitted == null || permitted.equals("") || (ssid != null && ssid.replace("\"", "").equals(permitted))) {
            return;
        }
        // At most one warning shows: the earlier one is closed before the new one is built.
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
        }
        wifiDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.MAIN_TITLE))
                .setMessage(getString(R.string.wifi_ssid_not_permitted))
                .setPositiveButton(getString(R.string.COMMON_CONFIRM), new WifiSettingsClickListener(this)).create();
        wifiDialog.show();
    }

    public void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Closes the messenger's screens after a logout or a fatal state. */
    public static void checkMainExit() {
        MainActivity activity = instance;
        if (activity == null) {
            return;
        }
        // Screens are finished from the most recently added back to the first, and null entries
        // are skipped.
        for (int i = activity.subActivities.size() - 1; i >= 0; i--) {
            Activity sub = activity.subActivities.get(i);
            if (sub != null) {
                sub.finish();
            }
        }
        // The list is emptied so the finished screens are not finished again on a later call.
        activity.subActivities.clear();
        if (chatWindow != null) {
            chatWindow.finish();
        }
        // The main screen finishes last, after everything opened over it.
        activity.finish();
    }

    /** Stops the messenger's service and closes its screens. */
    public static void exitApp() {
        exitApp(false);
    }

    /** Closes the messenger's screens, and stops its service unless keepService. */
    public static void exitApp(boolean keepService) {
        // The service is stopped only when the application context exists and keepService is
        // false; the screens close either way.
        if (appContext != null && !keepService) {
            appContext.stopService(new Intent(appContext, AtSmartService.class));
        }
        checkMainExit();
    }

    public void removeSubActivity(Activity activity) {
        // Called by a sub-screen that closes on its own, so checkMainExit does not finish it
        // again.
        subActivities.remove(activity);
    }

    public static void closeApplication() {
        exitApp();
    }
}
