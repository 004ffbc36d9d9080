/*
 * Provides one shared instance per process that fronts a native scanning engine. Each create
 * method checks the network, reads a 36-character key from the app assets, verifies or installs
 * the engine, loads the native library once and may run a license task before it stores the
 * instance. Instance methods share the static context and the LicenseStore flags. The rooting,
 * scan, realtime and update entry points first claim a flag through getVGuardStatus and give it
 * back through setVGuardStatus. A native call that fails with UnsatisfiedLinkError usually reloads
 * the library and retries once; scans need Checkup_TotalFile before Checkup_ScanThread.
 */
package kr.co.zenvenix.vguard2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class VGuard {
    /**
     * Set only by the two initializers. Most instance methods use this stored context, while the
     * update paths and deleteContentProvider use the context passed to them.
     */
    private static Context context;
    private static Intent serviceIntent = null;
    private static ServiceConnection serviceConnection = null;
    /**
     * Set from bindService's return value and from the connection callbacks, so it can be true
     * before onServiceConnected has run; the stop and running checks both depend on it.
     */
    static boolean realtimeBound = false;
    /**
     * Process-wide flag set to 1 after the first successful native library load. Later
     * initializations skip loading and take the load result as 1.
     */
    private static int dbLoaded = 0;
    /**
     * Default server host, set when the class loads; applyHostInformation may replace it and
     * restores this same default when it fails.
     */
    public static String hostIP = StringCodec.decodeString("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
    public static int hostPort = 8080;
    public static int hostClosureSSLPort = 8443;
    /**
     * Empty until readAuthKey accepts a key or setAuthKey is called. The initializers read the key
     * file only while this is empty, and Update refuses to run while it is empty.
     */
    public static String AuthKey = "";
    public static String VerSDK = "2.000.20220707.40588";
    public static byte realscan_state = (byte) 0x00;
    public static String ServiceName = "";
    public static boolean NonUIScanActivityMode = false;
    public static boolean isFirstRealscanEnded = false;

    /**
     * File count from the last Checkup_TotalFile, where zero means no scan is prepared.
     * Checkup_ScanThread refuses to start on zero, and Checkup_CurrentStatus resets it to zero
     * when reported progress reaches it.
     */
    private static int scanFileTotal = 0;

    /**
     * Returned by CheckVersion, Update and closureUpdate, each of which maps numeric codes from
     * ServerClient or UpdateManager; a code with no mapping stays ERROR_UNKNOWN.
     */
    public enum UpdateResult {
        OK, OLD_VERSION, LAST_VERSION, ERROR_UNKNOWN, ERROR_SOCKET, ERROR_TIMEOUT, ERROR_LICENSE
    }

    public enum UpdateType {VERSION_CHECK, UPDATE, AUTO, NONUI, BackgroundNonUI}

    /**
     * Chooses which host field of the properties asset applyHostInformation uses: field 0 for
     * internal, field 1 for external. The closure methods reject any other value.
     */
    public static final int NETWORK_OPT_INTERNAL = 0;
    public static final int NETWORK_OPT_EXTERNAL = 1;

    /**
     * Bit masks read by VarietyAppList: ROOT is 4, SDCARD 2, SYSTEM 9, USER 17, ENTIRE 29 (USER |
     * SYSTEM | ROOT) and RUNNING 33. SYSTEM, USER, ENTIRE and RUNNING all share bit 0, so a mask
     * test needs the upper bit as well as bit 0.
     */
    public static final int SCAN_OPT_ROOT = (1 << 2);
    public static final int SCAN_OPT_SDCARD = (1 << 1);
    public static final int SCAN_OPT_SYSTEM = (1 << 3) | (1 << 0);
    public static final int SCAN_OPT_USER = (1 << 4) | (1 << 0);
    public static final int SCAN_OPT_ENTIRE = (1 << 4) | (1 << 3) | (1 << 2) | (1 << 0);
    public static final int SCAN_OPT_RUNNING = (1 << 5) | (1 << 0);

    public static String hostAppname = "SDK";
    /**
     * Passed to the native ContextCallHIGHT call at the end of both initializers.
     */
    private static String engineTag = "invalid";

    /**
     * Serializes both create methods, so the null check on instance and the initialization run as
     * one step.
     */
    private static Lock lock = new ReentrantLock();

    /**
     * The single shared instance. It stays null until an initializer finishes with a load result
     * of 1, and after that both create methods return it without initializing again.
     */
    private static VGuard instance;

    private VGuard() {
    }

    /**
     * Runs the full startup sequence and returns the new instance. It returns null when the
     * library load gives a non-zero value other than 1. The order matters: the context is stored
     * and the license state loaded before the key and engine checks, the library is loaded before
     * the license task and ContextCallHIGHT, and the license state is read only after the task has
     * had its wait.
     */
    private static VGuard initialize(Context context)
            throws IOException, TimeoutException, ConnectivityException, IntegrityCheckException, LicenseExpireException, LicenseInvalidException, LicenseKeyNotFoundException, LicenseOverException {

        if (context == null) {
            System.err.println("Context is null, returning NullpointerException");
            throw new NullPointerException("Context is null, returning NullpointerException");
        }

        // Throws ConnectivityException when there is no active network or it is not connected,
        // before any static state changes.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnected()) {
            System.err.println("Network is net Connected, returning ConnectivityException");
            throw new ConnectivityException("Network is net Connected, returning ConnectivityException");
        }

        VGuard.context = context;

        // Closure mode is cleared before load. The three flags are cleared after load, so whatever
        // load leaves in them is overridden.
        LicenseStore.setClosureMode(false);
        LicenseStore.load(VGuard.context);
        LicenseStore.setRealtimeBusy(false);
        LicenseStore.setUpdateBusy(false);
        LicenseStore.setRootingBusy(false);

        // Reset so that a count from an earlier session cannot let Checkup_ScanThread start
        // without a fresh Checkup_TotalFile.
        scanFileTotal = 0;

        // Read Auth-Key
        if (AuthKey.equals("")) {
            // Maps readAuthKey codes: 0 (no context) to NullPointerException, -1 (wrong length) to
            // LicenseInvalidException, and -2 (no file) or -3 (read error) to
            // LicenseKeyNotFoundException. Only 1 passes.
            int result = readAuthKey(VGuard.context);
            if (result == 0) {
                System.err.println("Context is checked to null, returning NullpointerException");
                throw new NullPointerException("Context is checked to null, returning NullpointerException");
            } else if (result == -1) {
                System.err.println("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
                throw new LicenseInvalidException("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
            } else if (result <= -2) {
                System.err.println("License key file is not found, returning LicenseKeyNotFoundException");
                throw new LicenseKeyNotFoundException("License key file is not found, returning LicenseKeyNotFoundException");
            }
        }

        // Code 0 passes, 1 throws a timeout, 2 installs the engine, 3 throws IOException, 4 throws
        // an integrity error and 5 throws NullPointerException. Any other value falls through and
        // startup continues.
        int checkEngine_result = EngineManager.verifyEngine(VGuard.context);
        if (checkEngine_result == 0) {
            // CheckEngine OK
            System.err.println("CheckEngine OK");

        } else if (checkEngine_result == 1) {
            // CheckEngine Failed, returning TimeoutException
            System.err.println("CheckEngine Failed, returning TimeoutException");
            throw new TimeoutException();


        } else if (checkEngine_result == 2) {
            // AddEngine
            Log.i("VGuard2", "Add Engine");
            // The install is tried twice, and IOException is thrown only when both attempts return
            // 0. A non-zero result from either attempt counts as installed.
            if (EngineManager.installEngine(VGuard.context, 1) == 0) {
                if (EngineManager.installEngine(VGuard.context, 1) == 0) {
                    System.err.println("AddEngine Failed, returning IOException");
                    throw new IOException("AddEngine Failed");
                }
            }
        } else if (checkEngine_result == 3) {
            System.err.println("CheckEngine Failed, returning IOException");
            throw new IOException("CheckEngine Failed");

        } else if (checkEngine_result == 4) {
            System.err.println("CheckEngine Failed, returning IntegrityCheckException");
            throw new IntegrityCheckException("Can not checking V-Guard2.0 Files Integrity");

        } else if (checkEngine_result == 5) {
            System.err.println("CheckEngine Failed, returning NullPointerException");
            throw new NullPointerException();

        }


        int dbLoad_result;
        // The library is loaded at most once per process, with two attempts and IOException when
        // both return 0. Any non-zero value is kept in dbLoad_result, but only 1 lets the instance
        // be created below.
        if (dbLoaded == 0) {
            dbLoad_result = EngineManager.loadNativeLibrary(VGuard.context);
            if (dbLoad_result == 0) {
                dbLoad_result = EngineManager.loadNativeLibrary(VGuard.context);
                if (dbLoad_result == 0) {
                    System.err.println("loading dba Failed, returning IOException");
                    throw new IOException("LoadDBA Failed");
                }
            }
            dbLoaded = 1;

        } else {
            dbLoad_result = 1;
        }

        LicenseAuthTask authTask = null;
        System.out.println("getLastcheckauth = " + LicenseStore.getLastCheck());

        // The default HTTPS socket factory is captured before any license task starts. It is put
        // back afterwards, so any process-wide change the task makes to it is undone.
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // A license task runs when there is no stored auth record, when the last-check time is
        // empty, when at least one whole day has passed since that time, or when the stored
        // license is expired or over count. The last check is in epoch milliseconds: 90,000,000 ms
        // ago gives diffDays 1 and re-authorizes, while 80,000,000 ms ago gives 0 and keeps the
        // stored state.
        if (!LicenseStore.hasAuthRecord()) {
            Log.i("VGuard2", "Auth Start");
            authTask = (LicenseAuthTask) new LicenseAuthTask(VGuard.context).execute();
        } else {
            if (LicenseStore.getLastCheck().equals("")) {
                Log.i("VGuard2", "Retry Auth");
                authTask = (LicenseAuthTask) new LicenseAuthTask(VGuard.context).execute();
            } else {
                Log.i("VGuard2", "Normal Start, Engine OK");
                Date date = new Date();
                // A stored value that is not a number makes parseLong throw NumberFormatException.
                // It is not caught here and reaches the caller of createInstance unchanged.
                long lLast = Long.parseLong(LicenseStore.getLastCheck());
                long diff = date.getTime() - lLast;
                long diffDays = diff / (24 * 60 * 60 * 1000);
                if (diffDays > 0) {
                    authTask = (LicenseAuthTask) new LicenseAuthTask(VGuard.context).execute();
                } else {
                    if (LicenseStore.isExpired()) {
                        authTask = (LicenseAuthTask) new LicenseAuthTask(VGuard.context).execute();
                    }

                    if (LicenseStore.isOverCount()) {
                        authTask = (LicenseAuthTask) new LicenseAuthTask(VGuard.context).execute();
                    }
                }
            }
        }

        // the default SSL socket factory is restored after authorizing
        if (authTask != null) {
            // Waits for the task at most 4000 ms below API level M and 2000 ms from M onward,
            // blocking the calling thread. An interrupt, an execution failure or a timeout is only
            // logged, so startup goes on with whatever license state the task has stored by then.
            int sdk = Build.VERSION.SDK_INT;
            try {
                if (sdk < Build.VERSION_CODES.M) {
                    authTask.get(4000, TimeUnit.MILLISECONDS);
                } else {
                    authTask.get(2000, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                System.out.println("license authrizing interrupt Exception");
            } catch (ExecutionException e) {
                System.out.println("license authrizing Execution Exception");
            } catch (TimeoutException e) {
                System.out.println("license authrizing Timeout Exception");
            } finally {
                // Runs whether or not the wait finished in time.
                if (factory != null) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(factory);
                }
            }
        } else if (factory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        }

        // License state is checked in a fixed order, so an expired license is reported even when
        // it is also over count or invalid.
        if (dbLoad_result == 1) {

            System.out.println("expire, " + LicenseStore.isExpired());
            System.out.println("Over, " + LicenseStore.isOverCount());
            System.out.println("Invalid, " + LicenseStore.isInvalid());
            if (LicenseStore.isExpired()) {
                System.err.println("LicenseExpireException");
                throw new LicenseExpireException("License expire!!");
            } else if (LicenseStore.isOverCount()) {
                System.err.println("LicenseOverException");
                throw new LicenseOverException("License used count over!!");
            } else if (LicenseStore.isInvalid()) {
                System.err.println("License key file's contents is Invalid condition 2, returning LicenseInvalidException");
                throw new LicenseInvalidException("License key file's contents is Invalid condition 2, returning LicenseInvalidException!!");
            }

            try {
                EdexJNI jni = new EdexJNI();
                // Hands the context and engineTag to the native engine. A missing native method
                // prints a trace but does not stop the instance from being created.
                jni.ContextCallHIGHT(VGuard.context, engineTag);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            instance = new VGuard();
            System.out.println("returning vg instance");
        } else {
            System.out.println("loadlibrary failed, returning Null instance");
        }
        return instance;
    }

    /**
     * Returns the existing instance or builds one under the lock. TimeoutException, IOException
     * and NullPointerException are rethrown as new exceptions with no message, while the license,
     * connectivity and integrity exceptions pass through unchanged. The result is null when the
     * load gave a value other than 1, and the next call then tries initialization again.
     */
    public static VGuard createInstance(Context context)
            throws IOException, TimeoutException, ConnectivityException, IntegrityCheckException, LicenseExpireException, LicenseInvalidException, LicenseKeyNotFoundException, LicenseOverException {

        try {

            lock.lock();

            if (instance == null) {
                instance = initialize(context);
            }
        } catch (TimeoutException e) {
            throw new TimeoutException();
        } catch (IOException e) {
            throw new IOException();
        } catch (NullPointerException e) {
            throw new NullPointerException();
        } finally {
            lock.unlock();
        }

        // Cleared on every call, even when the instance already existed. The scan flag is left as
        // it is.
        LicenseStore.setRealtimeBusy(false);
        LicenseStore.setUpdateBusy(false);
        LicenseStore.setRootingBusy(false);
        return instance;
    }

    /**
     * Null until a create method succeeds.
     */
    public static VGuard getInstance() {
        return instance;
    }

    /**
     * Searches the asset root for vguard.key in any letter case and stores its text, without CR
     * and LF, in AuthKey. It returns 1 for a 36-character key, -1 for any other length (clearing
     * AuthKey), -2 when no such file is listed, -3 on IOException and 0 when context is null.
     * Example: a 36-character key saved with a trailing CRLF is 38 bytes, becomes 36 after
     * stripping and is accepted. If several names match, the last one listed decides.
     */
    private static int readAuthKey(Context context) {
        int result = 0;

        String errMessage = "";


        if (context == null) {
            AuthKey = "";
            return 0;
        }

        AssetManager am = context.getResources().getAssets();

        try {
            String filelist[] = am.list("");

            if (filelist != null) {
                result = -2;
                for (int i = 0; i < filelist.length; i++) {
                    if (filelist[i].toLowerCase().equals("vguard.key")) {
                        InputStream ins = am.open(filelist[i], AssetManager.ACCESS_BUFFER);
                        // available() sets the buffer size and one read call is used to fill it.
                        // The bytes are decoded with the platform default charset.
                        int size = (int) ins.available();

                        byte[] buffer = new byte[size];
                        ins.read(buffer);
                        ins.close();

                        AuthKey = new String(buffer, 0, buffer.length);

                        AuthKey = AuthKey.replace("\r", "");
                        AuthKey = AuthKey.replace("\n", "");

                        if (!AuthKey.equals("") && AuthKey.length() == 36) {
                            result = 1;
                        } else {
                            AuthKey = "";
                            result = -1;
                        }
                    }
                }
            } else {
                result = -2;
            }
        } catch (IOException e) {
            errMessage = e.getMessage();
            result = -3;
            AuthKey = "";
        }


        if (result == -2) {
            System.err.println("[VGuard-CheckKey] Cannot Found vguard license key file.");
        } else if (result == -3) {
            System.err.println("[VGuard-CheckKey] IOException Occured by " + errMessage);
        }

        return result;
    }

    /**
     * Replaces the process-wide key used by Update, closureUpdate and LogVirus, without checking
     * its length. An empty key makes Update return ERROR_LICENSE.
     */
    public void setAuthKey(String authKey) {
        AuthKey = authKey;
    }

    /**
     * Returns true when the native SystemCheck reports a positive count in the second comma field.
     * It returns false without checking when there is no context, when type is not 0 or 1, or when
     * getVGuardStatus reports another operation busy, so false alone does not prove the device was
     * checked.
     */
    public boolean RootedCheck(int type) throws Exception {

        if (context == null) {
            return false;
        }

        boolean result = false;


        if (type == 0 || type == 1) {

        } else {
            System.out.println("RootedCheck1 - commanded option is not granted");
            return result;
        }


        if (getVGuardStatus(1)) {
            return result;
        } else {

            try {
                String buildTAGS = Build.TAGS;
                String RtRet = "";
                // Phase 1 marks the check as running. The failure paths then set phase 2 and the
                // success path sets 4, each followed by LicenseStore.release.
                LicenseStore.setPhase(1);


                try {
                    // On UnsatisfiedLinkError the library is loaded again and the call is retried
                    // once.
                    RtRet = new EdexJNI().SystemCheck(type, buildTAGS);
                } catch (UnsatisfiedLinkError exception) {
                    EngineManager.loadNativeLibrary(context);
                    RtRet = new EdexJNI().SystemCheck(type, buildTAGS);
                }

                String rtResult[];

                if (RtRet.length() == 0) {
                    LicenseStore.setPhase(2);
                    LicenseStore.release(context);
                    setVGuardStatus(1, false);
                    String reason = "";
                    if (type == 1) {
                        reason = "Cannot RootingCheck by EngineLoading, dlsym fail";
                    } else {
                        reason = "Cannot RootingCheck by EngineLoading fail";
                    }
                    throw new Exception(reason);
                } else if (RtRet.charAt(0) == '*') {
                    LicenseStore.setPhase(2);
                    LicenseStore.release(context);
                    setVGuardStatus(1, false);
                    // error reported by the native engine
                    String reason = "";
                    if (RtRet.charAt(4) == 's') {
                        reason = "Cannot RootingCheck by dlsym fail";
                    } else if (RtRet.charAt(4) == 'o') {
                        reason = "Cannot RootingCheck by dlopen fail";
                    } else {
                        reason = "Cannot RootingCheck by Unknown";
                    }
                    throw new Exception(reason);
                } else {
                    LicenseStore.setPhase(4);
                    LicenseStore.release(context);
                    // The reply is split on commas and field 1 is parsed. For example, ",1" splits
                    // to ["", "1"] and gives true, while ",0" gives false. A missing or
                    // non-numeric field throws and is wrapped below.
                    rtResult = RtRet.split(",");

                    int rootingResult = Integer.parseInt(rtResult[1]);
                    if (rootingResult > 0) {
                        setVGuardStatus(1, false);
                        return true;
                    } else {
                        setVGuardStatus(1, false);
                        return false;
                    }
                }
            } catch (Exception e) {
                System.out.println("result rooting = exception");
                setVGuardStatus(1, false);
                // The exceptions thrown inside the try also land here, so the caller sees a
                // doubled prefix, for example "Cannot RootingCheck : Cannot RootingCheck by dlsym
                // fail". The rooting flag is cleared on this path too.
                throw new Exception("Cannot RootingCheck : " + e.getMessage());
            }
        }
    }

    /**
     * Uses the same guards, native call and error paths as the boolean form but returns the level
     * built by parseRootingResult. It returns 0 both for a clean result and when the check was
     * skipped because of the context, the type or a busy guard.
     */
    public int RootedCheck(int type, int version) throws Exception {

        if (context == null) {
            return 0;
        }

        if (type == 0 || type == 1) {

        } else {
            System.out.println("RootedCheck2 - commanded option is not granted");
            return 0;
        }

        if (getVGuardStatus(1)) {
            return 0;
        } else {

            try {
                String buildTAGS = Build.TAGS;
                String RtRet = "";
                LicenseStore.setPhase(1);

                try {
                    RtRet = new EdexJNI().SystemCheck(type, buildTAGS);
                } catch (UnsatisfiedLinkError exception) {
                    EngineManager.loadNativeLibrary(context);
                    RtRet = new EdexJNI().SystemCheck(type, buildTAGS);
                }

                String rtResult[];
                if (RtRet.length() == 0) {
                    LicenseStore.setPhase(2);
                    LicenseStore.release(context);
                    setVGuardStatus(1, false);
                    String reason = "";
                    if (type == 1) {
                        reason = "Cannot RootingCheck by EngineLoading, dlsym fail";
                    } else {
                        reason = "Cannot RootingCheck by EngineLoading fail";
                    }
                    throw new Exception(reason);
                } else if (RtRet.charAt(0) == '*') {
                    LicenseStore.setPhase(2);
                    LicenseStore.release(context);
                    setVGuardStatus(1, false);
                    // error reported by the native engine
                    String reason = "";
                    if (RtRet.charAt(4) == 's') {
                        reason = "Cannot RootingCheck by dlsym fail";
                    } else if (RtRet.charAt(4) == 'o') {
                        reason = "Cannot RootingCheck by dlopen fail";
                    } else {
                        reason = "Cannot RootingCheck by Unknown";
                    }
                    throw new Exception(reason);
                } else {
                    LicenseStore.setPhase(4);
                    LicenseStore.release(context);
                    rtResult = RtRet.split(",");

                    setVGuardStatus(1, false);
                    return parseRootingResult(rtResult);
                }
            } catch (Exception e) {
                System.out.println("result rooting = exception");
                setVGuardStatus(1, false);
                throw new Exception("Cannot RootingCheck : " + e.getMessage());
            }
        }
    }

    /**
     * Converts the split reply into a number. Two fields ending in "0" or "1" give 0 or 1. Six
     * fields give "10", fields 2 to 4, "0" and field 5 joined and parsed. Any other shape gives 0.
     * Example: ["", "1", "1", "0", "1", "1"] joins to "1010101" and returns 1010101. Non-digit
     * fields, or a joined value above Integer.MAX_VALUE, throw NumberFormatException.
     */
    private int parseRootingResult(String[] rtResult) {

        String tempLevel = "0";

        if (rtResult.length == 2 && rtResult[1].equals("0")) {
            return Integer.parseInt("0");
        } else if (rtResult.length == 2 && rtResult[1].equals("1")) {
            return 1;
        } else {
            if (rtResult.length == 6) {
                tempLevel = "10" + rtResult[2] + rtResult[3] + rtResult[4] + "0" + rtResult[5];
            }
            return Integer.parseInt(tempLevel);
        }
    }

    /**
     * Reads the cached server result and removes its dots to form a number, so "3.1.25" becomes
     * 3125. It returns 0 when the cache is empty, starts with '*' or does not parse.
     */
    public int GetLocalVersion() {
        int localVersion = 0;
        String installedResult = new ServerClient(context).readCachedResult();

        if (installedResult.length() != 0) {
            if (installedResult.startsWith("*")) {

            } else {
                try {
                    localVersion = Integer.parseInt(installedResult.replace(".", ""));
                } catch (NumberFormatException e) {
                }
            }
        }
        return localVersion;
    }

    /**
     * Returns ERROR_SOCKET without contacting the server when VGuardUtil reports network type 0.
     * Otherwise it maps compareServerResponse: 0 is a socket error, 1 older, 2 latest, -2 a
     * timeout, and anything else is unknown. No busy flag is claimed, so it can run during an
     * update.
     */
    public UpdateResult CheckVersion() {

        UpdateResult result = UpdateResult.ERROR_UNKNOWN;
        if (VGuardUtil.getNetworkType(VGuard.context) == 0) {
            result = UpdateResult.ERROR_SOCKET;
        } else {
            ServerClient sc = new ServerClient(VGuard.context);
            int rtn = sc.compareServerResponse(true);
            if (rtn == 0) {
                result = UpdateResult.ERROR_SOCKET;
            } else if (rtn == 1) {
                result = UpdateResult.OLD_VERSION;
            } else if (rtn == 2) {
                result = UpdateResult.LAST_VERSION;
            } else if (rtn == -2) {
                result = UpdateResult.ERROR_TIMEOUT;
            }
        }
        return result;
    }

    public UpdateResult Update(final Context context) {
        return Update(context, false);
    }

    /**
     * Returns ERROR_UNKNOWN at once, changing nothing, when another operation holds a flag.
     * Otherwise the update runs only when the license is not expired, over count or invalid and a
     * key is set. runUpdate codes 0, 1 and 2 map to socket error, OK and latest, and other codes
     * or exceptions give ERROR_UNKNOWN. The finally block releases the store and clears the update
     * flag on both normal and exception paths.
     */
    public UpdateResult Update(final Context context, boolean hasAgreement) {
        UpdateResult result = UpdateResult.ERROR_UNKNOWN;

        if (getVGuardStatus(8)) {
            return result;
        } else {
            try {
                LicenseStore.setUpdating(true);
                if (!LicenseStore.isExpired() && !LicenseStore.isOverCount() && !LicenseStore.isInvalid() && !AuthKey.equals("")) {
                    UpdateManager um = new UpdateManager();
                    int updateResult = um.runUpdate(context, AuthKey, hasAgreement);

                    if (updateResult == 0) {
                        result = UpdateResult.ERROR_SOCKET;
                    } else if (updateResult == 1) {
                        result = UpdateResult.OK;
                    } else if (updateResult == 2) {
                        result = UpdateResult.LAST_VERSION;
                    }
                } else {
                    // Clearing the last-check time sends the next initialization into the Retry
                    // Auth branch, so the license is authorized again.
                    LicenseStore.setLastCheck("");
                    result = UpdateResult.ERROR_LICENSE;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EXCEPTION", "Update Exception");
                result = UpdateResult.ERROR_UNKNOWN;
            } finally {
                LicenseStore.release(context);
                setVGuardStatus(8, false);
            }
            return result;
        }
    }

    public int Checkup_TotalFile(int type, String eMessage) {
        return Checkup_TotalFile(type);
    }

    /**
     * Asks the engine how many files a scan of this type covers and keeps the count for
     * Checkup_ScanThread and Checkup_CurrentStatus. In closure mode it returns -1 and leaves
     * scanFileTotal unchanged. It claims no busy flag, and a count of 0 makes the next
     * Checkup_ScanThread throw.
     */
    public int Checkup_TotalFile(int type) {
        int result = 0;

        if (LicenseStore.isClosureMode()) {
            return -1;
        } else {
            try {
                EdexJNI jni = new EdexJNI();
                result = jni.GetScanFileCount(type);
            } catch (UnsatisfiedLinkError exception) {
                EngineManager.loadNativeLibrary(context);
                EdexJNI jni = new EdexJNI();
                result = jni.GetScanFileCount(type);
            }
        }
        scanFileTotal = result;

        return result;
    }

    public void Checkup_ScanThread(int type, String eMessage) {
        Checkup_ScanThread(type);
    }

    /**
     * Needs a non-zero count from Checkup_TotalFile, otherwise it throws NullPointerException. It
     * claims the scan flag and starts the engine scan. The flag is cleared later by
     * Checkup_CurrentStatus, so until then realtime and update calls report busy. When another
     * flag is already held, it returns without scanning.
     */
    public void Checkup_ScanThread(int type) {
        if (scanFileTotal == 0) {
            throw new NullPointerException("Checkup_TotalFiles() needs to call first before Checkup_ScanThread() call.");
        } else {
            if (getVGuardStatus(2)) {
                return;
            }
            try {
                EdexJNI jni = new EdexJNI();
                jni.ScanObjectsThreadEx(type);
            } catch (UnsatisfiedLinkError exception) {
                EngineManager.loadNativeLibrary(context);
                EdexJNI jni = new EdexJNI();
                jni.ScanObjectsThreadEx(type);
            }
        }
    }

    /**
     * Returns "" for a type other than 0 or 1, the literal "NULL" unless closure mode is set, and
     * otherwise the engine's comma-separated status. For type 0 the scan is finished when there
     * are more than two fields and the second-to-last equals scanFileTotal. The flag and count are
     * then reset, so the next scan needs Checkup_TotalFile again. Example: a total of 120 and the
     * status "a,b,120,c" end the scan. Type 1 clears the scan flag on every call.
     */
    public String Checkup_CurrentStatus(int type) {
        String result = "";

        if (type == 0 || type == 1) {

        } else {
            return result;
        }


        if (LicenseStore.isClosureMode()) {

        } else {
            return "NULL";
        }


        try {
            EdexJNI jni = new EdexJNI();
            result = jni.GetEngineStatus(type);
        } catch (UnsatisfiedLinkError exception) {
            EngineManager.loadNativeLibrary(context);
            EdexJNI jni = new EdexJNI();
            result = jni.GetEngineStatus(type);
        }
        int countScanFileTotal = scanFileTotal;

        String ElogStatus[];
        ElogStatus = result.split(",");

        if (type == 0 && ElogStatus.length > 2 && ElogStatus[ElogStatus.length - 2].equals(Integer.toString(countScanFileTotal))) {
            setVGuardStatus(2, false);
            scanFileTotal = 0;
        }

        if (type == 1) {
            setVGuardStatus(2, false);
        }
        return result;
    }

    public ArrayList<ScanData> Checkup_ResultToList(String data) {
        return VGuardUtil.parseScanResult(context, data);
    }

    /**
     * Clears or sets one store flag by code: 1 rooting, 2 scan, 4 realtime, 8 update; other codes
     * do nothing. It shares the instance monitor with getVGuardStatus, so a release cannot
     * interleave with a claim.
     */
    private synchronized void setVGuardStatus(int type, boolean status) {
        switch (type) {
            case 2:
                LicenseStore.setScanBusy(status);
                break;
            case 4:
                LicenseStore.setRealtimeBusy(status);

                break;
            case 8:
                LicenseStore.setUpdateBusy(status);
                break;
            case 1:
                LicenseStore.setRootingBusy(status);

                break;
        }
        return;
    }

    public boolean getScanStatus() {
        return false;
    }

    public void setScanStatus(String path, boolean value, int flag) {
        return;
    }

    /**
     * Checks and claims in one synchronized step. It returns true, claiming nothing, when the
     * scan, realtime or update flag or closure mode is set. Otherwise it sets the flag for the
     * code (1, 2, 4 or 8) and returns false. The rooting flag is not among those checked, so a
     * running rooting check does not block other calls. A code outside the four returns false and
     * sets nothing.
     */
    private synchronized boolean getVGuardStatus(int type) {
        boolean rtnResult = true;
        boolean scanBusy = LicenseStore.isScanBusy();
        boolean closureMode = LicenseStore.isClosureMode();
        boolean realtimeBusy = LicenseStore.isRealtimeBusy();
        boolean updateBusy = LicenseStore.isUpdateBusy();

        if (scanBusy || closureMode || realtimeBusy || updateBusy) {
            System.out.println("[VGSync] get : " + type + "- already using");
            return rtnResult;
        }


        switch (type) {
            case 1:
                LicenseStore.setRootingBusy(true);

                break;
            case 2:
                LicenseStore.setScanBusy(true);
                break;
            case 4:
                LicenseStore.setRealtimeBusy(true);
                break;
            case 8:
                LicenseStore.setUpdateBusy(true);
                break;
        }
        rtnResult = false;
        System.out.println("[VGSync] get " + type + " - can using");
        return rtnResult;
    }

    


    /**
     * Accepts only the type codes 1, 2, 4, 5, 64, 65, 66, 68 and 69; other codes and a busy guard
     * return "". Otherwise it claims the realtime flag, waits for the engine's result for the
     * given app list and clears the flag before returning that result.
     */
    public String RealAsync_ScanThread(int type, String apps) {
        String result = "";
        if (type != 1 && type != 2 && type != 4 && type != 64 && type != 65 && type != 66 && type != 5 && type != 68 && type != 69) {
            System.out.println("RealAsync_ScanThread - commanded option is not granted");
            return result;
        }

        if (getVGuardStatus(4)) {
            return result;
        } else {
            try {
                EdexJNI jni = new EdexJNI();
                result = jni.ScanObjectsEx(type, apps);
            } catch (UnsatisfiedLinkError exception) {
                EngineManager.loadNativeLibrary(context);
                EdexJNI jni = new EdexJNI();
                result = jni.ScanObjectsEx(type, apps);
            }
            setVGuardStatus(4, false);
            return result;
        }
    }

    public String GetAppList(Context context, int type) {
        return VGuardUtil.getScanAppList(VGuard.context, type);
    }

    /**
     * Tests the widest selection first: USER, SYSTEM and ROOT together give list code 8, USER and
     * SYSTEM give 2, USER alone 0, SYSTEM alone 1 and RUNNING 4. Any other mask, such as
     * SCAN_OPT_SDCARD alone, gives "". Example: USER | SYSTEM is 25, which fails the first test
     * (17 | 9 | 0 = 25, not 29) and passes the second. USER | RUNNING is 49 and reaches the USER
     * test, so its running bits are not used.
     */
    public String VarietyAppList(int type) {
        String result = "";

        if (((type & SCAN_OPT_USER) | (type & SCAN_OPT_SYSTEM) | (type & SCAN_OPT_ROOT)) == SCAN_OPT_ENTIRE) {
            result = VGuardUtil.getScanAppList(VGuard.context, 8);
        } else if (((type & SCAN_OPT_USER) | (type & SCAN_OPT_SYSTEM)) == (SCAN_OPT_USER | SCAN_OPT_SYSTEM)) {
            result = VGuardUtil.getScanAppList(VGuard.context, 2);
        } else if ((type & SCAN_OPT_USER) == SCAN_OPT_USER) {
            result = VGuardUtil.getScanAppList(VGuard.context, 0);
        } else if ((type & SCAN_OPT_SYSTEM) == SCAN_OPT_SYSTEM) {
            result = VGuardUtil.getScanAppList(VGuard.context, 1);
        } else if ((type & SCAN_OPT_RUNNING) == SCAN_OPT_RUNNING) {
            result = VGuardUtil.getScanAppList(VGuard.context, 4);
        }

        return result;
    }

    /**
     * Derived by VGuardUtil from the stored context. LogVirus sends this value with each upload.
     */
    public String DeviceId() {
        return VGuardUtil.deriveDeviceKey(VGuard.context);
    }

    /**
     * Appends one line, made of a timestamp, a comma and the message, to VLog.txt (type 0) or
     * ELog.txt (type 1) in the app's data directory. It returns true without writing for any other
     * type, a null context or an empty or null message. It returns false once a write has been
     * tried, even if opening or writing failed.
     */
    public boolean LogtoFile(int type, String message) {
        if (type == 0 || type == 1) {
        } else {
            return true;
        }
        if (context == null) {
            return true;
        }
        String FilePath = "";
        String DataPath = context.getApplicationInfo().dataDir + "/";
        switch (type) {
            case 0:
                FilePath = DataPath + "VLog.txt";
                break;
            case 1:
                FilePath = DataPath + "ELog.txt";
                break;

        }

        if (message == null || message.length() == 0) {
            return true;
        }
        String timestamp = VGuardUtil.getTimestamp();
        String msg = timestamp + "," + message + "\n";
        File file = new File(FilePath);
        FileOutputStream fos = null;

        try {
            // Append mode keeps earlier lines, and the file is created if it does not exist.
            // getBytes uses the platform default charset.
            fos = new FileOutputStream(file, true);
            if (fos != null) {
                fos.write(msg.getBytes());
            }
        } catch (Exception e) {
            System.out.println("creating Logfile is failed");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    System.out.println("file output stream closing failed");
                }
            }
        }
        return false;
    }

    /**
     * Uploads the scan list with the stored key and this instance's device ID through
     * ScanReporter.
     */
    public void LogVirus(String data5, String data7, ArrayList<ScanData> plist, String useragent) {
        ScanReporter reporterSync = new ScanReporter(VGuard.context);
        reporterSync.uploadScanResults(VGuard.AuthKey, VGuard.getInstance().DeviceId(), plist, useragent, true);
    }

    public boolean deleteContentProvider(Context context, String path) {
        return VGuardUtil.deleteMediaFile(context, path);
    }

    /**
     * Closure-mode counterpart of createInstance, sharing the same lock and instance field.
     * Whichever create method succeeds first decides the mode, and a later call to the other
     * returns that instance unchanged. Exceptions from initializeClosure pass through as thrown,
     * and the rooting, update and realtime flags are cleared afterwards on every call.
     */
    public static VGuard createClosureInstance(Context context, int opt)
            throws IOException, TimeoutException, ConnectivityException, IntegrityCheckException, LicenseExpireException, LicenseInvalidException, LicenseKeyNotFoundException {

        try {

            lock.lock();

            if (instance == null) {
                instance = initializeClosure(context, opt);
            }
        } finally {
            lock.unlock();
        }

        LicenseStore.setRealtimeBusy(false);
        LicenseStore.setUpdateBusy(false);
        LicenseStore.setRootingBusy(false);


        return instance;
    }

    /**
     * Sets hostIP, hostPort and hostClosureSSLPort from a vguard.properties asset, matched in any
     * letter case under the default locale. Its text, without CR and LF, is decoded by StringCodec
     * and split on commas. With at least four fields, field 0 or 1 becomes the host depending on
     * opt, field 2 the port and field 3 the SSL port. Fewer fields or no such file leave the
     * current values. A null context, or any exception such as a non-numeric port, restores the
     * defaults for all three.
     */
    private static void applyHostInformation(Context context, int opt) {
        if (context == null) {
            hostIP = StringCodec.decodeString("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
            hostPort = 8080;
            hostClosureSSLPort = 8443;
        }

        AssetManager am = null;

        if (context != null) {
            am = context.getResources().getAssets();
        }

        try {
            if (am != null) {
                String filenames[] = am.list("");
                for (int i = 0; i < filenames.length; i++) {
                    if (filenames[i].toLowerCase(Locale.getDefault()).equals("vguard.properties")) {
                        InputStream inputstream = am.open(filenames[i], AssetManager.ACCESS_BUFFER);
                        int size = (int) inputstream.available();
                        byte[] bytes = new byte[size];
                        inputstream.read(bytes);
                        inputstream.close();

                        String payload = new String(bytes, 0, bytes.length).replace("\r", "").replace("\n", "");
                        payload = StringCodec.decodeProperties(payload);
                        String[] lines = null;

                        if (payload != null && !payload.equals("")) {
                            lines = payload.split(",");
                            // Example: decoded text "h1,h2,9000,9443" with opt 1 sets host h2,
                            // port 9000 and SSL port 9443. A bad port after the host is set still
                            // resets the host in the catch below.
                            if (lines.length >= 4) {
                                if (opt == NETWORK_OPT_INTERNAL) {
                                    hostIP = lines[0];
                                } else {
                                    hostIP = lines[1];
                                }
                                hostPort = Integer.parseInt(lines[2]);
                                hostClosureSSLPort = Integer.parseInt(lines[3]);
                                System.err.println("[VG SetHostInformation] host Setting : " + hostIP + " , public Port=" + Integer.toString(hostPort) + " , ssl Port=" + Integer.toString(hostClosureSSLPort));
                            }
                        }
                    }
                }
            } else {
                hostIP = StringCodec.decodeString("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
                hostPort = 8080;
                hostClosureSSLPort = 8443;
            }
        } catch (Exception e) {
            hostIP = StringCodec.decodeString("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
            hostPort = 8080;
            hostClosureSSLPort = 8443;
        }
    }

    /**
     * Follows the same sequence as initialize, with these differences. opt must be 0 or 1,
     * otherwise NullPointerException. Closure mode is turned on and host settings are applied
     * before the key is read. scanFileTotal is not reset. The closure task has no over-count
     * trigger and is waited on for 2000 ms at any API level. The HTTPS socket factory is not saved
     * or restored, and only expiry is checked afterwards.
     */
    private static VGuard initializeClosure(Context context, int opt)
            throws IOException, TimeoutException, ConnectivityException, IntegrityCheckException, LicenseExpireException, LicenseInvalidException, LicenseKeyNotFoundException {

        if (context == null) {
            System.err.println("Context is null, returning NullpointerException");
            throw new NullPointerException("Context is null, returning NullpointerException");
        }

        if (opt != NETWORK_OPT_INTERNAL && opt != NETWORK_OPT_EXTERNAL) {
            System.err.println("Opt Param is Invalid, returning NullpointerException");
            throw new NullPointerException("Opt Param is Invalid, returning NullpointerException");
        }

        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnected()) {
            System.err.println("Network is net Connected, returning ConnectivityException");
            throw new ConnectivityException("Network is net Connected, returning ConnectivityException");
        }

        VGuard.context = context;


        // Set before load. getVGuardStatus treats closure mode as busy, and Checkup_TotalFile and
        // Checkup_CurrentStatus branch on it.
        LicenseStore.setClosureMode(true);
        LicenseStore.load(VGuard.context);

        LicenseStore.setRealtimeBusy(false);
        LicenseStore.setUpdateBusy(false);
        LicenseStore.setRootingBusy(false);

        applyHostInformation(VGuard.context, opt);

        // Read Auth-Key
        if (AuthKey.equals("")) {
            int result = readAuthKey(VGuard.context);
            if (result == 0) {
                System.err.println("Context is checked to null, returning NullpointerException");
                throw new NullPointerException("Context is checked to null, returning NullpointerException");
            } else if (result == -1) {
                System.err.println("License key file's contents is Invalid, returning LicenseInvalidException");
                throw new LicenseInvalidException("License key file's contents is Invalid, returning LicenseInvalidException");
            } else if (result <= -2) {
                // A missing key file or a read error throws LicenseKeyNotFoundException here as
                // well, whatever the message text says.
                System.err.println("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
                throw new LicenseKeyNotFoundException("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
            }
        }

        int checkEngine_result = EngineManager.verifyEngine(VGuard.context);
        if (checkEngine_result == 0) {
            // CheckEngine OK
            System.err.println("CheckEngine OK");

        } else if (checkEngine_result == 1) {
            // CheckEngine Failed, returning TimeoutException
            System.err.println("CheckEngine Failed, returning TimeoutException");
            throw new TimeoutException();


        } else if (checkEngine_result == 2) {
            // AddEngine
            Log.i("VGuard2", "Add Engine");
            if (EngineManager.installEngine(VGuard.context, 1) == 0) {
                if (EngineManager.installEngine(VGuard.context, 1) == 0) {
                    System.err.println("AddEngine Failed, returning IOException");
                    throw new IOException("AddEngine Failed");
                }
            }
        } else if (checkEngine_result == 3) {
            System.err.println("CheckEngine Failed, returning IOException");
            throw new IOException("CheckEngine Failed");

        } else if (checkEngine_result == 4) {
            System.err.println("CheckEngine Failed, returning IntegrityCheckException");
            throw new IntegrityCheckException("Can not checking V-Guard2.0 Files Integrity");

        } else if (checkEngine_result == 5) {
            System.err.println("CheckEngine Failed, returning NullPointerException");
            throw new NullPointerException();

        }


        int dbLoad_result;
        if (dbLoaded == 0) {
            dbLoad_result = EngineManager.loadNativeLibrary(VGuard.context);
            if (dbLoad_result == 0) {
                dbLoad_result = EngineManager.loadNativeLibrary(VGuard.context);
                if (dbLoad_result == 0) {
                    System.err.println("loading dba Failed, returning IOException");
                    throw new IOException("LoadDBA Failed");
                }
            }
            dbLoaded = 1;

        } else {
            dbLoad_result = 1;
        }

        ClosureLicenseAuthTask authTask = null;
        if (!LicenseStore.hasAuthRecord()) {
            Log.i("VGuard2", "Auth Start");
            authTask = (ClosureLicenseAuthTask) new ClosureLicenseAuthTask(VGuard.context).execute();
        } else {
            if (LicenseStore.getLastCheck().equals("")) {
                Log.i("VGuard2", "Retry Auth");
                authTask = (ClosureLicenseAuthTask) new ClosureLicenseAuthTask(VGuard.context).execute();
            } else {
                Log.i("VGuard2", "Normal Start, Engine OK");
                Date date = new Date();
                long lLast = Long.parseLong(LicenseStore.getLastCheck());
                long diff = date.getTime() - lLast;
                long diffDays = diff / (24 * 60 * 60 * 1000);
                if (diffDays > 0) {
                    authTask = (ClosureLicenseAuthTask) new ClosureLicenseAuthTask(VGuard.context).execute();
                } else {
                    if (LicenseStore.isExpired()) {
                        authTask = (ClosureLicenseAuthTask) new ClosureLicenseAuthTask(VGuard.context).execute();
                    }
                }
            }
        }

        // An interrupt, an execution failure or a timeout is only logged, and startup continues
        // with whatever license state is stored.
        if (authTask != null) {
            try {
                authTask.get(2000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                System.out.println("license authrizing interrupt Exception");
            } catch (ExecutionException e) {
                System.out.println("license authrizing Execution Exception");
            } catch (TimeoutException e) {
                System.out.println("license authrizing Timeout Exception");
            }
        }

        if (dbLoad_result == 1) {

            System.out.println("expire, " + LicenseStore.isExpired());

            if (LicenseStore.isExpired()) {
                System.err.println("LicenseExpireException");
                throw new LicenseExpireException("License expire!!");
            }

            try {
                EdexJNI jni = new EdexJNI();
                // A missing native method is ignored without logging here, while initialize prints
                // its trace.
                jni.ContextCallHIGHT(VGuard.context, engineTag);
            } catch (UnsatisfiedLinkError e) {

            }
            instance = new VGuard();
            System.out.println("returning vg instance");
        } else {
            System.out.println("loadlibrary failed, returning Null instance");
        }
        return instance;
    }

    /**
     * Validates opt and applies host information before claiming the update flag, so host settings
     * change even when the guard then reports busy and ERROR_UNKNOWN is returned. Because
     * getVGuardStatus treats closure mode as busy, the update runs only when closure mode is clear
     * at that moment. Only expiry blocks the update, runUpdate codes map as in Update, and the
     * flag is cleared in finally.
     */
    public UpdateResult closureUpdate(final Context context, boolean hasAgreement, int opt) {

        UpdateResult result = UpdateResult.ERROR_UNKNOWN;

        if (opt != NETWORK_OPT_INTERNAL && opt != NETWORK_OPT_EXTERNAL) {
            System.err.println("Opt Param is Invalid, returning UpdateResult.ERROR_UNKNOWN");
            return result;
        }


        applyHostInformation(context, opt);

        if (getVGuardStatus(8)) {
            return result;
        } else {
            try {
                LicenseStore.setUpdating(true);
                // Released before the expiry test, whereas Update releases in its finally block.
                LicenseStore.release(context);
                if (LicenseStore.isExpired()) {
                    result = UpdateResult.ERROR_LICENSE;
                } else {
                    UpdateManager um = new UpdateManager();
                    int updateResult = um.runUpdate(context, AuthKey, hasAgreement);

                    if (updateResult == 0) {
                        result = UpdateResult.ERROR_SOCKET;
                    } else if (updateResult == 1) {
                        result = UpdateResult.OK;
                    } else if (updateResult == 2) {
                        result = UpdateResult.LAST_VERSION;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EXCEPTION", "Update Exception");
                result = UpdateResult.ERROR_UNKNOWN;
            } finally {
                setVGuardStatus(8, false);
            }
            return result;
        }
    }

    /**
     * Uses the same guards, phases and error replies as RootedCheck but calls CheckRootingEvidence
     * and returns the raw reply. The reply becomes "" when it is exactly ",0". A null context, a
     * type other than 0 or 1 or a busy guard also give "", so an empty result does not by itself
     * mean the check ran clean. Errors are rethrown with the "Cannot RootingCheck : " prefix.
     */
    public String checkForRootingEvidence(int type) throws Exception {
        if (context == null) {
            return "";
        }
        String evidence = "";
        if (type == 0 || type == 1) {

        } else {
            System.out.println("RootedCheck3 - commanded option is not granted");
            return evidence;
        }
        if (getVGuardStatus(1)) {
            return evidence;
        } else {
            try {
                LicenseStore.setPhase(1);
                String buildTAGS = Build.TAGS;
                String RtRet = "";
                try {
                    EdexJNI jni = new EdexJNI();
                    RtRet = jni.CheckRootingEvidence(type, buildTAGS);
                } catch (UnsatisfiedLinkError exception) {
                    EngineManager.loadNativeLibrary(context);
                    EdexJNI jni = new EdexJNI();
                    RtRet = jni.CheckRootingEvidence(type, buildTAGS);
                }

                if (RtRet.length() == 0) {
                    LicenseStore.setPhase(2);
                    LicenseStore.release(context);
                    setVGuardStatus(1, false);
                    String reason = "";
                    if (type == 1) {
                        reason = "Cannot RootingCheck by EngineLoading, dlsym fail";
                    } else {
                        reason = "Cannot RootingCheck by EngineLoading fail";
                    }
                    throw new Exception(reason);
                } else if (RtRet.charAt(0) == '*') {
                    LicenseStore.setPhase(2);
                    LicenseStore.release(context);
                    setVGuardStatus(1, false);
                    // error reported by the native engine
                    String reason = "";
                    if (RtRet.charAt(4) == 's') {
                        reason = "Cannot RootingCheck by dlsym fail";
                    } else if (RtRet.charAt(4) == 'o') {
                        reason = "Cannot RootingCheck by dlopen fail";
                    } else {
                        reason = "Cannot RootingCheck by Unknown";
                    }
                    throw new Exception(reason);
                } else {
                    LicenseStore.setPhase(4);
                    LicenseStore.release(context);
                    if (RtRet.equals(",0")) {

                    } else {
                        evidence = RtRet;
                    }

                    setVGuardStatus(1, false);
                    return evidence;
                }
            } catch (Exception e) {
                System.out.println("result rooting = exception");
                setVGuardStatus(1, false);
                throw new Exception("Cannot RootingCheck : " + e.getMessage());
            }
        }
    }

    public static enum AppInstallerSource {
        INSTALLED_FROM_GOOGLEPLAY,
        INSTALLED_FROM_ONESTORE,
        INSTALLED_FROM_GALAXYSTORE,
        INSTALLED_FROM_UNKNOWNSOURCE
    }

    /**
     * Binds the given service class through the application context with BIND_AUTO_CREATE, so the
     * system creates the service if it is not running, and stores bindService's result in
     * realtimeBound. The ServiceConnection is created once and kept static, so later binds and
     * stopRealtimeScanningService use the same object, which unbindService needs. Exceptions such
     * as a null context are logged and swallowed.
     */
    public void startRealtimeScanningService(Context context, Class<?> ServiceClass) {
        try {
            if (serviceConnection == null) {
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        System.out.println("[VG StartRealtimeScan] Service DisConnected : " + name.getClassName());
                        realtimeBound = false;
                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        System.out.println("[VG StartRealtimeScan] Service Connected : " + name.getClassName());
                        realtimeBound = true;
                    }
                };
            }

            Intent sIntent = new Intent(context.getApplicationContext(), ServiceClass);
            // The bound service can read this extra from the intent it receives on binding.
            sIntent.putExtra("VGuard", "START_VGUARD_SERVICE");

            // True means the bind request was accepted, which is before onServiceConnected runs. A
            // later disconnect clears the flag.
            realtimeBound = context.getApplicationContext().bindService(sIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (realtimeBound) {
                System.out.println("[VG StartRealtimeScan]  : Start to VGuard RealtimeScanningService!");
            } else {
                System.out.println("[VG StartRealtimeScan]  : StartRealtimeScan Failed by Not Support Binding.");
            }
        } catch (Exception e) {
            System.out.println("[VG StartRealtimeScan] StartRealtimeScan Failed : " + e.getMessage());
        }
    }

    /**
     * Unbinds only while a connection exists and realtimeBound is still true, using the
     * application context that bound it. If onServiceDisconnected has already cleared the flag, no
     * unbind is tried. Exceptions from unbindService are logged and swallowed.
     */
    public void stopRealtimeScanningService(Context context) {
        try {
            if (serviceConnection != null && realtimeBound) {
                context.getApplicationContext().unbindService(serviceConnection);
                System.out.println("[VG StopRealtimeScan]  : Stop to VGuard RealtimeScanningService!");
                realtimeBound = false;
            }
        } catch (Exception e) {
            System.out.println("[VG StopRealtimeScan] StopRealtimeScan Failed : " + e.getMessage());
        }
    }

    /**
     * Returns true only when some running service belongs to a package equal to this app's process
     * name and realtimeBound is set. The process name equals the package name unless the manifest
     * assigns another. Any running service of the app matches, not only the bound one. A
     * NullPointerException during the loop gives false.
     */
    public boolean isRunningRealtimeScaningService(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (context.getApplicationInfo().processName.equals(service.service.getPackageName())) {
                    if (realtimeBound) {
                        return true;
                    }
                }
            }
            return false;
        } catch (NullPointerException e) {
            System.out.println("[VG isRunningRealtimeScaningService] IsRealtimeScaning NullPointerException!");
            return false;
        }
    }
}
