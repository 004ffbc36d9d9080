/*
 * Keeps one long-lived TLS connection to the chat server on a background thread and reads
 * form-feed-framed packets from it. Each packet is decoded with a ChatSession and split into a
 * tab-separated command and parameters, then handleReceivedData acts on it: it stores data through
 * PreferenceStore and AppState, acknowledges with SUCCESS plus the message id via
 * sendPlainMessage, re-sends it as an app broadcast, or posts it to a main-looper handler for
 * user-visible alerts. onCreate starts the thread; it ends once onDestroy clears running and
 * thread and closes the socket, and between attempts it reconnects every 3 seconds. UI commands
 * arrive as broadcasts to commandReceiver, which is registered in onCreate and unregistered in
 * onDestroy. The notification, alert, badge and sound helpers share the same unread counts and
 * preview setting, and every start command re-arms a one-shot 30-minute wake-up alarm.
 */
package com.bellevik.ultari.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.AtSmart;
import com.bellevik.ultari.FcmTokenManager;
import com.bellevik.ultari.R;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.util.UltariSSLSocket;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Service that is also the Runnable for its own socket thread. run() executes on the thread made
 * in onCreate, while lifecycle callbacks, the command receiver and the handler run on the main
 * thread. Fields such as socket, thread, reader and codec are therefore read and written from both
 * sides. The handler-leak lint warning is suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
public class AtSmartService extends Service implements Runnable {

    /**
     * Tag of the screen wake lock built in showAlertDialog; it identifies the lock in the system's
     * power diagnostics.
     */
    public static final String WAKE_LOCK_TAG = "WEVOIPTALK_MAIN_RCV_WakeLock";
    /**
     * Action that the command filter in onCreate accepts. registerNotifyAlarm writes the same text
     * as a literal, so a change here has to be made there as well.
     */
    public static final String KEEPALIVE_ACTION = "ACTION.KEEPALIVE.AtSmartService";
    /** The manifest's signature permission that senders of the command actions hold below Android 13. */
    public static final String COMMAND_PERMISSION = "com.bellevik.ui.permission.SERVICE_COMMAND";
    /**
     * Request code shared by both notification content intents. With FLAG_UPDATE_CURRENT every
     * notification reuses one PendingIntent, so the RoomId and userId extras of the latest call
     * replace earlier ones.
     */
    private static final int NOTIFICATION_REQUEST_CODE = 99;
    /**
     * Tag that log() and the direct writeLog calls pass to AppState.
     */
    private static final String LOG_TAG = "AtSmart";

    /**
     * Frame codec, created at the top of run() before any socket is assigned. sendPlainMessage
     * only touches it after finding socket non-null, and socket is only set later in run(), so the
     * codec exists whenever it is used.
     */
    ChatSession codec;

    /**
     * Static flag, true from onCreate until onDestroy. run() keeps reconnecting while it is true,
     * and isServiceRunning reports it.
     */
    static boolean running = false;
    /**
     * Set true only at the end of a fully processed Name reply for the current user. It is set
     * false when a connection ends and in onDestroy, so it means signed in and profile applied,
     * not merely socket open.
     */
    public static AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Cleared in the finally block of every connection. Only the Name handler sets it, to
     * parameter 0 of that reply, which must equal the current user id.
     */
    public static String userName = null;
    /**
     * Binder handed to bound clients; messages they send are delivered to ServiceHandler, which is
     * built with this service.
     */
    final Messenger messenger = new Messenger(new ServiceHandler(this));
    ArrayList<Messenger> clients;
    public AtSmartService instance;
    /**
     * The socket thread. run() loops only while this field still points at the running thread, so
     * onDestroy ends the loop by nulling it before the interrupt.
     */
    private Thread thread;
    /**
     * User id read at the start of each connection attempt and set back to null when the attempt
     * ends.
     */
    String userId;
    /**
     * Connection owned by run(). onDestroy also closes it from the main thread, so a read blocked
     * on the socket thread fails and the loop can exit.
     */
    UltariSSLSocket socket;
    public boolean connectFlag;
    /**
     * Buffered wrapper over the socket's input stream. It is rebuilt for every connection and
     * closed in the finally block.
     */
    BufferedReader reader;
    /**
     * Screen wake lock for showAlertDialog, created lazily. It is released and nulled there after
     * each alert, so the next alert builds a new one.
     */
    private android.os.PowerManager.WakeLock wakeLock;
    /**
     * Bound to the main looper in the constructor. Message codes posted from the socket thread
     * (98, 20, 21, 80 and 67) are therefore handled on the UI thread.
     */
    public Handler handler;
    /**
     * Handles the UI command actions listed in onCreate. It is created in the constructor but only
     * registered in onCreate.
     */
    BroadcastReceiver commandReceiver;

    /**
     * Runs before the service has a Context, so it only builds plain objects: the handler bound to
     * the main looper, the receiver and empty connection state. Anything that needs system
     * services waits for onCreate.
     */
    public AtSmartService() {
        clients = new ArrayList<Messenger>();
        thread = null;
        userId = null;
        socket = null;
        connectFlag = false;
        reader = null;
        wakeLock = null;
        handler = new AtSmartHandler(this, Looper.getMainLooper());
        commandReceiver = new AtSmartActionReceiver(this);
    }

    /**
     * Every bind gets the same Messenger binder. The socket thread is started by onCreate, which
     * the system runs once for a new instance whether it is started or bound.
     */
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Wakes the screen, launches the AlertDialog activity with title, message, room id and user
     * id, and plays the configured sound or vibration. The text is rewritten first. For SITE_CODE
     * 8 and a sender other than the current user it becomes the generic new-message string. When
     * the preview setting is ON it becomes the preview placeholder, and that replacement wins over
     * the first. The wake lock lives at most 2 seconds and is released once the intent has been
     * sent and the audio started.
     */
    public void showAlertDialog(Context targetContext, String title, String msg, String roomId, String userId) {

        log("[AtSmartService] showAlertDialog start", 0);

        // Only messages from someone else get the SITE_CODE 8 text. A message whose userId is the
        // current user keeps its text here, though the preview rule below still applies.
        if (!TextUtil.isMyUserId(getApplicationContext(), userId)) {
            switch (AppState.SITE_CODE) {
                case 8:
                    msg = getString(R.string.newMessage);
                    break;
                default:
                    break;
            }
        }

        // The preview config is read on every alert, so a change in settings takes effect on the
        // next message without restarting the service. Any value other than ON, including null,
        // leaves msg untouched.
        String preview = PreferenceStore.getInstance(getApplicationContext()).getConfig("preview");
        if (preview != null && preview.equals("ON")) {
            msg = getString(R.string.message_preview_content);
        }

        PowerManager powerManager = (PowerManager) targetContext.getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time.
            // ON_AFTER_RELEASE keeps it lit briefly after release, so the dialog stays visible
            // once the lock is dropped below.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, WAKE_LOCK_TAG);
        }

        log("[AtSmartService] showAlertDialog main service wakeLock check:" + wakeLock.isHeld(), 0);

        if (!wakeLock.isHeld()) {
            // The 2000 ms timeout lets the lock drop by itself if the code below never reaches the
            // release. Normally the explicit release further down comes first.
            wakeLock.acquire(2000L);
        }

        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MESSAGE", msg);
        bundle.putString("RoomId", roomId);
        bundle.putString("userId", userId);

        Intent dialogIntent = new Intent(getApplicationContext(), AlertDialog.class);
        dialogIntent.putExtras(bundle);
        // NEW_TASK is needed because a Service has no activity task to launch into. SINGLE_TOP
        // delivers to an AlertDialog already on top instead of stacking a second one.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alert and
        // overwrites its extras, so the activity always sees the latest title and message.
        PendingIntent pendingIntent = PendingIntent.getActivity(targetContext, 0, dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // The sound or vibration runs only if send succeeded. A CanceledException skips the
            // audio and is just logged.
            pendingIntent.send();

            alertAudioPlay(targetContext, msg);

        } catch (PendingIntent.CanceledException e) {
            logException(e);
        }

        log("[AtSmartService] showAlertDialog main service wakeLock check2:" + wakeLock.isHeld(), 0);

        // isHeld is checked because the 2-second timed acquire may already have expired, and
        // releasing a lock that is not held throws. Nulling the field makes the next alert build a
        // new lock.
        if (wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        log("[AtSmartService] showAlertDialog END", 0);
    }

    /**
     * Marks the service running, records the app context and device id, registers the command
     * receiver, relaxes StrictMode on the main thread and starts the socket thread once. running
     * has to be true before the thread starts, because run() leaves its loop immediately when it
     * is false.
     */
    public void onCreate() {
        super.onCreate();

        AppState.setAppContext(this);
        log("[AtSmartService] onCreate", 0);
        // Set before the receiver is registered and the thread starts. run()'s loop condition
        // reads it on the first pass.
        running = true;
        instance = this;
        AppState.updateDeviceId(this);

        log("[AtSmartService] Service onCreate()", 0);

        logMessage(LOG_TAG, "[AtSmartService] onCreate");

        // Actions the UI sends to this service, plus screen on/off and the keep-alive action.
        // AtSmartActionReceiver decides what each one does. The filter is copied when it is
        // registered, so later changes to this object have no effect.
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("msg_send_nick");
        commandFilter.addAction("msg_userinfo");
        commandFilter.addAction("msg_newChat_broadcast");
        commandFilter.addAction("msg_message_broadcast");
        commandFilter.addAction("msg_readComplete_broadcast");
        commandFilter.addAction("msg_restart_service");
        commandFilter.addAction("msg_myfolder_user_add");
        commandFilter.addAction("msg_myfolder_user_del");
        commandFilter.addAction("msg_myfolder_group_add");
        commandFilter.addAction("msg_myfolder_group_mod");
        commandFilter.addAction("msg_myfolder_group_del");
        commandFilter.addAction("msg_myfolder_sub_group_add");
        commandFilter.addAction("msg_password_change");
        commandFilter.addAction("msg_personal_agree");
        commandFilter.addAction("msg_user_mobile_info");
        commandFilter.addAction("msg_send_state");
        commandFilter.addAction("msg_service_stop");
        commandFilter.addAction(Intent.ACTION_SCREEN_ON);
        commandFilter.addAction(Intent.ACTION_SCREEN_OFF);
        commandFilter.addAction("am_request_myfolder");
        commandFilter.addAction("am_request_organization");
        commandFilter.addAction("am_request_search");
        commandFilter.addAction("am_request_userstatus");
        commandFilter.addAction("am_request_login");
        commandFilter.addAction("am_register");
        commandFilter.addAction("am_msg_getid");
        commandFilter.addAction("am_checkreserved");
        commandFilter.addAction("am_request_logout");
        commandFilter.addAction(KEEPALIVE_ACTION);
        commandFilter.addAction("msg_device_info");
        commandFilter.addAction("am_request_user_detail");
        commandFilter.addAction("am_msg_voip_state");
        commandFilter.addAction("am_msg_request_default_pwd");

        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it, while system broadcasts such as screen on/off still arrive. Older versions
        // instead require the sender to hold COMMAND_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, new IntentFilter(commandFilter), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, new IntentFilter(commandFilter), COMMAND_PERMISSION, null);
        }

