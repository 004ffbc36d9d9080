/*
 * Runs at app launch and decides where the user goes next: a MainActivity, the PermissionsView,
 * the PersonalView, or a VGuard scan first. When MainActivity.peekInstance() already returns an
 * object, onCreate forwards the launch intent and finishes without a splash; otherwise it shows
 * the splash and posts a StartupRunnable after a delay that depends on the site code. loadData
 * checks for root, records screen size and cached credentials, and calls initDeviceInfo, which
 * applies first-install defaults and then writes install markers to the "pref" file so those
 * defaults run once. It then routes to checkPermissions or to PersonalView. initVGuard,
 * handleNonUiResult and onActivityResult form the scan path, which ends by calling loadData again
 * and starting AtSmartService. The static instance, the static progressDialog and the main-thread
 * handler are shared across these steps and are cleared in onDestroy.
 */
package com.bellevik.ultari;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.subview.PermissionsView;
import com.bellevik.ultari.subview.PersonalView;
import com.bellevik.ultari.vguard.NonUiScanTask;
import com.bellevik.ultari.vguard.RealtimeScanningService;
import com.bellevik.ultari.vguard.ScanActivity;
import com.google.firebase.FirebaseApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import kr.co.zenvenix.vguard2.ConnectivityException;
import kr.co.zenvenix.vguard2.IntegrityCheckException;
import kr.co.zenvenix.vguard2.LicenseExpireException;
import kr.co.zenvenix.vguard2.LicenseInvalidException;
import kr.co.zenvenix.vguard2.LicenseKeyNotFoundException;
import kr.co.zenvenix.vguard2.LicenseOverException;
import kr.co.zenvenix.vguard2.VGuard;