        try {
            // permitAll lifts StrictMode's disk and network checks for the thread that calls it,
            // which here is the main thread. Work started on that thread from the receiver or the
            // handler, such as a send on the socket, is then not flagged.
            StrictMode.ThreadPolicy threadPolicy = (new android.os.StrictMode.ThreadPolicy.Builder()).permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);
        } catch (Exception exception) {
            AppState.writeLog(getApplicationContext(), LOG_TAG, "[AtSmartService] onCreate ThreadPolicy exception:" + exception.toString(), 3);
        }

        // thread is null for a new instance, so this branch normally runs and each service
        // instance gets exactly one socket thread. The else branch only logs.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();

            logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] onCreate thread null start. thread name:")).append(thread.getName()).toString());
            AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] onCreate thread null start. thread name:")).append(thread.getName()).toString(), 0);

        } else {
            logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] onCreate thread exists. thread name:")).append(thread.getName()).toString());
            AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] onCreate thread exists. thread name:")).append(thread.getName()).toString(), 0);
        }
    }

    /**
     * Every start re-arms the one-shot keep-alive alarm 30 minutes ahead. START_STICKY asks the
     * system to recreate the service if it is killed, and that recreation runs onCreate again,
     * which reconnects.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerNotifyAlarm(true, 30);
        return START_STICKY;
    }

    /**
     * Static, so it reports whether any instance is between onCreate and onDestroy. It says
     * nothing about the socket; connected tracks the signed-in state.
     */
    public static boolean isServiceRunning() {
        return running;
    }

    /**
     * Tears down in the order run() relies on: unregister the receiver, clear running, cancel the
     * keep-alive alarm, close the socket, null and interrupt the thread, and finally clear
     * connected.
     */
    public void onDestroy() {
        super.onDestroy();

        log("[AtSmartService] onDestroy()", 0);

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered. The exception is ignored so the rest of the shutdown still runs.
            unregisterReceiver(commandReceiver);
        } catch (Exception exception) {
        }

        // Clearing running before the socket is closed makes run() leave its loop after the
        // finally block, instead of sleeping and reconnecting.
        running = false;
        registerNotifyAlarm(false, 30);
        if (socket != null) {
            try {
                // Closing from the main thread makes the socket thread's blocking read fail. That
                // failure is how the inner read loop is left.
                socket.closeSocket();
                socket = null;
            } catch (Exception e) {
            }
        }
        if (thread != null) {

            logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] onDestroy. thread has name:")).append(thread.getName()).toString());
            AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] onDestroy. thread has name:")).append(thread.getName()).toString(), 0);
            // thread is nulled before the interrupt, so the loop condition thread ==
            // Thread.currentThread() is already false when the interrupted sleep or read returns.
            Thread stoppedThread = thread;
            thread = null;
            stoppedThread.interrupt();
        } else {
            logMessage(LOG_TAG, "[AtSmartService] onDestroy. thread null end");
            AppState.writeLog(getApplicationContext(), LOG_TAG, "[AtSmartService] onDestroy. thread null end", 0);
        }

        // Cleared here as well as in run()'s finally block, so it is false at once even if the
        // socket thread has not finished yet.
        connected.set(false);
    }

    public void setStatusMessage(String text) {
    }

    /**
     * Connect loop of the socket thread. Each pass reads the server address and port from
     * AppState, opens an UltariSSLSocket, records MAIN_SERVICE_CONNECTED as Y, sends the HI
     * registration when a user id is stored, then reads until end of stream or an exception. Every
     * pass ends in the finally block, which closes the socket and readers and clears userName,
     * userId and both connected markers. While running stays true the thread waits 3 seconds and
     * tries again; otherwise it logs and returns.
     */
    @Override
    public void run() {
        // Foreground priority lets the read loop and the frame handling keep up while the app is
        // in use.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);

        // Holds received text that has not yet reached a form-feed. It is shared across
        // connections and emptied at the start of each one, so a half frame from a dropped
        // connection is never joined to new data.
        StringBuffer buffer = new StringBuffer();
        codec = new ChatSession();
        socket = null;
        // Both conditions are needed. running ends the loop after onDestroy, and the thread check
        // stops a thread that has been replaced or nulled, even if running is true again for a new
        // instance.
        while (running && thread == Thread.currentThread()) {
            reader = null;
            socket = null;

            InputStreamReader inputReader = null;

            try {
                // Discards any partial frame left over from the previous connection.
                buffer.delete(0, buffer.length());
                userId = AppState.getUserId(this);
                String ip_addr = AppState.getServerIp(this);
                // The port is parsed before the address null check. A missing or non-numeric port
                // throws NumberFormatException, which lands in the generic catch, triggers the
                // no-network broadcast and leads to the 3-second retry.
                int port = Integer.parseInt(AppState.getServerPort(this));
                // With no address configured yet the thread sleeps 3 seconds and retries. The
                // continue still runs the finally block, which records the service as
                // disconnected, but it skips the sleep after the try, so the wait is 3 seconds,
                // not 6.
                if (ip_addr == null) {
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
                log((new StringBuilder("[AtSmartService] new SSLSocket ip:")).append(ip_addr).append("/ port:").append(port).toString(), 0);

                logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] new SSLSocket ip:")).append(ip_addr).append("/ port:").append(port).toString());
                // Any exception while opening the socket or its stream goes to the catch blocks
                // below, which broadcast am_msg_not_network, and then to the finally cleanup.
                socket = new UltariSSLSocket(this, ip_addr, port);
                inputReader = new InputStreamReader(socket.openInputStream());
                reader = new BufferedReader(inputReader);

                if (thread != null) {

                    logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] run SSLSocket Connect Success thread name:")).append(thread.getName()).toString());
                    AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] run SSLSocket Connect Success thread name:")).append(thread.getName()).toString(), 0);
                }

                logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] run SSLSocket Connect Success socket name:")).append(socket.getName()).toString());
                AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] run SSLSocket Connect Success socket name:")).append(socket.getName()).toString(), 0);

                // Written as Y to talkConfig before registration, so MAIN_SERVICE_CONNECTED
                // reflects the open link. connected itself stays false until the Name reply is
                // handled.
                setMainServiceConnected(true);
                // Registration is only sent when a non-empty user id is stored. A failure is
                // printed and does not end the connection, so the loop still starts reading.
                if (AppState.getUserId(this) != null && !AppState.getUserId(this).equals("")) {
                    try {
                        sendRegisterInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Outer read loop. It ends only on end of stream (break) or an exception. A frame
                // handler that returns does not leave it.
                while (true) {
                    char buf[] = new char[1025];
                    // read blocks until data arrives and takes at most 1024 chars into the
                    // 1025-char array. -1 means the server closed the stream, which ends this
                    // connection normally and goes through finally to the reconnect wait.
                    int r = reader.read(buf, 0, 1024);
                    if (r < 0) {
                        logMessage(LOG_TAG, "[AtSmartService] run socket close");
                        AppState.writeLog(getApplicationContext(), LOG_TAG, "[AtSmartService] socket close", 3);
                        break;
                    }
                    // Only the r characters actually read are appended. The rest of the array is
                    // stale and ignored.
                    buffer.append(new String(buf, 0, r));

                    // 수신 버퍼에서 \f 로 끝나는 패킷 단위로 분리해 처리
                    while (true) {
                        String packet;
                        int idx;
                        String command;
                        // A partial frame stays in buffer until a later read completes it. For a
                        // buffer holding E1, a form-feed, then E2 (encoded frames), E1 is handled
                        // and removed together with its delimiter, and E2 waits. Several complete
                        // frames from one read are handled one after another before the next read.
                        idx = buffer.indexOf("\f");
                        if (idx < 0)
                            break;
                        // Only the text before the delimiter is decoded. The delete then drops
                        // that text and the form-feed, idx + 1 characters in all.
                        packet = codec.decode(buffer.substring(0, idx));
                        buffer.delete(0, idx + 1);
                        // User, NOTIFY and MyFolder frames are logged by name only. Every other
                        // frame is logged in full.
                        if (packet.startsWith("User")) {
                            log("[AtSmartService] RECEIVED DATA: User get", 0);
                        } else if (packet.startsWith("NOTIFY")) {
                            log("[AtSmartService] RECEIVED DATA: NOTIFY get", 0);
                        }else if (packet.startsWith("MyFolder")) {
                            log("[AtSmartService] RECEIVED DATA: MyFolder get", 0);
                        }
                        else {
                            log((new StringBuilder("[AtSmartService] RECEIVED DATA: ")).append(packet).toString(), 0);
                        }

                        ArrayList<String> params = new ArrayList<String>();
                        command = "";
                        // String.split drops trailing empty strings, so a frame of Nick, a tab, an
                        // id and a trailing tab yields command Nick with one parameter, not two.
                        // An empty frame gives command "" and no parameters, which matches no
                        // handler branch.
                        String fields[] = packet.split("\t");

                        if (fields != null && fields.length > 0) {
                            command = fields[0];
                            if (fields.length > 1) {
                                for (int i = 1; i < fields.length; i++) {
                                    params.add(fields[i]);
                                }
                            }
                        }
                        // Handled synchronously on the socket thread, so a slow handler delays
                        // reading of the frames that follow. An exception inside is caught within
                        // handleReceivedData and does not reach the catches here.
                        handleReceivedData(command, params);
                        continue;
                    }
                }
            } catch (SocketException e) {
                // SocketTimeoutException does not extend SocketException, so the three catches are
                // separate cases. All three log, tell the UI through sendNotNetworkBroadcast, and
                // leave teardown to finally.
                logException(e);

                logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] run scokectException e:")).append(e.toString()).append("  notNetworkSend broadcast MainAct").toString());
                AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] socketException:")).append(e.toString()).toString(), 3);
                sendNotNetworkBroadcast();

            } catch (SocketTimeoutException socketTimeoutException) {
                logException(socketTimeoutException);

                logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] run scokectTimeoutException e:")).append(socketTimeoutException.toString()).append("  notNetworkSend broadcast MainAct").toString());
                AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] socketTimeoutException:")).append(socketTimeoutException.toString()).toString(), 3);
                sendNotNetworkBroadcast();

            } catch (Exception e) {
                logException(e);

                logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] run Exception e:")).append(e.toString()).append("  notNetworkSend broadcast MainAct").toString());
                AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] Exception:")).append(e.toString()).toString(), 3);
                sendNotNetworkBroadcast();
            } finally {

                // Cleared so a name from a previous sign-in does not outlive the connection. The
                // next Name reply sets it again.
                userName = null;

                if (socket != null) {
                    try {
                        logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] run finnaly socket name:")).append(socket.getName()).append(", thread name:").append(thread.getName()).toString());
                        AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[AtSmartService] run finnaly socket name:")).append(socket.getName()).append(", thread name:").append(thread.getName()).toString(), 0);
                        socket.closeSocket();
                        socket = null;
                    } catch (Exception e) {
                    }
                }

                // The readers wrap the socket's input stream. Errors while closing are ignored
                // because the connection is being discarded anyway.
                if (inputReader != null) {
                    try {
                        inputReader.close();
                    } catch (Exception e) {
                    }
                }

                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (Exception e) {
                    }
                }

                userId = null;
                // Records talkConfig MAIN_SERVICE_CONNECTED as N and clears connected, undoing
                // both the connect-time Y and a true set by the Name handler.
                setMainServiceConnected(false);
                connected.set(false);
            }

            // Reconnects after 3 seconds while the service runs. onDestroy's interrupt cuts this
            // sleep short, and the loop condition then sees that thread no longer matches.
            if (running) {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            try {
                logMessage(LOG_TAG, "[AtSmartService] run Thread Loop bread reason to Service Stop==============  isServiceRunning:" + running);
                AppState.writeLog(getApplicationContext(), LOG_TAG, "Thread Loop bread reason to Service Stop==============", 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when running is false after a connection ends. The thread finishes
            // here.
            break;
        }

    }

    /**
     * Tells the registered UI receivers that the server link failed. FLAG_RECEIVER_REGISTERED_ONLY
     * keeps receivers declared in the manifest from being started for it, so only live screens
     * react.
     */
    public void sendNotNetworkBroadcast() {
        Intent intent = new Intent("am_msg_not_network");
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        sendBroadcast(intent);

        logMessage(LOG_TAG, "[AtSmartService] notNetworkSend call. sendBroadcast Define.AM_MSG_NOT_NETWORK");
        AppState.writeLog(getApplicationContext(), LOG_TAG, "[AtSmartService] notNetworkSend call. sendBroadcast Define.AM_MSG_NOT_NETWORK", 0);
    }

    /**
     * Sends the registration line HI, user id, Android and an identifier, separated by tabs. The
     * identifier is AppState.fcmToken when it is non-null, else the Wi-Fi MAC address, else the
     * literal NoC2dm. Waiting for a token can block the socket thread for about a second before
     * the line goes out. Any exception is printed and nothing is sent.
     */
    final void sendRegisterInfo() {
        try {
            AppState.writeLog(getBaseContext(), "AtSmart", "[Service] registerInfo", 0);
            // The Wi-Fi info is fetched before the token wait; it supplies the MAC address that
            // the second fallback below uses.
            WifiInfo wifiInfo = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            try {

                // Up to 10 tries. Each asks FcmTokenManager for a token, stops as soon as
                // AppState.fcmToken is non-empty, and otherwise sleeps 100 ms, so the wait is at
                // most about a second plus request time. The loop only reads the shared field, and
                // a token that appears after the tenth try is not waited for.
                if (Build.VERSION.SDK_INT >= 14) {
                    for (int i = 0; ((AppState.fcmToken == null) || (AppState.fcmToken.equals(""))) && (i < 10); i++) {
                        FcmTokenManager token_manager = new FcmTokenManager();
                        token_manager.requestFcmToken(getApplicationContext());
                        log((new StringBuilder("[AtSmartService] fcm token wait interval:")).append(i).append(", regid:").append(AppState.fcmToken).toString(), 0);
                        if (AppState.fcmToken != null && !AppState.fcmToken.equals("")) {
                            break;
                        }
                        SystemClock.sleep(100L);
                    }
                } else {
                    // Below API 14 the push identifier is the fixed string NoC2dm.
                    AppState.fcmToken = "NoC2dm";
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                // A failing token request also sets NoC2dm, which the first branch below then
                // sends as the identifier.
                AppState.fcmToken = "NoC2dm";

            }

            String myId = AppState.getUserId(getBaseContext());
            // getMacAddress may return null. It is used only when no token value exists.
            String macAddress = wifiInfo.getMacAddress();
            // Only null is tested, so an empty token still takes this branch and sends an empty
            // identifier rather than the MAC address.
            if (AppState.fcmToken != null) {
                String regMessage = ((new StringBuilder("HI\t")).append(myId).append("\tAndroid\t").append(AppState.fcmToken)).toString();
                sendPlainMessage(regMessage);
            } else if (macAddress != null) {
                String regMessage = ((new StringBuilder("HI\t")).append(myId).append("\tAndroid\t").append(macAddress)).toString();
                sendPlainMessage(regMessage);
            } else {
                String regMessage = ((new StringBuilder("HI\t")).append(myId).append("\tAndroid\tNoC2dm")).toString();
                sendPlainMessage(regMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the single status-bar notification (id 1) for a new item and refreshes the launcher
     * badge. The text is first set to the SITE_CODE 8 string, then replaced by the preview
     * placeholder when preview is ON, and a message that is only an emoticon code is shown as the
     * emoticon label. The badge is the sum of unread notice, chat and message counts for the
     * enabled tabs, plus missed calls when that badge is on. A total of zero cancels the
     * notification instead of posting one.
     */
    public void showNotification(Context targetContext, String msg, String title, String msgId, String senderId, String senderName) {

        // The title argument only decides whether the start line is logged. It is not placed in
        // the notification.
        if (!TextUtil.isMyUserId(getApplicationContext(), title)) {
            log("[AtSmartService] showNotification start", 0);
        }

        // Unlike showAlertDialog, SITE_CODE 8 replaces the text here whatever the sender is.
        switch (AppState.SITE_CODE) {
            case 8:
                msg = getString(R.string.newMessage);
                break;
            default:
                break;
        }

        log((new StringBuilder("[AtSmartService] showNotification emoticon:")).append(AppState.isEmoticonEnabled()).append(", roomid:").append(msgId).toString(), 0);

        // Same preview rule as the alert path. When it applies, the emoticon step below still runs
        // on the placeholder text, which normally does not match the sender prefix.
        String preview = PreferenceStore.getInstance(getApplicationContext()).getConfig("preview");
        if (preview != null && preview.equals("ON")) {
            msg = getString(R.string.message_preview_content);
        }

        // Emoticon labelling only runs for a real room id: not empty, not the words message or
        // note. A sender name is also required, because the prefix test below is built from it.
        if (AppState.isEmoticonEnabled()) {
            if (msgId != null && !msgId.equals("") && !msgId.equals("message") && !msgId.equals("note") && senderName != null && !senderName.equals("")) {

                // errorMessageMap is loaded lazily, the first time it is needed. Its values are
                // the emoticon codes matched below.
                if (AppState.errorMessageMap.size() <= 0) {
                    AppState.loadErrorMessages(getApplicationContext());
                }

                log((new StringBuilder("[AtSmartService] showNotification emoticon size:")).append(AppState.errorMessageMap.size()).toString(), 0);

                if (msg != null && !msg.equals("") && !msg.trim().equals("")) {

                    log((new StringBuilder("[AtSmartService] showNotification emoticon message:")).append(msg).toString(), 0);
                    // The message must be the sender name, a space, a colon, a space and a slash,
                    // followed by a code. For sender A and msg "A : /smile/", index is 4 and
                    // lastIndex is 10; the rest from index, "/smile/", has the same length 7 as
                    // the code. If a map value equals "/smile/", the code becomes the emoticon
                    // string. "A : /smile/ hi" leaves a 10-character rest, so the text stays as it
                    // is.
                    if (msg.startsWith((new StringBuilder(String.valueOf(senderName))).append(" : /").toString())) {
                        int index = msg.indexOf("/", 0);
                        int lastIndex = msg.indexOf("/", index + 1);
                        // lastIndex is the second slash. Without one, the text is left unchanged.
                        if (lastIndex > 0) {
                            String message = msg.substring(index);
                            String errMessage = msg.subSequence(index, lastIndex + 1).toString();
                            log((new StringBuilder("[AtSmartService] showNotification emoticon message length:")).append(message.length()).append(", emoticon:").append(errMessage.length()).append(", emoticon msg:").append(errMessage).toString(), 0);
                            // Equal lengths mean nothing follows the closing slash, so the whole
                            // message is a single code.
                            if (message.length() == errMessage.length()) {
                                if (errMessage != null) {
                                    // Linear scan over the map values; it stops at the first
                                    // match. replace swaps every occurrence of the code in msg.
                                    Iterator<Map.Entry<String, String>> i = AppState.errorMessageMap.entrySet().iterator();
                                    do {
                                        if (!i.hasNext())
                                            break;
                                        Map.Entry<String, String> entry = i.next();
                                        if (errMessage.equals(entry.getValue())) {
                                            msg = msg.replace(errMessage, getString(R.string.emoticon));
                                            break;
                                        }
                                    } while (true);
                                }
                            }
                        }

                        log((new StringBuilder("[AtSmartService] showNotification emoticon index:")).append(index).append(", lastIndex:").append(lastIndex).toString(), 0);
                    }
                }
            }
        }

        log((new StringBuilder("[AtSmartService] showNotification msg:")).append(msg).toString(), 0);

        NotificationManager notiManager = (NotificationManager) targetContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        try {
            AppState.writeLog(getApplicationContext(), LOG_TAG, "[RequestMessageService] badge start", 0);

            int alarmCnt = 0;
            int chatCnt = 0;
            int messageCnt = 0;
            int missedCallCnt = 0;

            // Each count is read only when its feature is on. For example, 2 unread notices, 3
            // chats, 0 messages and 1 missed call give badgeCount 6, stored in the shared
            // AppState.badgeCount.
            if (AppState.useNotifyTab()) {
                alarmCnt = PreferenceStore.getInstance(targetContext).getUnreadNotifyCount();
            }

            if (AppState.useChatTab()) {
                chatCnt = PreferenceStore.getInstance(targetContext).getUnreadChatCount();
            }

            if (AppState.useMessageTab()) {
                messageCnt = PreferenceStore.getInstance(targetContext).getUnreadMessageCount();
            }

            // Missed calls count only when both the call feature and its badge option are enabled.
            if (AppState.useCallFeature() && AppState.isMissedCallBadgeEnabled()) {
                missedCallCnt = AppState.getSharedPrefInt(targetContext, "MISSED_CALL_COUNT");
            }

            AppState.badgeCount = alarmCnt + chatCnt + messageCnt + missedCallCnt;
            AppState.writeLog(getApplicationContext(), LOG_TAG, (new StringBuilder("[RequestMessageService] showNotification badge Count:")).append(AppState.badgeCount).toString(), 0);

            // Channels are required from API 26. Calling createNotificationChannel with an
            // existing id keeps the importance and sound the user has already chosen, so the
            // settings here mainly take effect on first creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        "channel_we_voip_talk", "sCalling Notification_talk",
                        NotificationManager.IMPORTANCE_HIGH);

                channel.setDescription("channel_we_voip_Notification_talk");
                channel.setShowBadge(true);
                // A one-element pattern with vibration enabled, no lights and a null sound, so the
                // channel itself plays nothing.
                channel.setVibrationPattern(new long[1]);
                channel.enableVibration(true);
                channel.enableLights(false);
                channel.setSound(null, null);
                notiManager.createNotificationChannel(channel);

                android.app.Notification.Builder builder = new android.app.Notification.Builder(getBaseContext(), "channel_we_voip_talk");

                builder.setAutoCancel(false);
                builder.setPriority(Notification.PRIORITY_HIGH);

                builder.setSmallIcon(R.drawable.icon);
                builder.setContentText(msg);

                builder.setBadgeIconType(Notification.BADGE_ICON_SMALL);

                Bundle extras = new Bundle();
                extras.putString("RoomId", msgId);
                extras.putString("userId", senderId);
                Intent intent = new Intent(targetContext, AtSmart.class);
                intent.putExtras(extras);
                // Tapping opens AtSmart with RoomId and userId extras. The request code and
                // FLAG_UPDATE_CURRENT mean the latest call's extras are the ones delivered.
                builder.setContentIntent(PendingIntent.getActivity(targetContext, NOTIFICATION_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                builder.setNumber(AppState.badgeCount);

                int cyValue = AppState.badgeCount;

                // Launcher badge broadcast carrying the total count, a package name and a class
                // name, for launchers that listen for this action.
                Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                badgeIntent.putExtra("badge_count", cyValue);
                badgeIntent.putExtra("badge_count_package_name", "kr.co.ultari.atsmart.basic");
                badgeIntent.putExtra("badge_count_class_name", "kr.co.ultari.atsmart.basic.AtSmart");
                sendBroadcast(badgeIntent);

                // A total of zero clears both DEFAULT_RESOURCE_ID and id 1, so once everything is
                // read the notification is removed even though this call was made for a new item.
                if (cyValue == 0) {
                    notiManager.cancel(AppState.DEFAULT_RESOURCE_ID);
                    notiManager.cancel(1);
                } else {
                    builder.setChannelId("channel_we_voip_talk");
                    // Posting under id 1 every time replaces any earlier notification, so only the
                    // latest text shows.
                    notiManager.notify(1, builder.build());
                    AppState.writeLog(targetContext, "AtSmart", "[RequestMessageService] channel showNotification", 0);
                }
            } else {
                // Pre-API 26 path: NotificationCompat with a blue LED on 1 s and off 2 s. The
                // channel settings above do not apply here, and the badge broadcast goes out
                // before the notification is posted.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

                builder.setNumber(AppState.badgeCount);
                builder.setLights(Color.BLUE, 1000, 2000);
                builder.setAutoCancel(false);
                builder.setSmallIcon(R.drawable.icon);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(msg);

                int cyValue = AppState.badgeCount;

                Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                badgeIntent.putExtra("badge_count", cyValue);
                badgeIntent.putExtra("badge_count_package_name", "com.bellevik.ui");
                badgeIntent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
                sendBroadcast(badgeIntent);

                Bundle extras = new Bundle();
                extras.putString("RoomId", msgId);
                extras.putString("userId", senderId);
                Intent openIntent = new Intent(this, AtSmart.class);
                openIntent.putExtras(extras);
                builder.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_REQUEST_CODE, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                if (cyValue == 0) {
                    notiManager.cancel(AppState.DEFAULT_RESOURCE_ID);
                    notiManager.cancel(1);
                } else {
                    notiManager.notify(1, builder.build());
                    AppState.writeLog(targetContext, LOG_TAG, "[RequestMessageService] default showNotification", 0);
                }
            }
        } catch (Exception exception) {
            logException(exception);
        }

        log("[AtSmartService] showNotification end", 0);
    }

    /**
     * Frames and sends one command line over the current socket. Form-feeds are stripped first
     * because they delimit frames; the text is then encoded and a form-feed appended. Returns true
     * whenever a connected socket exists, even if socket.send reports failure, which is only
     * logged. false means nothing was attempted. It is called from the socket thread and from
     * other callers alike, and it reads the shared socket field that run() replaces on every
     * reconnect.
     */
    public boolean sendPlainMessage(String sendMsg) {
        boolean result = false;

        log((new StringBuilder("[AtSmartService] send plain msg:")).append(sendMsg).toString(), 0);

        if (socket != null && socket.isConnected()) {

            // The pattern is a literal form-feed character, which as a regex matches itself, so
            // every form-feed in the payload is removed.
            sendMsg = sendMsg.replaceAll("\f", "");
            String encMsg = codec.encode(sendMsg);
            encMsg = (new StringBuilder(String.valueOf(encMsg))).append("\f").toString();

            log((new StringBuilder("[AtSmartService] SEND >> ")).append(sendMsg).toString(), 0);

            String logMsg = "[AtSmartService] send >> server - plain msg:" + sendMsg;
            logMessage(LOG_TAG, logMsg);

            // A failed send is logged but does not change the return value or close the
            // connection. The read loop notices a dead link on its own.
            if (!socket.send(encMsg)) {
                log((new StringBuilder("[AtSmartService] sslSocket send fail msg:")).append(sendMsg).toString(), 3);

                logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] send >> server - msg fail:")).append(sendMsg).toString());
            }
            // Set whenever a connected socket existed, regardless of the send outcome above.
            result = true;
        } else {
            log((new StringBuilder("[AtSmartService] SEND >> disconnected1 msg:")).append(sendMsg).toString(), 3);

            logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] send disconnected1 msg:")).append(sendMsg).toString());

        }

        return result;
    }

    /**
     * Dispatches one decoded frame by command name. Every <BR> in the parameters is first turned
     * into a newline. Most branches re-send the command as an app broadcast with the parameter
     * list as content. NOTIFY stores messages, chats and notices, acks them with SUCCESS, a tab
     * and the msgId, and hands a display array to the handler. Name and CONFIG update stored
     * settings. Any exception, including too few parameters, is caught at the end and logged, and
     * an unknown command does nothing.
     */
    public void handleReceivedData(String command, ArrayList<String> param) {

        // noop frames are left out of this trace to keep it readable.
        if (!command.equals("noop")) {

            logMessage(LOG_TAG, (new StringBuilder("[AtSmartService] RECEIVED DATA: ")).append(command).append(", param:").append(param).toString());
        }

        // Rewrites the list in place, so the later branches and every broadcast extra see
        // newlines: "a<BR>b" becomes a and b on two lines.
        for (int i = 0; i < param.size(); i++) {
            String temp = param.get(i);
            if (temp.indexOf("<BR>") >= 0)
                temp = temp.replaceAll("<BR>", "\n");
            param.set(i, temp);
        }

        try {
            // SUCCESS must carry exactly one parameter. That message id is marked send-complete
            // and the UI is told. A SUCCESS with any other count falls through the chain and
            // matches nothing.
            if (command.equals("SUCCESS") && param.size() == 1) {
                log((new StringBuilder("[AtSmartService] Service rcv SUCCESS msgId:")).append(param.get(0)).toString(), 0);
                PreferenceStore.getInstance(this).markSendComplete(param.get(0));
                Intent mIntent = new Intent("msg_sendComplete_broadcast");
                mIntent.putExtra("msgId", param.get(0));
                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(mIntent);
            } else if (command.equals("EXECUTIVE_LIST_BY_SEOULCITY")) {

                // Parameter 0 is expected to be a JSON object with an executive array, each item
                // having name, mobile, userid, position and fmx. Both lookup maps are cleared
                // before filling, so a JSONException part-way leaves them holding only the items
                // read so far.
                if (param == null || param.size() <= 0) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(param.get(0));
                    JSONArray jsonArray = new JSONArray();
                    jsonArray = jsonObject.getJSONArray("executive");
                    AppState.executiveInfoMap.clear();
                    AppState.executiveNameMap.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        // Hyphens are removed so lookups by bare digits match: "12-34" is stored
                        // under "1234".
                        String mobile = jsonObject.getString("mobile").replaceAll("-", "");
                        String userid = jsonObject.getString("userid");
                        String position = jsonObject.getString("position");
                        String fmx = jsonObject.getString("fmx").replaceAll("-", "");

                        if (fmx != null && !fmx.equals("")) {
                            log("[AtSmartService] fmx executive info name:" + name + ", mobile:" + mobile + ", id:" + userid + ", pos:" + position + ", fmx:" + fmx, 0);
                            // Keyed by the fmx number. The display value is name, position and the
                            // fmx in parentheses, and the mobile-keyed entry below puts the same
                            // fmx in its parentheses. A number shared by two items keeps the later
                            // one.
                            AppState.executiveInfoMap.put(fmx, name + " " + position + " (" + fmx + ")");
                            AppState.executiveNameMap.put(fmx, name + " " + position);
                        }

                        // The same person can end up under two keys, their fmx and their mobile
                        // number. An item with both blank adds nothing.
                        if (mobile != null && !mobile.equals("")) {
                            log("[AtSmartService] mobile executive info name:" + name + ", mobile:" + mobile + ", id:" + userid + ", pos:" + position + ", fmx:" + fmx, 0);
                            AppState.executiveInfoMap.put(mobile, name + " " + position + " (" + fmx + ")");
                            AppState.executiveNameMap.put(mobile, name + " " + position);
                        }
                    }

                    log("[AtSmartService] executive info map size:" + AppState.executiveInfoMap.size(), 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return;
            } else if (command.equals("NoApplication")) {
                log("[AtSmartService] rcv NoApplication", 0);
                // These three replies are passed on unchanged, with the parameter list as the
                // content extra, and nothing is stored.
                Intent mIntent = new Intent("am_msg_noapplication");
                mIntent.putExtra("content", param);
                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(mIntent);
                return;
            } else if (command.equals("NoApproval")) {
                log("[AtSmartService] rcv NoApproval", 0);
                Intent mIntent = new Intent("am_msg_noapproval");
                mIntent.putExtra("content", param);
                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(mIntent);
                return;
            } else if (command.equals("Initialization")) {
                log("[AtSmartService] rcv Initialization", 0);
                Intent mIntent = new Intent("am_msg_noinitialization");
                mIntent.putExtra("content", param);
                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(mIntent);
                return;
            } else if (command.equals("MOBILE_INDEX")) {
                // Parameter 0 is trimmed and parsed. A non-numeric or missing value throws and is
                // logged by the outer catch, leaving the stored index unchanged.
                AppState.setSharedPrefIntOk(this, "PREF_USERINFO_MOBILE_INDEX", Integer.parseInt(param.get(0).trim()));
                return;
            } else if (command.equals("USED_RECORD")) {
                try {
                    log("[AtSmartService] Service rcv USER_RECORD", 0);
                    if (param == null)
                        return;
                    log((new StringBuilder("[AtSmartService] Service rcv USER_RECORD VALUE:")).append(param.get(0)).toString(), 0);
                    // Only a numeric 0 disables recording; an empty or null value enables it. A
                    // non-numeric value throws in parseInt, and an empty list throws on get; both
                    // are logged by the surrounding catch, so neither setter runs.
                    if (param.get(0) != null && !param.get(0).equals("") && Integer.parseInt(param.get(0)) == 0) {
                        try {
                            setRecordUsed(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            setRecordUsed(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
                return;
            } else if (command.equals("USED_BLOOTH")) {
                try {
                    log("[AtSmartService] Service rcv USED_BLOOTH", 0);
                    if (param == null)
                        return;
                    log((new StringBuilder("[AtSmartService] Service rcv USED_BLOOTH VALUE:")).append(param.get(0)).toString(), 0);
                    // Same rule as USED_RECORD: "0" disables Bluetooth use, an empty value enables
                    // it, and a non-numeric value changes nothing.
                    if (param.get(0) != null && !param.get(0).equals("") && Integer.parseInt(param.get(0)) == 0) {
                        try {
                            setBluetoothUsed(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            setBluetoothUsed(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
                return;
            } else if (command.equals("noop")) {
                // Ignored apart from this log line.
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).toString(), 0);
                return;
            } else if (command.equals("SuccessLogout")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).toString(), 0);
                // Replies from here on are forwarded as broadcasts. Those with a payload pass the
                // whole parameter list as content; the others send only the action.
                Intent intent = new Intent("am_msg_logout");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("Login")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).append(" param:").append(param).toString(), 0);
                Intent intent = new Intent("am_msg_login");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("MultiUser")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).append(" param:").append(param).toString(), 0);
                Intent intent = new Intent("am_msg_multiuser");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("NoUser")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).toString(), 0);
                Intent intent = new Intent("am_msg_nouser");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("NoPassword")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).toString(), 0);
                Intent intent = new Intent("am_msg_nopassword");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("Passport")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).append(" param:").append(param).toString(), 0);
                Intent intent = new Intent("am_msg_passport");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("BlockUser")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append("Passport").append(" param:").append(param).toString(), 0);
                Intent intent = new Intent("am_msg_block_user");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("MyFolder")) {

                // When mobile-number hiding is on and parameter 2 is not "6", parameter 3 is a
                // '#'-separated person record that is masked before broadcasting. With the feature
                // off, or type 6, the record passes through unchanged. A reply with fewer than
                // four parameters throws here and nothing is broadcast.
                if (AppState.useMobileNumberHide() == true && !param.get(2).equals("6")) {

                    log("[AtSmartService] MyFolder getMobileNumberHideInfo before", 0);

                    String[] inPersonInfo = param.get(3).split("#");
                    boolean alwaysHide = false;
                    if (inPersonInfo != null) {
                        String tempStr = "";
                        // Plain element-by-element copy of the split fields. Masking reads this
                        // copy and writes the result into tempStr.
                        String[] tempPersonInfo = new String[inPersonInfo.length];
                        for (int index = 0; index < tempPersonInfo.length; index++) {
                            tempPersonInfo[index] = inPersonInfo[index];
                        }

                        int i_index = 0;

                        // SITE_CODE 5 and 32 consult the personal-agreement field. If the
                        // configured index is non-zero and that field of this record is "N",
                        // fields 5 and 6 are blanked below. An index past the end of the record
                        // throws, so the whole MyFolder reply is dropped.
                        switch (AppState.SITE_CODE) {
                            case 5:
                            case 32:
                                i_index = AppState.getPersonalAgreeIndex(getApplicationContext());
                                log((new StringBuilder("[AtSmartService] MyFolder getPersonInfoAgree value:")).append(i_index).toString(), 0);

                                if (i_index != 0 && tempPersonInfo != null) {
                                    if (tempPersonInfo[i_index].equals("N")) {
                                        alwaysHide = true;
                                        log((new StringBuilder("[AtSmartService] MyFolder getPersonInfoAgree name:")).append(tempPersonInfo[0]).append(" hide set. phone & email").toString(), 0);
                                    } else {
                                        log((new StringBuilder("[AtSmartService] MyFolder getPersonInfoAgree name:")).append(tempPersonInfo[0]).append(" show set. phone & email").toString(), 0);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        // Rebuilds the record with '#', adding a separator only once tempStr has
                        // content. Fields a, (blank), c rejoin as a##c, but a leading blank field
                        // is not kept: "#b" comes back as "b". Trailing empty fields are already
                        // gone after split, so "a#b##" becomes "a#b".
                        for (int j = 0; j < tempPersonInfo.length; j++) {
                            String addSplit = "";

                            if (!tempStr.equals("")) {
                                addSplit = "#";
                            }

                            switch (AppState.SITE_CODE) {
                                case 5:
                                case 32:

                                    if (alwaysHide) {
                                        if (j != 5 && j != 6) {
                                            tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).append(tempPersonInfo[j]).toString();
                                        } else {
                                            tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).toString();
                                        }
                                    } else {
                                        tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).append(tempPersonInfo[j]).toString();
                                    }
                                    break;
                                default:
                                    // Other sites always blank field 5 while keeping its slot:
                                    // p#q#r#s#t#u#v becomes p#q#r#s#t##v.
                                    if (j == 5) {
                                        tempStr = new StringBuilder(String.valueOf(tempStr)).append(addSplit).toString();
                                    } else {
                                        tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).append(tempPersonInfo[j]).toString();
                                    }
                                    break;
                                // SITE_CODE 46 blanks field 5 and keeps only the last 4 characters
                                // of field 3. A field 3 of 4 characters or fewer is kept whole,
                                // for example "123" stays "123".
                                case 46:
                                    if (j == 5) {
                                        tempStr = new StringBuilder(String.valueOf(tempStr)).append(addSplit).toString();
                                    } else if (j == 3) { // 전화번호는 뒤 4자리만 표시
                                        String convertNumber = tempPersonInfo[j];
                                        if (convertNumber.length() > 4) {
                                            convertNumber = convertNumber.substring(convertNumber.length() - 4);
                                        }
                                        tempStr = new StringBuilder(String.valueOf(tempStr)).append(addSplit).append(convertNumber).toString();
                                    } else {
                                        tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).append(tempPersonInfo[j]).toString();
                                    }
                                    break;
                            }
                        }

                        // The masked record replaces parameter 3 in the list that is broadcast
                        // below.
                        param.set(3, tempStr);

                        log("[AtSmartService] MyFolder getMobileNumberHideInfo after", 0);
                    }
                }

                Intent intent = new Intent("am_msg_myfolder");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("Icon")) {
                Intent intent_icon = new Intent("am_msg_icon");
                intent_icon.putExtra("content", param);
                intent_icon.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent_icon);
                return;
            } else if (command.equals("MobileICN")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).append(" param:").append(param).toString(), 0);
                Intent intent_mobile_icon = new Intent("am_msg_mobile_icon");
                intent_mobile_icon.putExtra("content", param);
                intent_mobile_icon.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent_mobile_icon);
                return;
            } else if (command.equals("PhoneStatus")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).append(" param:").append(param).toString(), 0);
                Intent intent_phone_status = new Intent("am_msg_phonestatus");
                intent_phone_status.putExtra("content", param);
                intent_phone_status.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent_phone_status);
                return;
            } else if (command.equals("Nick")) {

                log((new StringBuilder("[AtSmartService] Nickname param size:")).append(param.size()).toString(), 0);

                if (param.size() > 0) {

                    try {
                        if (param.get(0).equals(AppState.getCachedUserId())) {
                            if (param.size() > 1) {
                                AppState.setUserNickName(param.get(1));
                            } else {
                                AppState.setUserNickName("");
                            }
                        }
                    } catch (Exception e) {
                        log((new StringBuilder("[AtSmartService] Nickname Exception:")).append(e.toString()).toString(), 3);
                    }

                    Intent mIntent = new Intent("am_msg_nick");
                    mIntent.putExtra("content", param);
                    mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(mIntent);

                } else {
                    log("[AtSmartService] Nickname param size is null", 0);
                }

                return;
            } else if (command.equals("MyFolderEnd")) {

                Intent mIntent = new Intent("am_msg_myfolderend");
                mIntent.putExtra("content", param);
                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(mIntent);

                return;
            } else if (command.equals("Part")) {

                Intent mIntent = new Intent("am_msg_part");
                mIntent.putExtra("content", param);
                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(mIntent);

                return;
            } else if (command.equals("User")) {

                // Same masking as MyFolder, but with no type-6 exemption, so every User record is
                // masked when hiding is on.
                if (AppState.useMobileNumberHide()) {

                    log("[AtSmartService] User getMobileNumberHideInfo before", 0);

                    String[] inPersonInfo = param.get(3).split("#");
                    boolean alwaysHide = false;
                    if (inPersonInfo != null) {
                        String tempStr = "";
                        String[] tempPersonInfo = new String[inPersonInfo.length];
                        for (int index = 0; index < tempPersonInfo.length; index++) {
                            tempPersonInfo[index] = inPersonInfo[index];
                        }

                        int i_index = 0;

                        switch (AppState.SITE_CODE) {
                            case 5:
                            case 32:
                                i_index = AppState.getPersonalAgreeIndex(getApplicationContext());
                                log((new StringBuilder("[AtSmartService] User getPersonInfoAgree value:")).append(i_index).toString(), 0);

                                if (i_index != 0 && tempPersonInfo != null) {
                                    if (tempPersonInfo[i_index].equals("N")) {
                                        alwaysHide = true;
                                        log((new StringBuilder("[AtSmartService] User getPersonInfoAgree name:")).append(tempPersonInfo[0]).append(" hide set. phone & email").toString(), 0);
                                    } else {
                                        log((new StringBuilder("[AtSmartService] User getPersonInfoAgree name:")).append(tempPersonInfo[0]).append(" show set. phone & email").toString(), 0);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        for (int j = 0; j < tempPersonInfo.length; j++) {
                            String addSplit = "";

                            if (!tempStr.equals("")) {
                                addSplit = "#";
                            }

                            switch (AppState.SITE_CODE) {
                                case 5:
                                case 32:

                                    if (alwaysHide) {
                                        if (j != 5 && j != 6) {
                                            tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).append(tempPersonInfo[j]).toString();
                                        } else {
                                            tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).toString();
                                        }
                                    } else {
                                        tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).append(tempPersonInfo[j]).toString();
                                    }
                                    break;
                                default:
                                    if (j == 5) {
                                        tempStr = new StringBuilder(String.valueOf(tempStr)).append(addSplit).toString();
                                    } else {
                                        tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).append(tempPersonInfo[j]).toString();
                                    }
                                    break;
                                // Same result as the MyFolder case 46. The early break leaves the
                                // switch right after blanking field 5.
                                case 46:
                                    if (j == 5) {
                                        tempStr = new StringBuilder(String.valueOf(tempStr)).append(addSplit).toString();
                                        break;
                                    }

                                    if (j == 3) { // 전화번호는 뒤 4자리만 표시
                                        String convertNumber = tempPersonInfo[j];
                                        if (convertNumber.length() > 4) {
                                            convertNumber = convertNumber.substring(convertNumber.length() - 4);
                                        }
                                        tempStr = new StringBuilder(String.valueOf(tempStr)).append(addSplit).append(convertNumber).toString();
                                    } else {
                                        tempStr = (new StringBuilder(String.valueOf(tempStr))).append(addSplit).append(tempPersonInfo[j]).toString();
                                    }
                                    break;
                            }
                        }

                        param.set(3, tempStr);

                        log("[AtSmartService] User getMobileNumberHideInfo after", 0);
                    }
                }

                Intent mIntent = new Intent("am_msg_user");
                mIntent.putExtra("content", param);
                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(mIntent);

                return;
            } else if (command.equals("OrganizationEnd")) {

                Intent intent = new Intent("am_msg_organizationend");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);

                return;
            } else if (command.equals("SearchEnd")) {
                Intent intent = new Intent("am_msg_searchend");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.indexOf("USERSTATUS#") >= 0) {
                log((new StringBuilder("[AtSmartService] rcv ")).append("USER STATUS").append(" param:").append(param).toString(), 0);
                Intent intent = new Intent("am_msg_userstatus");
                intent.putExtra("content", command);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);

                return;
            } else if (command.equals("SETID")) {
                Intent intent = new Intent("am_msg_setid");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("NoGrade")) {
                Intent intent = new Intent("am_msg_nograde");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("NOTIFY") && param.size() >= 5) {
                if (param.size() > 5 && param.get(5).equals("[MESSAGE]")) {
                    log("[AtSmartService] rcv NEW MESSAGE Start ======== ", 0);

                    String msgId = param.get(0);
                    String sender = param.get(1);
                    String title = param.get(3);
                    String content = param.get(4);

                    String senderId = "";
                    String senderPos = "";

                    // Parameter 1 holds id, name and optional position on separate lines. When the
                    // message tab is on, the name line is required; its absence throws before any
                    // ack is sent.
                    String[] senderTemp = sender.split("\n");
                    if (senderTemp.length > 2) {
                        senderPos = senderTemp[2];
                    }

                    // With the message tab off, the message is acked and dropped without being
                    // stored.
                    if (!AppState.useMessageTab()) {
                        log("[AtSmartService] rcv NEW MESSAGE USE MessageTab false", 0);
                        sendPlainMessage("SUCCESS" + "\t" + msgId);
                        return;
                    }

                    senderId = senderTemp[0];
                    String senderName = senderTemp[1];

                    String msgId_atta = "";
                    String fileName = "";
                    String downloadUrl = "";
                    String key = "";
                    String allContent = "";
                    String[] contentTemp = content.split("\n");

                    if (contentTemp.length < 5) {
                        allContent = content;
                        msgId_atta = msgId;
                    } else if (contentTemp.length > 4) {
                        msgId_atta = contentTemp[0];
                        fileName = contentTemp[1];
                        downloadUrl = contentTemp[2];
                        key = contentTemp[3];
                    }

                    for (int i = 4; i < contentTemp.length; i++) {
                        if (!allContent.equals("")) {
                            allContent = (new StringBuilder(String.valueOf(allContent))).append("\n").toString();
                        }
                        allContent = (new StringBuilder(String.valueOf(allContent))).append(contentTemp[i]).toString();
                    }

                    // Keeps only the last path segment, checking '/' before '\', so a\b/c.txt
                    // becomes c.txt.
                    if (fileName.indexOf("/") >= 0) {
                        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                    } else if (fileName.indexOf("\\") >= 0) {
                        fileName = fileName.substring(fileName.lastIndexOf('\\') + 1);
                    }

                    // Duplicate check by attachment id and sender. A lookup error counts as not
                    // found, so the message is stored.
                    int selectCount = 0;
                    try {
                        selectCount = PreferenceStore.getInstance(this).getMessageCount(msgId_atta, senderId);
                    } catch (Exception e) {
                        selectCount = 0;
                    }

                    log("[AtSmartService] rcv NEW MESSAGE select count Check:" + selectCount + " , msgId:" + msgId_atta + " , senderId:" + senderId + ", content: , subject:" + title, 0);

                    // An already stored message is only acked again, with no new alert.
                    if (selectCount != 0) {
                        sendPlainMessage("SUCCESS" + "\t" + msgId);
                        return;
                    }
                    boolean isMyMsg = TextUtil.isMyUserId(this, senderId);
                    // isMyMsg flags messages whose sender is the current user.
                    PreferenceStore.getInstance(this).addMessage(msgId_atta, senderId, senderName, senderPos, param.get(2), title, allContent, downloadUrl, key, fileName, isMyMsg);

                    // The ack comes after storing, so an exception in addMessage skips it.
                    sendPlainMessage("SUCCESS" + "\t" + msgId);
                    // Payload for handler code 98: display name, title and senderId. The name
                    // passes through AppState.firstWordIfFeature first.
                    String sendMsg[] = {
                            AppState.firstWordIfFeature(senderTemp[1]), title, senderId
                    };
                    android.os.Message message = handler.obtainMessage(98, sendMsg);
                    handler.sendMessage(message);

                    log("[AtSmartService] rcv NEW MESSAGE END ======== ", 0);
                } else if (param.get(3).equals("CHAT")) {
                    log("[AtSmartService] rcv NEW CHAT Start ======== ", 0);

                    String msgId = param.get(0);
                    String sender = param.get(1);
                    // Parameter 2 may carry a prefix. Everything after the first '_' is kept, so
                    // "abc_123" becomes "123", and a value without '_' is used as is.
                    String dbDate = param.get(2);

                    // With the chat tab off, the chat is acked and dropped.
                    if (!AppState.useChatTab()) {
                        sendPlainMessage("SUCCESS" + "\t" + msgId);
                        log("[AtSmartService] rcv NEW CHAT USE ChattingTab false", 0);
                        return;
                    }

                    String date = dbDate;

                    try {
                        if (dbDate.indexOf("_") >= 0) {
                            date = dbDate.substring(dbDate.indexOf("_") + 1);
                        }
                    } catch (Exception e) {
                        logException(e);
                    }

                    // SITE_CODE 8 converts the timestamp's time zone. A conversion error keeps the
                    // unconverted text.
                    switch (AppState.SITE_CODE) {
                        case 8:
                            log((new StringBuilder("[AtSmartService] rcv chat TimeZone Before : ")).append(date).toString(), 0);
                            try {
                                date = TextUtil.convertTimeZone(date);

                            } catch (Exception e) {
                                logException(e);
                            }

                            log((new StringBuilder("[AtSmartService] rcv chat TimeZone After : ")).append(date).toString(), 0);
                            break;
                        default:
                            break;
                    }

                    // Parameter 5 is the room description: room id, member ids, member names, form
                    // and room name on separate lines.
                    String msg = param.get(4);
                    String roomInfo = param.get(5);

                    String senderId = "";
                    String senderName = "";
                    String senderPos = "";
                    short count = 0;

                    // Splits the sender character by character on newlines into id, name and
                    // position. Lines after the third are ignored, and missing lines leave the
                    // fields empty instead of throwing.
                    for (int i = 0; i < sender.length(); i++) {
                        if (sender.charAt(i) == '\n') {
                            count += 1;
                            continue;
                        }
                        if (count == 0)
                            senderId = (new StringBuilder(String.valueOf(senderId))).append(sender.charAt(i)).toString();
                        else if (count == 1)
                            senderName = (new StringBuilder(String.valueOf(senderName))).append(sender.charAt(i)).toString();
                        else if (count == 2)
                            senderPos = (new StringBuilder(String.valueOf(senderPos))).append(sender.charAt(i)).toString();
                    }

                    String roomId = "";
                    String userIds = "";
                    String userNms = "";
                    String form = "";
                    String roomNm = "";

                    count = 0;
                    // Same split for the room description. form is the value the duplicate and
                    // read checks later use, and the log labels it chatId.
                    for (int i = 0; i < roomInfo.length(); i++) {
                        if (roomInfo.charAt(i) == '\n') {
                            count += 1;
                            continue;
                        }
                        if (count == 0)
                            roomId = (new StringBuilder(String.valueOf(roomId))).append(roomInfo.charAt(i)).toString();
                        else if (count == 1)
                            userIds = (new StringBuilder(String.valueOf(userIds))).append(roomInfo.charAt(i)).toString();
                        else if (count == 2)
                            userNms = (new StringBuilder(String.valueOf(userNms))).append(roomInfo.charAt(i)).toString();
                        else if (count == 3)
                            form = (new StringBuilder(String.valueOf(form))).append(roomInfo.charAt(i)).toString();
                        else if (count == 4)
                            roomNm = (new StringBuilder(String.valueOf(roomNm))).append(roomInfo.charAt(i)).toString();
                    }

                    // Looks up the stored room. An empty list means the room is not yet on this
                    // device.
                    ArrayList roomList = PreferenceStore.getInstance(this).getChatRoom(roomId);
                    log((new StringBuilder("[AtSmartService] rcv NEW CHAT roomId:")).append(roomId).append(", room count:").append(roomList.size()).append(", Message:").append(", userNames:").append(userNms).append(", roomName:").append((new StringBuilder(String.valueOf(roomNm))).append(",  USE ChatRoomName ").append(AppState.useChatRoomName()).toString()).toString(), 0);

                    String chatRoomId = "";

                    // Control messages ([READ_COMPLETE], [ROOM_OUT], [ROOM_IN], [ROOM_CLOSE])
                    // never create a room; they just use the server's room id. Any other message
                    // creates the room, with a name only when room names are in use.
                    if (roomList.size() == 0) {
                        if (msg.indexOf("[READ_COMPLETE]") >= 0) {
                            chatRoomId = roomId;
                        } else if (msg.equals("[ROOM_OUT]") || msg.equals("[ROOM_IN]") || msg.equals("[ROOM_CLOSE]")) {
                            chatRoomId = roomId;
                        } else {
                            if (AppState.useChatRoomName()) {
                                JSONObject jsonObject;
                                // The room name field is JSON with a RoomName key, and blank means
                                // no name. Malformed JSON throws, and the outer catch logs it
                                // without an ack.
                                if (roomNm == null || roomNm.trim().equals("")) {
                                    roomNm = "";
                                } else {
                                    jsonObject = new JSONObject(roomNm);
                                    roomNm = jsonObject.getString("RoomName");
                                }

                                chatRoomId = roomId;
                                PreferenceStore.getInstance(this).addChatRoomWithName(chatRoomId, userIds, userNms, date, msg, roomNm);
                            } else {
                                chatRoomId = roomId;
                                // Without room names, the room is added and then initialised
                                // separately. The named variant above is a single call.
                                PreferenceStore.getInstance(this).addChatRoom(roomId, userIds, userNms, date, msg);
                                PreferenceStore.getInstance(this).initChatRoom(roomId);
                            }
                        }
                    } else {
                        // Column 0 of the first matching row is the room id used from here on,
                        // which may differ from the server's roomId.
                        ArrayList roomListArr = (ArrayList) roomList.get(0);
                        chatRoomId = (String) roomListArr.get(0);

                        // The GROUP_ prefix is the only test for a group room. A null id is
                        // treated the same as a one-to-one room.
                        if (msg.equals("[ROOM_OUT]")) {
                            // 1:1 채팅이면 더이상 진행 금지
                            if (chatRoomId == null || !chatRoomId.startsWith("GROUP_")) {
                                sendPlainMessage("SUCCESS" + "\t" + msgId);
                                return;
                            }
                            PreferenceStore.getInstance(this).updateLastMessage(chatRoomId, date, (new StringBuilder(String.valueOf(senderName))).append(getString(R.string.outMessage)).toString(), senderId.equals(AppState.getUserId(this)));
                            // delUserIds is only used to test that someone remains. The new lists
                            // come from walking ids and names in parallel: ids a,b,c with names
                            // A,B,C and sender b give a,c and A,C. A names list shorter than the
                            // ids throws.
                            String delUserIds[] = TextUtil.excludeId(userIds, senderId);
                            ArrayList<String> memberIds = TextUtil.splitComma(userIds);
                            ArrayList<String> memberNames = TextUtil.splitComma(userNms);

                            if (delUserIds.length > 0) {
                                String newUserIds = "";
                                String newUserNms = "";
                                for (int j = 0; j < memberIds.size(); j++) {
                                    if (!memberIds.get(j).equals(senderId)) {
                                        if (!newUserIds.equals("")) {
                                            newUserIds = (new StringBuilder(String.valueOf(newUserIds))).append(",").toString();
                                            newUserNms = (new StringBuilder(String.valueOf(newUserNms))).append(",").toString();
                                        }
                                        newUserIds = (new StringBuilder(String.valueOf(newUserIds))).append(memberIds.get(j)).toString();
                                        newUserNms = (new StringBuilder(String.valueOf(newUserNms))).append(memberNames.get(j)).toString();
                                    }
                                }

                                PreferenceStore.getInstance(this).updateChatRoomUsers(chatRoomId, newUserIds, newUserNms, "N");
                            }
                        } else if (msg.equals("[ROOM_IN]")) {
                            // The sender is put in front of the member ids and the joined list is
                            // passed to TextUtil.distinctIds. The names, prefixed the same way, go
                            // through matchNames against the same joined ids.
                            String joinedIds = (new StringBuilder(String.valueOf(senderId))).append(",").append(userIds).toString();
                            String newUserIds = TextUtil.distinctIds(joinedIds);
                            String newUserNms = TextUtil.matchNames((new StringBuilder(String.valueOf(senderName))).append(",").append(userNms).toString(), joinedIds);
                            PreferenceStore.getInstance(this).updateLastMessage(chatRoomId, date, (new StringBuilder(String.valueOf(senderName))).append(getString(R.string.gsInMessage)).toString(), senderId.equals(AppState.getUserId(this)));
                            PreferenceStore.getInstance(this).updateChatRoomUsers(chatRoomId, newUserIds, newUserNms, "N");
                        } else if (msg.equals("[ROOM_CLOSE]")) {
                            // A close by someone else is only acked. The current user's own close
                            // deletes the room and its messages, and the [ROOM_CLOSE] line itself
                            // is then stored again below.
                            if (!TextUtil.isMyUserId(this, senderId)) {
                                sendPlainMessage("SUCCESS" + "\t" + msgId);
                                return;
                            }

                            PreferenceStore.getInstance(this).deleteChatRoom(chatRoomId);
                            PreferenceStore.getInstance(this).deleteChatContents(chatRoomId);
                        } else if (msg.indexOf("[READ_COMPLETE]") < 0) {
                            PreferenceStore.getInstance(this).updateLastMessage(chatRoomId, date, msg, senderId.equals(AppState.getUserId(this)));
                        }
                    }

                    // Everything except read receipts goes through the duplicate check and is
                    // stored.
                    if (msg.indexOf("[READ_COMPLETE]") < 0) {
                        log((new StringBuilder("[AtSmartService] rcv NEW CHAT message indexof not [READ_COMPLETE]")).toString(), 0);
                        boolean isDulpicateMsg = false;
                        String tempMsg = "";

                        // Join and leave are compared and stored in their display form, the name
                        // plus the in or out string, so the duplicate check matches how they were
                        // saved.
                        if (msg.equals("[ROOM_OUT]")) {
                            tempMsg = (new StringBuilder(String.valueOf(senderName))).append(getString(R.string.outMessage)).toString();
                        } else if (msg.equals("[ROOM_IN]")) {
                            tempMsg = (new StringBuilder(String.valueOf(senderName))).append(getString(R.string.gsInMessage)).toString();
                        } else {
                            tempMsg = msg;
                        }

                        // A match on room, form and text counts as a duplicate and is only acked.
                        int sameMessageCount = PreferenceStore.getInstance(this).getChatCount(chatRoomId, form, tempMsg);

                        if (sameMessageCount > 0) {
                            isDulpicateMsg = true;
                        }

                        log((new StringBuilder("[AtSmartService] rcv NEW CHAT isDulpicateMsg:")).append(isDulpicateMsg).append(", msg:").append(msg).append(", msg Count:").append(sameMessageCount).append(", chatId:").append(form).append(" , roomId:").append(chatRoomId).toString(), 0);

                        if (isDulpicateMsg) {
                            sendPlainMessage("SUCCESS" + "\t" + msgId);
                            return;
                        }

                        // Repeated here because the earlier GROUP_ check only runs for rooms that
                        // were already stored.
                        if (msg.equals("[ROOM_OUT]")) {
                            // 1:1 채팅이면 더이상 진행 금지
                            if (chatRoomId == null || !chatRoomId.startsWith("GROUP_")) {
                                sendPlainMessage("SUCCESS" + "\t" + msgId);
                                return;
                            }

                            PreferenceStore.getInstance(this).addChat(form, chatRoomId, senderId, senderName, senderPos, date, (new StringBuilder(String.valueOf(senderName))).append(getString(R.string.outMessage)).toString(), userIds, true, true);
                        } else if (msg.equals("[ROOM_IN]")) {
                            PreferenceStore.getInstance(this).addChat(form, chatRoomId, senderId, senderName, senderPos, date, (new StringBuilder(String.valueOf(senderName))).append(getString(R.string.gsInMessage)).toString(), userIds, true, true);
                        } else if (msg.equals("[ROOM_CLOSE]")) {
                            PreferenceStore.getInstance(this).addChat(form, chatRoomId, senderId, senderName, senderPos, date, msg, userIds, true, true);
                        } else {
                            PreferenceStore.getInstance(this).addChat(form, chatRoomId, senderId, senderName, senderPos, date, msg, userIds, true, true);
                        }

                    } else {
                        // Read receipts. When isNotKoreanBuild is true, updateReadCompleteAll runs
                        // for room, sender and date, and a non-null result is sent only to this
                        // app's own receivers through setPackage. A null result falls through to
                        // the common ack and hand-off below. Otherwise only the chat named by form
                        // is marked read by the sender.
                        boolean unReadCompleteAll = AppState.isNotKoreanBuild();

                        log((new StringBuilder("[AtSmartService] rcv NEW CHAT message [READ_COMPLETE] unReadCompleteAll:")).append(unReadCompleteAll).toString(), 0);
                        if (unReadCompleteAll) {
                            log((new StringBuilder("[AtSmartService] rcv NEW CHAT unReadCompleteAll roomid:")).append(chatRoomId).append(", senderId:").append(senderId).append(" , date:").append(date).append(" , chatId:").append(form).toString(), 0);

                            String userArr = PreferenceStore.getInstance(this).updateReadCompleteAll(chatRoomId, senderId, date);

                            sendPlainMessage("SUCCESS" + "\t" + msgId);
                            log((new StringBuilder("[AtSmartService] rcv NEW CHAT unReadCompleteAll userArr:")).append(userArr).toString(), 0);
                            if (userArr != null) {
                                Intent mIntent = new Intent("msg_chat_broadcast");
                                mIntent.putExtra("title", userArr);
                                mIntent.putExtra("content", msg);
                                mIntent.putExtra("userIds", userIds);
                                mIntent.putExtra("talkId", senderId);
                                mIntent.putExtra("RoomId", chatRoomId);
                                mIntent.setPackage(getPackageName());
                                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                                sendBroadcast(mIntent);
                                return;
                            }
                        } else {
                            PreferenceStore.getInstance(this).setChatRead(form, senderId);
                        }
                    }

                    sendPlainMessage("SUCCESS" + "\t" + msgId);

                    // Payload for handler code 20: label, msg, userIds, senderId, roomId and form.
                    // The label is form for a receipt starting with [READ_COMPLETE], the plain
                    // sender name for join or leave, and otherwise the sender name through
                    // firstWordIfFeature followed by the talk string.
                    String[] content = new String[6];
                    if (msg.indexOf("[READ_COMPLETE]") == 0) {
                        content[0] = form;
                    } else if (msg.indexOf("[ROOM_IN]") == 0 || msg.indexOf("[ROOM_OUT]") == 0) {
                        content[0] = senderName;
                    } else {
                        content[0] = (new StringBuilder(String.valueOf(AppState.firstWordIfFeature(senderName)))).append(getString(R.string.talk)).toString();
                    }

                    log("[AtSmartService] rcv NEW CHAT senderName:" + content[0], 0);
                    content[1] = msg;
                    content[2] = userIds;
                    content[3] = senderId;
                    content[4] = chatRoomId;
                    content[5] = form;

                    android.os.Message message = handler.obtainMessage(20, content);
                    handler.sendMessage(message);
                    log("[AtSmartService] rcv NEW CHAT END ======== ", 0);
                } else if (param.size() > 5 && (param.get(5).startsWith(getString(R.string.sndreceive)) || param.get(5).startsWith(getString(R.string.snd)))) {
                    try {
                        String msgId = param.get(0);
                        String sender = param.get(1);
                        String senderId = param.get(2);
                        String title = param.get(3);
                        String content = param.get(4);
                        String attachName = "";

                        if (!AppState.useNotifyTab()) {
                            sendPlainMessage("SUCCESS" + "\t" + msgId);
                            log("[AtSmartService] rcv NEW NOTIFY USE NotifyTab False", 0);
                            return;
                        }

                        // With exactly six parameters, parameter 5 is also used as the attachment
                        // name.
                        if (param.size() == 6) {
                            attachName = param.get(5);
                        }

                        int selectCount = 0;

                        // The sender is tested as a whole string against the current user id, and
                        // any match is only acked.
                        if (!TextUtil.isMyUserId(this, sender)) {
                            try {
                                selectCount = PreferenceStore.getInstance(this).getNotifyCount(msgId, sender);
                            } catch (Exception e) {
                                selectCount = 0;
                            }

                            log("[AtSmartService] rcv NEW NOTIFY select count Check:" + selectCount + ", msgId:" + msgId + ", sender:" + sender + ", title:" + title + ", content:" + content, 0);
                            if (selectCount != 0) {
                                sendPlainMessage("SUCCESS" + "\t" + msgId);
                                return;
                            }

                            String notifyContent = content;
                            // When the content contains the sndreceive text, the stored body
                            // starts 7 characters after the position where that text begins.
                            if (content.indexOf(getString(R.string.sndreceive)) >= 0) {
                                notifyContent = content.substring(content.indexOf(getString(R.string.sndreceive)) + 7);
                                notifyContent.replace("\n", "<br>");
                            }

                            PreferenceStore.getInstance(this).addNotify(msgId, AppState.getUserId(this), sender, senderId, title, notifyContent, attachName);
                            sendPlainMessage("SUCCESS" + "\t" + msgId);
                            String[] noticeContent = new String[2];
                            // The display name is the second line of the sender: id, Name and
                            // position on three lines gives Name, id and Name on two lines also
                            // gives Name, and a one-line sender is used whole.
                            if (sender.indexOf("\n") >= 0) {
                                noticeContent[0] = sender.substring(sender.indexOf("\n") + 1);
                                if (noticeContent[0].indexOf("\n") >= 0) {
                                    noticeContent[0] = noticeContent[0].substring(0, noticeContent[0].indexOf("\n"));
                                }
                            } else {
                                noticeContent[0] = sender;
                            }

                            // Newlines become <br> in the text handed to code 21.
                            noticeContent[1] = notifyContent.replace("\n", "<br>");
                            android.os.Message uiMessage = handler.obtainMessage(21, noticeContent);
                            handler.sendMessage(uiMessage);

                        } else {
                            sendPlainMessage("SUCCESS" + "\t" + msgId);
                        }
                    } catch (Exception e) {
                        logException(e);
                    }
                } else if (param.get(4).equals("#$TAB_LOCK$#")) {
                    try {

                        log((new StringBuilder("[AtSmartService] Service rcv TAB_LOCK value:")).append(param.get(3)).toString(), 0);

                        if (param.get(3) != null) {
                            String tabLocks[] = param.get(3).split(",");
                            if (tabLocks != null) {
                                String msgId = param.get(0);
                                String buddyTabArr[] = tabLocks[0].split(":");
                                log((new StringBuilder("[AtSmartService] Service rcv TAB_CHANGE_BUDDY value:")).append(buddyTabArr[1]).toString(), 0);
                                PreferenceStore.getInstance(this).setConfig("LOCKBUDDY", buddyTabArr[1]);
                                String orgTabArr[] = tabLocks[1].split(":");
                                log((new StringBuilder("[AtSmartService] Service rcv TAB_CHANGE_ORG value:")).append(orgTabArr[1]).toString(), 0);
                                PreferenceStore.getInstance(this).setConfig("LOCKORG", orgTabArr[1]);
                                sendPlainMessage("SUCCESS" + "\t" + msgId);

                                Intent mIntent = new Intent("msg_change_buddy_lock");
                                mIntent.putExtra("content", buddyTabArr[1]);
                                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                                sendBroadcast(mIntent);

                                mIntent = new Intent("msg_change_org_lock");
                                mIntent.putExtra("content", orgTabArr[1]);
                                mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                                sendBroadcast(mIntent);
                            }
                        }

                    } catch (Exception e) {
                        AppState.logThrowable(getBaseContext(), e);
                    }
                } else if (param.get(3).equals("#$RESET_PASSWORD$#")) {
                    log("[AtSmartService] Service rcv RESET_PASSWORD", 0);
                    if (param.get(4) != null) {
                        try {
                            String msgId = param.get(0);
                            String newPwd = param.get(4);
                            PreferenceStore.getInstance(this).setConfig("USERPASSWORD", newPwd);
                            AppState.setCachedUserPassword(newPwd);


                            switch (AppState.SITE_CODE) {
                                case 22:
                                    PreferenceStore.getInstance(this).setConfig("MCDTEMPPASSWORD", newPwd);
                                    break;
                                default:
                                    break;
                            }

                            sendPlainMessage("SUCCESS" + "\t" + msgId);
                            log("[AtSmartService] Service rcv RESET_PASSWORD applied", 0);

                            Intent mIntent = new Intent("msg_reset_new_password");
                            mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                            sendBroadcast(mIntent);
                        } catch (Exception e) {
                            logException(e);
                        }
                    }
                } else if (param.get(3).equals("#$DEVICELOCK_CLEAR$#")) {
                    // Clears the device lock: the in-memory lock and code, a wrong-password count
                    // of 0, authorization Y, and the main PIN turned off with its code and type
                    // emptied. The UI is told and the item acked.
                    log("[AtSmartService] Service rcv DEVICELOCK_CLEAR", 0);
                    AppState.deviceLocked = false;
                    AppState.deviceLockCode = "";
                    String msgId = param.get(0);
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("pwdIncorrectCount", "0");
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("authorization", "Y");
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("PIN_MAIN_CODE", "");
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("PIN_MAIN", "OFF");
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("PIN_MAIN_TYPE", "");
                    Intent intent = new Intent("am_authorization");
                    intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(intent);

                    sendPlainMessage("SUCCESS" + "\t" + msgId);
                    return;
                } else if (param.get(3).equals("#$LOGOUT_SERVICE$#")) { // 서비스 종료

                    log("[AtSmartService] Service rcv LOGOUT_SERVICE", 0);

                    Intent mIntent = new Intent("wevoip_fmc_forced_block");
                    mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(mIntent);

                    log("[AtSmartService] Service rcv LOGOUT_SERVICE wevoip service block BroadCast", 0);

                    PreferenceStore.getInstance(getApplicationContext()).deleteAllData();

                    this.clearAttachmentFiles();

                    String msgId = param.get(0);

                    sendPlainMessage("SUCCESS" + "\t" + msgId);
                    // Sent before the credential fields below are blanked.
                    sendPlainMessage("MobileICN" + "\t" + AppState.getUserId(getApplicationContext()) + "\t" + "0");

                    PreferenceStore.getInstance(getApplicationContext()).setConfig("USERID", "");
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("USERPASSWORD", "");
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("USERNAME", "");
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("USERNICKNAME", "");
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("TEMPUSERID", "");

                    AppState.setCachedUserId("");
                    AppState.setCachedUserPassword("");

                    switch (AppState.SITE_CODE) {
                        case 22:
                            PreferenceStore.getInstance(getApplicationContext()).setConfig("MCDTEMPID", "");
                            PreferenceStore.getInstance(getApplicationContext()).setConfig("MCDTEMPPASSWORD", "");
                            break;
                        default:
                            break;
                    }

                    try {
                        // Clears these named preference files. A failure is ignored so the
                        // sign-out continues.
                        AppState.clearSharedPrefs(getApplicationContext(), "pref");
                        AppState.clearSharedPrefs(getApplicationContext(), "talkConfig");
                        AppState.clearSharedPrefs(getApplicationContext(), "SEOULCITY_COMPANY_NAME");
                        AppState.clearSharedPrefs(getApplicationContext(), "LOTTE_ECOMMERCE_COMPANY_NAME");
                        AppState.clearSharedPrefs(getApplicationContext(), "USE_FMX_CALL_INFO");
                        AppState.clearSharedPrefs(getApplicationContext(), "PSNM_CALLLOG_PCID");
                    } catch (Exception ex) {

                    }

                    // Delayed 2 seconds, so it runs after the acks and broadcasts in this branch
                    // have gone out.
                    android.os.Message stopMsg = handler.obtainMessage(67);
                    handler.sendMessageDelayed(stopMsg, 2000L);

                    Intent logoutIntent = new Intent("logout");
                    logoutIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(logoutIntent);

                    // SITE_CODE 2 also gets its own zero-badge broadcast before the general one.
                    switch (AppState.SITE_CODE) {
                        case 2:
                            logoutIntent = new Intent("korailTalk_MSG_BADGE_COUNT");
                            logoutIntent.putExtra("badge_count", 0);
                            sendBroadcast(logoutIntent);
                            break;
                        default:
                            break;
                    }
                    logoutIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                    logoutIntent.putExtra("badge_count", 0);
                    logoutIntent.putExtra("badge_count_package_name", "com.bellevik.ui");
                    logoutIntent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
                    sendBroadcast(logoutIntent);

                    return;
                } else {
                    String msgId = param.get(0);
                    String sender = param.get(1);
                    String senderId = param.get(2);
                    String title = param.get(3);
                    String content = param.get(4);
                    String attachName = "";

                    if (param.size() == 6) {
                        // A read report is acked before the notice-tab check, so it is acked even
                        // when the tab is off.
                        if (param.get(5) != null && param.get(5).equals("[MESSAGE_READ]")) {
                            log((new StringBuilder("[AtSmartService] MESSAGE_READ msgid:")).append(msgId).toString(), 0);
                            sendPlainMessage("SUCCESS" + "\t" + msgId);
                            return;
                        }

                        attachName = param.get(5);
                    }

                    if (!AppState.useNotifyTab()) {
                        log("[AtSmartService] rcv NEW NOTIFY USE NotifyTab False", 0);
                        sendPlainMessage("SUCCESS" + "\t" + msgId);
                        return;
                    }

                    int selectCount = 0;

                    try {
                        selectCount = PreferenceStore.getInstance(this).getNotifyCount(msgId, sender);
                    } catch (Exception e) {
                        selectCount = 0;
                    }

                    log("[AtSmartService] rcv NEW NOTIFY select count Check:" + selectCount + ", msgId:" + msgId + ", sender:" + sender + ", title:" + title + ", content:" + content, 0);
                    if (selectCount != 0) {
                        sendPlainMessage("SUCCESS" + "\t" + msgId);
                        return;
                    }

                    PreferenceStore.getInstance(this).addNotify(msgId, AppState.getUserId(this), sender, senderId, title, content, attachName);

                    sendPlainMessage("SUCCESS" + "\t" + msgId);

                    // 알림 표시
                    String[] noticeContent = new String[2];
                    noticeContent[0] = sender;
                    noticeContent[1] = title;
                    android.os.Message message = handler.obtainMessage(21, noticeContent);
                    handler.sendMessage(message);

                    return;
                }
            } else if (command.equals("Name") && param.size() == 2 && param.get(0).equals(AppState.getUserId(this))) {
                try {
                    log((new StringBuilder("[AtSmartService] rcv Name:")).append(param).toString(), 0);
                    PreferenceStore.getInstance(this).setConfig("USERNAME", TextUtil.encodeName(param.get(1)));
                    AppState.setTalkRoomName(param.get(1));
                    // userName receives the id from parameter 0.
                    AtSmartService.userName = param.get(0);
                    android.os.Message message = handler.obtainMessage(80, null);
                    handler.sendMessage(message);

                    String perInfo[];
                    String registPer;
                    String recordPer;
                    try {
                        perInfo = param.get(1).split("#");
                        // A profile with fewer than 10 fields throws here. That skips the lock
                        // settings, the restart broadcasts, the background sync and connected =
                        // true, though the name and code 80 above have already been handled.
                        registPer = perInfo[8];

                        // "0" disables recording only under permission control. Any other value,
                        // or permission control off, enables it.
                        if (AppState.usePermissionControl() && registPer != null && registPer.equals("0")) {
                            log("[AtSmartService] Service rcv USED_RECORD FALSE", 0);
                            try {
                                setRecordUsed(false);
                            } catch (Exception e) {
                                logException(e);
                            }
                        } else {
                            log("[AtSmartService] Service rcv USED_RECORD TRUE", 0);
                            try {
                                setRecordUsed(true);
                            } catch (Exception e) {
                                logException(e);
                            }
                        }

                        // Field 9 drives setBluetoothUsed with the same rule as field 8.
                        recordPer = perInfo[9];

                        if (AppState.usePermissionControl() && recordPer != null && recordPer.equals("0")) {
                            log("[AtSmartService] Service rcv USED_BLOOTH FALSE", 0);
                            try {
                                setBluetoothUsed(false);
                            } catch (Exception e) {
                                logException(e);
                            }
                        } else {
                            log("[AtSmartService] Service rcv USED_BLOOTH TRUE", 0);
                            try {
                                setBluetoothUsed(true);
                            } catch (Exception e) {
                                logException(e);
                            }
                        }

                        // Only an exact "1" or "0" is taken. A 17-field profile has index 16 but
                        // no index 17, so LOCKORG falls back to "1".
                        if (perInfo.length > 16 && (perInfo[16].equals("1") || perInfo[16].equals("0"))) {
                            log((new StringBuilder("[AtSmartService] Service rcv BUDDY LOCK CHECK: ")).append(perInfo[16]).toString(), 0);
                            PreferenceStore.getInstance(this).setConfig("LOCKBUDDY", perInfo[16]);
                        } else {
                            log((new StringBuilder("[AtSmartService] Service rcv BUDDY LOCK CHECK2: ")).append(1).toString(), 0);
                            PreferenceStore.getInstance(this).setConfig("LOCKBUDDY", "1");
                        }

                        if (perInfo.length > 17 && (perInfo[17].equals("1") || perInfo[17].equals("0"))) {
                            log((new StringBuilder("[AtSmartService] Service rcv ORG LOCK CHECK: ")).append(perInfo[17]).toString(), 0);
                            PreferenceStore.getInstance(this).setConfig("LOCKORG", perInfo[17]);
                        } else {
                            log((new StringBuilder("[AtSmartService] Service rcv ORG LOCK CHECK2: ")).append(1).toString(), 0);
                            PreferenceStore.getInstance(this).setConfig("LOCKORG", "1");
                        }

                        Intent mIntent = new Intent("msg_buddy_restart_service");
                        mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(mIntent);

                        mIntent = new Intent("msg_org_restart_service");
                        mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(mIntent);

                        mIntent = new Intent("msg_mobile_info_update");
                        mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(mIntent);

                        // connected becomes true only here, after the profile has been applied and
                        // a SendStateTask thread started.
                        startBackgroundSync();
                        connected.set(true);

                    } catch (Exception e) {
                        logException(e);
                    }

                } catch (Exception e) {
                    logException(e);
                }
            } else if (command.equals("UserName") && param.size() >= 2) {
                Intent intent = new Intent("msg_userpopup");
                intent.putExtra("userId", param.get(0));
                intent.putExtra("userName", param.get(1));
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("LOGOUT_SERVICE")) {
                PreferenceStore.getInstance(getApplicationContext()).setConfig("USERID", "");
                PreferenceStore.getInstance(getApplicationContext()).setConfig("USERPASSWORD", "");
                PreferenceStore.getInstance(getApplicationContext()).setConfig("USERNAME", "");
                PreferenceStore.getInstance(getApplicationContext()).setConfig("USERNICKNAME", "");
                PreferenceStore.getInstance(getApplicationContext()).setConfig("TEMPUSERID", "");
                AppState.setCachedUserId("");
                AppState.setCachedUserPassword("");

                switch (AppState.SITE_CODE) {
                    case 22:
                        PreferenceStore.getInstance(getApplicationContext()).setConfig("MCDTEMPID", "");
                        PreferenceStore.getInstance(getApplicationContext()).setConfig("MCDTEMPPASSWORD", "");
                        break;
                    default:
                        break;
                }

                PreferenceStore.getInstance(getApplicationContext()).deleteAllData();
                this.clearAttachmentFiles();

                try {
                    AppState.clearSharedPrefs(getApplicationContext(), "pref");
                    AppState.clearSharedPrefs(getApplicationContext(), "talkConfig");
                    AppState.clearSharedPrefs(getApplicationContext(), "SEOULCITY_COMPANY_NAME");
                    AppState.clearSharedPrefs(getApplicationContext(), "LOTTE_ECOMMERCE_COMPANY_NAME");
                    AppState.clearSharedPrefs(getApplicationContext(), "USE_FMX_CALL_INFO");
                    AppState.clearSharedPrefs(getApplicationContext(), "PSNM_CALLLOG_PCID");
                } catch (Exception ex) {
                    AppState.logThrowable(getApplicationContext(), ex);
                }

                Intent logoutIntent = new Intent("logout");
                logoutIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(logoutIntent);

                // stopService leads to onDestroy, which clears running and closes the socket that
                // this very thread is reading from.
                stopService(new Intent(getApplicationContext(), AtSmartService.class));
                return;
            } else if (command.equals("CONFIG") && param.size() == 2) {
                if (param.get(0).equals("WIFI_MOBILE_IP")) {
                    AppState.privateServerIp = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PRIVATE_SERVER_IP", AppState.privateServerIp);
                } else if (param.get(0).equals("WIFI_MOBILE_PORT")) {
                    AppState.privateServerPort = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PRIVATE_SERVER_PORT", AppState.privateServerPort);
                } else if (param.get(0).equals("WIFI_PROXY_IP")) {
                    AppState.privateProxyIp = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PRIVATE_PROXY_IP", AppState.privateProxyIp);
                } else if (param.get(0).equals("WIFI_PROXY_PORT")) {
                    AppState.privateProxyPort = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PRIVATE_PROXY_PORT", AppState.privateProxyPort);
                } else if (param.get(0).equals("WAN_MOBILE_IP")) {
                    AppState.publicServerIp = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PUBLIC_SERVER_IP", AppState.publicServerIp);
                } else if (param.get(0).equals("WAN_MOBILE_PORT")) {
                    AppState.publicServerPort = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PUBLIC_SERVER_PORT", AppState.publicServerPort);
                } else if (param.get(0).equals("WAN_PROXY_IP")) {
                    AppState.publicProxyIp = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PUBLIC_PROXY_IP", AppState.publicProxyIp);
                } else if (param.get(0).equals("WAN_PROXY_PORT")) {
                    AppState.publicProxyPort = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PUBLIC_PROXY_PORT", AppState.publicProxyPort);
                } else if (param.get(0).equals("CONCURRENT_SEPARATOR")) {
                    log("[AtSmartService] Service CONCURRENT_SEPARATOR: " + param.get(1), 0);
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("CONCURRENT_SEPARATOR", param.get(1));
                    // Also written to talkConfig with commit, which stores the value synchronously
                    // alongside the PreferenceStore copy.
                    try {
                        SharedPreferences.Editor editor = getSharedPreferences("talkConfig", Context.MODE_PRIVATE).edit();
                        editor.putString("CONCURRENT_SEPARATOR", param.get(1));
                        editor.commit();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else if (param.get(0).equals("HANDY")) {
                    // HANDY is kept only in memory and is gone after a process restart until the
                    // server sends it again.
                    AppState.networkModeCode = param.get(1);
                    log("[AtSmartService] Service COMPANY HANDY: " + param.get(1), 0);
                } else if (param.get(0).equals("SERVER_VERSION")) {
                    AppState.serverVersion = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("SERVER_VERSION", param.get(1));
                } else if (param.get(0).equals("PRIVATE_MOBILE_LIST")) {
                    log("[AtSmartService] Service PRIVATE_MOBILE_LIST: " + param.get(1), 0);
                    AppState.privateMobileList = param.get(1);
                    PreferenceStore.getInstance(this).setConfig("PRIVATE_MOBILE_LIST", param.get(1));
                } else if (param.get(0).equals("USE_PC")) {

                    // Only a trimmed Y or N changes usePc; any other value is ignored.
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        if (param.get(1).trim().equals("Y")) {
                            AppState.usePc = true;
                            PreferenceStore.getInstance(this).setConfig("USEPCSTATE", param.get(1).trim());
                        } else if (param.get(1).trim().equals("N")) {
                            AppState.usePc = false;
                            PreferenceStore.getInstance(this).setConfig("USEPCSTATE", param.get(1).trim());
                        }
                    }
                    return;
                } else if (param.get(0).equals("USER_INFO_BIRTHDATE_INDEX")) {
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        // The index keys are trimmed and parsed as int. A non-numeric value throws
                        // and is logged by the outer catch, keeping the old index.
                        AppState.setSharedPrefIntOk(this, "PREF_USERINFO_BIRTHDATE_INDEX", Integer.parseInt(param.get(1).trim()));
                    }
                    return;
                } else if (param.get(0).equals("USER_INFO_POSNAME_INDEX")) {
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        AppState.setSharedPrefIntOk(this, "PREF_USER_INFO_POSNAME_INDEX", Integer.parseInt(param.get(1).trim()));
                    }
                    return;
                } else if (param.get(0).equals("USER_INFO_LEAVEOFABSENCE_INDEX")) {
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        AppState.setSharedPrefIntOk(this, "PREF_USER_INFO_LEAVEOFABSENCE_INDEX", Integer.parseInt(param.get(1).trim()));
                    }
                    return;
                } else if (param.get(0).equals("PERSONAL_INDEX")) {
                    Log.d("AtSmart", "Service PERSONAL_INDEX set index:" + param.get(1));
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        AppState.setSharedPrefIntOk(this, "PREF_PERSONAL_AGREE_INDEX", Integer.parseInt(param.get(1).trim()));
                    }
                    return;
                } else if (param.get(0).equals("USER_INFO_VACATION_INDEX")) {
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        AppState.setSharedPrefIntOk(this, "PREF_USERINFO_VACATION_INDEX", Integer.parseInt(param.get(1).trim()));
                    }
                    return;
                } else if (param.get(0).equals("USER_INFO_WORKTIME_INDEX")) {
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        AppState.setSharedPrefIntOk(this, "PREF_USERINFO_WORKTIME_INDEX", Integer.parseInt(param.get(1).trim()));
                    }
                    return;
                } else if (param.get(0).equals("WORKINFO_INDEX")) {
                    String setValue = param.get(1).trim();
                    Log.d("AtSmart", "Service WORKINFO_INDEX set index:" + setValue);
                    if (setValue != null && !setValue.equals("")) {
                        AppState.setSharedPrefIntOk(this, "PREF_USERINFO_WORKINFO_INDEX", Integer.parseInt(setValue));
                    }
                    return;
                } else if (param.get(0).equals("FMC_NUMBER_FORMAT_TYPE")) {
                    String value = param.get(1).trim();
                    Log.d("AtSmart", "Service FMC_NUMBER_FORMAT_TYPE:" + value);
                    if (value != null && !value.equals("")) {
                        PreferenceStore.getInstance(getApplicationContext()).setConfig("FMC_NUMBER_FORMAT_TYPE", value);
                    }
                    return;
                } else if (param.get(0).equals("FMC_NUMBER_PREFIX")) {
                    String value = param.get(1).trim();
                    Log.d("AtSmart", "Service FMC_NUMBER_PREFIX:" + value);
                    if (value != null && !value.equals("")) {
                        PreferenceStore.getInstance(getApplicationContext()).setConfig("FMC_NUMBER_PREFIX", value);
                    }
                    return;
                } else if (param.get(0).equals("FMC_NUMBER_DIGIT")) {
                    String value = param.get(1).trim();
                    Log.d("AtSmart", "Service FMC_NUMBER_DIGIT:" + value);
                    if (value != null && !value.equals("")) {
                        PreferenceStore.getInstance(getApplicationContext()).setConfig("FMC_NUMBER_DIGIT", value);
                    }
                    return;
                } else if (param.get(0).equals("NOTICEBOARD")) {
                    AppState.noticeBoardUrl = param.get(1);
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("NOTICEBOARD_URL", AppState.noticeBoardUrl);
                    return;
                } else if (param.get(0).equals("USERINFO_MODIFY")) {
                    AppState.userInfoModifyUrl = param.get(1);
                    PreferenceStore.getInstance(getApplicationContext()).setConfig("USERINFO_MODIFY_URL", AppState.userInfoModifyUrl);
                    return;
                } else if (param.get(0).equals("PERMIT_WIFI_SSID")) {
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        // Stored and announced only when the value differs from the stored one, so
                        // receiving the same list again does nothing.
                        String ssid = AppState.getSharedPrefString(getApplicationContext(), "PERMIT_WIFI_SSID_LIST");
                        if (ssid.equals("") || !ssid.equals(param.get(1))) {
                            AppState.setSharedPrefString(getApplicationContext(), "PERMIT_WIFI_SSID_LIST", param.get(1));

                            Intent intent = new Intent("am_msg_permit_wifi_ssid");
                            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                            sendBroadcast(intent);
                        }
                    }
                    return;
                } else if (param.get(0).equals("PERMIT_WIFI_SSID_REPLACE_CHAR")) {
                    if (param.get(1) != null && !param.get(1).equals("")) {
                        log((new StringBuilder("[AtSmartService] rcv ")).append("PERMIT_WIFI_SSID_REPLACE_CHAR").append(":").append(param.get(1)).toString(), 0);
                        AppState.setSharedPrefString(getApplicationContext(), "PERMIT_WIFI_SSID_REPLACE_CHAR", param.get(1));
                    }
                    return;
                } else if (param.get(0).equals("NOTICE_URL")) {
                    if (param.size() > 1 && param.get(1) != null && !param.get(1).isEmpty()) {
                        Log.d("AtSmart", (new StringBuilder("[AtSmartService] rcv NOTICE_URL:")).append(param.get(1)).toString());
                        PreferenceStore.getInstance(getApplicationContext()).setConfig("NOTICE_URL_GG", param.get(1));
                    }
                    return;
                }

            } else if (command.equals("DEFAULT_PASSWORD")) {

                // Parameter 0 names the default-password rule and is saved. If a user is signed
                // in, the current password is compared with it: rule ID means it equals the user
                // id, MOBILE means it equals the SIM line number, and any other rule value is
                // compared with the password directly. A match broadcasts a request to change the
                // password.
                if (param.get(0) != null && !param.get(0).equals("")) {
                    String pwdType = param.get(0);
                    PreferenceStore.getInstance(this).setConfig("DEFAULT_PASSWORD", pwdType.trim());
                    String userId = AppState.getUserId(getApplicationContext());
                    String password = AppState.getUserPassword(getApplicationContext());

                    // Both id and password empty means nobody is signed in, so only the rule is
                    // saved.
                    if (userId.equals("") && password.equals("")) {
                        return;
                    }

                    boolean isDefault = false;
                    String myPhoneNo = "";

                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        try {
                            // getLine1Number throws SecurityException without phone permission and
                            // may return null or an empty string. In each case a MOBILE rule
                            // cannot match a non-empty password.
                            myPhoneNo = telephonyManager.getLine1Number();
                        } catch (Exception e) {
                            logException(e);
                            myPhoneNo = "";
                        }
                    }

                    // Example: with rule ID, user id u1 and password u1, the password counts as
                    // the default and the change prompt is sent.
                    if (pwdType.equals("ID") && userId.equals(password)) {
                        isDefault = true;
                    } else if (pwdType.equals("MOBILE") && password.equals(myPhoneNo)) {
                        isDefault = true;
                    } else if (pwdType.equals(AppState.getUserPassword(getApplicationContext()))) {
                        isDefault = true;
                    }

                    log("[AtSmartService] rcv " + "DEFAULT_PASSWORD" + " type:" + pwdType + ", is Modified:" + isDefault, 0);

                    if (isDefault) {
                        Intent mIntent = new Intent("am_msg_password_change_call");
                        mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(mIntent);
                    }
                }
                return;
            } else if (command.equals("NoTrial")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).toString(), 0);
                PreferenceStore.getInstance(getApplicationContext()).setConfig("USERID", "");
                PreferenceStore.getInstance(getApplicationContext()).setConfig("USERPASSWORD", "");
                PreferenceStore.getInstance(getApplicationContext()).setConfig("USERNAME", "");
                PreferenceStore.getInstance(getApplicationContext()).setConfig("USERNICKNAME", "");
                PreferenceStore.getInstance(getApplicationContext()).setConfig("TEMPUSERID", "");
                AppState.setCachedUserId("");
                AppState.setCachedUserPassword("");
                Intent intent = new Intent("am_msg_notrail");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);

                // Stopping the service also ends the socket loop through onDestroy.
                Intent stopMain = new Intent(getApplicationContext(), AtSmartService.class);
                stopService(stopMain);
                return;
            } else if (command.equals("NoCopy")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append(command).toString(), 0);
                Intent intent = new Intent("am_msg_no_copy");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("REQ_DEVICE_INFO")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append("Request Device Info").toString(), 0);
                Intent intent = new Intent("am_msg_deviceinfo");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("NO_DEVICE")) {
                log((new StringBuilder("[AtSmartService] rcv ")).append("NoDevice").toString(), 0);
                Intent intent = new Intent("am_msg_no_device");
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("CHANGE_PWD")) {

                String paramMsg = "";
                // SITE_CODE 9 sends the result word directly in parameter 0; other sites send JSON
                // with a RETURN key. Only COMPLETE and FAIL trigger broadcasts, and a JSON object
                // without RETURN throws and is logged.
                switch (AppState.SITE_CODE) {
                    case 9:
                        paramMsg = param.get(0);
                        break;

                    default:
                        JSONObject jObject = new JSONObject(param.get(0));
                        if (jObject != null) {
                            paramMsg = jObject.getString("RETURN");
                        }
                }

                if (paramMsg != null && !paramMsg.equals("")) {
                    if (paramMsg.equals("COMPLETE")) {
                        Intent intent = new Intent("msg_pwdComplete_broadcast");
                        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(intent);
                    } else if (paramMsg.equals("FAIL")) {
                        Intent intent = new Intent("msg_pwdFail_broadcast");
                        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(intent);
                    }

                }
            } else if (command.equals("CHANGE_JOB")) {
                // Same JSON RETURN convention as CHANGE_PWD, with COMPLETE and FAIL mapped to
                // their own broadcasts.
                log((new StringBuilder("[AtSmartService] rcv CHANGE_JOB - param:")).append(param).toString(), 0);
                JSONObject jObject = new JSONObject(param.get(0));

                String value = "";

                if (jObject != null) {
                    value = jObject.getString("RETURN");
                }

                if (value != null && !value.equals("")) {
                    if (value.equals("COMPLETE")) {
                        Intent intent = new Intent("msg_info_set_complete");
                        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(intent);
                    } else if (value.equals("FAIL")) {
                        Intent intent = new Intent("msg_info_set_fail");
                        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        sendBroadcast(intent);
                    }

                }
            } else if (command.equals("PASSWORDLOCK")) {
                Intent intent = new Intent("am_msg_nopassword_lock");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("USER_DETAIL")) {
                Intent intent = new Intent("am_msg_user_detail");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("ResponseDNToID")) {
                Intent intent = new Intent("am_msg_gpki_passport");
                intent.putExtra("content", param);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                sendBroadcast(intent);
                return;
            } else if (command.equals("RESERVED_START")) {
                log(command, 0);
                return;
            } else if (command.equals("RESERVED_END")) {
                log(command, 0);
                return;
            } else if (command.equals("TwoStepVertificationResponse") && param != null) {

                String type = param.get(0);
                String value = param.get(1);

                if (type.equals("AuthCode"))
                {
                    log("[AtSmartService] rcv TwoStepVertificationResponse. AuthCode received", 0);
                    AppState.setSharedPrefString(getApplicationContext(), "TwoStepVertification_Token", value);
                    String pinChange = "N";

                    if (param.size() > 2) {
                        pinChange = param.get(2);

                        if (pinChange == null || pinChange.isEmpty()) {
                            pinChange = "N";
                        }
                    }

                    AppState.setSharedPrefString(getApplicationContext(), "TwoStepVertification_PWD_CHANGE", pinChange);

                    Intent intent = new Intent("am_twostep_vertification_authcode");
                    intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(intent);
                } else if (type.equals("ConnectionFailed")) {
                    log((new StringBuilder("[AtSmartService] rcv TwoStepVertificationResponse. ConnectionFailed param:")).append(param).toString(), 0);

                    Intent mIntent = new Intent("am_twostep_vertification_failed_api");
                    mIntent.putExtra("content", param);
                    mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(mIntent);

                } else if (type.equals("RequestFailed")) {
                    log((new StringBuilder("[AtSmartService] rcv TwoStepVertificationResponse. RequestFailed param:")).append(param).toString(), 0);

                    Intent mIntent = new Intent("am_twostep_vertification_failed");
                    mIntent.putExtra("content", param);
                    mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(mIntent);

                } else if (type.equals("MobileNumberNotExist")) {
                    log((new StringBuilder("[AtSmartService] rcv TwoStepVertificationResponse. MobileNumberNotExist param:")).append(param).toString(), 0);

                    Intent mIntent = new Intent("am_twostep_vertification_mobile_empty");
                    mIntent.putExtra("content", param);
                    mIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    sendBroadcast(mIntent);

                }
            }

        } catch (Exception exception) {
            // Catches everything from the branches, including index and parse errors, so one bad
            // frame never ends the read loop.
            AppState.logThrowable(getBaseContext(), exception);
        }
    }

    private void clearAttachmentFiles() {
        try {
            ArrayList<ArrayList<String>> cursorTemp = PreferenceStore.getInstance(getApplicationContext()).getMessageList(null);

            for (int i = 0; i < cursorTemp.size(); i++) {
                ArrayList contentTemp = (ArrayList) cursorTemp.get(i);
                if (contentTemp != null) {
                    String fileType = ((String) contentTemp.get(6)).substring(((String) contentTemp.get(6)).lastIndexOf('.') + 1);
                    if (((String) contentTemp.get(6)).indexOf("ATTACH://") >= 0 && (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif") || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("bmp"))) {
                        // The suffix keeps the dot and its original case: id m7 with pic.PNG
                        // deletes small_m7.PNG here and m7.PNG just below.
                        File localDir = new File(getFilesDir(), "small_" + (String) contentTemp.get(0) + ((String) contentTemp.get(6)).substring(((String) contentTemp.get(6)).lastIndexOf('.')));
                        if (localDir.exists()) {
                            localDir.delete();
                        }

                        File orgDir = new File(getFilesDir(), ((String) contentTemp.get(0)) + ((String) contentTemp.get(6)).substring(((String) contentTemp.get(6)).lastIndexOf('.')));
                        if (orgDir.exists()) {
                            orgDir.delete();
                        }
                    }

                }
            }
        } catch (Exception exception) {
            logException(exception);
        }
    }

    /**
     * True when any buddy row's column 0, trimmed, equals the trimmed id, so " u1 " matches "u1".
     * A null buddy list gives false. It uses AppState's app context rather than this service.
     */
    public boolean isBuddy(String id) {
        boolean result = false;

        ArrayList<ArrayList<String>> buddyList = PreferenceStore.getInstance(AppState.getAppContext()).getBuddyList(null);
        if (buddyList == null) {
            return false;
        }

        if (buddyList.size() > 0) {
            int count = buddyList.size();
            for (int i = 0; i < count; i++) {
                ArrayList subBud = (ArrayList) buddyList.get(i);
                // Returns at the first match. Duplicate rows for one id make no difference.
                if (((String) subBud.get(0)).trim().equals(id.trim())) {
                    return true;
                }
            }
        }

        return result;
    }

    /**
     * Every trace in this class goes through AppState.writeLog with the AtSmart tag. Callers pass
     * 0 for trace lines and 3 for failures.
     */
    public void log(String logString, int logMode) {
        AppState.writeLog(getBaseContext(), LOG_TAG, logString, logMode);
    }

    public void logException(Throwable e) {
        AppState.logThrowable(getBaseContext(), e);
    }

    private void logMessage(String tag, String message) {

    }

    /*
     * 단말기 진동, 알림음 처리
     */
    public void alertAudioPlay(Context context, String message) {

        // Plays the alert cue according to the ringer mode. Silent and vibrate modes only vibrate,
        // and only when vibration is enabled. Normal mode plays a ringtone when sound is enabled
        // and then also vibrates. Notes, attachments, titles and notices use the alarm sound
        // setting; everything else uses the chat sound, and the stored value default means the
        // device's notification ringtone.
        try {
            boolean isSound = AppState.isSoundEnabled(context);
            boolean isVibrator = AppState.isVibratorEnabled(context);

            Vibrator vibrator = null;

            log((new StringBuilder("[AtSmartService] alertAudioPlay sound:")).append(isSound).append(", vibrator:").append(isVibrator).toString(), 0);

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            log((new StringBuilder("[AtSmartService] alertAudioPlay RingerMode:")).append(audioManager.getRingerMode()).toString(), 0);

            // Even in silent mode the app's own vibration setting decides; the ringer mode only
            // chooses between these three paths.
            switch (audioManager.getRingerMode()) {

                case AudioManager.RINGER_MODE_SILENT:
                    if (isVibrator) {
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if( vibrator != null ) {
                            try {
                                // Above API 28 the 1000 ms vibration carries alarm usage
                                // attributes. Older versions use the plain timed call, and a
                                // failure cancels the vibration and is logged.
                                if( Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
                                    vibrator.vibrate(1000, audioAttributes);
                                }
                                else vibrator.vibrate(1000);
                            } catch (Exception e) {
                                vibrator.cancel();
                                AppState.logThrowable(context, e);
                            }
                        }
                    }
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    if (isVibrator) {
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if( vibrator != null ) {
                            try {
                                if( Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
                                    vibrator.vibrate(1000, audioAttributes);
                                }
                                else vibrator.vibrate(1000);
                            } catch (Exception e) {
                                vibrator.cancel();
                                AppState.logThrowable(context, e);
                            }
                        }
                    }
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    if (isSound) {
                        Ringtone ringtone = null;
                        try {
                            // A null message throws here and is logged; the vibration step below
                            // still runs.
                            if (message.equals("note") ||
                                    message.indexOf(getString(R.string.note)) >= 0 ||
                                    message.indexOf("ATTACH") >= 0 ||
                                    message.indexOf("TITLE") >= 0 ||
                                    message.indexOf(getString(R.string.notice)) >= 0) {
                                Uri soundUri = Uri.parse(AppState.getAlarmSoundUri(context));
                                log((new StringBuilder("[AtSmartService] alertAudioPlay RalarmSoundUri:")).append(soundUri.toString()).toString(), 0);
                                // The setting value default means the device's current
                                // notification ringtone. If none is set, the URI stays "default".
                                if (soundUri.toString().equals("default")) {
                                    Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);

                                    if (uri != null) {
                                        soundUri = Uri.parse(uri.toString());
                                        log((new StringBuilder("[AtSmartService] alertAudioPlay default alarmSoundUri:")).append(soundUri.toString()).toString(), 0);
                                    } else {
                                        log("[AtSmartService] alertAudioPlay default alarmSoundUri null", 0);
                                    }
                                }

                                // play does not wait for the sound to finish; it keeps playing
                                // after this method returns.
                                ringtone = RingtoneManager.getRingtone(context, soundUri);
                                ringtone.play();
                            } else {
                                Uri soundUri = Uri.parse(AppState.getChatSoundUri(context));
                                log((new StringBuilder("[AtSmartService] alertAudioPlay chatSoundUri:")).append(soundUri.toString()).toString(), 0);
                                if (soundUri.toString().equals("default")) {
                                    Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);

                                    if (uri != null) {
                                        soundUri = Uri.parse(uri.toString());
                                        log((new StringBuilder("[AtSmartService] alertAudioPlay default chatSoundUri:")).append(soundUri.toString()).toString(), 0);
                                    } else {
                                        log("[AtSmartService] alertAudioPlay default chatSoundUri null", 0);
                                    }
                                }

                                ringtone = RingtoneManager.getRingtone(context, soundUri);
                                ringtone.play();
                            }
                        } catch (Exception e) {
                            if (ringtone != null) {
                                ringtone.stop();
                            }
                            AppState.logThrowable(context, e);
                        }
                    }

                    // In normal mode vibration is added on top of the sound when enabled, and it
                    // runs even if the sound failed.
                    if (isVibrator) {
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if( vibrator != null ) {
                            try {
                                if( Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
                                    vibrator.vibrate(1000, audioAttributes);
                                }
                                else vibrator.vibrate(1000);
                            } catch (Exception e) {
                                vibrator.cancel();
                                AppState.logThrowable(context, e);
                            }
                        }
                    }

                    break;
            }

        } catch (Exception exception) {
            AppState.logThrowable(context, exception);
        }

        log("[AtSmartService] alertAudioPlay END", 0);
    }

    /**
     * Recomputes the badge total the same way as showNotification and stores it in
     * AppState.badgeCount, but broadcasts one less than the total. For example, 2 notices and 1
     * chat give badgeCount 3 and a broadcast count of 2, and a total of 0 sends -1. SITE_CODE 2
     * also gets its own badge broadcast with the same reduced value.
     */
    public void updateAppBadgeCount() {
        log("[AtSmartService] AppBadgeCount =======", 0);
        int messageCnt = 0;
        int chatCnt = 0;
        int alarmCnt = 0;
        int missedCallCnt = 0;
        try {

            if (AppState.useNotifyTab()) {
                alarmCnt = PreferenceStore.getInstance(getApplicationContext()).getUnreadNotifyCount();
            } else {
                alarmCnt = 0;
            }

            if (AppState.useChatTab()) {
                chatCnt = PreferenceStore.getInstance(getApplicationContext()).getUnreadChatCount();
            } else {
                chatCnt = 0;
            }

            if (AppState.useMessageTab()) {
                messageCnt = PreferenceStore.getInstance(getApplicationContext()).getUnreadMessageCount();
            } else {
                messageCnt = 0;
            }

            if (AppState.useCallFeature() && AppState.isMissedCallBadgeEnabled()) {
                missedCallCnt = AppState.getSharedPrefInt(getApplicationContext(), "MISSED_CALL_COUNT");
            }

            // Missed calls are included only when the call feature and its badge option are both
            // on.
            AppState.badgeCount = alarmCnt + chatCnt + messageCnt + missedCallCnt;
            int cyValue = AppState.badgeCount;

            switch (AppState.SITE_CODE) {

                case 2:
                    Intent korailtalk_badge_intent = new Intent("korailTalk_MSG_BADGE_COUNT");
                    korailtalk_badge_intent.putExtra("badge_count", cyValue - 1);
                    sendBroadcast(korailtalk_badge_intent);
                    break;
                default:
                    break;
            }

            // Standard launcher badge broadcast with the reduced count.
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", cyValue - 1);
            intent.putExtra("badge_count_package_name", "com.bellevik.ui");
            intent.putExtra("badge_count_class_name", "com.bellevik.ultari.AtSmart");
            sendBroadcast(intent);

        } catch (Exception exception) {
            logException(exception);
        }

        log((new StringBuilder("[AtSmartService] badgeCountCheck alarmCnt :")).append(alarmCnt).append(", chatCnt: ").append(chatCnt).append(", messageCnt: ").append(messageCnt).toString(), 0);
    }

    /**
     * Starts a new SendStateTask thread on each call. The Name handler calls it once per fully
     * applied profile.
     */
    public void startBackgroundSync() {
        Thread syncThread = new Thread(new SendStateTask(this));
        syncThread.start();
    }

    /**
     * Hands the alert to AlwaysService instead of launching an activity, and takes no wake lock.
     * The SITE_CODE 8 and preview rewrites still apply, and the SITE_CODE 8 rewrite is not limited
     * to other senders here. The sound or vibration is played right after the service start is
     * requested.
     */
    public void showAlertDialogNotification(Context targetContext, String title, String msg, String roomId, String userId) {
        if (!TextUtil.isMyUserId(getApplicationContext(), userId)) {
            log("[AtSmartService] showAlertDialogNotification START", 0);
        }

        switch (AppState.SITE_CODE) {
            case 8:
                msg = getString(R.string.newMessage);
                break;
            default:
                break;
        }

        String preview = PreferenceStore.getInstance(getApplicationContext()).getConfig("preview");
        if (preview != null && preview.equals("ON")) {
            msg = getString(R.string.message_preview_content);
        }

        // Title, message, room id and user id travel as extras to AlwaysService, under the same
        // keys the AlertDialog path uses.
        Intent alertIntent = new Intent(targetContext, AlwaysService.class);
        alertIntent.putExtra("TITLE", title);
        alertIntent.putExtra("MESSAGE", msg);
        alertIntent.putExtra("RoomId", roomId);
        alertIntent.putExtra("userId", userId);
        startService(alertIntent);

        alertAudioPlay(targetContext, msg);

        log("[AtSmartService] showAlertDialogNotification END", 0);
    }

    /**
     * Arms or cancels the keep-alive alarm that sends the keep-alive action to
     * AtSmartServiceStarter. The PendingIntent uses KEEPALIVE_REQUEST_CODE with
     * FLAG_UPDATE_CURRENT, so arming again replaces the pending alarm instead of adding a second
     * one. The alarm is one-shot: the next one is only set when this method runs again with isOn
     * true.
     */
    public void registerNotifyAlarm(boolean isOn, int interval) {

        log((new StringBuilder("[AtSmartService] registerNotifyAlarm isOn:")).append(isOn).append(", repeatMinute:").append(interval).toString(), 0);

        Intent intent = new Intent(this, AtSmartServiceStarter.class);
        intent.setAction("ACTION.KEEPALIVE.AtSmartService");
        // Request code and intent match in both calls, so the cancel below finds the same
        // PendingIntent that the arm call created.
        PendingIntent keepAlivePendingIntent = PendingIntent.getBroadcast(this, AppState.KEEPALIVE_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (isOn) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, interval);
            // RTC_WAKEUP wakes the device at now plus interval minutes; interval 30 gives now +
            // 1,800,000 ms.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), keepAlivePendingIntent);
        } else if (keepAlivePendingIntent != null) {
            // Cancels both the scheduled alarm and the PendingIntent itself.
            alarmManager.cancel(keepAlivePendingIntent);
            keepAlivePendingIntent.cancel();
        }

    }

    /**
     * Stores the link state as Y or N under MAIN_SERVICE_CONNECTED in the talkConfig file. commit
     * writes synchronously on the caller's thread, which in the calls shown is the socket thread
     * in run().
     */
    public void setMainServiceConnected(boolean connected) {
        try{
            SharedPreferences.Editor editor = getSharedPreferences("talkConfig", Context.MODE_PRIVATE).edit();
            if( connected )
                editor.putString("MAIN_SERVICE_CONNECTED", "Y");
            else
                editor.putString("MAIN_SERVICE_CONNECTED", "N");

            editor.commit();
        }catch (Exception e){
            logException(e);
        }
    }

    /**
     * On standard builds, applies the recording preference on a new RecordingPrefTask thread; on
     * other builds the call does nothing. Each call starts its own thread, so two quick calls may
     * finish in either order.
     */
    public void setRecordUsed(boolean used) {
        if (AppState.isStandardBuild()) {
            Thread recordThread = new Thread(new RecordingPrefTask(this, used));
            recordThread.start();
        }
    }

    /**
     * Same pattern for the Bluetooth headset preference: a BtHeadsetPrefTask thread on standard
     * builds, nothing otherwise.
     */
    public void setBluetoothUsed(boolean used) {
        if (AppState.isStandardBuild()) {
            Thread headsetThread = new Thread(new BtHeadsetPrefTask(this, used));
            headsetThread.start();
        }
    }

}