/**
 * HandlerLeak is suppressed because the handler field is an instance of an AtSmartHandler created
 * with a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class AtSmart extends Activity {
    private static final String logTag = "AtSmart";
    /**
     * Must match AtSmartService's fully qualified class name exactly, because isServiceRunning
     * compares it as a string against each running service's class name.
     */
    private static final String serviceClassName = "com.bellevik.ultari.service.AtSmartService";

    public String statusText = "";

    /**
     * What codes are sent to the handler: 102 is sent when root is found, followed 5000 ms later
     * by 101. The error code 103 carries its text as the message object.
     */
    int msgDelayedCheck = 101;
    int msgRootDetected = 102;

    /**
     * Set only by loadData, and only when AppState.isNotFeatureT2() is true; otherwise it keeps
     * its previous value, which starts as false.
     */
    boolean rooted = false;

    /**
     * Static, so the same dialog is reachable from any instance; initVGuard dismisses and replaces
     * it, and onDestroy dismisses it and sets it to null.
     */
    public static ProgressDialog progressDialog;

    int msgError = 103;
    int msgRetry = 104;

    /**
     * Request code matched by the case in handlePermissionResult; a result with any other code is
     * ignored there.
     */
    private final int permissionRequestCode = 7439;
    /**
     * Set in onCreate and cleared in onDestroy. handlePermissionResult and handleNonUiResult pass
     * it on, so they expect it to be non-null while they run.
     */
    public static Context instance;
    /**
     * Chooses how initVGuard scans: "AutoBackground" runs the scan in place with a spinner, and
     * any other value launches ScanActivity for a result.
     */
    private String scanMode = "AutoBackground";

    /**
     * Bound to the main looper, so every message sent from the scan, permission and root paths is
     * handled on the UI thread. onDestroy sets it to null.
     */
    public Handler handler = new AtSmartHandler(this, Looper.getMainLooper());

    /**
     * Registered in initVGuard for the two VGuard broadcast actions, and unregistered in onDestroy
     * only when AppState.isFeatureT2() is true.
     */
    private BroadcastReceiver receiver = new VGuardReceiver(this);

    /**
     * Sends the message to AppState.writeLog using this class's tag. If that call throws, the
     * message and the exception text go to Logcat instead. With no application context it does
     * nothing.
     */
    public void writeLog(final String message, int logtype) {
        try {
            Context context = getApplicationContext();
            if(context == null)
                return;

            AppState.writeLog(context, logTag, message, logtype);
        } catch (Exception e) {
            Log.d(logTag, message);
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Hands the throwable to AppState.logThrowable. If that fails, it logs the original throwable
     * to Logcat, using the failure's message as the text.
     */
    public void reportException(final Throwable ev) {
        try {
            Context context = getApplicationContext();
            if(context == null)
                return;

            AppState.logThrowable(context, ev);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), ev);
        }
    }

    @Override
    public void onDestroy() {
        // The static dialog is dismissed first so it cannot stay attached to a window that is
        // being destroyed; a dismiss failure is only printed.
        super.onDestroy();
        if(progressDialog!=null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(AppState.isFeatureT2()) {
            try {
                // Wrapped in try because unregisterReceiver throws IllegalArgumentException when
                // the receiver was never registered, which is the case whenever initVGuard did not
                // run.
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(handler != null) {
            try {
                // Drops pending messages, such as the 5000 ms delayed check queued after a root
                // hit, so they are not handled after the activity is gone.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        instance = null;

        writeLog("[AtSmart] onDestroy", 0);
    }

    public boolean isServiceRunning() {
        // Scans every running service reported by ActivityManager and returns true on the first
        // one whose class name equals serviceClassName. An empty list gives false.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and recordings; it is set only when
        // AppState.IS_RELEASE_BUILD is true.
        if(AppState.IS_RELEASE_BUILD)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        try {
            // Firebase is initialised before any other work so that later code in this launch can
            // use it; any exception here lands in the catch at the end.
            FirebaseApp.initializeApp(getApplicationContext());
            instance = this;

            // The relaunch branch. A non-null peekInstance means no splash is shown; the code
            // below only decides whether to start MainActivity again, then ensures the service is
            // running and finishes.
            if (MainActivity.peekInstance() != null) {
                boolean isRelaunch = false;
                // The labelled block lets either check leave early with break. Example: RoomId
                // "r1" leaves isRelaunch false, so MainActivity is started with that room. With no
                // RoomId and a top activity ending in "ChatWindow", isRelaunch becomes true and
                // nothing is started.
                configureTop: {
                    if (AppState.currentActivity != null) {
                        String nowTop = AppState.currentActivity.getClass().getName();
                        String roomId = getIntent().getStringExtra("RoomId");
                        writeLog("[AtSmart] onCreate nowTop:" + nowTop + ", roomId has:" + roomId, 0);
                        if (roomId != null) {
                            break configureTop;
                        }

                        if ( nowTop.endsWith("ChatWindow") || nowTop.endsWith("SendMessageView") || nowTop.endsWith("AccountView")
                            || nowTop.endsWith("ConfigPassword") || nowTop.endsWith("ContactDetail") || nowTop.endsWith("GroupSearchView")) {
                            isRelaunch = true;
                            break configureTop;
                        }
                    }
                }
                // Reached when there is no current activity, a RoomId is present, or the top
                // activity is not one of the six listed screens. MainActivity is then started with
                // the launch extras.
                if(isRelaunch == false) {
                    Intent actIntent = new Intent(getApplicationContext(), MainActivity.class);
                    String roomId = getIntent().getStringExtra("RoomId");
                    writeLog("[AtSmart] onCreate roomId :"+roomId, 0);
                    // Opening a specific room clears AppState.flagDA and finishes
                    // MainActivity.openedActivity and stackedActivity, if they are set, before the
                    // new MainActivity starts.
                    if(roomId != null) {
                        actIntent.putExtra("RoomId", roomId);
                        AppState.flagDA = false;
                        if (MainActivity.openedActivity != null) {
                            MainActivity.openedActivity.finish();
                        }
                        if (MainActivity.stackedActivity != null) {
                            MainActivity.stackedActivity.finish();
                        }
                    }
                    String notifyId = getIntent().getStringExtra("NotifyId");
                    if(notifyId != null) actIntent.putExtra("NotifyId", notifyId);

                    startActivity(actIntent);
                    // Passing 0 and 0 turns off the transition animation, so the hand-off does not
                    // show a screen change.
                    overridePendingTransition(0, 0);
                }
                final Intent serviceIntent = new Intent(getApplicationContext(), AtSmartService.class);
                if(isServiceRunning() == false) {
                    writeLog("[AtSmart] AtSmartService running false main service start", 0);
                    startService(serviceIntent);
                }

                // This activity always closes in the relaunch branch, whether or not a new
                // MainActivity was started.
                finish();
            } else {
                setContentView(R.layout.splash);
                // Splash delay in milliseconds before StartupRunnable runs. By site code: 33 or 34
                // gives 0, 14 gives 2000, 28/40/41/42 give 1000 and also start the service early,
                // and every other code gives 500.
                int setRedirectionLaunch = 1000;

                writeLog("[AtSmart] onCreate", 0);
                int companyCode = AppState.SITE_CODE;

                switch (companyCode) {
                    default:
                        setRedirectionLaunch = 500;
                        break;
                    case 33:
                    case 34:
                        setRedirectionLaunch = 0;
                        break;
                    case 28:
                    case 40:
                    case 41:
                    case 42:
                        final Intent serviceIntent = new Intent(getApplicationContext(), AtSmartService.class);
                        if(isServiceRunning() == false) {
                            writeLog("[AtSmart] AtSmartService running false main service start4", 0);
                            startService(serviceIntent);
                        }
                        setRedirectionLaunch = 1000;
                        break;
                    case 14:
                        setRedirectionLaunch = 2000;
                        break;
                }

                // Posted on a new Handler rather than the handler field, so the
                // removeCallbacksAndMessages call in onDestroy does not cancel this runnable.
                new Handler(Looper.getMainLooper()).postDelayed(new StartupRunnable(this), setRedirectionLaunch);
            }
        } catch(Exception ex) {
            // Any failure in onCreate, including a Firebase initialisation error, is reported and
            // not rethrown, so the final log line still runs.
            reportException(ex);
        }

        writeLog("[AtSmart] onCreate[E]", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        writeLog("[AtSmart] onResume", 0);
    }

    /**
     * Builds one File per path, in the same order. An empty array gives an empty result.
     */
    private File[] toFiles(final String[] paths) {
        File[] files = new File[paths.length];
        for (int index = 0; index < paths.length; index++)
            files[index] = new File(paths[index]);
        return files;
    }

    /**
     * Returns true on the first entry that exists as a regular file. Null entries are skipped and
     * directories do not count, so an empty argument list gives false.
     */
    private boolean anyFileExists(final File... files) {
        for (File file : files) {
            if (file == null)
                continue;
            if (file.exists() && file.isFile())
                return true;
        }
        return false;
    }

    /**
     * Wraps Log.d so that any exception from logging is written as an error instead of escaping
     * the caller.
     */
    private void logDebug(final String tag, final String message) {
        try {
            Log.d(tag, message);
        }catch (Exception ex){
            Log.e(tag, ex.getMessage(), ex);
        }
    }

    @SuppressLint("NewApi")
    private void initDeviceInfo() {
        // Device identity is written twice: once through writeLog, where the brand goes at level 1
        // and the rest at 0, and once to Logcat through logDebug.
        AppState.deviceBrand = android.os.Build.BRAND;
        writeLog("[AtSmart] DEVICEBRAND:" + AppState.deviceBrand, 1);
        writeLog("[AtSmart] FINGERPRINT : " + android.os.Build.FINGERPRINT, 0);
        writeLog("[AtSmart] RELEASE : " + android.os.Build.VERSION.RELEASE, 0);
        writeLog("[AtSmart] INCREMENTAL : " + android.os.Build.VERSION.INCREMENTAL, 0);
        writeLog("[AtSmart] DISPLAY : " + android.os.Build.DISPLAY, 0);
        writeLog("[AtSmart] MODEL : " + android.os.Build.MODEL, 0);
        try {
            // A failure loading typefaces is logged and does not stop the rest of the setup.
            AppState.loadTypefaces(getApplicationContext());
        }catch (Exception ex){
            AppState.logThrowable(getApplicationContext(), ex);
        }

        logDebug(logTag, "[AtSmart] DEVICEBRAND:" + AppState.deviceBrand);
        logDebug(logTag, "[AtSmart] FINGERPRINT : " + android.os.Build.FINGERPRINT);
        logDebug(logTag, "[AtSmart] RELEASE : " + android.os.Build.VERSION.RELEASE);
        logDebug(logTag, "[AtSmart] INCREMENTAL : " + android.os.Build.VERSION.INCREMENTAL);
        logDebug(logTag, "[AtSmart] DISPLAY : " + android.os.Build.DISPLAY);
        logDebug(logTag, "[AtSmart] MODEL : " + android.os.Build.MODEL);
        AppState.loadStringResources(this);

        // Maps the stored NETWORKMODE text onto AppState.networkMode. "0" gives 0, "1" gives 1,
        // and "2" or an empty string gives 2. Any other value leaves AppState.networkMode
        // unchanged.
        String networkMode = PreferenceStore.getInstance(this.getApplicationContext()).getValue(
                "NETWORKMODE");
        if (networkMode.equals(Integer.toString(0))) {
            AppState.networkMode = 0;
        } else if (networkMode.equals(Integer.toString(1))) {
            AppState.networkMode = 1;
        } else if (networkMode.equals(Integer.toString(2))
                || networkMode.equals("")) {
            AppState.networkMode = 2;
        }
        // The private "pref" file holds the install markers that are checked below and written at
        // the end of this method. Each empty marker means its first-install block has not yet run.
        SharedPreferences perf = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        perf.getString("check", "");
        // First-install defaults. Example: on the first launch "check" reads "", so the defaults
        // are applied. On the next launch it reads "install", because the marker was written
        // below, and this block is skipped.
        if (perf.getString("check", "").isEmpty()) {

            try {
                // Removes any leftover AtTalkTemp.jpg from the public Pictures directory. A
                // failure is reported and the defaults below are still written.
                String PATH = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString()
                        + File.separator + "AtTalkTemp.jpg";
                File f = new File(PATH);
                if (f.exists()) {
                    f.delete();
                }
            }catch (Exception ex){
                reportException(ex);
            }

            PreferenceStore.getInstance(this.getApplicationContext()).setValue(
                    "LOCKBUDDY", "1");
            PreferenceStore.getInstance(this.getApplicationContext()).setValue(
                    "LOCKORG", "1");
            PreferenceStore.getInstance(this.getApplicationContext()).setValue(
                    "authorization", "Y");
            PreferenceStore.getInstance(this.getApplicationContext()).setValue(
                    "pwdIncorrectCount", "0");
            // Sets network mode 2 as the stored default. The AppState.networkMode value read above
            // is not updated here, so it takes effect on the next read.
            PreferenceStore.getInstance(this).setValue("NETWORKMODE", Integer.toString(2));
            AppState.pushSetting = "ON";
            PreferenceStore.getInstance(this).setValue("push", AppState.pushSetting);
            AppState.keyboardSetting = "OFF";
            PreferenceStore.getInstance(this).setValue("keyboard", AppState.keyboardSetting);
            AppState.vibratorSetting = "ON";
            PreferenceStore.getInstance(this).setValue("vibrator", AppState.vibratorSetting);
            AppState.soundSetting = "ON";
            PreferenceStore.getInstance(this).setValue("sound", AppState.soundSetting);
            AppState.previewSetting = "OFF";
            PreferenceStore.getInstance(this).setValue("preview", AppState.previewSetting);

            // Records the running app version in the separate "talkConfig" file at first install.
            SharedPreferences talkConfig = getSharedPreferences("talkConfig", MODE_PRIVATE);
            SharedPreferences.Editor editor = talkConfig.edit();
            editor.putString("APP_VERSION", AppState.APP_VERSION_NAME);
            editor.commit();
        }
        perf.getString("screenVisible", "");
        if (perf.getString("screenVisible", "").isEmpty()) {
            PreferenceStore.getInstance(this).setValue("ISSCREENVISIBLE", "Y");
        }
        perf.getString("SkinVersion", "");
        if (perf.getString("SkinVersion", "").isEmpty()) {
            // All four logo and splash version keys start at "1.0" when the SkinVersion marker is
            // empty.
            PreferenceStore.getInstance(this).setValue("SPLASH_VERSION", "1.0");
            PreferenceStore.getInstance(this).setValue("KEYPAD_LOGO_VERSION", "1.0");
            PreferenceStore.getInstance(this).setValue("ACCOUNT_LOGO_VERSION", "1.0");
            PreferenceStore.getInstance(this).setValue("ORG_LOGO_VERSION", "1.0");
            Log.d(logTag, "SkinVersion version info init 1.0");
        } else {
            Log.d(logTag, "SkinVersion version info init pass.");
        }
        perf.getString("CompanyInfo", "");
        // Only site codes 20 and 23 write a flag here, each to its own preference file under the
        // key "text". Other codes only log.
        if (perf.getString("CompanyInfo", "").isEmpty()) {
            int currentCompanyCode = AppState.SITE_CODE;
            switch (currentCompanyCode) {
                default:
                    writeLog("[AtSmart] Other CompanyInfo isEmpty Continue. ", 0);
                    break;
                case 20:
                    SharedPreferences.Editor editor = getSharedPreferences(
                            "LOTTE_ECOMMERCE_COMPANY_NAME",
                            Context.MODE_PRIVATE).edit();
                    editor.putString("text", "Y");
                    editor.commit();
                    writeLog("[AtSmart] Northwind CompanyInfo isEmpty preferences set Y. ", 0);
                    break;
                case 23:
                    SharedPreferences.Editor editor1 = getSharedPreferences(
                            "SEOULCITY_COMPANY_NAME", Context.MODE_PRIVATE)
                            .edit();
                    editor1.putString("text", "Y");
                    editor1.commit();
                    writeLog("[AtSmart] Riverton CompanyInfo isEmpty preferences set Y. ", 0);
                    break;
            }
        } else {
            writeLog("[AtSmart] Other CompanyInfo has Continue. ", 0);
        }
        // 설치 후 최초 실행으로 가정하고, 기본 네트워크 정보를 강제 지정한다.
        perf.getString("SeoulCity_default_network", "");
        // The marker is checked for both "" and "install". The end of this method writes
        // "reinstall", which matches neither, so after one run only site code 23 would have been
        // reset to network mode 2, and only that once.
        if (perf.getString("SeoulCity_default_network", "").isEmpty()
            || perf.getString("SeoulCity_default_network", "").equals("install")) {
            int currentCompanyCode = AppState.SITE_CODE;
            switch (currentCompanyCode) {
                default:
                    writeLog("[AtSmart] other default network isEmpty Continue. ", 0);
                    break;
                case 23:
                    PreferenceStore.getInstance(this.getApplicationContext()).setValue(
                            "NETWORKMODE", Integer.toString(2));
                    writeLog("[AtSmart] Riverton default network disable set. ", 0);
                    break;
            }
        } else {
            writeLog("[AtSmart] other default network has Continue. ", 0);
        }

        perf.getString("FMXImage", "");
        if (perf.getString("FMXImage", "").isEmpty()) {
            int currentCompanyCode = AppState.SITE_CODE;
            switch (currentCompanyCode){
                default:
                    break;

                case 23:
                    // Writes to SmvMain.mContext's shared preferences in MODE_MULTI_PROCESS and
                    // sets two static AmcCommonManager flags, so SmvMain.mContext must already be
                    // set before this runs for site code 23.
                    SharedPreferences.Editor editor3 = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName,
                            Context.MODE_MULTI_PROCESS).edit();
                    editor3.putBoolean("pref_is_seoul_city_hall", true);
                    editor3.commit();
                    AmcCommonManager.m_bSeoulCityhall = true;
                    AmcCommonManager.m_HideLogo = true;
                    break;
            }
        }

        perf.getString("UseFmxCallInfo", "");
        // For site codes 23 and 28 this sets "text" to "Y" in the USE_FMX_CALL_INFO file, once per
        // install.
        if (perf.getString("UseFmxCallInfo", "").isEmpty()) {
            int currentCompanyCode = AppState.SITE_CODE;
            switch (currentCompanyCode){
                default:
                    writeLog("[AtSmart] USE_FMX_CALL_INFO isEmpty Continue. ", 0);
                    break;
                case 23:
                case 28:
                    //콜로그 DB 정보 관련 설정 정보
                    SharedPreferences.Editor editor = getSharedPreferences(
                            "USE_FMX_CALL_INFO", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("text", "Y");
                    editor.commit();
                    writeLog("[AtSmart] USE_FMX_CALL_INFO isEmpty preferences set Y. ", 0);
                    break;
            }
        } else {
            writeLog("[AtSmart] Other USE_FMX_CALL_INFO has Continue. ", 0);
        }

        int currentCompanyCode = AppState.SITE_CODE;
        SharedPreferences.Editor editor;
        // Per-site setup, checked on every call. Each case checks its own marker key. Codes 30 and
        // 31 write to the PSNM_CALLLOG_PCID file, while 32, 35, 37, 42 and 46 write to one shared
        // company preference file.
        switch (currentCompanyCode) {
            case 30:
            case 31:
                perf.getString("callLog_pcid_info", "");
                if (perf.getString("callLog_pcid_info", "").isEmpty()) {
                    //콜로그 DB 정보 관련 설정 정보
                    editor = getSharedPreferences(
                            "PSNM_CALLLOG_PCID", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("text", "Y");
                    editor.commit();
                    writeLog("[AtSmart] Fabrikam, Tailspin callLog_pcid_info isEmpty preferences set Y. ", 0);
                }else{
                    writeLog("[AtSmart] Other callLog_pcid_info has Continue. ", 0);
                }
                break;

            case 32:
                perf.getString("callLog_pcid_info_by_guro", "");
                if (perf.getString("callLog_pcid_info_by_guro", "").isEmpty()) {
                    //콜로그 DB 정보 관련 설정 정보
                    editor = getSharedPreferences(
                            "LOTTE_ECOMMERCE_COMPANY_NAME", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("text", "Y");
                    editor.commit();
                    writeLog("[AtSmart] callLog_pcid_info_by_guro isEmpty preferences set Y. ", 0);
                }else{
                    writeLog("[AtSmart] callLog_pcid_info_by_guro has Continue. ", 0);
                }
                break;

            case 46:
                perf.getString("callLog_pcid_info_by_arisu", "");
                if (perf.getString("callLog_pcid_info_by_arisu", "").isEmpty()) {
                    //콜로그 DB 정보 관련 설정 정보
                    editor = getSharedPreferences(
                            "LOTTE_ECOMMERCE_COMPANY_NAME", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("text", "Y");
                    editor.commit();
                    writeLog("[AtSmart] callLog_pcid_info_by_arisu isEmpty preferences set Y. ", 0);
                }else{
                    writeLog("[AtSmart] callLog_pcid_info_by_arisu has Continue. ", 0);
                }
                break;


            case 35:
                // For site code 35 the flag and AmcCommonManager.m_bKepco are set on every call,
                // before and regardless of the marker check below.
                SharedPreferences.Editor editor2 = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName,
                        Context.MODE_MULTI_PROCESS).edit();
                editor2.putBoolean("pref_is_kepco", true);
                editor2.commit();
                AmcCommonManager.m_bKepco = true;
                writeLog("[AtSmart] Contoso set flag. ", 0);
                perf.getString("callLog_pcid_info_by_kepco", "");
                if (perf.getString("callLog_pcid_info_by_kepco", "").isEmpty()) {
                    //콜로그 DB 정보 관련 설정 정보
                    editor = getSharedPreferences(
                            "LOTTE_ECOMMERCE_COMPANY_NAME", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("text", "Y");
                    editor.commit();
                    writeLog("[AtSmart] Contoso callLog_pcid_info_by_kepco isEmpty preferences set Y. ", 0);
                }else{
                    writeLog("[AtSmart] Other callLog_pcid_info_by_kepco has Continue. ", 0);
                }
                break;
            case 42:
                perf.getString("callLog_pcid_info_by_gwangjunamgu", "");
                if (perf.getString("callLog_pcid_info_by_gwangjunamgu", "").isEmpty()) {
                    //콜로그 DB 정보 관련 설정 정보
                    editor = getSharedPreferences(
                            "LOTTE_ECOMMERCE_COMPANY_NAME", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("text", "Y");
                    editor.commit();
                    writeLog("[AtSmart] callLog_pcid_info_by_gwangjunamgu isEmpty preferences set Y. ", 0);
                }else{
                    writeLog("[AtSmart] callLog_pcid_info_by_gwangjunamgu has Continue. ", 0);
                }
                break;

            case 37:
                perf.getString("callLog_pcid_info_by_prudential", "");
                if (perf.getString("callLog_pcid_info_by_prudential", "").isEmpty()) {
                    //콜로그 DB 정보 관련 설정 정보
                    editor = getSharedPreferences(
                            "LOTTE_ECOMMERCE_COMPANY_NAME", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString("text", "Y");
                    editor.commit();
                    writeLog("[AtSmart] callLog_pcid_info_by_prudential isEmpty preferences set Y. ", 0);
                }else{
                    writeLog("[AtSmart] callLog_pcid_info_by_prudential has Continue. ", 0);
                }
                break;

            default:
                writeLog("[AtSmart] Other company. callLog_pcid_info isEmpty Continue. ", 0);
                break;
        }

        // Writes every install marker in one commit. This is why each earlier block keyed on an
        // empty marker runs once per install, or again after the "pref" file is cleared.
        SharedPreferences.Editor installEditor = perf.edit();
        installEditor.putString("check", "install");
        installEditor.putString("screenVisible", "install");
        installEditor.putString("SeoulCity_default_network", "reinstall");
        installEditor.putString("SkinVersion", "install");
        installEditor.putString("CompanyInfo", "install");
        installEditor.putString("FMXImage", "install");
        installEditor.putString("UseFmxCallInfo", "install");
        installEditor.putString("callLog_pcid_info", "install");
        installEditor.putString("callLog_pcid_info_by_kepco", "install");
        installEditor.putString("callLog_pcid_info_by_prudential", "install");
        installEditor.putString("callLog_pcid_info_by_guro", "install");
        installEditor.putString("callLog_pcid_info_by_arisu", "install");
        installEditor.commit();

        // A .nomedia file tells the media scanner to skip this directory, so files here stay out
        // of gallery and media listings.
        String privDir = getFilesDir() + File.separator + ".nomedia";
        File fc = new File(privDir);
        if (!fc.exists()) {
            try {
                fc.createNewFile();
            }catch (Exception ex){
                writeLog("[AtSmart] loadData getFileDir NoMedia cannot created", 3);
            }
        }
        // Creates the app folder on external storage. A failed mkdirs is ignored, and the .nomedia
        // creation below then logs at level 3 if it cannot write.
        String AppDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AtSmart" ;
        fc = new File(AppDirectory);
        try {
            if (!fc.exists()) {
                fc.mkdirs();
            }
        }catch (Exception ex){

        }

        privDir = AppDirectory + File.separator + ".nomedia";
        fc = new File(privDir);
        if (!fc.exists()) {
            try {
                fc.createNewFile();
            }catch (Exception ex){
                writeLog("[AtSmart] loadData Stroage Directory NoMedia cannot created", 3);
            }
        }
    }

    /**
     * Main startup step. It either flags a rooted device through the handler, or collects device
     * state and goes on to the privacy or permission step.
     */
    final void loadData() {
        writeLog("[AtSmart] loadData start", 0);

        boolean rootingFlag = AppState.isNotFeatureT2();
        writeLog("[AtSmart] loadData Rooting flag check:" + rootingFlag, 0);
        // The root check runs only when AppState.isNotFeatureT2() is true. An exception during the
        // check counts as not rooted.
        if (rootingFlag) {
            try {
                rooted = isRootedDevice();
            } catch (Exception ex) {
                rooted = false;
                ex.printStackTrace();
            }
        }
        if (rooted) {
            writeLog("[AtSmart] loadData Rooting Device", 0);

            // Root detected: code 102 is sent at once and code 101 follows after 5000 ms. No
            // routing happens in this branch.
            handler.sendEmptyMessage(msgRootDetected);
            handler.sendEmptyMessageDelayed(msgDelayedCheck, 5000);
        } else {
            writeLog("[AtSmart] loadData Not Rooting Device", 0);

            NotificationManager notificationManager = (NotificationManager) getSystemService(AtSmartService.NOTIFICATION_SERVICE);
            // Cancels the notification posted under AppState.DEFAULT_RESOURCE_ID and resets the
            // notification counter to 1.
            notificationManager
                    .cancel(AppState.DEFAULT_RESOURCE_ID);

            AppState.notificationNumber = 1;

            DisplayMetrics dms = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dms);
            AppState.screenWidth = dms.widthPixels;
            AppState.screenHeight = dms.heightPixels;

            getWindowManager().getDefaultDisplay().getMetrics(dms);

            Intent i = getIntent();
            // Login values passed in the intent are cached. Example: ID "abc" with no PW, or an
            // empty PW, caches "abc" as both the user id and the password.
            if(i!=null && i.getStringExtra("ID") != null){
                AppState.setCachedUserId(i.getStringExtra("ID"));
                if(i.getStringExtra("PW") == null || i.getStringExtra("PW").equals(""))
                    AppState.setCachedUserPassword(i.getStringExtra("ID"));
                else
                    AppState.setCachedUserPassword(i.getStringExtra("PW"));
            }

            initDeviceInfo();

            String myId = PreferenceStore.getInstance(getBaseContext()).getValue("USERID");
            // A stored USERID is taken as prior consent, so ISPERSONAL is set to "Y" before it is
            // read below.
            if(myId!=null && !myId.equals("")){
                PreferenceStore.getInstance(getBaseContext()).setValue("ISPERSONAL",
                        "Y");
            }

            if( myId == null || myId.equals("")) {
                writeLog("[AtSmart] loadData myId : " + myId, 0);
            }

            String isAgreePrivacy = PreferenceStore.getInstance(getBaseContext()).getValue("ISPERSONAL");
            // Site code 5 skips the consent screen by treating consent as given.
            switch (AppState.SITE_CODE){
                case 5:
                    isAgreePrivacy = "Y";
                    break;
                default:
                    break;
            }
            // With consent given, checkPermissions decides the next screen; otherwise PersonalView
            // is opened and this activity stays open.
            if (isAgreePrivacy != null && isAgreePrivacy.equals("Y")) {
                checkPermissions();
            } else {
                writeLog("[AtSmart] loadData Collection Personal Info not agree privacy:" + isAgreePrivacy, 0);
                Intent personalIntent = new Intent(this, PersonalView.class);
                startActivity(personalIntent);
                overridePendingTransition(0, 0);
            }
        }

        writeLog("[AtSmart] loadData finish", 0);
    }

    public static boolean isRootedDevice() {
        // The log line runs each probe once, and the return runs them again with short-circuit
        // evaluation, so the su probes can execute twice per call.
        Log.d(logTag, "test 1:" + hasTestKeys() + ", 2:" + hasSuBinary() + ", 3:" + canExecuteSu());
        return hasTestKeys() || hasSuBinary() || canExecuteSu();
    }

    private static boolean hasTestKeys() {
        String buildTags = android.os.Build.TAGS;
        Log.d(logTag, "buildTags:"+buildTags);
        // Build.TAGS containing "test-keys" counts as rooted; a null tag string counts as not
        // rooted.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su",
                "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su" };
        // Returns true as soon as any of the listed paths exists; whether it is a file or a
        // directory does not matter here.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean canExecuteSu() {
        Process process = null;
        String in = "";
        try {
            // The first exec is destroyed at once, so its only effect is whether starting "su"
            // throws. The result comes from the "which su" run below.
            process = Runtime.getRuntime().exec("su");
            process.destroy();
            process = Runtime.getRuntime().exec(
                    new String[] { "/system/xbin/which", "su" });
            BufferedReader in_buf = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            in = in_buf.readLine();
            // Any first line of output from which, even an empty one, means an su binary was
            // found.
            if (in != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null)
                process.destroy();
        }
    }

    public void initVGuard(Context context) {
        // The receiver is registered before the engine is created, so broadcasts for the two
        // actions sent during creation can be received.
        IntentFilter it = new IntentFilter();
        it.addAction("msg_vguard_error");
        it.addAction("msg_vguard_rooting_device");
        IntentFilter it2 = new IntentFilter(it);
        registerReceiver(receiver, it2);

        try {
            // First creation attempt. Every listed failure is only logged here, and the null check
            // below decides whether to retry.
            VGuard.createInstance(getApplicationContext());
        } catch (NullPointerException e) {
            AppState.logThrowable(getApplicationContext(), e);
        } catch (TimeoutException e) {
            AppState.logThrowable(getApplicationContext(), e);
        } catch (IOException e) {
            AppState.logThrowable(getApplicationContext(), e);
        } catch (IntegrityCheckException e) {
            AppState.logThrowable(getApplicationContext(), e);
        } catch (ConnectivityException e) {
            AppState.logThrowable(getApplicationContext(), e);
        } catch (LicenseOverException e) {
            AppState.logThrowable(getApplicationContext(), e);
        } catch (LicenseExpireException e) {
            AppState.logThrowable(getApplicationContext(), e);
        } catch (LicenseKeyNotFoundException e) {
            AppState.logThrowable(getApplicationContext(), e);
        } catch (LicenseInvalidException e) {
            AppState.logThrowable(getApplicationContext(), e);
        }

        // Retry once and keep an error text that names the cause of any failure. If the instance
        // is still null, that text is sent with code 103 and the scan is abandoned.
        if (VGuard.getInstance() == null) {
            String errorMsg = "";
            try {
                VGuard.createInstance(getApplicationContext());
            } catch (NullPointerException ne) {
                errorMsg = "context정보가 null로 전달되어 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
            } catch (TimeoutException te) {
                errorMsg = "통신상태의 불안정으로 V-Guard엔진의 무결성검사의 시간제한을 초과하여 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
            } catch (IOException ie) {
                errorMsg = "패턴파일 복원과정에서 오류가 발생하여 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
            } catch (IntegrityCheckException ice) {
                errorMsg = "통신상의 문제로 V-Guard엔진의 무결성검사 서버와 연결할 수 없어 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료합니다.";
            } catch (ConnectivityException ce) {
                errorMsg = "네트워크에 연결되어 있지 않아 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
            } catch (LicenseOverException loe) {
                errorMsg = "라이선스에 허용된 앱 갯수를 초과하여 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
            } catch (LicenseExpireException lee) {
                errorMsg = "라이선스가 만료되어 V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
            } catch (LicenseKeyNotFoundException lknf) {
                errorMsg = "라이선스 키를 찾을 수 없어, V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
            } catch (LicenseInvalidException lie) {
                errorMsg = "비 정상적인 라이선스 키 사용이 확인되어, V-Guard인스턴스 생성에 실패하였습니다. 앱을 종료 합니다.";
            }
            if (VGuard.getInstance() == null) {
                Message msg = handler.obtainMessage(msgError, errorMsg);
                handler.sendMessage(msg);
                writeLog(
                        "[AtSmart] V-Guard instance is null error msg:" + errorMsg,
                        0);
                return;
            }
        }
        // Static engine settings must be in place before the scan starts; the service name is the
        // realtime scanning service the engine refers to.
        VGuard.isFirstRealscanEnded = false;
        VGuard.ServiceName = "com.bellevik.ultari.vguard.realtimeservice";

        if(scanMode.equals("AutoBackground")) {
            try {
                // The shared static dialog is replaced, not reused, so a dialog left over from an
                // earlier instance is dismissed first.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                reportException(ex);
            }

            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            String scanning = getString(R.string.var_vguard_task_scanning);
            progressDialog.setMessage(scanning);
            // The spinner cannot be cancelled by the user, and the window gravity places it at the
            // bottom of the screen.
            progressDialog.setCancelable(false);

            Window window = progressDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            progressDialog.show();

            try {
                // Sleeps 500 ms on the calling thread, which is the UI thread when called from
                // onCreate or the permission callback.
                SystemClock.sleep(500L);
            } catch (Exception ex) {
                reportException(ex);
            }

            VGuard.NonUIScanActivityMode = true;
            try{

                // The engine's own root check. A hit sends code 65 and then the same root sequence
                // that loadData uses. Otherwise the non-UI scan task is started with type
                // BackgroundNonUI and option 33.
                boolean isRooting = VGuard.getInstance().RootedCheck(0);
                writeLog("[AtSmart] createVGuardInstance VGuard isRooting:" + isRooting, 0);
                if (isRooting) {
                    handler.sendEmptyMessage(65);
                    handler.sendEmptyMessage(msgRootDetected);
                    handler.sendEmptyMessageDelayed(msgDelayedCheck, 5000);

                } else {
                    NonUiScanTask task = (NonUiScanTask) new NonUiScanTask(this, VGuard.UpdateType.BackgroundNonUI, 33)
                            .execute(new ArrayList[0]);
                }

            } catch(Exception te) {
                // Any exception from the check or from starting the task sends code 65 followed by
                // code 103 with the realtime-task error string.
                handler.sendEmptyMessage(65);

                Message msg = handler.obtainMessage(msgError, super.getString(R.string.error_realtime_run_task));
                handler.sendMessage(msg);
            }
        } else {
            // ScanActivity is started with request code 1, and its result comes back through
            // onActivityResult.
            Intent iScan = new Intent(getApplicationContext(), ScanActivity.class);

            iScan.putExtra("OPTION", 33);
            iScan.putExtra("TYPE", "AUTO");
            startActivityForResult(iScan, 1);
        }
    }

    /**
     * Finishes the non-UI scan path. Code 65 is always sent first. Only RESULT_OK with a null or
     * empty "list" extra moves startup on; a non-empty list or any other result code does nothing
     * more.
     */
    public void handleNonUiResult(int resultCode, Intent data){

        try {

            handler.sendEmptyMessage(65);
            if (resultCode == Activity.RESULT_OK) {
                String listData = data.getStringExtra("list");
                Log.d("VGuard", "[AtSmart] VGuard NonUIProcessingResult rcv data check:" + listData);
                if (listData == null || listData.equals("")) {
                    Log.d("VGuard", "[AtSmart] NonUIProcessingResult IsRealtimeScaning:" + VGuard.getInstance().isRunningRealtimeScaningService(instance));
                    boolean isScan = VGuard.getInstance().isRunningRealtimeScaningService(instance);
                    // When the realtime service is not running, Checkup_CurrentStatus(1) runs
                    // first and then the service is started, using the static instance as its
                    // context.
                    if (!isScan) {
                        VGuard.getInstance().Checkup_CurrentStatus(1);
                        Log.d("VGuard", "[AtSmart] NonUIProcessingResult NONUI\ufffd\ufffd\ufffd  \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
                        VGuard.getInstance().startRealtimeScanningService(instance, RealtimeScanningService.class);
                    }

                    // loadData runs here, after the scan, and then AtSmartService is started if it
                    // is not running; this activity then finishes.
                    loadData();
                    final Intent serviceIntent = new Intent(getApplicationContext(), AtSmartService.class);
                    if (isServiceRunning() == false) {
                        writeLog("[AtSmart] AtSmartService running false main service start", 0);
                        startService(serviceIntent);
                    }

                    finish();
                }
            }
        }catch (Exception ex) {
            reportException(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("VGuard", "[AtSmart] resultCode:" + resultCode);
        // Any result other than RESULT_OK is ignored, including a cancelled ScanActivity.
        if (resultCode != Activity.RESULT_OK)
            return;
        try {
            Log.d("VGuard", "[AtSmart] requestCode:" + requestCode);
            switch (requestCode) {
                case 1:
                    // Same success path as handleNonUiResult, except that Checkup_CurrentStatus is
                    // not called before starting the realtime service.
                    if (data.getStringExtra("list") == null || data.getStringExtra("list").equals("")) {
                        Log.d("VGuard", "[AtSmart] VGuard IsRealtimeScaning:" + VGuard.getInstance().isRunningRealtimeScaningService(instance));
                        boolean isScan = VGuard.getInstance().isRunningRealtimeScaningService(instance);
                        if (!isScan) {
                            VGuard.getInstance().startRealtimeScanningService(instance, RealtimeScanningService.class);
                        }

                        loadData();
                        final Intent serviceIntent = new Intent(getApplicationContext(), AtSmartService.class);
                        if (isServiceRunning() == false) {
                            writeLog("[AtSmart] AtSmartService running false main service start", 0);
                            startService(serviceIntent);
                        }

                        finish();

                    } else {
                        Log.d("VGuard실시간 검사 구동x", " VGuard실시간 검사 구동x, 메인액티비티");
                        // A non-empty "list" extra from the scan goes to Checkup_ResultToList, and
                        // startup does not continue from here.
                        VGuard.getInstance().Checkup_ResultToList(data.getStringExtra("list"));
                    }

                    break;
                default:
                    break;

            }
        } catch (Exception ex) {
            reportException(ex);
        }
    }

    /**
     * Only the first grant result is checked. Example: {GRANTED, DENIED} starts initVGuard. An
     * empty array, or a first value that is DENIED, sends code 103 with the allow-permission text.
     */
    public void handlePermissionResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initVGuard(instance);
                    } else {
                        String errorMsg = getString(R.string.var_vguard_task_please_allow_permission);
                        Message msg = handler.obtainMessage(msgError, errorMsg);
                        handler.sendMessage(msg);
                    }
                }catch (Exception ex){
                    reportException(ex);
                }
                return;
        }
    }

    // M(23) 이상일 경우 권한 체크
    public void checkPermissions() {
        // Below API 23 the code goes straight to MainActivity. From API 23 it collects every
        // missing runtime permission and opens MainActivity only when nothing is missing.
        writeLog("[AtSmart] checkPermissions. start", 0);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();

            String callPhone = "android.permission.CALL_PHONE";
            String readPhoneState = "android.permission.READ_PHONE_STATE";
            String readPhoneNumbers = "android.permission.READ_PHONE_NUMBERS";
            String processOutgoingCalls = "android.permission.PROCESS_OUTGOING_CALLS";
            String audioRecord = "android.permission.RECORD_AUDIO";
            String externalSorage = "android.permission.WRITE_EXTERNAL_STORAGE";
            String readExternalSorage = "android.permission.READ_EXTERNAL_STORAGE";
            String readCallLog = "android.permission.READ_CALL_LOG";
            String writeCallLog = "android.permission.WRITE_CALL_LOG";
            String readContacts = "android.permission.READ_CONTACTS";
            String writeContacts = "android.permission.WRITE_CONTACTS";
            String accessFineLocation = "android.permission.ACCESS_FINE_LOCATION";
            String accessCamera = "android.permission.CAMERA";
            String sendSms = "android.permission.SEND_SMS";
            String answerPhone = "android.permission.ANSWER_PHONE_CALLS";
            String accessBackLoc = "android.permission.ACCESS_BACKGROUND_LOCATION";

            // Permission state is read through SmvMain.mContext rather than this activity, so that
            // context must already be set.
            int hasCallPhonePermission = ActivityCompat.checkSelfPermission(SmvMain.mContext, callPhone);
            int hasReadPhoneState = ActivityCompat.checkSelfPermission(SmvMain.mContext, readPhoneState);
            int hasReadPhoneNumbers = ActivityCompat.checkSelfPermission(SmvMain.mContext, readPhoneNumbers);
            int hasProcessOutgoingCallsPermission = ActivityCompat.checkSelfPermission(SmvMain.mContext, processOutgoingCalls);
            int hasAudioRecord = ActivityCompat.checkSelfPermission(SmvMain.mContext, audioRecord);
            int hasExternalStroage = ActivityCompat.checkSelfPermission(SmvMain.mContext, externalSorage);
            int hasReadExternalSorage = ActivityCompat.checkSelfPermission(SmvMain.mContext, readExternalSorage);
            int hasReadCallLog = ActivityCompat.checkSelfPermission(SmvMain.mContext, readCallLog);
            int hasWriteCallLog = ActivityCompat.checkSelfPermission(SmvMain.mContext, writeCallLog);
            int hasReadContacts = ActivityCompat.checkSelfPermission(SmvMain.mContext, readContacts);
            int hasWriteContacts = ActivityCompat.checkSelfPermission(SmvMain.mContext, writeContacts);
            int hasAccessFineLocation = ActivityCompat.checkSelfPermission(SmvMain.mContext, accessFineLocation);
            int hasCamera = ActivityCompat.checkSelfPermission(SmvMain.mContext, accessCamera);
            int hasSendSms = ActivityCompat.checkSelfPermission(SmvMain.mContext, sendSms);
            // Starts at 0, which equals PERMISSION_GRANTED, so below API 28 answering calls counts
            // as granted and is never added to the list.
            int hasAnswerPhone = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                hasAnswerPhone = ActivityCompat.checkSelfPermission(SmvMain.mContext, answerPhone);
            }

            if (hasCamera != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(accessCamera);
            }

            if (hasSendSms != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(sendSms);
            }

            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(callPhone);
            }

            if (hasReadPhoneNumbers != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(readPhoneNumbers);
            }

            if (hasReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(readPhoneState);
            }

            if (hasExternalStroage != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(externalSorage);
            }

            if (hasReadExternalSorage != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(readExternalSorage);
            }

            // Overlay permission is not requested here; it only affects the final gate, so without
            // it the user is sent to PermissionsView.
            boolean drawOverlayPermit = false;
            if (Settings.canDrawOverlays(SmvMain.mContext)) {
                drawOverlayPermit = true;
            }

            if (hasProcessOutgoingCallsPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(processOutgoingCalls);
            }

            if (hasAudioRecord != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(audioRecord);
            }

            // shouldShowRequestPermissionRationale returns true after a plain earlier denial. In
            // that state the contacts permission is left out of the list, although it can still be
            // missing.
            boolean bNeverAskReadContacts = ActivityCompat.shouldShowRequestPermissionRationale(this, readContacts);
            boolean bNeverAskWriteContacts = ActivityCompat.shouldShowRequestPermissionRationale(this, writeContacts);
            Log.d(logTag, "[AtSmart] permission bNeverAskReadContacts:"+bNeverAskReadContacts+", bNeverAskWriteContacts:"+bNeverAskWriteContacts);

            if(!bNeverAskReadContacts && hasReadContacts != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(readContacts);
                Log.d(logTag, "[AtSmart] permission add list:READ_CONTACTS");
            }
            if(!bNeverAskWriteContacts && hasWriteContacts != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(writeContacts);
                Log.d(logTag, "[AtSmart] permission add list:WRITE_CONTACTS");
            }

            if (hasReadCallLog != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(readCallLog);
            }

            if (hasWriteCallLog != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(writeCallLog);
            }

            // API 28 is Android P, the same level used when the answer-phone state was read above.
            if (Build.VERSION.SDK_INT >= 28) {
                if (hasAnswerPhone != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(answerPhone);
                }
            }

            if(hasAccessFineLocation != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(accessFineLocation);
                AppState.writeLog(SmvMain.mContext, logTag, "[AtSmart] checkPermissions" +
                        " - package sCalling(wevoip) or WE VoIP Talk. access_fine_location add",
                        0);
            }
            
            boolean isAllGranted = true;
            boolean bNeverAskAccessFineLocation = false;
            boolean bNeverAskAccessBackgroundLocation = false;

            // Fine location is read again so the gate below can test it on its own, separately
            // from the list entry added above.
            int isAccessFineLocation = ActivityCompat.checkSelfPermission(SmvMain.mContext, accessFineLocation);
            bNeverAskAccessFineLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, accessFineLocation);
            if (bNeverAskAccessFineLocation) {
                writeLog("[AtSmart] checkPermissions. bNeverAskAccessFineLocation true", 0);
            } else {
                writeLog("[AtSmart] checkPermissions. bNeverAskAccessFineLocation false", 0);
            }
            switch (isAccessFineLocation) {
                case PackageManager.PERMISSION_DENIED:
                    writeLog("[AtSmart] checkPermissions. ACCESS_FINE_LOCATION PERMISSION_DENIED", 0);
                    isAllGranted = false;
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    writeLog("[AtSmart] checkPermissions. ACCESS_FINE_LOCATION PERMISSION_GRANTED", 0);
                    break;
            }

            // On API 29 and above, background location must also be granted for isAllGranted to
            // stay true. It is never added to permissionsNeeded here; it only blocks the direct
            // route.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bNeverAskAccessBackgroundLocation = ActivityCompat.shouldShowRequestPermissionRationale(this, accessBackLoc);
                int isBackgroundLocation = ActivityCompat.checkSelfPermission(SmvMain.mContext, accessBackLoc);
                switch (isBackgroundLocation) {
                    case PackageManager.PERMISSION_DENIED:
                        isAllGranted = false;
                        writeLog("[AtSmart] checkPermissions. ACCESS_BACKGROUND_LOCATION PERMISSION_DENIED", 0);
                        break;
                    case PackageManager.PERMISSION_GRANTED:
                        writeLog("[AtSmart] checkPermissions. ACCESS_BACKGROUND_LOCATION PERMISSION_GRANTED", 0);
                        break;
                }

                if (bNeverAskAccessBackgroundLocation) {
                    writeLog("[AtSmart] checkPermissions. bNeverAskAccessBackgroundLocation true", 0);
                } else {
                    writeLog("[AtSmart] checkPermissions. bNeverAskAccessBackgroundLocation false", 0);
                }
            }
            // The direct route needs all of these: an empty list, overlay allowed, both location
            // rationale flags false, fine location granted, and on API 29+ background location
            // granted. Example: everything granted except background location on Android 10 sends
            // the user to PermissionsView.
            if(permissionsNeeded.isEmpty() && drawOverlayPermit
                    && !bNeverAskAccessBackgroundLocation && !bNeverAskAccessFineLocation && isAccessFineLocation ==  PackageManager.PERMISSION_GRANTED
                    && isAllGranted) {

                Intent nextIntent = new Intent(getApplicationContext(), MainActivity.class);
                String roomId = getIntent().getStringExtra("RoomId");
                writeLog("[AtSmart] loadData roomId :"+roomId, 0);
                // The same RoomId handling as in onCreate: the room is forwarded, AppState.flagDA
                // is cleared, and any open MainActivity screens are finished.
                if(roomId != null) {
                    nextIntent.putExtra("RoomId", roomId);
                    AppState.flagDA = false;
                    if (MainActivity.openedActivity != null) {
                        MainActivity.openedActivity.finish();
                    }
                    if (MainActivity.stackedActivity != null) {
                        MainActivity.stackedActivity.finish();
                    }
                }
                String notifyId = getIntent().getStringExtra("NotifyId");
                if(notifyId != null) nextIntent.putExtra("NotifyId", notifyId);

                startActivity(nextIntent);
                overridePendingTransition(0, 0);
                finish();
            } else{

                writeLog("[AtSmart] checkPermissions. wevoipMode request permisson.", 0);
                Intent nextIntent = new Intent(SmvMain.mContext, PermissionsView.class);
                // CLEAR_TOP removes activities above an existing PermissionsView in the task
                // instead of stacking a second one; RoomId and NotifyId are forwarded so the room
                // can still open after the permissions are granted.
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String roomId = getIntent().getStringExtra("RoomId");
                writeLog("[AtSmart] loadData roomId :"+roomId, 0);
                if(roomId != null) {
                    nextIntent.putExtra("RoomId", roomId);
                    AppState.flagDA = false;
                    if (MainActivity.openedActivity != null) {
                        MainActivity.openedActivity.finish();
                    }
                    if (MainActivity.stackedActivity != null) {
                        MainActivity.stackedActivity.finish();
                    }
                }
                String notifyId = getIntent().getStringExtra("NotifyId");
                if(notifyId != null) nextIntent.putExtra("NotifyId", notifyId);

                startActivity(nextIntent);
                overridePendingTransition(0, 0);
                finish();
            }

        } else{
            // Below API 23 permissions are granted at install, so no check is made and the user
            // goes straight to MainActivity with the same extras.
            Intent nextIntent = new Intent(getApplicationContext(), MainActivity.class);
            String roomId = getIntent().getStringExtra("RoomId");
            writeLog("[AtSmart] loadData roomId :"+roomId, 0);
            if(roomId != null) {
                nextIntent.putExtra("RoomId", roomId);
                AppState.flagDA = false;
                if (MainActivity.openedActivity != null) {
                    MainActivity.openedActivity.finish();
                }
                if (MainActivity.stackedActivity != null) {
                    MainActivity.stackedActivity.finish();
                }
            }
            String notifyId = getIntent().getStringExtra("NotifyId");
            if(notifyId != null) nextIntent.putExtra("NotifyId", notifyId);

            startActivity(nextIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }
}
