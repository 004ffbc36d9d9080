/*
 * Bundles the app's shared Android helpers around one Context: broadcasting intents, toasts,
 * ringtone and audio settings, parsing of SIP notification bodies and XML payloads, codec list
 * merging, decisions about which network to register over, weekly usage-time alarms, service start
 * and stop, and file and asset reads. Most methods wrap their work in a try/catch that logs
 * through writeLog and returns a default such as '', false, 0, -1 or a partly filled list, so
 * callers get a value rather than an exception. State is shared through static fields of SmvMain
 * and AmcCommonManager and through the user, global and admin preference files, which several
 * methods both read and write. The static writeLog prints to logcat by level and also appends to a
 * text file when the matching preference is on. The custom preference map in
 * SmvMain.customPreferenceData is filled lazily by loadCustomPreference, which getCustomKey and
 * getCustomPreference call first whenever the map is still null.
 */
package com.bellevik.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellevik.phone.TaggedValue;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.ui.AliveService;
import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.AmcPreference;
import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.AmcRingtonePreference;
import com.bellevik.ui.BRReceiverService;
import com.bellevik.ui.CallbackNotifyMessage;
import com.bellevik.ui.InCallScreen;
import com.bellevik.ui.R;
import com.bellevik.ui.RegisterService;
import com.bellevik.ui.SViewCoverScreen;
import com.bellevik.ui.SmartHandoverRSSICheckService;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.ui.UsageEndTimeReceiver;
import com.bellevik.ui.UsageStartTimeReceiver;
import com.sample.https.CryptoUtil;
import com.sample.https.Codec_Info;
import com.dordaria.service.SSIDList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements UIConstants so its call states, register types and usage-time preference key arrays,
 * such as UA_STATE_IDLE, TYPE_PUBLIC_WIFI_REGI and PREF_USAGE_TIME_DAY_START, can be used here
 * unqualified.
 */
public class Utils implements UIConstants {
    /**
     * Prepended to most log lines so this class's entries can be picked out under the shared 'SMV'
     * logcat tag.
     */
    private static final String TAG_PREFIX = "[Utils] ";

    /**
     * 24 × 60 × 60 × 1000 ms; used by the log-age test in arrangeAscendingLog and to push an
     * overnight end time a day later in checkInsideUsageTime.
     */
    public static final long ONE_DAY_IN_MILLIS = 86400000;
    /**
     * 7 × ONE_DAY_IN_MILLIS, the repeat interval of the weekly usage-time alarms armed in
     * setAlarmUsageTime.
     */
    public static final long ONE_WEEK_IN_MILLIS = 604800000;
    /** Levels of writeLog; verbose lines go out at the debug level. */
    public static final int LOG_VERBOSE = 0;
    /**
     * writeLog's switch maps 0 to Log.d, 1 to Log.i, 2 to Log.w and 3 to Log.e; there is no named
     * constant for the warning level 2.
     */
    public static final int LOG_DEBUG = 0;
    public static final int LOG_INFO = 1;
    public static final int LOG_ERROR = 3;
    /**
     * Shared locale-default date-time formatter used to print the computed times in the log lines
     * of checkInsideUsageTime and getAlarmTimeMillDayIndex.
     */
    public static final SimpleDateFormat DATE_FORMAT = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance();

    private static final int RADIX_POINT = 16;
    /**
     * Written before every byte in byte2String and after the admin area and the locality in
     * convertAddress.
     */
    private static final String SPACE = " ";
    
    /**
     * The Context given to the constructor, used for broadcasts, toasts, assets, system services
     * and preferences; some methods use the static SmvMain.mContext instead, so both must be set
     * for those paths to work.
     */
    Context context;

    // IP address pattern
    private static final Pattern IPV4_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    /**
     * Stores only the Context; no other state is kept per instance, so several call sites create a
     * throwaway Utils just to reach an instance method.
     */
    public Utils(Context cxt) {
        context = cxt;
    }

    /**
     * Sends the caller's intent unchanged, with no package restriction; a send failure is logged
     * at error level and not rethrown, so the caller gets no signal that the broadcast did not go
     * out.
     */
    public void sendBroadcasting(Intent intent) {
        writeLog(TAG_PREFIX + "----------------------  sendBroadcasting  ---------------------- [S]", 2);
        writeLog(TAG_PREFIX + "sendBroadcasting intent : " + intent.getAction(), 1);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            writeLog(e.toString(), 3);
            e.printStackTrace();
        }
        writeLog(TAG_PREFIX + "----------------------  sendBroadcasting  ---------------------- [E]", 2);
    }

    /**
     * Builds a bare intent from the action string; with no extras or component, delivery depends
     * on which receivers register for that action.
     */
    public void sendBroadcasting(final String strAction) {
        writeLog(TAG_PREFIX + "----------------------  sendBroadcasting  ---------------------- [S]", 2);
        final Intent intent = new Intent(strAction);
        writeLog(TAG_PREFIX + "sendBroadcasting() params : " + intent.getAction(), 1);
        // When AmcCommonManager.m_bUltari is set, setPackage limits delivery to receivers inside
        // the com.bellevik.ui package; otherwise the broadcast is implicit.
        if (AmcCommonManager.m_bUltari == true) {
            intent.setPackage("com.bellevik.ui");
        }
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            writeLog(e.toString(), 3);
            e.printStackTrace();
        }
        writeLog(TAG_PREFIX + "----------------------  sendBroadcasting  ---------------------- [E]", 2);
    }

    /**
     * Always sets the target package, so only receivers declared in strPackageName see the action;
     * a null package name leaves the intent implicit, as setPackage(null) clears the restriction.
     */
    public void sendBroadcastExplicit(final String strAction, final String strPackageName) {
        writeLog(TAG_PREFIX + "----------------------  sendBroadcastExplicit  ---------------------- [S]", 2);
        final Intent intent = new Intent(strAction);
        intent.setPackage(strPackageName);
        writeLog("[Utils][JH_INTENT] sendBroadcastExplicit() params : " + intent.getAction(), 1);
        writeLog("[Utils][JH_INTENT] sendBroadcastExplicit() to : " + strPackageName, 1);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            writeLog(e.toString(), 3);
            e.printStackTrace();
        }
        writeLog(TAG_PREFIX + "----------------------  sendBroadcasting  ---------------------- [E]", 2);
    }

    /**
     * Calls setPackage on the caller's own intent object, so any package set earlier is replaced
     * and the change stays on the intent after this call returns.
     */
    public void sendBroadcastExplicit(final Intent intent, final String strPackageName) {
        writeLog(TAG_PREFIX + "----------------------  sendBroadcastExplicit  ---------------------- [S]", 2);
        intent.setPackage(strPackageName);
        writeLog("[Utils][JH_INTENT] sendBroadcastExplicit() params : " + intent.getAction(), 1);
        writeLog("[Utils][JH_INTENT] sendBroadcastExplicit() to : " + strPackageName, 1);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            writeLog(e.toString(), 3);
            e.printStackTrace();
        }
        writeLog(TAG_PREFIX + "----------------------  sendBroadcasting  ---------------------- [E]", 2);
    }

    /**
     * Sends an ordered broadcast with no required permission: receivers run one at a time in
     * priority order and any of them can abort it. No result receiver is passed, so this method
     * never sees the final result.
     */
    public void sendOrderedBroadcasting(final String strAction) {
        writeLog(TAG_PREFIX + "----------------------  sendOrderedBroadcasting  ---------------------- [S]", 2);
        final Intent intent = new Intent(strAction);
        writeLog(TAG_PREFIX + "sendOrderedBroadcasting() params : " + intent.getAction(), 1);
        try {
            context.sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            writeLog(e.toString(), 3);
            e.printStackTrace();
        }
        writeLog(TAG_PREFIX + "----------------------  sendOrderedBroadcasting  ---------------------- [E]", 2);
    }

    /**
     * Reads the 'amcringtone' entry from the ringtone preference file, falling back to the string
     * form of the system default ringtone URI when the entry is absent, and hands it to
     * setUriString, which stores the parsed Uri in SmvMain.muri for other classes to read.
     */
    public void LoadRingtoneUri() {
        writeLog(TAG_PREFIX + "---- LoadRingtoneUri ----", 0);
        try {
            // MODE_MULTI_PROCESS makes this read reload the file, so a ringtone chosen in another
            // process is picked up.
            final SharedPreferences SmvRingtonepref = context.getSharedPreferences(
                    AmcRingtonePreference.PREF_RINGTONE, Context.MODE_MULTI_PROCESS);
            final String uriString = SmvRingtonepref.getString("amcringtone", Settings.System.DEFAULT_RINGTONE_URI
                    .toString());

            writeLog(TAG_PREFIX + "LoadRingtoneUri() ringtoneUri Settings.System.DEFAULT_RINGTONE_URI : "
                    + Settings.System.DEFAULT_RINGTONE_URI.toString(), 1);
            writeLog(TAG_PREFIX + "LoadRingtoneUri() ringtoneUri : " + uriString, 1);

            setUriString(uriString);
        } catch (Exception e) {
            writeLog(e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * nDuration is passed straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG; a toast shown from a thread without a Looper throws, which is caught and
     * logged here.
     */
    public void showToastByString(final String message, final int nDuration) {
        try {
            Toast.makeText(context, message, nDuration).show();
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "Error on showToastByString (reason : " + e.toString() + ")", 3);
            e.printStackTrace();
        }
    }

    /**
     * Resolves msgId through this instance's context; an unknown id throws
     * Resources.NotFoundException, which is caught so no toast appears and only an error line is
     * logged.
     */
    public void showToastById(final int msgId, final int nDuration) {
        try {
            Toast.makeText(context, context.getString(msgId), nDuration).show();
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "Error on showToastById (reason : " + e.toString() + ")", 3);
            e.printStackTrace();
        }
    }

    /**
     * Puts a '[ name ]' line, taken from a string resource through SmvMain.mContext, above the
     * message; if SmvMain.mContext is null the exception is caught and no toast is shown.
     */
    public void showToastByStringWithAppName(final String message, final int nDuration) {
        try {
            final String appName = "[ " + SmvMain.mContext.getString(R.string.main_notificationtitle_amnostring) + " ]";
            final String msg = appName + "\n" + message;
            Toast.makeText(context, msg, nDuration).show();
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "Error on showToastByStringWithAppName (reason : " + e.toString() + ")", 3);
            e.printStackTrace();
        }
    }

    /**
     * msg is declared outside the try so the catch can log which text was being shown; both the
     * title and msgId are resolved through SmvMain.mContext, while the toast itself uses this
     * instance's context.
     */
    public void showToastByIdWithAppName(final int msgId, final int nDuration) {
        String msg = "";
        try {
            final String appName = "[ " + SmvMain.mContext.getString(R.string.main_notificationtitle_amnostring) + " ]";
            msg = SmvMain.mContext.getString(msgId);
            final String fullMsg = appName + "\n" + msg;
            Toast.makeText(context, fullMsg, nDuration).show();
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "Error on showToastByIdWithAppName (reason : " + e.toString() + ")", 3);
            writeLog(TAG_PREFIX + "msg : " + msg, 3);
            e.printStackTrace();
        }
    }

    /**
     * Uri.parse performs no validation, so nearly any string is stored as is; if parsing throws,
     * SmvMain.muri keeps its previous value and the error is logged.
     */
    public void setUriString(final String uriString) {
        try {
            SmvMain.muri = Uri.parse(uriString);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "setUriString error : " + e.toString(), 3);
        }

    }

    /**
     * Prunes a log folder listing despite its name, nothing is sorted. Files whose names start
     * with strFindLogName are deleted when their last-modified day is more than one day before
     * today; other files are deleted unless their name contains '.log'. With today's midnight T, a
     * file modified two days ago has midnight T-2d, which is below T-1d, so it is removed; one
     * modified yesterday sits exactly at T-1d and is kept, since the test is strictly greater.
     */
    public void arrangeAscendingLog(final File[] files, final String strFindLogName) {
        try {
            if (files != null) {
                Calendar currentdate = null;
                Calendar filedate = null;
                String filename;
                writeLog("[arrangeAscendingLog]prefix :" + strFindLogName, 0);
                currentdate = Calendar.getInstance();
                // Clearing hour, minute, second and millisecond turns both sides into midnight
                // timestamps, so the age test counts calendar days and the time of day a file was
                // written does not matter.
                currentdate.set(Calendar.HOUR_OF_DAY, 0);
                currentdate.set(Calendar.MINUTE, 0);
                currentdate.set(Calendar.SECOND, 0);
                currentdate.set(Calendar.MILLISECOND, 0);
                Log.d("SMV", "[arrangeAscendingLog]현재날짜 :" + currentdate.get(Calendar.YEAR) + "년" + (currentdate.get(Calendar.MONTH) + 1) + "월" + (currentdate.get(Calendar.DAY_OF_MONTH)) + "일");
                // Every entry of the array is visited, including subfolders; File.delete on a
                // non-empty folder returns false, so such folders survive.
                for (int i = 0; i < files.length; i++) {
                    filename = files[i].getName();
                    if (filename.startsWith(strFindLogName)) {
                        Log.d("SMV", "[arrangeAscendingLog] 파일명: " + filename);
                        filedate = Calendar.getInstance();
                        filedate.setTimeInMillis(files[i].lastModified());
                        // The file's timestamp is reduced to its own midnight in the same way as
                        // today's, so a file written at 23:59 and one written at 00:01 on the same
                        // day are aged alike.
                        filedate.set(Calendar.HOUR_OF_DAY, 0);
                        filedate.set(Calendar.MINUTE, 0);
                        filedate.set(Calendar.SECOND, 0);
                        filedate.set(Calendar.MILLISECOND, 0);
                        Log.d("SMV", "[arrangeAscendingLog]저장날짜 :" + filedate.get(Calendar.YEAR) + "년" + (filedate.get(Calendar.MONTH) + 1) + "월" + (filedate.get(Calendar.DAY_OF_MONTH)) + "일");
                        // delete log files older than one day
                        if (currentdate.getTimeInMillis() - ONE_DAY_IN_MILLIS > filedate.getTimeInMillis())
                        {
                            files[i].delete();
                            writeLog("[arrangeAscendingLog]delete File :" + filename, 0);
                        }
                    } else {
                        // Files without the prefix whose name still contains '.log' are left
                        // untouched; every other non-prefixed file is removed.
                        if (filename.contains(".log")) {//log파일이름이 log가 들어가는걸 의미
                        } else {
                            files[i].delete();
                            writeLog("[arrangeAscendingLog]delete File no .log file :" + filename, 0);
                        }
                    }
                }
            } else {
                // listFiles returns null for a missing or unreadable folder, which is the case
                // that lands here.
                writeLog("[Utils] No log file exists !!!! Skip deleteLog()", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("[Utils] arrangeAscendingLog error : " + e.toString(), 3);
        }
    }

    /**
     * Switches the audio output between speaker and handset or Bluetooth and refreshes the
     * proximity wake lock, in opposite orders: for speaker the wake lock is updated before the
     * output path changes, for handset the path changes first. The wake lock is touched only when
     * isTopActiviy reports InCallScreen on top and SViewCoverScreen reports the cover open;
     * otherwise a warning is logged and only the output path changes.
     */
    public void setProximitySpeakerPath(final boolean bSpeakerMode, final int proximitystate) {
        writeLog(TAG_PREFIX + "setProximitySpeakerPath (bSpeakerMode : " + bSpeakerMode + ", proximitystate : "
                + proximitystate, 0);
        try {
            if (bSpeakerMode) {
                // Switch to Speaker Mode
                if (isTopActiviy("InCallScreen") && SViewCoverScreen.isCoveOpen())
                    AmcCommonManager.setProximityWakeLock(proximitystate, AmcCommonManager.mProximityWakeLock,
                            AmcCommonManager.mProximityWakeLock.isHeld());
                else
                    writeLog(TAG_PREFIX + "setProximityWakeLock skip(InCallScreen is not top activity)", 2);
                // The second argument to SetWaveOutPath is true on this speaker branch and false
                // on the handset branch.
                InCallScreen.SetWaveOutPath(bSpeakerMode, true);
            } else {
                // Switch to Handset or Bluetooth Mode
                InCallScreen.SetWaveOutPath(bSpeakerMode, false);
                // Same wake-lock gate as the speaker branch; it runs after the path change so the
                // wake lock is updated for the new route.
                if (isTopActiviy("InCallScreen") && SViewCoverScreen.isCoveOpen())
                    AmcCommonManager.setProximityWakeLock(proximitystate, AmcCommonManager.mProximityWakeLock,
                            AmcCommonManager.mProximityWakeLock.isHeld());
                else
                    writeLog(TAG_PREFIX + "setProximityWakeLock skip(InCallScreen is not top activity)", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "setProximitySpeakerPath error : " + e.toString(), 3);
        }
    }

    /**
     * Copies cert.pem and key.pem from the asset root into dstPath, overwriting existing copies,
     * unless the global 'tls_cert_type' preference is '1', in which case nothing is copied. The
     * written path is dstPath concatenated with the file name, so dstPath must already end with a
     * separator; the File built from both parts is only used for logging.
     */
    public void moveAssetFile(final Context context, final String dstPath) {
        writeLog(TAG_PREFIX + "---- moveAssetFile ----", 0);

        InputStream in = null;
        FileOutputStream fos = null;
        try {
            // The stored value is trimmed before comparison, so ' 1 ' also takes the early return;
            // any other value, including the default '0', proceeds to the copy.
            if (AmcCommonManager.getGlobalSp().getString("tls_cert_type", "0").trim().equals("1")) {
                writeLog(TAG_PREFIX + "Use the authorization certificate", 2);
                return;
            }

            // list("") returns the names at the asset root only; files inside asset subfolders are
            // not visited.
            final String[] strList = context.getAssets().list("");
            int count = 0;
            if (strList != null) {
                count = strList.length;
            }

            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    // Only these two exact, case-sensitive names are copied; every other asset is
                    // ignored.
                    if (strList[i].equals("cert.pem") || strList[i].equals("key.pem")) {
                        final File fileCertPath = new File(dstPath, strList[i]);
                        writeLog("[TlsDownload] new File path : " + dstPath + strList[i], 2);
                        writeLog("[TlsDownload] return File path : " + fileCertPath.getPath(), 2);

                        writeLog(TAG_PREFIX + "moveAssetFile ----> strList[" + i + "] : " + strList[i], 1);

                        in = context.getAssets().open(strList[i]);
                        // Each asset is loaded whole into one buffer sized from available() and
                        // filled by a single read call, then written out in one write.
                        final int size = in.available();
                        final byte[] buffer = new byte[size];
                        in.read(buffer);
                        in.close();

                        final String filePath = dstPath + strList[i];
                        // append=false truncates an existing file, so a repeated call replaces
                        // both files rather than growing them.
                        fos = new FileOutputStream(filePath, false);
                        fos.write(buffer);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "1_IOException at moveAssetFile() : " + e, 3);
        } finally {
            // The finally closes whichever streams are still assigned, so an IOException between
            // open and close does not leave the last opened stream open.
            try {
                if (null != fos)
                    fos.close();
                if (null != in)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
                writeLog(TAG_PREFIX + "2_IOException at moveAssetFile() : " + e, 3);
            }
        }
    }
    
    /**
     * Streams src into desc in 2 KB chunks through buffered wrappers, creating desc or truncating
     * it; I/O errors propagate to the caller, unlike most methods here. The finally closes the
     * buffered wrappers first, which flushes pending output into the file stream, and then the
     * underlying streams, whose second close has no further effect.
     */
    public void copyFile(File src, File desc) throws IOException {
        writeLog(TAG_PREFIX + "---- copy profile ----[S]", 0);
        InputStream in = null;
        OutputStream out = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(desc);

            in = new BufferedInputStream(fis);
            out = new BufferedOutputStream(fos);

            // 2 × 1024 = 2048 bytes per read; the buffered wrappers add their own internal buffers
            // on top.
            byte[] buffer = new byte[2 * 1024];
            int read;

            // read returns -1 at end of stream; each write uses the count actually read, so a
            // short final chunk is copied without padding.
            while((read=in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
        } finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
            if (fis != null)
                fis.close();
            if (fos != null)
                fos.close();
        }
        writeLog(TAG_PREFIX + "---- copy profile ----[E]", 0);
    }

    /**
     * Pulls the 'number' attribute from each 'dial_req' start tag of an XML body; if several
     * appear, the last one wins. The private GetAttributeValue checks by position, so call_type
     * must be the first attribute and number the second; in another order the number comes back
     * ''. For <dial_req call_type="x" number="1234"/> the result is '1234'. A parse error is
     * logged and the number found so far, or '', is returned.
     */
    public String ClickToDialParsing(final String strContent) {
        writeLog(TAG_PREFIX + "<<<<<<---- ClickToDialParsing ---->>>>>> [S] ", 0);
        String strNumber = "";
        try {
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            final XmlPullParser parser = factory.newPullParser();

            String strTag = "";

            // A StringReader feeds the pull parser from memory, so no stream needs closing when
            // parsing stops early.
            parser.setInput(new StringReader(strContent));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    strTag = parser.getName();
                    if (strTag != null) {
                        // compareTo == 0 is an exact, case-sensitive name match; 'Dial_Req' is
                        // ignored.
                        if (strTag.compareTo("dial_req") == 0) {
                            writeLog(TAG_PREFIX + "call_type : " + GetAttributeValue(parser, "call_type", 0), 1);
                            strNumber = GetAttributeValue(parser, "number", 1);
                            writeLog(TAG_PREFIX + "number : " + strNumber, 1);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;

                }
                // next() is the single advance per loop turn; the loop ends at END_DOCUMENT, or
                // when next throws on malformed input and control jumps to the catch.
                eventType = parser.next();
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "Exception Error " + e, 3);
        }

        writeLog(TAG_PREFIX + "<<<<<<---- ClickToDialParsing ---->>>>>> [E] ", 0);
        return strNumber;
    }

    /**
     * Scans a message-summary body line by line for 'Voice-Message' and returns true when the
     * new-message count, plus the urgent new count when present, is above zero. Parentheses become
     * slashes, so 'Voice-Message: 1/0 (0/0)' becomes '1/0/0/0/', which splits into 1, 0, 0, 0 and
     * totals 1 + 0 = 1, giving true; '0/0' totals 0 and gives false. A malformed line throws and
     * the method returns false.
     */
    public boolean MWIParsing(final String strContent) {
        writeLog(TAG_PREFIX + "<<<<<<---- MWIParsing ---->>>>>> [S] ", 0);
        boolean bRtn = false;
        String[] strLineList;
        String[] strTempList;
        String strNewVoice = "";
        String strOldVoice = "";
        String strNewVoiceUrg = "";
        String strOldVoiceUrg = "";
        // Cleared before parsing so a body without a Voice-Message line leaves an empty summary
        // instead of one from an earlier notification.
        SmvMain.strVoiceMail = "";

        try {
            // Lines are split on '\n' only, so a trailing '\r' from CRLF bodies stays on the last
            // count and makes Integer.valueOf throw, which ends in false.
            strLineList = strContent.split("\n");
            for (int i = 0; i < strLineList.length; i++) {
                if (strLineList[i].contains("Voice-Message")) {
                    /* Voice-Message: 1 / 0 */
                    /* Voice-Message: 1/0 (0/0) */
                    strTempList = strLineList[i].split(":");
                    SmvMain.strVoiceMail = strTempList[1];
                    // Removing spaces makes '1 / 0' and '1/0' parse alike; the untouched text
                    // after the colon has already been saved in SmvMain.strVoiceMail for display.
                    strTempList[1] = strTempList[1].replace(" ", "");

                    // Only lines that contain '(' get the bracket rewrite; '(' and ')' both become
                    // '/', so the closing one leaves a trailing empty piece that split drops.
                    if (strLineList[i].contains("(") == true) {
                        strTempList[1] = strTempList[1].replace("(", "/");
                        strTempList[1] = strTempList[1].replace(")", "/");
                    }

                    // split('/') keeps the counts in order: index 0 new, index 1 old, and, with a
                    // bracket part, index 2 new urgent and index 3 old urgent.
                    final String[] strResultList = strTempList[1].split("/");
                    strNewVoice = strResultList[0];
                    strOldVoice = strResultList[1];
                    int nVoiceCount = Integer.valueOf(strResultList[0]);
                    // Only the new counts, indexes 0 and 2, enter the total that decides the
                    // result; the old counts at 1 and 3 are only logged.
                    if (strResultList.length >= 3) {
                        strNewVoiceUrg = strResultList[2];
                        strOldVoiceUrg = strResultList[3];
                        nVoiceCount = nVoiceCount + Integer.valueOf(strResultList[2]);
                    }

                    // A line that appears more than once is evaluated each time, and once any line
                    // sets true it stays true.
                    if (nVoiceCount > 0) {
                        bRtn = true;
                    }
                }
            }

            writeLog(TAG_PREFIX + "strVoice : " + SmvMain.strVoiceMail, 1);
            writeLog(TAG_PREFIX + "strNewVoice : " + strNewVoice, 1);
            writeLog(TAG_PREFIX + "strOldVoice : " + strOldVoice, 1);
            writeLog(TAG_PREFIX + "strNewVoiceUrg : " + strNewVoiceUrg, 1);
            writeLog(TAG_PREFIX + "strOldVoiceUrg : " + strOldVoiceUrg, 1);
            writeLog(TAG_PREFIX + "bRtn : " + bRtn, 1);

        } catch (Exception e) {
            writeLog(TAG_PREFIX + "Exception Error " + e, 3);
            e.printStackTrace();
            // Returning false here means a body that fails to parse is treated the same as one
            // reporting no new messages.
            return false;
        }

        writeLog(TAG_PREFIX + "<<<<<<---- MWIParsing ---->>>>>> [E] ", 0);
        return bRtn;
    }

    /**
     * Reads forwarding lines keyed by the substrings 'call-fwd-all', 'call-fwd-busy',
     * 'call-fwd-noans' and 'call-fwd-unreachable', and stores each type found as an on/off flag
     * plus target number in the user preferences. A value that is empty or contains 'deact' turns
     * that type off and clears its number; types with no line are left as stored. For example
     * 'call-fwd-busy: 1234' stores busy as on with '1234'. Returns the trimmed all-forwarding
     * value, or '' when absent or on an exception, in which case nothing is committed.
     */
    public String CallFwdNotifyParsing(final String strContent) {
        writeLog(TAG_PREFIX + "<<<<<<---- CallFwdNotifyParsing ---->>>>>> [S] ", 0);
        String strCallFwdAll = "";
        String strCallFwdBusy = "";
        String strCallFwdNoans = "";
        String strCallFwdUnreachable = "";
        boolean bSetCallFwdAll;
        boolean bSetCallFwdBusy;
        boolean bSetCallFwdNoans;
        boolean bSetCallFwdUnreachable;
        bSetCallFwdAll = bSetCallFwdBusy = bSetCallFwdNoans = bSetCallFwdUnreachable = false;

        try {
            String[] strLineList;
            String[] strTempList;

            // Each line is tested against the four keys in order and matches at most one of them;
            // a later line for the same type overwrites the value read earlier.
            strLineList = strContent.split("\n");
            for (int i = 0; i < strLineList.length; i++) {
                // The value is the text between the first colon and the next one, trimmed, so a
                // value that itself contains a colon keeps only its first part.
                if (strLineList[i].contains("call-fwd-all")) {
                    strTempList = strLineList[i].split(":");
                    strCallFwdAll = strTempList[1].trim();
                    bSetCallFwdAll = true;
                } else if (strLineList[i].contains("call-fwd-busy")) {
                    strTempList = strLineList[i].split(":");
                    strCallFwdBusy = strTempList[1].trim();
                    bSetCallFwdBusy = true;
                } else if (strLineList[i].contains("call-fwd-noans")) {
                    strTempList = strLineList[i].split(":");
                    strCallFwdNoans = strTempList[1].trim();
                    bSetCallFwdNoans = true;
                } else if (strLineList[i].contains("call-fwd-unreachable")) {
                    strTempList = strLineList[i].split(":");
                    strCallFwdUnreachable = strTempList[1].trim();
                    bSetCallFwdUnreachable = true;
                }
            }

            writeLog(TAG_PREFIX + "call-fwd-all : [" + strCallFwdAll + "]", 1);
            writeLog(TAG_PREFIX + "call-fwd-busy : [" + strCallFwdBusy + "]", 1);
            writeLog(TAG_PREFIX + "call-fwd-noans : [" + strCallFwdNoans + "]", 1);
            writeLog(TAG_PREFIX + "call-fwd-unreachable : [" + strCallFwdUnreachable + "]", 1);
            // All four types are staged on one editor and written by a single commit, so the
            // stored flags change together or not at all.
            final SharedPreferences.Editor CallFwdPrefEdit = AmcCommonManager.getUserSp().edit();
            if (bSetCallFwdAll) {
                // 'deact' is matched anywhere in the value, so 'deactivated' and 'deact' both
                // switch the type off.
                if (strCallFwdAll.isEmpty() || strCallFwdAll.contains("deact")) {
                    CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_all_set", false);
                    CallFwdPrefEdit.putString("callfwd_user_setting_option_all_set_number", "");
                } else {
                    CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_all_set", true);
                    CallFwdPrefEdit.putString("callfwd_user_setting_option_all_set_number", strCallFwdAll);
                }
            }
            if (bSetCallFwdBusy) {
                if (strCallFwdBusy.isEmpty() || strCallFwdBusy.contains("deact")) {
                    CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_busy_set", false);
                    CallFwdPrefEdit.putString("callfwd_user_setting_option_busy_set_number", "");
                } else {
                    CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_busy_set", true);
                    CallFwdPrefEdit.putString("callfwd_user_setting_option_busy_set_number", strCallFwdBusy);
                }
            }
            if (bSetCallFwdNoans) {
                if (strCallFwdNoans.isEmpty() || strCallFwdNoans.contains("deact")) {
                    CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_noans_set", false);
                    CallFwdPrefEdit.putString("callfwd_user_setting_option_noans_set_number", "");
                } else {
                    CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_noans_set", true);
                    CallFwdPrefEdit.putString("callfwd_user_setting_option_noans_set_number", strCallFwdNoans);
                }
            }
            if (bSetCallFwdUnreachable) {
                if (strCallFwdUnreachable.isEmpty() || strCallFwdUnreachable.contains("deact")) {
                    CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_unreachable_set", false);
                    CallFwdPrefEdit.putString("callfwd_user_setting_option_unreachable_set_number", "");
                } else {
                    CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_unreachable_set", true);
                    CallFwdPrefEdit.putString("callfwd_user_setting_option_unreachable_set_number",
                            strCallFwdUnreachable);
                }
            }
            // commit writes synchronously on the calling thread before the method returns.
            CallFwdPrefEdit.commit();
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "CallFwdNotifyParsing Exception Error " + e, 3);
            e.printStackTrace();
            // The early return skips the end-of-parse log line and gives the caller '' even if an
            // all-forwarding value had been read.
            return "";
        }

        writeLog(TAG_PREFIX + "<<<<<<---- CallFwdNotifyParsing ---->>>>>> [E] ", 0);
        return strCallFwdAll;
    }

    /**
     * Builds one CallbackNotifyMessage per 'function' start tag, reading idx, display, attribute,
     * num and enable from fixed positions 0 to 4; an attribute at another position or under
     * another name leaves that field ''. A parse error stops the loop but the entries already
     * collected are still returned, so a partly malformed document yields a partial list rather
     * than an empty one.
     */
    public ArrayList<CallbackNotifyMessage> callbackParsing(final String strContent) {
        writeLog(TAG_PREFIX + "<<<<<<---- callbackParsing ---->>>>>> [S] ", 0);
        ArrayList<CallbackNotifyMessage> outdata = new ArrayList<CallbackNotifyMessage>();
        try {
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            final XmlPullParser parser = factory.newPullParser();
            CallbackNotifyMessage cbMessage = null;

            String strTag = "";

            parser.setInput(new StringReader(strContent));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    strTag = parser.getName();
                    if (strTag != null) {
                        // Only 'function' elements create entries; other tags, including any
                        // wrapper element, are passed over.
                        if (strTag.compareTo("function") == 0) {
                            cbMessage = new CallbackNotifyMessage();
                            // The position passed to GetAttributeValue must match the attribute's
                            // order in the tag; the name is also checked, so a missing attribute
                            // shifts the rest and they come back ''.
                            cbMessage.strIndex = GetAttributeValue(parser, "idx", 0);
                            writeLog(TAG_PREFIX + "index : " + cbMessage.strIndex, 1);
                            cbMessage.strDisplay = GetAttributeValue(parser, "display", 1);
                            writeLog(TAG_PREFIX + "display : " + cbMessage.strDisplay, 1);
                            cbMessage.strAttribute = GetAttributeValue(parser, "attribute", 2);
                            writeLog(TAG_PREFIX + "Attribute : " + cbMessage.strAttribute, 1);
                            cbMessage.strNum = GetAttributeValue(parser, "num", 3);
                            writeLog(TAG_PREFIX + "Num : " + cbMessage.strNum, 1);
                            cbMessage.strEnable = GetAttributeValue(parser, "enable", 4);
                            writeLog(TAG_PREFIX + "Enable : " + cbMessage.strEnable, 1);
                            // Entries are added in document order, so the list keeps the server's
                            // ordering.
                            outdata.add(cbMessage);

                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;

                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "callbackParsing error : " + e.toString(), 0);
        }
        writeLog(TAG_PREFIX + "<<<<<<---- callbackParsing ---->>>>>> [E] ", 0);
        return outdata;
    }

    /**
     * Returns the text directly inside the last 'call_back' element, for example 'OK' from
     * <call_back>OK</call_back>; for an empty element, or one whose next event is not text, the
     * result is ''. Parse errors are logged and whatever was found before them is returned.
     */
    public String callbackResultParsing(final String strContent) {
        writeLog(TAG_PREFIX + "<<<<<<---- callbackResultParsing ---->>>>>> [S] ", 0);
        String outdata = "";
        try {
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            final XmlPullParser parser = factory.newPullParser();

            String strTag = "";

            parser.setInput(new StringReader(strContent));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    strTag = parser.getName();
                    // The null test comes first so compareTo is never called on a null name.
                    if (strTag != null && strTag.compareTo("call_back") == 0) {
                        // CompareParserString advances the parser past the text, so the loop's own
                        // next() then continues from the event after it.
                        outdata = CompareParserString(parser);
                        writeLog(TAG_PREFIX + "call_back : " + outdata, 1);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;

                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "callbackResultParsing error : " + e.toString(), 0);
        }
        writeLog(TAG_PREFIX + "<<<<<<---- callbackResultParsing ---->>>>>> [E] ", 0);
        return outdata;
    }

    /**
     * Advances the parser by one event and returns its text only if that event is TEXT; otherwise
     * ''. The consumed event is not seen again by the caller's loop. Whitespace between tags is
     * reported as TEXT by next(), so for an element whose first child is another element the
     * result is that whitespace.
     */
    private String CompareParserString(final XmlPullParser parser) {
        String strRtn = "";
        try {
            // Uses next() rather than nextText(), so a non-text event is skipped quietly instead
            // of raising an error.
            final int nType = parser.next();
            if (nType == XmlPullParser.TEXT) {
                strRtn = parser.getText();
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "Exception Error " + e, 3);
            e.printStackTrace();
        }
        return strRtn;
    }

    /**
     * Returns the value at attribute index nPosition only when the name there equals strAttribute
     * exactly; a different name yields ''. An index past the last attribute makes getAttributeName
     * throw, which is caught here, so callers never see it and just get ''.
     */
    private String GetAttributeValue(final XmlPullParser parser, final String strAttribute, final int nPosition) {
        String strRtn = "";
        try {
            // The name is compared before the value is read, so a value is never taken from an
            // attribute with the wrong name.
            if (parser.getAttributeName(nPosition).compareTo(strAttribute) == 0) {
                strRtn = parser.getAttributeValue(nPosition);
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "Exception Error " + e, 3);
            e.printStackTrace();
        }
        return strRtn;
    }

    /**
     * Counts whole days from now to the start of a fixed target day parsed from a yyyyMMdd literal
     * in the default time zone. The local ONE_DAY_IN_MILLIS has the same value as the class
     * constant it hides. The cast after division truncates toward zero: 36 hours left gives 1, 10
     * hours past the target gives 0 and 30 hours past gives -1.
     */
    public int getRemainderDate() {
        int nDate = 0;
        try {
            final long ONE_DAY_IN_MILLIS = 86400000;
            Date today = new Date(); // Date 객체 생성.
            today.setTime(System.currentTimeMillis());

            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date DDay = format.parse("20181231");

            long Dday = DDay.getTime();
            long Now = today.getTime();
            // Dividing a millisecond difference by a day length yields days; the int cast is exact
            // here because the difference in days is small.
            nDate = (int) ((Dday - Now) / ONE_DAY_IN_MILLIS);
            writeLog(TAG_PREFIX + "getRemainderDate : " + nDate, 1);
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getRemainderDate Error " + e, 3);
            e.printStackTrace();
        }
        return nDate;
    }

    /**
     * Takes the user part before the first '@' and, when the global 'conference_feature_code'
     * preference is non-empty and appears in it, drops that many characters from the front. For
     * code '*7' and id '*71234@host' the result is '1234'; an id without '@' is used whole.
     */
    public String getIDToPhonenumber(final String strId) {
        String strPhonenumber = "";
        try {
            // split on '@' leaves the whole string at index 0 when there is no '@'; an empty id
            // gives [''], so the result is '' rather than an exception.
            final String[] strTempList = strId.split("@");
            strPhonenumber = strTempList[0];
            final String strConferenceFeatureCode = AmcCommonManager.getGlobalSp().getString("conference_feature_code",
                    "");
            // The test uses contains, so the leading characters are dropped whenever the code
            // appears anywhere in the user part, not only at its start.
            if (!strConferenceFeatureCode.equals("") && strPhonenumber.contains(strConferenceFeatureCode) == true) {
                strPhonenumber = strPhonenumber.substring(strConferenceFeatureCode.length());
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getIDToPhonenumber Error " + e, 3);
            e.printStackTrace();
        }
        return strPhonenumber;
    }

    /**
     * Writes each byte as a signed decimal with a space before it, so {1, -2} becomes ' 1 -2' with
     * a leading space; an empty array gives '' and a null array is caught and also gives ''.
     */
    public String byte2String(final byte[] byteArray) {
        String strRtn = "";
        try {
            writeLog(TAG_PREFIX + "byteArray Length : " + byteArray.length, 0);
            final StringBuffer strBuff = new StringBuffer();

            for (int i = 0; i < byteArray.length; i++) {
                // The separator comes before each value, which is why the result starts with a
                // space and has none at the end.
                strBuff.append(SPACE);

                strBuff.append(byteArray[i]);
            }

            strRtn = strBuff.toString();
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "byte2String Error " + e, 3);
            e.printStackTrace();
        }
        return strRtn;
    }

    /**
     * Chooses an AudioManager mode by priority: an audio jack wins with MODE_IN_COMMUNICATION,
     * then bUser gives MODE_RINGTONE, then bSpeaker gives MODE_NORMAL, and with none set the
     * result is MODE_IN_CALL. For example bSpeaker=true and bAudioJack=true yields
     * MODE_IN_COMMUNICATION because the jack test runs first.
     */
    public int getAudioMode(final boolean bSpeaker, final boolean bUser, final boolean bAudioJack) {
        int nRtn = AudioManager.MODE_NORMAL;

        // The order of these tests is the priority; moving a branch changes which flag wins when
        // several are true.
        if (bAudioJack) {
            nRtn = AudioManager.MODE_IN_COMMUNICATION;
        } else if (bUser) {
            nRtn = AudioManager.MODE_RINGTONE;
        } else if (bSpeaker) {
            nRtn = AudioManager.MODE_NORMAL;
        } else {
            nRtn = AudioManager.MODE_IN_CALL;

        }
        return nRtn;
    }

    /**
     * Intersects the profile codec list with the registered codec list, keeping the profile's
     * order and preferring the profile's payload unless it is null or blank. Names match
     * case-insensitively, and any two spellings accepted by isG729 also match. A profile codec
     * matching several registered entries is added once per match. For profile [PCMA, G729a with
     * blank payload] and registered names 'pcmu;g729' with payloads '0;18', the result is [G729a
     * 18]. With no match at all, the registered list is returned in its own order.
     */
    public ArrayList<Codec_Info> processCodecPriority(final ArrayList<Codec_Info> arrCodecList) {
        ArrayList<Codec_Info> filterCodecList = new ArrayList<Codec_Info>();
        ArrayList<Codec_Info> tempCodecList = new ArrayList<Codec_Info>();
        try {
            String strCodecList = "";
            String strCodecPayload = "";

            Codec_Info codecData = null;
            String[] strTempData;
            String[] strTempPayload;

            // 1. Make registed codec ArrayList
            strCodecList = SmvMain.rs.getCodecName();
            // Names and payloads arrive as two ';'-separated strings that are paired by position,
            // so the nth payload belongs to the nth name.
            strCodecPayload = SmvMain.rs.getCodecPayload();

            // split drops trailing empty pieces, so a trailing ';' does not create an empty codec
            // entry.
            strTempData = strCodecList.split(";");
            strTempPayload = strCodecPayload.split(";");

            // Builds the registered list in the order the names are given; this order matters only
            // when no profile codec matches and this list is returned as is.
            for (String ts : strTempData) {
                codecData = new Codec_Info();
                codecData.codec_name = ts;
                // The list size before adding equals the current index, so it picks the payload at
                // the same position as the name; fewer payloads than names throws here, which is
                // caught and leaves the result empty.
                codecData.codec_payload = strTempPayload[tempCodecList.size()];
                tempCodecList.add(codecData);
            }

            // 2. Find union (SIP Profile & Register Server)
            for (Codec_Info sp : arrCodecList) {
                // 2-1. exactly matched codec
                for (Codec_Info fp : tempCodecList) {
                    // equalsIgnoreCase makes 'PCMU' and 'pcmu' the same codec; the profile's
                    // spelling is kept in the result.
                    if (sp.codec_name.equalsIgnoreCase(fp.codec_name)) {
                        codecData = new Codec_Info();
                        codecData.codec_name = sp.codec_name;
                        // A blank or whitespace-only profile payload falls back to the registered
                        // one, so the result always carries a payload when either side has one.
                        if (sp.codec_payload == null || sp.codec_payload.trim().equals("") == true) {
                            codecData.codec_payload = fp.codec_payload;
                        } else {
                            codecData.codec_payload = sp.codec_payload;
                        }

                        filterCodecList.add(codecData);
                    } else {
                        // 2-2. g729 variants
                        if (isG729(sp.codec_name) && isG729(fp.codec_name)) {
                            // Reached only when names differ but both are G.729 spellings; the
                            // profile's spelling is kept, e.g. 'G729a' matched against a
                            // registered 'g729'.
                            codecData = new Codec_Info();
                            codecData.codec_name = sp.codec_name;
                            if (sp.codec_payload == null || sp.codec_payload.trim().equals("") == true) {
                                codecData.codec_payload = fp.codec_payload;
                            } else {
                                codecData.codec_payload = sp.codec_payload;
                            }

                            filterCodecList.add(codecData);
                        }
                    }
                }
            }

            // 3. Zero item
            if (filterCodecList == null || filterCodecList.size() == 0) {
                // The fallback hands back the registered list object itself, not a copy, so a
                // caller that modifies the result modifies that list.
                filterCodecList = tempCodecList;
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "setCodecPriority Error " + e, 3);
            e.printStackTrace();
        }
        return filterCodecList;
    }

    public boolean checkIPAdressType(final String strIP) {
        try {
            Matcher matcher = IPV4_PATTERN.matcher(strIP); 
            if (!strIP.equals("0.0.0.0") && matcher.matches() == true) {
                return true;
            }
        } catch (Exception e) {
            AmcReceiver.writeLog(TAG_PREFIX + "checkIPAdressType Error " + e, 3);
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Decides where to look for an application update and starts the check. Nothing happens unless
     * provisioning is enabled, Wi-Fi or mobile data is connected and a profile exists; each unmet
     * condition shows a toast when showMsg is true. If either user update-server URL is set, the
     * private or public one is picked by SSID and handed to AmcCommonManager.mvsProvClient.
     * Otherwise, with admin update-server info present, a version-XML URL is built and requested
     * with the stored phone number and provisioning password; with neither, the store-based check
     * runs only when AmcCommonManager.m_bCheckPlaystore is set.
     */
    public void checkPackageUpdateVersion(boolean showMsg) {
        try {
            writeLog(TAG_PREFIX + " ---- checkPackageUpdateVersion ----", 0);
            // Check only when the provisioning feature is enabled
            if (AmcCommonManager.m_bProvVersion) {
                // The ConnectivityManager obtained here plays no part in the decision;
                // connectivity is judged by the two WifiUtils checks that follow.
                final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                WifiUtils wfUtil = new WifiUtils(SmvMain.mContext);
                boolean bConnected = new WifiUtils(SmvMain.mContext).isNetworkMobileConnected();
                // Either an active Wi-Fi connection or a mobile data connection is enough to
                // continue.
                if (wfUtil.isConnected() || bConnected) {
                    final String[] strList = AmcPreference.getProfileList();
                    // A null or empty profile list stops the check, with a toast only when showMsg
                    // is true.
                    if (strList != null && strList.length > 0) {
                        String strWETalkUpdateURL_Int = PreferenceUtils.getUserPrefWETalkUpdateServerIPPrivate();
                        String strWETalkUpdateURL_Pub = PreferenceUtils.getUserPrefWETalkUpdateServerIPPublic();
                        writeLog(TAG_PREFIX + "setWeTalkInstallInfo strWETalkUpdateURL_Int :" + strWETalkUpdateURL_Int + ", strWETalkUpdateURL_Pub:" + strWETalkUpdateURL_Pub,1) ;
                        // Trimmed before the test, so a URL of spaces counts as unset; when this
                        // branch is taken, the SSID alone decides which of the two URLs is used.
                        if (!strWETalkUpdateURL_Int.trim().isEmpty() || !strWETalkUpdateURL_Pub.trim().isEmpty()) {
                            String strCurrentSSID = new WifiUtils(SmvMain.mContext).getWifiSSID();
                            CustomSecureSharedPreference adminPref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
                            String strUserWifiInternalPrefSSID = adminPref.getString("wifi_ssid", "");
                            List<String> wifi_ssid_list_private = PreferenceUtils.getSSIDList(adminPref, "wifi_ssid_list_private");

                            // isPrivateSSID receives the current SSID, the admin 'wifi_ssid' value
                            // and the admin private SSID list; a true result selects the private
                            // URL, anything else the public one.
                            if (WifiUtils.isPrivateSSID(strCurrentSSID, strUserWifiInternalPrefSSID, wifi_ssid_list_private) == true) {
                                AmcCommonManager.m_strWETalkUpdateServerURLInfo = strWETalkUpdateURL_Int;
                                writeLog(TAG_PREFIX + "WE Talk Package version check Udate Server URL (Internal): " + AmcCommonManager.m_strWETalkUpdateServerURLInfo, 1);
                            } else {
                                AmcCommonManager.m_strWETalkUpdateServerURLInfo = strWETalkUpdateURL_Pub;
                                writeLog(TAG_PREFIX + "WE Talk Package version check Udate Server URL (Public): " + AmcCommonManager.m_strWETalkUpdateServerURLInfo, 1);
                            }

                            // The chosen URL is also kept in
                            // AmcCommonManager.m_strWETalkUpdateServerURLInfo, so other code can
                            // read which server was used.
                            AmcCommonManager.mvsProvClient.connectUpdateWeTalk(AmcCommonManager.m_strWETalkUpdateServerURLInfo, showMsg);
                        } else {
                        	// This path needs admin update-server info; without it the store-based
                        	// check below is the last option.
                        	if (PreferenceUtils.isAdminPrefUpdateServerInfo()== true) {
                                String strCurrentSSID = new WifiUtils(SmvMain.mContext).getWifiSSID();
                                CustomSecureSharedPreference adminPref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
                                String strUserWifiInternalPrefSSID = adminPref.getString("wifi_ssid", "");
                                List<String> wifi_ssid_list_private = PreferenceUtils.getSSIDList(adminPref, "wifi_ssid_list_private");

                                if (WifiUtils.isPrivateSSID(strCurrentSSID, strUserWifiInternalPrefSSID, wifi_ssid_list_private) == true) {
                                    AmcCommonManager.m_strUpdateServerInfo = PreferenceUtils.getAdminPrefUpdateServerInfo(true);
                                    writeLog(TAG_PREFIX + "Package version check IP-PBX address (Private) : " + AmcCommonManager.m_strUpdateServerInfo, 1);
                                } else {
                                    AmcCommonManager.m_strUpdateServerInfo = PreferenceUtils.getAdminPrefUpdateServerInfo(false);
                                    writeLog(TAG_PREFIX + "Package version check IP-PBX address (Public) : " + AmcCommonManager.m_strUpdateServerInfo, 1);
                                }
                                // The phone number is read straight from the user preference file
                                // with MODE_MULTI_PROCESS, so a value written by another process
                                // is seen.
                                String phonenumber = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName,
                                        Context.MODE_MULTI_PROCESS).getString("my_phonenumber", "");
                                // A slash is appended only when missing, so 'base' and 'base/'
                                // both become 'base/' and the file name can be joined without
                                // doubling the separator.
                                if (!AmcCommonManager.m_strUpdateServerInfo.endsWith("/")) {
                                    AmcCommonManager.m_strUpdateServerInfo += "/";
                                }

                                // The version XML file name is fixed; only the server part of the
                                // path varies.
                                String strUpdateVersionXmlFullPath = AmcCommonManager.m_strUpdateServerInfo
                                        + "Android_WEVoIP_Version.xml";
                                writeLog(TAG_PREFIX + "m_strUpdateVersionXmlFullPath : "
                                        + strUpdateVersionXmlFullPath, 1);
                                // Starts from the PROV-PW custom preference, which
                                // getCustomPreference returns already decrypted, or '' when it
                                // cannot be read.
                                String strTempPwd = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
                                // In user edit mode the stored 'provision_password' replaces the
                                // default, decrypted with SmvMain.PROV_PW_KEY when
                                // 'provision_password_enc' is true.
                                if (AmcCommonManager.m_ProvPWUserEditMode == true) {
                                    String strPWfromSP = AmcCommonManager.getUserSp().getString("provision_password", "");
                                    boolean bEnc = false;
                                    bEnc = AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false);
                                    // The encrypted flag defaults to false, so a password saved
                                    // before the flag existed is used as plain text.
                                    if (bEnc) {
                                        CryptoUtil cryptoUtility = new CryptoUtil(SmvMain.PROV_PW_KEY);
                                        strPWfromSP = cryptoUtility.decryptAes(strPWfromSP);
                                    }

                                    strTempPwd = strPWfromSP;
                                }

                                // An empty user password falls back to the custom preference password
                                if (strTempPwd.trim().isEmpty()) {
                                    // The fallback rereads the same custom preference that was the
                                    // starting value, so a blank user password never reaches the
                                    // request.
                                    strTempPwd = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
                                }
                                // Build.MODEL is sent with the phone number, password and XML
                                // path; showMsg is passed on so the client can report its own
                                // outcome.
                                AmcCommonManager.mvsProvClient.connectUpdate(3, phonenumber, strTempPwd,
                                        strUpdateVersionXmlFullPath, Build.MODEL, showMsg);
                            } else {
                                // Store-based updating is the final fallback and runs only with
                                // AmcCommonManager.m_bCheckPlaystore set; otherwise the skip is
                                // just logged.
                                if (AmcCommonManager.m_bCheckPlaystore) {
                                    writeLog(TAG_PREFIX + "Start upgrade by Google Store", 1);
                                    new GooglePackageUpdate(showMsg).processPackageVersionCheckAndUpdate();
                                } else {
                                    writeLog(TAG_PREFIX + "Skip upgrade by Google Store", 1);
                                }
                            }
                        }
                    } else {
                        // No profiles means no update request; the toast appears only when the
                        // caller asked for messages.
                        if (showMsg)
                            showToastById(R.string.profile_no_list_eng, Toast.LENGTH_LONG);
                    }
                } else {
                    if (showMsg)
                        showToastById(R.string.wifi_connection_error, Toast.LENGTH_LONG);
                }
            } else {
                // Without the provisioning flag no network check or request is made; the toast
                // appears only when showMsg is true, the log line always.
                if (showMsg)
                    showToastById(R.string.noti_nonprov_ver,Toast.LENGTH_LONG);
                                
                writeLog("[AmcUserPreference] Package version check skip(No prov version)", 2);
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "onAppUpdate Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Returns the global 'charset_setting' as stored, defaulting to 'euc-kr'; only the value
     * 'none', in any case, defers to the PBX type, giving 'euc-kr' for 'scmexpress' and 'utf-8'
     * for any other PBX type. An exception yields ''.
     */
    public String getCharacterSet() {
        String strCharset = "";
        String strTempCharset = "";
        String strTempPBX = "";
        try {
            strTempCharset = AmcCommonManager.getGlobalSp().getString("charset_setting", "euc-kr");
            strTempPBX = AmcCommonManager.getGlobalSp().getString("pbx_type_setting", "scmexpress");

            writeLog(TAG_PREFIX + "strTempCharset : " + strTempCharset, 0);
            writeLog(TAG_PREFIX + "strTempPBX : " + strTempPBX, 0);
            // A stored charset other than 'none' is returned untouched, without checking that it
            // names a real character set.
            if (strTempCharset.equalsIgnoreCase("none") == true) {
                if (strTempPBX.equalsIgnoreCase("scmexpress")) {
                    strCharset = "euc-kr";
                } else {
                    strCharset = "utf-8";
                }
            } else {
                strCharset = strTempCharset;
            }

            writeLog(TAG_PREFIX + "result strCharset : " + strCharset, 0);
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getCharacterSet Error " + e, 3);
            e.printStackTrace();
        }
        return strCharset;
    }

    /**
     * Looks the name up case-insensitively in the registered codec list, scanning as many entries
     * as getCodecCnt reports, and returns the payload at the same position. If not found there it
     * falls back to a fixed table: silk 114, amr-wb 113, pcmu 0, pcma 8, any isG729 spelling 18,
     * ipcmwb 97; any other name gives ''. If the count exceeds the split arrays the index error is
     * caught and '' is returned, even when a fixed mapping would have matched.
     */
    public String getCodecPayload(final String strCodecName) {
        String strPayload = "";
        try {
            final int nCnt = SmvMain.rs.getCodecCnt();

            String strCodecList = "";
            String strCodecPayload = "";
            strCodecList = SmvMain.rs.getCodecName();
            strCodecPayload = SmvMain.rs.getCodecPayload();

            final String[] strCodecNames = strCodecList.split(";");
            final String[] strPayloads = strCodecPayload.split(";");

            // The reported count, not the array lengths, bounds the loop; the first
            // case-insensitive match returns at once, so an earlier duplicate name wins.
            for (int i = 0; i < nCnt; ++i) {
                if (strCodecName.equalsIgnoreCase(strCodecNames[i]) == true) {
                    strPayload = strPayloads[i];
                    return strPayload;
                }
            }

            // Extend check
            if (strCodecName.equalsIgnoreCase("silk") == true) {
                // Reached only when the registered list has no such codec; the registered list
                // always takes precedence over this table.
                strPayload = "114";
            } else if (strCodecName.equalsIgnoreCase("amr-wb") == true) {
                strPayload = "113";
            } else if (strCodecName.equalsIgnoreCase("pcmu") == true) {
                strPayload = "0";
            } else if (strCodecName.equalsIgnoreCase("pcma") == true) {
                strPayload = "8";
            } else if (isG729(strCodecName) == true) {
                strPayload = "18";
            } else if (strCodecName.equalsIgnoreCase("ipcmwb") == true) {
                strPayload = "97";
            }

        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getCodecPayload Error " + e, 3);
            e.printStackTrace();
        }
        return strPayload;
    }

    /**
     * Case-insensitive match against exactly four spellings: 'g.729', 'g729', 'g.729a' and
     * 'g729a'. Variants such as 'g.729b' or 'G729AB' give false, and a null name is caught and
     * also gives false.
     */
    public boolean isG729(final String strCodecName) {
        boolean bRtn = false;
        try {
            if (strCodecName.equalsIgnoreCase("g.729") == true || strCodecName.equalsIgnoreCase("g729") == true
                    || strCodecName.equalsIgnoreCase("g.729a") == true
                    || strCodecName.equalsIgnoreCase("g729a") == true) {
                bRtn = true;
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "isG729 Error " + e, 3);
            e.printStackTrace();
        }
        return bRtn;
    }

    /**
     * Derives a second payload number from a single one: +10 when the codec name contains 'silk'
     * or 'amr-wb' in any case, +100 otherwise. With getCodecPayload's table, silk 114 becomes 124
     * and pcmu 0 becomes 100. A non-numeric payload makes Integer.valueOf throw
     * NumberFormatException, which is caught, and '' is returned.
     */
    public String getMultiframePayload(final String strSingleCodec, final String strSinglePayload) {
        String strMultiPayload = "";
        try {
            int nSinglePayload = Integer.valueOf(strSinglePayload);

            // contains rather than equals, so names like 'SILK-WB' also get the +10 offset.
            if (strSingleCodec.toLowerCase().contains("silk") == true
                    || strSingleCodec.toLowerCase().contains("amr-wb") == true) {
                nSinglePayload += 10;
            } else {
                nSinglePayload += 100;
            }

            strMultiPayload = String.valueOf(nSinglePayload);
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getMultiframePayload Error " + e, 3);
            e.printStackTrace();
        }
        return strMultiPayload;
    }


    /**
     * Keeps the characters before the first ',' or ';', so '1234,567' gives '1234' and a string
     * with neither comes back whole; null is caught and gives ''.
     */
    public String onRemoveVoIPExtraNumber(final String strAgentNumber) {
        try {
            final StringBuffer strTemp = new StringBuffer();
            char c;
            for (int i = 0; i < strAgentNumber.length(); i++) {
                c = strAgentNumber.charAt(i);
                // Either separator ends the copy; whichever comes first decides the cut.
                if (c == ',')
                    break;
                if (c == ';')
                    break;
                strTemp.append(c);
            }

            return new String(strTemp);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "onRemoveVoIPExtraNumber error : " + e.toString(), 3);
            return "";
        }
    }

    /**
     * Returns the tail from the first ',' or ';' onward, separator included, so '1234,567' gives
     * ',567' and '1234' gives ''. split drops trailing empty pieces, so '1234,' yields a
     * one-element array and also gives ''.
     */
    public String onRemoveVoIPNumber(final String strAgentNumber) {
        String strRealPhoneNumber = "";
        try {

            // The regex ';|,' splits on either separator; only the length of the first piece is
            // used, to find where the tail starts.
            final String[] strVoIPPrefix = strAgentNumber.split(";|,");
            if (strVoIPPrefix.length > 1) {
                // Cutting at the first piece's length keeps the separator at the front of the
                // result; this is the complement of onRemoveVoIPExtraNumber.
                strRealPhoneNumber = strAgentNumber.substring(strVoIPPrefix[0].length(), strAgentNumber.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "onRemoveVoIPNumber" + e.toString(), 3);
        }
        return strRealPhoneNumber;
    }

    /**
     * Splits a dial string into TaggedValue segments, closing one before each ',' or ';' and at
     * the end. A segment starting with ',' gets code 10, one starting with ';' gets code 20, and
     * the first keeps TaggedValue's default code. Labels keep the separator plus digits, '*' and
     * '#'; other characters are dropped. For '123,45;6' the result is ['123'], [',45' code 10],
     * [';6' code 20]. An empty string gives an empty list.
     */
    public ArrayList<TaggedValue> setCallPauseInfo(final String strToParse) {
        ArrayList<TaggedValue> arrTaggedValue = null;
        StringBuffer strBufTemp = null;
        TaggedValue data = null;

        try {
            strBufTemp = new StringBuffer();
            arrTaggedValue = new ArrayList<TaggedValue>();

            for (int i = 0; i < strToParse.length(); ++i) {
                char key = strToParse.charAt(i);
                if (data == null) {
                    data = new TaggedValue();
                }
                if (strBufTemp == null) {
                    strBufTemp = new StringBuffer();
                }
                // The labelled block lets a separator set its code and skip the digit test with
                // one break, leaving the lookahead below to run for every character.
                isCodeDetermined: {
                    // The separator is stored in the label as well as encoded in the code, so the
                    // label shows how the segment began.
                    if (key == ',') {
                        strBufTemp.append(key);
                        data.code = 10;
                        break isCodeDetermined;
                    }
                    if (key == ';') {
                        strBufTemp.append(key);
                        data.code = 20;
                        break isCodeDetermined;
                    }
                    // Letters, spaces and '+' fall through without being added, but they still
                    // count as positions for the lookahead.
                    if ((key >= '0' && key <= '9') || key == '*' || key == '#')
                        strBufTemp.append(key);
                }

                // Peeking at the next character lets a separator start the next segment instead of
                // ending this one; two separators in a row, as in '1,,2', give a segment holding
                // just the first ','.
                if (i < strToParse.length() - 1) {
                    char keyNext = strToParse.charAt(i + 1);
                    if ((keyNext == ',' || keyNext == ';') == true) {
                        data.label = new String(strBufTemp);
                        arrTaggedValue.add(data);
                        data = null;
                        strBufTemp = null;
                    }
                } else {
                    // The last character always closes the current segment, so a trailing
                    // separator becomes a segment of its own with an empty digit part.
                    data.label = new String(strBufTemp);
                    arrTaggedValue.add(data);
                    data = null;
                    strBufTemp = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "setCallPauseInfo" + e.toString(), 3);
        }
        return arrTaggedValue;
    }

    /**
     * Moves per-slot codec settings, audio_codec_0 to audio_codec_3 and their payload keys, into
     * single ';'-joined 'audio_codec' and 'audio_codec_payload' values, then blanks the slot codec
     * keys. It runs only when slot 0 is non-empty, and empty slots are skipped: slots 0, 2 and 3
     * set to PCMU, G729 and PCMA give 'PCMU;G729;PCMA'. Once the slot keys are blank, a second
     * call does nothing.
     */
    public void onConvertCodec(final SharedPreferences Defaultpref) {
        try {
            String strAudioCodec = "";
            String strAudioCodecPayload = "";
            // Slot 0 acts as the marker for the old layout; with it empty, the other slots are not
            // examined at all.
            if (Defaultpref.getString("audio_codec_0", "").equals("") == false) {
                // Find Multi-codec
                if (!Defaultpref.getString("audio_codec_0", "").equals("")) {
                    // The ';' is added only when something is already in the string, so the joined
                    // value has no leading separator.
                    strAudioCodec += strAudioCodec.equals("") ? "" : ";";
                    strAudioCodec += Defaultpref.getString("audio_codec_0", "");

                    strAudioCodecPayload += strAudioCodecPayload.equals("") ? "" : ";";
                    strAudioCodecPayload += Defaultpref.getString("audio_codec_payload_0", "");
                }
                if (!Defaultpref.getString("audio_codec_1", "").equals("")) {
                    strAudioCodec += strAudioCodec.equals("") ? "" : ";";
                    strAudioCodec += Defaultpref.getString("audio_codec_1", "");

                    strAudioCodecPayload += strAudioCodecPayload.equals("") ? "" : ";";
                    strAudioCodecPayload += Defaultpref.getString("audio_codec_payload_1", "");
                }
                if (!Defaultpref.getString("audio_codec_2", "").equals("")) {
                    strAudioCodec += strAudioCodec.equals("") ? "" : ";";
                    strAudioCodec += Defaultpref.getString("audio_codec_2", "");

                    strAudioCodecPayload += strAudioCodecPayload.equals("") ? "" : ";";
                    strAudioCodecPayload += Defaultpref.getString("audio_codec_payload_2", "");
                }
                if (!Defaultpref.getString("audio_codec_3", "").equals("")) {
                    strAudioCodec += strAudioCodec.equals("") ? "" : ";";
                    strAudioCodec += Defaultpref.getString("audio_codec_3", "");

                    strAudioCodecPayload += strAudioCodecPayload.equals("") ? "" : ";";
                    strAudioCodecPayload += Defaultpref.getString("audio_codec_payload_3", "");
                }

                // Change charCodec
                if (strAudioCodec.equals("") == false && strAudioCodecPayload.equals("") == false) {
                    // Nothing is written unless both joined values are non-empty, and the new keys
                    // and the cleared slots are stored in one commit.
                    final SharedPreferences.Editor pref = Defaultpref.edit();
                    pref.putString("audio_codec", strAudioCodec);
                    pref.putString("audio_codec_payload", strAudioCodecPayload);
                    pref.putString("audio_codec_0", "");
                    pref.putString("audio_codec_1", "");
                    pref.putString("audio_codec_2", "");
                    pref.putString("audio_codec_3", "");
                    pref.putString("audio_codec_payload_0", "");
                    pref.putString("audio_codec_payload_0", "");
                    pref.putString("audio_codec_payload_0", "");
                    pref.putString("audio_codec_payload_0", "");
                    pref.commit();
                }
            }

        } catch (Exception e) {
            writeLog(TAG_PREFIX + "onCompatibleCodec Error " + e, 3);
            e.printStackTrace();
        }
    }

    /**
     * Strips the admin 'auto_prefix1' value from the front of the number when the number starts
     * with it; for prefix '9' and '91234' the result is '1234', while '81234' is returned
     * unchanged. An empty prefix matches every number but removes nothing, and on any failure the
     * input comes back as given.
     */
    public String getRemovePrefixNumber(final String strPhoneNum) {
        String strRealPhoneNumber = strPhoneNum;
        try {
            writeLog(TAG_PREFIX + "SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            CustomSecureSharedPreference managerSp = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            String strPrefix = managerSp.getString("auto_prefix1", "");
            writeLog(TAG_PREFIX + "strPrefix : " + strPrefix, 1);
            // startsWith makes this a front-only match, unlike getIDToPhonenumber, which also
            // removes leading characters when the code appears elsewhere.
            if (null != strPrefix && strRealPhoneNumber.startsWith(strPrefix)){
                strRealPhoneNumber = strRealPhoneNumber.substring(strPrefix.length());
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getRemovePrefixNumber error" + e.toString(), 3);
            e.printStackTrace();
        }
        return strRealPhoneNumber;
    }

    /**
     * Tests existence by opening the asset and closing it at once; a missing file raises
     * FileNotFoundException, logged as a warning, and other IOExceptions are logged as errors;
     * both cases give false.
     */
    public boolean assetExists(String fileName) {
        boolean bRetVal = false;
        try {
            final InputStream is = context.getAssets().open(fileName);
            is.close();
            bRetVal = true;
        } catch (FileNotFoundException e) {
            writeLog(TAG_PREFIX + "assetExists FileNotFound", 2);
            e.printStackTrace();
        } catch (IOException e) {
            writeLog(TAG_PREFIX + "assetExists IOException error : " + e.toString(), 3);
            e.printStackTrace();
        }

        return bRetVal;
    }

    /**
     * Looks up the stored call info for strAccountId, splits it on ';', and returns true when some
     * part containing 'answer-after' splits into exactly two around '=' with the trimmed value
     * '0', as in 'answer-after=0'. 'answer-after=5', no such part, or any exception during the
     * lookup give false. The key match is case-sensitive, unlike the fmcloc and nocid scans.
     */
    public boolean getCallinfoAutoAnswerParsing(final String strAccountId) {
        boolean bRtn = false;
        try {
            final String strCallInfo = SipManager.callInfoLst.getCallInfo(strAccountId).strCallInfo;
            writeLog(TAG_PREFIX + "Callinfo : " + strCallInfo, 1);
            final String strList[] = strCallInfo.split(";");
            if (strList.length > 0) {
                for (String str : strList) {
                    // Every part is scanned with no early exit, so a later 'answer-after=0' still
                    // turns the result true after a non-zero one.
                    if (str.contains("answer-after")) {
                        final String strAt[] = str.split("=");
                        // Exactly two pieces are required, so a value that itself contains '=' is
                        // ignored.
                        if (strAt.length == 2 && strAt[1].trim().equals("0")) {
                            bRtn = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getCallinfoAutoAnswerPparsing error" + e.toString(), 3);
            e.printStackTrace();
        }
        return bRtn;
    }

    /**
     * Works on the text it is given rather than a lookup; a part whose lower-cased form contains
     * 'fmcloc' and splits into exactly two around '=' supplies its value, untrimmed. With several
     * such parts the last one wins; none gives ''.
     */
    public String getCallinfoFmcLocParsing(final String strCallInfo) {
        String strFmcLoc = "";
        try {
            final String strList[] = strCallInfo.split(";");
            if (strList != null && strList.length > 0) {
                for (String str : strList) {
                    // Lower-casing the part first makes 'FmcLoc=' and 'fmcloc=' match alike; the
                    // returned value keeps its original case.
                    if (str.toLowerCase().contains("fmcloc")) {
                        final String strAt[] = str.split("=");
                        if (strAt != null && strAt.length == 2) {
                            strFmcLoc = strAt[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getCallinfoAutoAnswerPparsing error" + e.toString(), 3);
            e.printStackTrace();
        }
        return strFmcLoc;
    }

    /**
     * Starts from true and returns false only when some part containing 'nocid', in any case, has
     * the value exactly '1': 'nocid=1' gives false, while 'nocid=0' or 'nocid= 1' with a space
     * stay true. A failure to read the call info also leaves the result true.
     */
    public boolean getCallinfoNoCidParsing(final String strAccountId) {
        boolean bRtn = true;
        try {
            String strCallInfo = SipManager.callInfoLst.getCallInfo(strAccountId).strCallInfo;
            final String strList[] = strCallInfo.split(";");
            if (strList != null && strList.length > 0) {
                for (String str : strList) {
                    // The value is compared without trimming, so surrounding spaces make the '1'
                    // test fail and the result stays true.
                    if (str.toLowerCase().contains("nocid")) {
                        final String strAt[] = str.split("=");
                        if (strAt != null && strAt.length == 2 && strAt[1].equals("1")) {
                            bRtn = false;
                        }
                    }
                }
            }

        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getCallinfoNoCidParsing error" + e.toString(), 3);
            e.printStackTrace();
        }
        writeLog(TAG_PREFIX + "getCallinfoNoCidParsing Return: " + bRtn, 1);
        return bRtn;
    }

    /**
     * Same scan as getCallinfoAutoAnswerParsing, but true when a part containing 'purpose' has the
     * trimmed value 'vcc'; both the key and the value are matched case-sensitively.
     */
    public boolean getCallinfoAutoAnswerPurposeParsing(final String strAccountId) {
        boolean bRtn = false;
        try {
            final String strCallInfo = SipManager.callInfoLst.getCallInfo(strAccountId).strCallInfo;
            writeLog(TAG_PREFIX + "Callinfo : " + strCallInfo, 1);
            final String strList[] = strCallInfo.split(";");
            if (strList.length > 0) {
                for (String str : strList) {
                    if (str.contains("purpose")) {
                        final String strAt[] = str.split("=");
                        if (strAt.length == 2 && strAt[1].trim().equals("vcc")) {
                            bRtn = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getCallinfoAutoAnswerPurposeParsing error" + e.toString(), 3);
            e.printStackTrace();
        }
        return bRtn;
    }

    /**
     * The null test runs outside the try, and getCallInfo is then called a second time inside it
     * to read strPSecInternalDID; no entry for the account returns ''.
     */
    public String getPSecInternalDIDParsing(final String strAccountId) {
        String strRet = "";

        // Unlike the other call-info readers, this method checks for a missing entry before
        // reading, so that case returns quietly without an error log.
        if (SipManager.callInfoLst.getCallInfo(strAccountId) != null) {
            try {
                strRet = SipManager.callInfoLst.getCallInfo(strAccountId).strPSecInternalDID;
                writeLog(TAG_PREFIX + "PSecInternalDID : " + strRet, 1);
            } catch (Exception e) {
                writeLog(TAG_PREFIX + "getPSecInternalDIDParsing error" + e.toString(), 3);
                e.printStackTrace();
            }
        }

        return strRet;
    }

    /**
     * Maps 'pem' to 1 and 'der' to 2, ignoring case; an empty string or any other value gives 0
     * with a warning, and null is caught and gives 0.
     */
    public int getTLSCertFotmat(String strFormat) {
        try {
            int nFormat = 0;

            if (strFormat.equals("") == false) {
                if (strFormat.equalsIgnoreCase("pem") == true) {
                    nFormat = 1;
                } else if (strFormat.equalsIgnoreCase("der") == true) {
                    nFormat = 2;
                } else {
                    writeLog(TAG_PREFIX + "TLS format is mismatch", 2);
                }

            } else {
                writeLog(TAG_PREFIX + "TLS format is empty", 2);
            }

            return nFormat;
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "getTLSCertFotmat error" + e.toString(), 3);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Takes the part between the first ':' and the following '@', so 'sip:1234@host' gives '1234'
     * and 'sip:1234:5060@host' also gives '1234'. With no ':' the whole string is returned, so
     * '1234@host' comes back unchanged.
     */
    public String getSIPNumberParsing(final String strSIPNumber) {
        String strNumber = "";
        try {
            // Only index 1 of the colon split is examined, so anything after a second colon is
            // ignored.
            String[] strTemp = strSIPNumber.split(":");
            if (strTemp.length > 1) {
                strTemp = strTemp[1].split("@");
                strNumber = strTemp[0];
            } else {
                strNumber = strTemp[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getSIPNumberParsing error" + e.toString(), 3);
        }

        return strNumber;
    }

    /**
     * Handles a name-addr by first taking the text after the first '<', then keeps the part before
     * the first '@' and drops a scheme before the first ':'. '"Desk" <sip:1234@host>' and
     * 'sip:1234@host' both give '1234', and 'tel:1234' with no '@' also gives '1234'. Text with no
     * ':' is returned as the user part itself.
     */
    public String getSIPNumberParsingFromSIPUri(final String strSIPNumber) {
        String strNumber = "";

        String[] strTemp;
        String[] strUserParts;
        try {
            // With no '<' the split yields the whole string at index 0, which the else branch
            // parses the same way as the bracketed text.
            strTemp = strSIPNumber.split("<");
            if (strTemp.length > 1) {
                strTemp = strTemp[1].split("@");
                if (strTemp.length > 1) {
                    strUserParts = strTemp[0].split(":");
                    if (strUserParts.length > 1) {
                        strNumber = strUserParts[1];
                    } else {
                        strNumber = strUserParts[0];
                    }
                } else {
                    strTemp = strTemp[0].split(":");
                    if (strTemp.length > 1) {
                        strNumber = strTemp[1];
                    } else {
                        strNumber = strTemp[0];
                    }
                }
            } else {
                strTemp = strTemp[0].split("@");
                if (strTemp.length > 1) {
                    strUserParts = strTemp[0].split(":");
                    if (strUserParts.length > 1) {
                        strNumber = strUserParts[1];
                    } else {
                        strNumber = strUserParts[0];
                    }
                } else {
                    strTemp = strTemp[0].split(":");
                    if (strTemp.length > 1) {
                        strNumber = strTemp[1];
                    } else {
                        strNumber = strTemp[0];
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getSIPNumberParsingFromSIPUri error" + e.toString(), 3);
        }

        return strNumber;
    }

    /**
     * Uses Display.getWidth, deprecated in favour of getSize, which reports the width in pixels
     * for the current rotation; 0 is returned if the window service call fails.
     */
    public int getScreenWidth() {
        int nScreenwidth = 0;
        try {
            // Default Display object 얻어오기
            Display pDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The value follows the screen orientation, so the same device reports different
            // widths in portrait and landscape.
            nScreenwidth = pDisplay.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getScreenWidth error : " + e.toString(), 3);
        }

        return nScreenwidth;
    }

    /**
     * Height counterpart of getScreenWidth, also in pixels for the current rotation and 0 on
     * failure.
     */
    public int getScreenHeight() {
        int nScreenHeight = 0;
        try {
            // Default Display object 얻어오기
            Display pDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            nScreenHeight = pDisplay.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getScreenWidth error : " + e.toString(), 3);
        }

        return nScreenHeight;
    }

    /**
     * Only logs the density bucket, scale factor, pixel size and smallest width in dp; nothing is
     * returned or stored. The nested try keeps a failure while reporting the first error from
     * escaping the method.
     */
    public void getdisplayDPIInfo() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            int mXdpi = metrics.densityDpi;
            float density = metrics.density;
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            writeLog(TAG_PREFIX + "getdisplayDPIInfo config.smallestScreenWidthDp :"
                    + context.getResources().getConfiguration().smallestScreenWidthDp + ", densityDpi :" + mXdpi
                    + ", density:" + density + ", heightPixels:" + screenHeight + ", widthPixels:" + screenWidth, 1);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                writeLog(TAG_PREFIX + "getdisplayDPIInfo error : " + e.toString(), 3);
            } catch (Exception e2) {
                e2.printStackTrace();
                writeLog(TAG_PREFIX + "getdisplayDPIInfo error : " + e2.toString(), 3);
            }
        }
    }

    /**
     * Lazily creates the shared SmvMain.mAudioManager when no code has set it yet, then reads the
     * ring stream volume; -1 means the read failed.
     */
    public int getRingtoneVolume() {
        int nVolume = -1;
        try {
            // Creating the AudioManager here also fills the static field, so setRingtoneVolume and
            // other classes reuse the same instance afterwards.
            if (SmvMain.mAudioManager == null) {
                SmvMain.mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            }

            nVolume = SmvMain.mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            writeLog(TAG_PREFIX + "getRingtoneVolume : " + nVolume, 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getRingtoneVolume error : " + e.toString(), 3);
        }
        return nVolume;
    }

    /**
     * Sets the ring stream volume with flags 0, so no volume panel is shown and no feedback sound
     * plays.
     */
    public void setRingtoneVolume(int nVolume) {
        try {
            if (SmvMain.mAudioManager == null) {
                SmvMain.mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            }
            // The value is passed through without clamping; the allowed range is that of
            // STREAM_RING on the device.
            SmvMain.mAudioManager.setStreamVolume(AudioManager.STREAM_RING, nVolume, 0);
            writeLog(TAG_PREFIX + "setRingtoneVolume : " + nVolume, 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "setRingtoneVolume error : " + e.toString(), 3);
        }
    }

    /**
     * Keeps only hexadecimal characters, 0-9, A-F and a-f, in their original order:
     * colon-separated hex pairs lose their colons, and '+1-234' becomes '1234'. Letters beyond 'f'
     * are dropped too, and a null string is caught and gives ''.
     */
    public String filterNumberOrMacAddress(String strMac) {
        StringBuffer strBuff = new StringBuffer();

        try {
            for (int i = 0; i < strMac.length(); i++) {
                final char c = strMac.charAt(i);

                // The three ranges together define hexadecimal digits in both cases; decimal phone
                // numbers pass through this same filter.
                if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
                    strBuff.append(c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "filterNumberOrMacAddress error : " + e.toString(), 3);
            return "";
        }

        return new String(strBuff);
    }

    /**
     * Walks the view tree depth-first, detaching each background drawable's callback and clearing
     * the background so drawables stop referring to their views, then removes each ViewGroup's
     * children after its subtree is done. A null view returns at once, which also ends recursion
     * on empty child slots.
     */
    public static void unbindDrawables(final View view) {
        if (view == null)
            return;
        try {
            // Clearing the callback before removing the background breaks the drawable's reference
            // back to the view, so a drawable shared with other views does not keep this one
            // reachable.
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
                view.setBackgroundDrawable(null);
            }
            // Children are handled before removeAllViews, because once removed they can no longer
            // be reached through getChildAt.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup)view).getChildAt(i));
                }
                // removeAllViews throws on AdapterView subclasses such as ListView; this inner
                // catch keeps that from skipping cleanup in the rest of the tree.
                try {
                    ((ViewGroup)view).removeAllViews();
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "unbindDrawables error : " + e.toString(), 3);
        }
    }

    /**
     * Recycles the bitmap behind a BitmapDrawable and detaches the drawable's callback. The
     * ImageView still holds the drawable afterwards, and drawing a recycled bitmap throws, so the
     * view must not be drawn again with it.
     */
    public static void recycleBitmap(final ImageView iView) {
        try {
            final Drawable d = iView.getDrawable();
            // Only BitmapDrawable exposes a bitmap to recycle; other drawable types just have
            // their callback detached below.
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable)d).getBitmap();
                if (b != null) {
                    b.recycle();
                }
            }

            // Runs for any non-null drawable, bitmap-backed or not.
            if (d != null) {
                d.setCallback(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "recycleBitmap error : " + e.toString(), 3);
        }
    }

    /**
     * Asks ActivityManager for the single most recent task and compares its top activity with
     * strClassName: the package must be this app's and the short class name without its first
     * character must equal the argument, so '.InCallScreen' matches 'InCallScreen'.
     * getRunningTasks is deprecated, and since Android 5.0 it reports only the caller's own tasks.
     * Any exception gives false.
     */
    public boolean isTopActiviy(final String strClassName) {
        try {
            // getRunningTasks(1) limits the result to one task, the one currently in front.
            final List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager)context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);

            final ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (taskInfo.size() == 0) {
                AmcReceiver.writeLog(TAG_PREFIX + "Top package name List is Null ! ", 1);
                return false;
            }
            final String strPackageName = componentInfo.getPackageName();
            // getShortClassName returns a leading '.' for classes inside the app package, which
            // substring(1) removes before the comparison.
            final String strName = componentInfo.getShortClassName().substring(1);
            writeLog(TAG_PREFIX + "Top package name : " + strPackageName, 1);
            writeLog(TAG_PREFIX + "Top Activity name : " + strName, 1);

            // The package check comes first, so an activity of the same simple name in another app
            // never matches.
            if (context.getPackageName().equals(strPackageName) == true) {
                if (strName.equals(strClassName) == true) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isTopActiviy error : " + e.toString(), 3);
        }
        return false;
    }

    public void disableNotifiactionAlerts(final boolean bEnable) {

    }

    /**
     * Encodes the TLS version as 10 for 1.0 and 12 for 1.2; only the exact trimmed global value
     * '1.2' gives 12, so '1.1', '1.3' and the default '0' all give 10.
     */
    public int getTlsVersion() {
        int versionAfterAdmin = 10; // TLS 1.0 version
        try {
            String versionBeforeAdmin = AmcCommonManager.getGlobalSp().getString("tls_info_version", "0").trim();
            if(versionBeforeAdmin.equals("1.2")){
                versionAfterAdmin = 12;
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getTlsVersion error : " + e.toString(), 3);
        }
        
        return versionAfterAdmin;
    }

    /**
     * True only when msg carries a RECEIVED_INVITE_INFO whose reasonInfo protocol equals
     * 'OS_FC_RS', ignoring case, and whose cause is 0; a null msg, another param type, another
     * protocol or a non-zero cause all give false. A null reasonInfo or protocol throws, is caught
     * and also gives false.
     */
    public boolean isConfirmToneMessage(MCS_MSG msg) {
        boolean bRet = false;
        try {
            writeLog(TAG_PREFIX + "---- isConfirmToneMessage ----", 0);
            if (msg != null) {
                if (msg.param instanceof RECEIVED_INVITE_INFO) {
                    final RECEIVED_INVITE_INFO params = (RECEIVED_INVITE_INFO)msg.param;
                    writeLog(TAG_PREFIX + "ReasonInfo Protocol : " + params.reasonInfo.strProtocol, 1);
                    writeLog(TAG_PREFIX + "ReasonInfo Cause : " + params.reasonInfo.nCause, 1);

                    // equalsIgnoreCase is called on the received protocol, so a null protocol
                    // string ends in the catch rather than the else branch.
                    if (params.reasonInfo.strProtocol.equalsIgnoreCase("OS_FC_RS")) {
                        if (params.reasonInfo.nCause == 0) {
                            bRet = true;
                        } else {
                            bRet = false;
                        }
                    } else {
                        writeLog(TAG_PREFIX + "ReasonInfo Protocol is not \"OS_FC_RS\"", 2);
                        bRet = false;
                    }
                } else {
                    writeLog(TAG_PREFIX + "msg is not RECEIVED_INVITE_INFO type", 2);
                    bRet = false;
                }
            } else {
                writeLog(TAG_PREFIX + "msg is null", 2);
                bRet = false;
            }
            writeLog(TAG_PREFIX + "isConfirmToneMessage return : " + bRet, 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isConfirmToneMessage error : " + e.toString(), 3);
        }

        return bRet;
    }

    /**
     * Returns reasonInfo.strText from a RECEIVED_INVITE_INFO param without applying the protocol
     * and cause tests of isConfirmToneMessage. A null msg or reasonInfo is caught and gives '',
     * and another param type logs a warning and gives ''.
     */
    public String getConfirmToneMessage(MCS_MSG msg) {
        String strMsg = "";
        try {
            writeLog(TAG_PREFIX + "---- getConfirmToneMessage ----", 0);
            if (msg.param instanceof RECEIVED_INVITE_INFO) {
                final RECEIVED_INVITE_INFO params = (RECEIVED_INVITE_INFO)msg.param;
                writeLog(TAG_PREFIX + "ReasonInfo Text : " + params.reasonInfo.strText, 1);
                strMsg = params.reasonInfo.strText;
            } else {
                writeLog(TAG_PREFIX + "msg is not RECEIVED_INVITE_INFO type", 2);
            }

            writeLog(TAG_PREFIX + "getConfirmToneMessage : " + strMsg, 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getConfirmToneMessage error : " + e.toString(), 3);
        }

        return strMsg;
    }

    /**
     * Allows public Wi-Fi registration only when the public Wi-Fi policy is enabled, Wi-Fi is
     * connected, WifiUtils.isPublicSSID accepts the current SSID against the global 'wifi_ssid'
     * value and public SSID list, and the global 'registar_pub_server_1_addr' is a valid IPv4
     * address. Each path past the policy test sets the result explicitly, and an exception gives
     * false.
     */
    public boolean isAvailablePublicWifiCheck() {
        boolean bResult = true;
        try {
            writeLog(TAG_PREFIX + "-------- isAvailablePublicWifiCheck()[S] --------", 0);
            // not use public network policy is disable
            if (PreferenceUtils.isPublicWifiPolicyEnabled() == false) {
                writeLog(TAG_PREFIX + "Public Wifi Policy is disabled", 2);
                return false;
            }

            String strPrefSSID;
            String strCurrentSSID;
            // isWifiConnected is checked first so the SSID is read only while Wi-Fi is up.
            boolean bConnRet = new WifiUtils(context).isWifiConnected();
            if (bConnRet == true) { // network connected wifi
                strPrefSSID = AmcCommonManager.getGlobalSp().getString("wifi_ssid", "");
                strCurrentSSID = new WifiUtils(context).getWifiSSID();

                writeLog(TAG_PREFIX + "prefSSID ------------------------------------> " + strPrefSSID, 1);
                writeLog(TAG_PREFIX + "currentSSID ----------------> " + strCurrentSSID, 1);
                // isPublicSSID receives the current SSID, the configured 'wifi_ssid' and the
                // global public list; a false result is logged as a private network.
                if (WifiUtils.isPublicSSID(strCurrentSSID, strPrefSSID, PreferenceUtils.getSSIDList(
                        AmcCommonManager.getGlobalSp(), "wifi_ssid_list_public")) == true) {
                    // The default for a missing address is the key name itself, which fails the
                    // IPv4 pattern, so an unset public server gives false.
                    boolean bCheckPubServerInfo = checkIPAdressType(AmcCommonManager.getGlobalSp().getString(
                            "registar_pub_server_1_addr", "registar_pub_server_1_addr"));
                    if (bCheckPubServerInfo == true) {
                        writeLog(TAG_PREFIX + "AVAILABLE  PUBLIC REGISTER", 2);
                        bResult = true;
                    } else {
                        writeLog(TAG_PREFIX + "NOT AVAILABLE  PUBLIC REGISTER INFO", 2);
                        bResult = false;
                    }
                } else {
                    writeLog(TAG_PREFIX + "NOT AVAILABLE(Private network)", 2);
                    bResult = false;
                }
            } else {
                writeLog(TAG_PREFIX + "Network not wifi connected()", 2);
                bResult = false;
            }

            writeLog(TAG_PREFIX + "isAvailablePublicWifiCheck result : " + bResult, 1);
        } catch (Exception e) {
            bResult = false;
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isAvailablePublicWifiCheck error : " + e.toString(), 3);
        }

        writeLog(TAG_PREFIX + "-------- isAvailablePublicWifiCheck[E] --------", 0);
        return bResult;
    }

    /**
     * True when the current SSID matches the provisioned public list or, failing that, the
     * user-saved public list; the user list is read only when the provisioned check is false.
     */
    public boolean isValidPublicWifiSSIDListCheck() {
        boolean bResult = false;
        try {
            writeLog(TAG_PREFIX + "-------- isValidPublicWifiSSIDListCheck()[S] --------", 0);
            String strCurrentSSID = new WifiUtils(context).getWifiSSID();
            boolean bValidProv = isValidProvisionPublicWifiSSIDListCheck(strCurrentSSID);
            if (bValidProv == true) {
                bResult = true;
            } else {
                // The user-saved check receives the same SSID string, so both checks judge the
                // same network.
                boolean bValidUserSaved = isValidUserSavedPublicWifiSSIDListCheck(strCurrentSSID);
                if (bValidUserSaved == true) {
                    bResult = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isValidPublicWifiSSIDListCheck error : " + e.toString(), 3);
        }

        writeLog(TAG_PREFIX + "-------- isValidPublicWifiSSIDListCheck[E] bResult : " + bResult, 0);
        return bResult;
    }

    /**
     * Tests each non-empty entry of the global 'wifi_ssid_list_public' list with
     * SSIDList.matchRule against the current SSID and stops at the first match; a null list gives
     * false, an empty one gives false without any test.
     */
    public boolean isValidProvisionPublicWifiSSIDListCheck(String strCurrentSSID) {
        boolean bResult = false;
        try {
            writeLog(TAG_PREFIX + "-------- isValidProvisionPublicWifiSSIDListCheck()[S] currentSSID : " + strCurrentSSID, 0);
            List<String> loadedProvSSIDList = PreferenceUtils.getSSIDList(AmcCommonManager.getGlobalSp(),
                    "wifi_ssid_list_public");
            // The null case returns before the list is logged, so it appears only as the
            // empty-list message.
            if (loadedProvSSIDList == null) {
                writeLog(TAG_PREFIX + "isValidProvisionPublicWifiSSIDListCheck FALSE : Loaded Provision Public SSID List is empty", 1);
                return false;
            }

            writeLog(TAG_PREFIX + "Loaded Provision Public wifi SSID List:" + loadedProvSSIDList.toString(), 1);
            if (loadedProvSSIDList != null && loadedProvSSIDList.size() > 0) {
                for (String ssid : loadedProvSSIDList) {
                    // Blank entries are skipped, so an empty string in the list never matches.
                    if (!TextUtils.isEmpty(ssid)) {
                        if (SSIDList.matchRule(strCurrentSSID, ssid) == true) {
                            bResult = true;
                            break;
                        }
                    }
                }
            }

            writeLog(TAG_PREFIX + "isValidProvisionPublicWifiSSIDListCheck result : " + bResult, 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isValidProvisionPublicWifiSSIDListCheck error : " + e.toString(), 3);
        }

        writeLog(TAG_PREFIX + "-------- isValidProvisionPublicWifiSSIDListCheck[E] bResult : " + bResult, 0);
        return bResult;
    }

    /**
     * Compares the current SSID with each entry of the 'KEY_PUBLIC_SSID_SET' string set in the
     * private 'PREF_PUBLIC_SSID_LISTS' file, trimming the stored entry but not the current SSID,
     * and stops at the first exact, case-sensitive match. An empty set gives false at once; a null
     * current SSID makes compareTo throw, which is caught and gives false.
     */
    public boolean isValidUserSavedPublicWifiSSIDListCheck(String strCurrentSSID) {
        boolean bResult = false;
        Set<String> strPublicSSIDList;
        try {
            writeLog(TAG_PREFIX + "-------- isValidUserSavedPublicWifiSSIDListCheck()[S] currentSSID : " + strCurrentSSID, 0);
            // MODE_PRIVATE without the multi-process flag means values written by another process
            // may not be seen until this process reloads the file.
            SharedPreferences setting_pref = context.getSharedPreferences("PREF_PUBLIC_SSID_LISTS", Context.MODE_PRIVATE);
            strPublicSSIDList = new HashSet<String>();

            strPublicSSIDList = setting_pref.getStringSet("KEY_PUBLIC_SSID_SET", new HashSet<String>());
            writeLog(TAG_PREFIX + "Loaded UserSaved Public wifi SSID List:" + strPublicSSIDList.toString(), 1);
            if (strPublicSSIDList.size() == 0) {
                writeLog(TAG_PREFIX + "isValidUserSavedPublicWifiSSIDListCheck FALSE : Loaded UserSaved Public SSID List is empty", 1);
                return bResult;
            }

            Iterator<String> it = strPublicSSIDList.iterator();
            while (it.hasNext()) {
                String ssid = it.next();
                // compareTo == 0 is an exact match, so 'Cafe' and 'cafe' differ and a trailing
                // space on the current SSID prevents a match.
                if (ssid.trim().compareTo(strCurrentSSID) == 0) {
                    bResult = true;
                    writeLog(TAG_PREFIX + "isValidUserSavedPublicWifiSSIDListCheck Matched Public wifi SSID:" + ssid, 1);
                    break;
                } else {
                    bResult = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isValidUserSavedPublicWifiSSIDListCheck error : " + e.toString(), 3);
            bResult = false;
        }

        writeLog(TAG_PREFIX + "isValidUserSavedPublicWifiSSIDListCheck[E] result : " + bResult, 1);
        return bResult;
    }

    /**
     * Allows registration over mobile data only when the LTE data policy is enabled, WifiUtils
     * reports a 3G or LTE connection, and the global 'registar_pub_server_1_addr' is a valid IPv4
     * address. Here a missing address defaults to '', which also fails the pattern, and any
     * exception gives false.
     */
    public boolean isAvailableMVoipCheck() {
        boolean bResult = true;
        try {
            writeLog(TAG_PREFIX + "-------- isAvailableMVoipCheck()[S] --------", 0);
            if (PreferenceUtils.isLteDataPolicyEnabled() == false) {
                writeLog(TAG_PREFIX + "LTE policy at preference admin is disabled", 0);
                return false;
            }
            // Only a cellular data connection counts here; an active Wi-Fi connection alone does
            // not make this check pass.
            boolean bConnRet = new WifiUtils(context).is3gOrLteMobileNetworkConnected();
            if (bConnRet == true) {
                // The same public server key gates both public Wi-Fi and mobile registration, so a
                // bad address blocks both routes.
                String strPubIP = AmcCommonManager.getGlobalSp().getString("registar_pub_server_1_addr", "");
                boolean bCheckPubServerInfo = checkIPAdressType(strPubIP);
                if (bCheckPubServerInfo == false) {
                    writeLog(TAG_PREFIX + "Invalid IP information", 2);
                    bResult = false;
                }
            } else {
                writeLog(TAG_PREFIX + "mobile network is not connected", 0);
                bResult = false;
            }
            writeLog(TAG_PREFIX + "isAvailableMVoipCheck result : " + bResult, 1);
        } catch (Exception e) {
            bResult = false;
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isAvailableMVoipCheck error : " + e.toString(), 3);
        }

        writeLog(TAG_PREFIX + "-------- isAvailableMVoipCheck[E] --------", 0);
        return bResult;
    }

    /**
     * Reads the user's 'setting_public_wifi_network_use_mode': '0' refuses everything; otherwise
     * request type 1 is allowed for any other mode and type 2 only for mode '2'; other types are
     * refused. For example mode '1' with type 2 gives false and mode '1' with type 1 gives true.
     * An unknown mode such as '3' still allows type 1.
     */
    public boolean isAvailablePublicWifiCallType(int nType) {
        boolean bRet = false;
        writeLog(TAG_PREFIX + "------------ isAvailablePublicWifiCallType [S]--------------", 0);
        try {
            String strPublicWifiCallOption = AmcCommonManager.getUserSp().getString(
                    "setting_public_wifi_network_use_mode", "0");
            writeLog(TAG_PREFIX + "nType(1 : RequestCall register, 2: Normal Register)  : " + nType, 1);
            writeLog(TAG_PREFIX + "strPublicWifiCallOption  : " + strPublicWifiCallOption, 1);
            // not use public wifi network
            if (strPublicWifiCallOption.equals("0")) {
                writeLog(TAG_PREFIX + "------------ isAvailablePublicWifiCallType [E] do not use public wifi" + bRet, 0);
                bRet = false;
                return bRet;
            }
            // Type 1 needs only that the feature is not off; type 2 depends on the mode value.
            switch (nType) {
            case 1:
                bRet = true;
                break;
            case 2:
                // normal register only when all calls are available
                bRet = strPublicWifiCallOption.equals("2");
                break;
            default:
                bRet = false;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isAvailablePublicWifiCallType error : " + e.toString(), 3);
            bRet = false;
        }
        writeLog(TAG_PREFIX + "------------ isAvailablePublicWifiCallType [E] bRtn : " + bRet, 0);
        return bRet;
    }

    /**
     * Same decision table as isAvailablePublicWifiCallType, applied to
     * 'setting_lte_network_use_mode' with DEFAULT_SETTING_LTE_NETWORK as the value used when the
     * key is unset.
     */
    public boolean isAvailableMVoipCallType(int nType) {
        boolean bRet = false;
        writeLog(TAG_PREFIX + "------------ isAvailableMVoipCallType [S]--------------", 0);
        try {
            String strLteCallOption = AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode",
                    DEFAULT_SETTING_LTE_NETWORK);
            writeLog(TAG_PREFIX + "nType(1 : RequestCall register, 2: Normal Register)  : " + nType, 1);
            writeLog(TAG_PREFIX + "strLteCallOption  : " + strLteCallOption, 1);
            // not use LTE
            if (strLteCallOption.equals("0")) {
                writeLog(TAG_PREFIX + "------------ isAvailableMVoipCallType [E] : do not use LTE", 0);
                bRet = false;
                return bRet;
            }
            switch (nType) {
            case 1:
                bRet = true;
                break;
            case 2:
                // normal register only when all calls are available
                bRet = strLteCallOption.equals("2");
                break;
            default:
                bRet = false;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isAvailableMVoipCallType error : " + e.toString(), 3);
            bRet = false;
        }
        writeLog(TAG_PREFIX + "------------ isAvailableMVoipCallType [E] bRtn : " + bRet, 0);
        return bRet;
    }

    /**
     * True only in mode '1' while SmvMain.m_nRegisterType is TYPE_PUBLIC_WIFI_REGI; modes '0' and
     * '2', any unknown value and a failure to read the preference give false.
     */
    public boolean isPublicWifiEndcallUnregisterCheck() {
        boolean bRet = false;
        try {
            String strPublicWifiCallOption = AmcCommonManager.getUserSp().getString(
                    "setting_public_wifi_network_use_mode", "0");
            // not use public wifi network
            if (strPublicWifiCallOption.equals("0")) {
                writeLog(TAG_PREFIX + "Public wifi call not use", 2);
                bRet = false;
            }
            // incoming calls only
            else if (strPublicWifiCallOption.equals("1")) {
                // The register type is set by isRegisterTry when it is asked to record it, so the
                // answer depends on that call having run.
                if (SmvMain.m_nRegisterType == TYPE_PUBLIC_WIFI_REGI) {
                    bRet = true;
                } else {
                    writeLog(TAG_PREFIX + "Public wifi is not register", 2);
                    bRet = false;
                }
            }
            // all call available
            else if (strPublicWifiCallOption.equals("2")) {
                writeLog(TAG_PREFIX + "Public wifi is Incoming call / Outgoing call available", 2);
                bRet = false;
            } else {
                writeLog(TAG_PREFIX + "preference exception type : " + strPublicWifiCallOption, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isPublicWifiEndcallUnregisterCheck error : " + e.toString(), 3);
        }
        return bRet;
    }

    /**
     * Counterpart for the mobile setting: true only in mode '1' while SmvMain.m_nRegisterType is
     * TYPE_PUBLIC_MVOIP_REGI, and false for every other mode or register type.
     */
    public boolean isMVoipEndcallUnregisterCheck() {
        boolean bRet = false;
        try {
            String strLteCallOption = AmcCommonManager.getUserSp().getString("setting_lte_network_use_mode",
                    DEFAULT_SETTING_LTE_NETWORK);
            // not use LTE network
            if (strLteCallOption.equals("0")) {
                writeLog(TAG_PREFIX + "mVoIP call not use", 2);
                bRet = false;
            }
            // incoming calls only
            else if (strLteCallOption.equals("1")) {
                // Only a mobile registration qualifies; a mode-'1' setting while registered over
                // Wi-Fi gives false.
                if (SmvMain.m_nRegisterType == TYPE_PUBLIC_MVOIP_REGI) {
                    bRet = true;
                } else {
                    writeLog(TAG_PREFIX + "mVoIP is not register", 2);
                    bRet = false;
                }
            }
            // all call available
            else if (strLteCallOption.equals("2")) {
                writeLog(TAG_PREFIX + "mVoIP is Incoming call / Outgoing call available", 2);
                bRet = false;
            } else {
                writeLog(TAG_PREFIX + "preference exception type : " + strLteCallOption, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isMVoipEndcallUnregisterCheck error : " + e.toString(), 3);
        }
        return bRet;
    }

    /**
     * Picks the port after strTryServerPort in a '/'-separated list, wrapping from the last entry
     * to the first, and returns '' when that next port equals strStartServerPort. A single port,
     * or a try port not in the list, also gives ''. For '5060/5070/5080' with start 5060: try 5060
     * gives 5070, try 5070 gives 5080, and try 5080 wraps to 5060, which equals the start, so ''.
     */
    public String getMVoIPNextTryServerPort(String strStartServerPort, String strTryServerPort, String strMVoipServerPort) {
        String strNextTryPort = "";
        try {
            writeLog(TAG_PREFIX + "---- getMVoIPNextTryServerPort[S] ----", 0);
            writeLog(TAG_PREFIX + "strStartServerPort : " + strStartServerPort, 1);
            writeLog(TAG_PREFIX + "strTryServerPort : " + strTryServerPort, 1);
            writeLog(TAG_PREFIX + "strMVoipServerPort : " + strMVoipServerPort, 1);
            // split on '/' drops trailing empty pieces, so '5060/5070/' is treated as a two-port
            // list.
            String[] strList = strMVoipServerPort.split("/");
            // not array type( only one port value)
            if (strList.length == 1) {
                writeLog(TAG_PREFIX + "getMVoIPNextTryServerPort skip(is not array)", 2);
            } else if (strList.length > 1) {
                int nCount = strList.length;
                // Scans from the front, so with duplicate ports the first occurrence of the try
                // port is examined first.
                for (int i = 0; i < nCount; i++) {
                    if (strTryServerPort.equals(strList[i])) {
                        // Wrap-around: the last entry's successor is the first one.
                        if (i == (nCount - 1)) {
                            strNextTryPort = strList[0];
                        } else {
                            strNextTryPort = strList[i + 1];
                            // When the next entry repeats the try port, the loop goes on to that
                            // duplicate instead of stopping; with '5060/5060/5070' and try 5060
                            // the result is 5070.
                            if (strTryServerPort.equals(strNextTryPort)) {
                                continue;
                            }
                        }
                        break;
                    }
                }

                // Arriving back at the starting port ends the rotation with '', which signals the
                // caller that every port has been tried.
                if (strStartServerPort.equals(strNextTryPort) == true) {
                    strNextTryPort = "";
                }

                writeLog(TAG_PREFIX + "getMVoIPNextTryServerPort : " + strNextTryPort, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getMVoIPNextTryServerPort error : " + e.toString(), 3);
        }

        writeLog(TAG_PREFIX + "---- getMVoIPNextTryServerPort[E] ----", 0);
        return strNextTryPort;
    }

    /**
     * Returns false when the given IP equals the non-empty local IP of stack 0 or, failing that,
     * of stack 1; otherwise true. A missing RegisterService.sipManager gives false. An exception
     * after the stack-0 comparison keeps the true it set, because the secondary check only runs
     * after the first differed.
     */
    public boolean isDifferentLocalIPCheck(String strLocalIP) {
        boolean bResult = true;
        boolean bPrimaryChecked = false;
        writeLog(TAG_PREFIX + "---- isDifferentLocalIPCheck [S] (strLocalIP : " + strLocalIP + ") ----", 0);
        try {
            if(RegisterService.sipManager == null){
                writeLog(TAG_PREFIX + "Cannot compare local IP. caused by RegisterService.sipManager is null", 3);
                bResult = false;
            } else {
                // Stack 0 is checked first; an empty IP from the stack counts as different rather
                // than as a match.
                String strSipLocalIP = RegisterService.sipManager.getLocalIP(0);
                writeLog(TAG_PREFIX + "---- isDifferentLocalIPCheck [S] (STACK_PRIMARY strSipLocalIP : " + strSipLocalIP + ") ----", 0);
                // equals is called on the caller's IP, so a null argument combined with a
                // non-empty stack IP throws before the first comparison completes.
                if (TextUtils.isEmpty(strSipLocalIP) == false && strLocalIP.equals(strSipLocalIP)) {
                    writeLog(TAG_PREFIX + "Primary stack is same local ip", 2);
                    bResult = false;
                } else {
                    writeLog(TAG_PREFIX + "Local IP is different. Sip Primary ip : " + strSipLocalIP, 2);
                    bResult = true;
                }
                bPrimaryChecked = true;

                // The second stack is consulted only when the first differed, so matching either
                // stack is enough for false.
                if (bResult == true) {
                    if (RegisterService.sipManager == null) {
                        writeLog(TAG_PREFIX + "Cannot compare local IP. caused by RegisterService.sipManager is null", 3);
                    } else {
                        strSipLocalIP = RegisterService.sipManager.getLocalIP(1);
                        writeLog(TAG_PREFIX + "---- isDifferentLocalIPCheck [S] (STACK_SECONDARY strSipLocalIP : " + strSipLocalIP + ") ----", 0);
                        if (TextUtils.isEmpty(strSipLocalIP) == false && strLocalIP.equals(strSipLocalIP)) {
                            writeLog(TAG_PREFIX + "Secondary stack is same local ip", 2);
                            bResult = false;
                        } else {
                            writeLog(TAG_PREFIX + "Local IP is different. Sip Secondary ip : " + strSipLocalIP, 2);
                            bResult = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isDifferentLocalIPCheck error : " + e.toString(), 3);
            // a failure before the primary stack was compared counts as not different
            if (bPrimaryChecked == false) {
                bResult = false;
            }
        }

        writeLog(TAG_PREFIX + "---- isDifferentLocalIPCheck [E] bRtn : " + bResult, 0);
        return bResult;
    }
    

    /**
     * Returns one entry of a '/'-separated list chosen uniformly at random; Math.random is in [0,
     * 1), so the index stays within 0 to length-1. For '5060/5070' each port comes back about half
     * the time, and a single value always returns itself.
     */
    public String getRandomServerPort(String strStartServerPort){
        String strRetServerPort = "";
        try {
            String []strList = strStartServerPort.split("/");
            // The cast truncates, so with three ports the ranges [0, 1/3), [1/3, 2/3) and [2/3, 1)
            // map to indexes 0, 1 and 2.
            int nIndex = (int)(Math.random()*(strList.length));
            strRetServerPort = strList[nIndex];
            writeLog(TAG_PREFIX + "getRandomServerPort(index : " + nIndex + ") : " + strRetServerPort,1);
        }catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getRandomServerPort error : " + e.toString(), 3);
        }
        return strRetServerPort;
    }
    
    /**
     * Deletes the direct children of strPath except any named 'permission.xml', without descending
     * into subfolders, so a non-empty subfolder fails to delete and stays. The count starts at -1
     * and rises by one per successful delete, so three deleted files return 2. An empty path, a
     * missing folder and an empty folder all return -1.
     */
    public static int deleteAllFiles(String strPath) {
        // Read All Files in path
        int nRetCount = -1; // -1 when nothing is deleted
        try {
            if(!TextUtils.isEmpty(strPath)){
                File file = new File(strPath);
                writeLog(TAG_PREFIX + "Try delete files in path :" + strPath,0);
                if(file.exists()){
                    // listFiles returns null when the path is a regular file rather than a folder,
                    // which lands in the 'no listFiles' branch.
                    File[] list = file.listFiles();
                    if(list != null && list.length > 0){
                        writeLog(TAG_PREFIX + "total file count : " + list.length,1);
                        for(File fileToDelete : list){
                            if (fileToDelete.exists()) {
                                // The exception is by exact, case-sensitive name; a file called
                                // 'Permission.xml' is deleted.
                                if (fileToDelete.getName().equals("permission.xml")) {
                                    continue;
                                }
                                if(fileToDelete.delete()){
                                    // Only deletes that report success are counted.
                                    nRetCount++;
                                }
                            }
                        }
                    }
                    else{
                        writeLog(TAG_PREFIX + "there is no listFiles",0);
                    }
                }
                else{
                    writeLog(TAG_PREFIX + "folder is not exists  : " + file.getPath(),0);
                }
                writeLog(TAG_PREFIX + "deletedFileCount :" + nRetCount,0);
            }
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "deleteAllFiles error : " + e.toString(), 3);
        }
        return nRetCount;
    }
    
    /**
     * Static variant that takes its own Context; Display.getSize reports the width in pixels for
     * the current rotation. A null context, a null display or an exception gives 0.
     */
    public static int getDisplaySizeWidth(Context context) {
        if (context == null) {
            return 0;
        }
        
        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                Point size = new Point();
                // getSize fills the Point in place; only its x value is returned.
                display.getSize(size);
                return size.x;
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getDisplaySizeWidth() error : " + e.toString(), 3);
        }

        return 0;
    }
    
    /**
     * Turns two coordinates into a short place description. Each arrives as the hexadecimal form
     * of a double's 64-bit pattern, turned back into degrees by Long.parseLong with radix 16 and
     * Double.longBitsToDouble. After a range check one address is reverse-geocoded and joined from
     * admin area, locality and thoroughfare with spaces. Empty or out-of-range input, a geocoder
     * failure, no result or any other exception returns null.
     */
    public static String convertAddress(String changedLatitude, String changedLongtitude) {
        try {
            if (TextUtils.isEmpty(changedLatitude) == true || TextUtils.isEmpty(changedLongtitude) == true) {
                writeLog(TAG_PREFIX + "Illegal arguments (" + changedLatitude + " , " + changedLongtitude
                        + ") passed to address service", 3);
                return null;
            }

            // Radix 16 reads the argument as hexadecimal; a value that does not fit a signed long
            // throws NumberFormatException and ends in the outer catch with null.
            long longLat = Long.parseLong(changedLatitude, 16);
            long longLon = Long.parseLong(changedLongtitude, 16);
            // longBitsToDouble reinterprets the 64 bits as an IEEE 754 double rather than
            // converting the number.
            double latitude = Double.longBitsToDouble(longLat);
            double longitude = Double.longBitsToDouble(longLon);

            // Latitude must be within ±90 and longitude within ±180, the same bounds the Geocoder
            // itself enforces.
            if ((latitude < -90) || (latitude > 90) || (longitude < -180) || (longitude > 180)) {
                writeLog(TAG_PREFIX + "Illegal arguments (" + latitude + " , " + longitude
                        + ") passed to address service", 3);
                return null;
            }
            
            // Uses the static SmvMain.mContext and the device locale, so place names come back in
            // the user's language.
            Geocoder myLocation = new Geocoder(SmvMain.mContext, Locale.getDefault());
            List<Address> addresses = null;
            
            try {
                // getFromLocation blocks while it queries the geocoding backend, and the third
                // argument asks for at most one result.
                addresses = myLocation.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                writeLog(TAG_PREFIX + "IO Exception in getFromLocation()", 3);
                e.printStackTrace();
                return null;
            } catch (IllegalArgumentException e2) {
                // Catch invalid latitude or longitude values
                writeLog(TAG_PREFIX + "Illegal arguments (" + latitude + " , " + longitude
                        + ") passed to address service", 3);
                e2.printStackTrace();
                return null;
            }
            
    
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String adminArea = address.getAdminArea();
                String locality = address.getLocality();
                String thoroughfare = address.getThoroughfare();

                writeLog(TAG_PREFIX + "adminArea : " + adminArea, 0);
                writeLog(TAG_PREFIX + "locality : " + locality, 0);
                writeLog(TAG_PREFIX + "thoroughfare : " + thoroughfare, 0);

                StringBuffer strAddress = new StringBuffer();
                // Each part is appended only when non-empty; with admin area 'X', locality 'X' and
                // thoroughfare 'Y' the result is 'X Y', and without a thoroughfare the string ends
                // with a space.
                if (TextUtils.isEmpty(adminArea) == false) {
                    strAddress.append(adminArea).append(SPACE);
                }
                if (TextUtils.isEmpty(locality) == false) {
                    // skip the locality when it repeats the admin area
                    if (TextUtils.isEmpty(adminArea) == true || !locality.equals(adminArea)) {
                        strAddress.append(locality).append(SPACE);
                    }
                }
                if (TextUtils.isEmpty(thoroughfare) == false) {
                    strAddress.append(thoroughfare);
                }
                return strAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getAddress() error : " + e.toString(), 3);
        }
        
        return null;
    }

    /**
     * Chooses how to register from the current connection and optionally records the choice in
     * SmvMain.m_nRegisterType. On Wi-Fi the private route wins when the user's
     * 'setting_private_wifi_network' (default true) is on, a profile exists and isPrivateSSID
     * accepts the current SSID; otherwise public Wi-Fi is gated first by the call-type mode and
     * then by isAvailablePublicWifiCheck. Without Wi-Fi, mobile data uses the same two gates from
     * the mobile methods. With bSetRegisterType false the result is computed but the register type
     * is left as is.
     */
    public static boolean isRegisterTry(Context context, int nConnectionRequestType, boolean bSetRegisterType) {
        boolean bRet = false;
        writeLog(TAG_PREFIX + "-------isRegisterTry()-------- [S]", 1);
        try {
            WifiUtils wifiUtils = new WifiUtils(context);
            // This method is static, so a separate Utils on SmvMain.mContext provides the instance
            // checks used below.
            Utils utils = new Utils(SmvMain.mContext);
            if (wifiUtils.isWifiConnected() == true) {
                String strCurrentSSID = wifiUtils.getWifiSSID();
                // The SSID settings come from the admin preference file, while the private-network
                // switch comes from the user file read next.
                CustomSecureSharedPreference adminSP = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
                String strPrefSSID = adminSP.getString("wifi_ssid", "");
                String[] strList = AmcPreference.getProfileList();

                writeLog(TAG_PREFIX + "Current SSID : " + strCurrentSSID, 1);
                writeLog(TAG_PREFIX + "Preference SSID : " + strPrefSSID, 1);
                if (strList != null){
                    writeLog(TAG_PREFIX + "strList count : " + strList.length, 1);
                }else{
                    writeLog(TAG_PREFIX + "strList is null", 3);
                }

                SharedPreferences setting_pref = context.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
                // The switch defaults to true, so a user who never changed it gets private
                // registration whenever the other conditions hold.
                boolean bUserPrivateNetworkUse = setting_pref.getBoolean("setting_private_wifi_network", true); // default:true
                writeLog(TAG_PREFIX + "Private network use : " + bUserPrivateNetworkUse, 1);

                List<String> arrSSids = PreferenceUtils.getSSIDList(adminSP, "wifi_ssid_list_private");

                // All four conditions must hold; a missing profile list sends a private network
                // down the public path.
                if(bUserPrivateNetworkUse && strList != null && strList.length > 0 &&  WifiUtils.isPrivateSSID(strCurrentSSID, strPrefSSID, arrSSids) == true){
                    writeLog(TAG_PREFIX + "Private wifi register process", 0);
                    bRet = true;

                    // Update register type
                    if(bSetRegisterType == true){
                        SmvMain.m_nRegisterType = TYPE_PRIVATE_WIFI_REGI;
                    }
                } else if (utils.isAvailablePublicWifiCallType(nConnectionRequestType) == false){
                    writeLog(TAG_PREFIX + "cannot register with both wifi", 2);
                    bRet = false;
                } else {
                    // Reached only when the call-type mode allows this request type, so the
                    // network check runs only for permitted requests.
                    if (utils.isAvailablePublicWifiCheck() == true) {
                        writeLog(TAG_PREFIX + "Public wifi register process", 0);
                        bRet = true;

                        // Update register type
                        if(bSetRegisterType == true){
                            SmvMain.m_nRegisterType = TYPE_PUBLIC_WIFI_REGI;
                        }
                    } else {
                        writeLog(TAG_PREFIX + "cannot register with public wifi (isAvailablePublicWifiCheck result is false)", 0);
                        bRet = false;
                    }
                }
            } else {
                // The call-type gate runs first, so a refused request type never reaches the
                // mobile network check.
                if (utils.isAvailableMVoipCallType(nConnectionRequestType) == false) {
                    writeLog(TAG_PREFIX + "cannot register with mVoIP (isAvailableMVoipCallType is false)", 2);
                    bRet = false;
                } else if (utils.isAvailableMVoipCheck() == false) {
                    writeLog(TAG_PREFIX + "cannot register with mVoIP (isAvailableMVoipCheck is false)", 2);
                    bRet = false;
                } else {
                    writeLog(TAG_PREFIX + "mVoIP register process", 0);
                    bRet = true;

                    // Update register type
                    if(bSetRegisterType == true){
                        SmvMain.m_nRegisterType = TYPE_PUBLIC_MVOIP_REGI;
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            writeLog(TAG_PREFIX + "isRegisterTry error : " + e2.toString(), 3);
        }

        writeLog(TAG_PREFIX + "-------isRegisterTry() [E] -------- result : " + bRet, 1);
        return bRet;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, SUNDAY=1 through SATURDAY=7, to indexes 0 to 6 of
     * PREF_USAGE_TIME_DAY_POLICY and returns that day's user flag, defaulting to false. For a
     * Wednesday (4) the flag at index 3 is read.
     */
    public boolean isUsagePolicySetEnableToday() {
        boolean bRtn = false;
        try {
            Calendar currentCalendar = Calendar.getInstance();
            // DAY_OF_WEEK is read from the device's current time and zone, so the day changes at
            // local midnight.
            int nDayIndexOfCalendar = currentCalendar.get(Calendar.DAY_OF_WEEK);

            writeLog(TAG_PREFIX + "------ isUsagePolicySetEnableToday() today nDayIndexOfCalendar : "
                    + nDayIndexOfCalendar, 1);
            switch (nDayIndexOfCalendar) {
            case Calendar.SUNDAY:
                bRtn = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[0], false);
                break;
            case Calendar.MONDAY:
                bRtn = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[1], false);
                break;
            case Calendar.TUESDAY:
                bRtn = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[2], false);
                break;
            case Calendar.WEDNESDAY:
                bRtn = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[3], false);
                break;
            case Calendar.THURSDAY:
                bRtn = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[4], false);
                break;
            case Calendar.FRIDAY:
                bRtn = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[5], false);
                break;
            case Calendar.SATURDAY:
                bRtn = AmcCommonManager.getUserSp().getBoolean(UIConstants.PREF_USAGE_TIME_DAY_POLICY[6], false);
                break;
            default:
                bRtn = false;
                break;
            }
            writeLog(TAG_PREFIX + "------ isUsagePolicySetEnableToday() result : " + bRtn, 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isUsagePolicySetEnableToday() error : " + e.toString(), 3);
        }
        return bRtn;
    }

    /**
     * Builds today's start and end times from the day's stored 'HH:mm' strings, defaulting to
     * 09:00 and 18:00, and returns true when now is at or after the start and before the end. An
     * end earlier than the start is moved a day later, so a 22:00 to 06:00 window covers 23:00
     * today; at 02:00 the start is still tonight's 22:00, so that hour counts as outside. A
     * malformed time throws and gives false.
     */
    public boolean checkInsideUsageTime() {
        boolean bRtn = true;
        writeLog(TAG_PREFIX + "------ checkInsideUsageTime() called ", 1);
        try {
            Calendar currentCalendar = Calendar.getInstance();
            int nCurrentDayIndexOfCalendar = currentCalendar.get(Calendar.DAY_OF_WEEK);
            writeLog(TAG_PREFIX + "------ checkInsideUsageTime() today nDayIndexOfCalendar : "
                    + nCurrentDayIndexOfCalendar, 1);

            int nPrefDayIndex;
            switch (nCurrentDayIndexOfCalendar) {
            case Calendar.SUNDAY:
                nPrefDayIndex = 0;
                break;
            case Calendar.MONDAY:
                nPrefDayIndex = 1;
                break;
            case Calendar.TUESDAY:
                nPrefDayIndex = 2;
                break;
            case Calendar.WEDNESDAY:
                nPrefDayIndex = 3;
                break;
            case Calendar.THURSDAY:
                nPrefDayIndex = 4;
                break;
            case Calendar.FRIDAY:
                nPrefDayIndex = 5;
                break;
            case Calendar.SATURDAY:
                nPrefDayIndex = 6;
                break;
            default:
                nPrefDayIndex = 0;
                break;
            }
            // The key is chosen by today's index, so the window of the current weekday decides;
            // yesterday's settings are not read.
            String strStartTime = AmcCommonManager.getUserSp().getString(PREF_USAGE_TIME_DAY_START[nPrefDayIndex],
                    "09:00");

            String strTemp[] = strStartTime.split(":");

            // Each Calendar starts at the current instant and only hour, minute and second are
            // replaced, so both times fall on today's date.
            Calendar startAlarmCalendar = Calendar.getInstance();
            startAlarmCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTemp[0]));
            startAlarmCalendar.set(Calendar.MINUTE, Integer.parseInt(strTemp[1]));
            startAlarmCalendar.set(Calendar.SECOND, 0);

            String strEndTime = AmcCommonManager.getUserSp().getString(PREF_USAGE_TIME_DAY_END[nPrefDayIndex],
                    "18:00");
            strTemp = strEndTime.split(":");
            Calendar endAlarmCalendar = Calendar.getInstance();
            endAlarmCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTemp[0]));
            endAlarmCalendar.set(Calendar.MINUTE, Integer.parseInt(strTemp[1]));
            endAlarmCalendar.set(Calendar.SECOND, 0);

            // Equal start and end times leave an empty window, since now cannot be both at or
            // after the start and before the same moment.
            if (startAlarmCalendar.getTimeInMillis() > endAlarmCalendar.getTimeInMillis()) {
                writeLog(TAG_PREFIX + "startAlarmTime > endAlarmTime. add to endAlarmTime 24hours", 1);
                // Adding ONE_DAY_IN_MILLIS moves 06:00 today to 06:00 tomorrow; across a
                // daylight-saving change the wall time may shift by an hour.
                endAlarmCalendar.setTimeInMillis(endAlarmCalendar.getTimeInMillis() + ONE_DAY_IN_MILLIS);
            }

            Calendar now = Calendar.getInstance();
            writeLog(TAG_PREFIX + "now : " + DATE_FORMAT.format(now.getTime()), 1);
            writeLog(TAG_PREFIX + "startTime : " + DATE_FORMAT.format(startAlarmCalendar.getTime()), 1);
            writeLog(TAG_PREFIX + "endTime : " + DATE_FORMAT.format(endAlarmCalendar.getTime()), 1);
            // The equals test covers a start exactly at now; after and before make the end
            // exclusive.
            if (now.equals(startAlarmCalendar) || (now.after(startAlarmCalendar) && now.before(endAlarmCalendar))) {
                bRtn = true;
            } else {
                bRtn = false;
            }
            writeLog(TAG_PREFIX + "------ checkInsideUsageTime() result : " + bRtn, 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "checkInsideUsageTime() error : " + e.toString(), 3);
            bRtn = false;
        }
        return bRtn;
    }

    /**
     * Returns the next moment on weekday nPrefDayIndex, 0 for Sunday since DAY_OF_WEEK is index +
     * 1, at the 'HH:mm' time stored under strDefaultKey or strDefaultValue if unset. Setting
     * DAY_OF_WEEK moves within the current week. On a Wednesday at 10:00, index 1 with '09:00'
     * first gives this week's Monday, which is past, so next Monday 09:00 is returned. A parse
     * failure gives 0.
     */
    public long getAlarmTimeMillDayIndex(String strDefaultKey, String strDefaultValue, int nPrefDayIndex) {
        long lAlarmMillis = 0;
        try {
            writeLog(TAG_PREFIX + "getAlarmTimeMillDayIndex() called. key : " + strDefaultKey + ", nPrefDayIndex : "
                    + nPrefDayIndex, 1);
            Calendar calNow = Calendar.getInstance();
            long nTimeNow = System.currentTimeMillis();
            Log.i("SMV", TAG_PREFIX + "calendar curTimeMs : " + nTimeNow);
            writeLog(TAG_PREFIX + "calendar curtime Format: " + DATE_FORMAT.format(calNow.getTime()), 1);

            String strTime = AmcCommonManager.getUserSp().getString(strDefaultKey, strDefaultValue);
            String strTemp[] = strTime.split(":");

            Calendar cal = Calendar.getInstance();
            // The +1 turns the 0-based preference index into Calendar's 1-based SUNDAY..SATURDAY
            // constants.
            cal.set(Calendar.DAY_OF_WEEK, nPrefDayIndex + 1);
            /** set hour, minute, second */
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTemp[0]));
            // Minutes are parsed from the part after ':', so a value without a colon throws and
            // the method returns 0.
            cal.set(Calendar.MINUTE, Integer.parseInt(strTemp[1]));
            cal.set(Calendar.SECOND, 0);
            // Move a past time to next week
            if (cal.before(calNow)) {
                // Adding seven days keeps the same weekday and wall time, so the weekly repeat set
                // by setAlarmUsageTime stays aligned.
                cal.add(Calendar.DATE, 7);
            }
            lAlarmMillis = cal.getTimeInMillis();
            Log.i("SMV", TAG_PREFIX + "calendar setimeMS : " + lAlarmMillis);
            writeLog(TAG_PREFIX + "calendar setime Format : " + DATE_FORMAT.format(cal.getTime()), 1);
            Log.i("SMV", TAG_PREFIX + "calendar difftime : " + (lAlarmMillis-nTimeNow));
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getAlarmTime() error : " + e.toString(), 3);
            lAlarmMillis = 0;
        }

        return lAlarmMillis;
    }

    /**
     * Treats UA_STATE_IDLE, UA_FORCE_CLOSE and UA_STATE_CONN_FAIL as idle; every other value of
     * SmvMain.call_state counts as not idle.
     */
    public static boolean isCallStateIdle() {
        boolean bRtn = false;
        try {
            // The switch reads the static call state once, so the answer reflects that one moment.
            switch (SmvMain.call_state) {
            // idle call states
            case UA_STATE_IDLE:
            case UA_FORCE_CLOSE:
            case UA_STATE_CONN_FAIL:
                bRtn = true;
                break;
            default:
                bRtn = false;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isIdleState() error : " + e.toString(), 3);
        }
        return bRtn;
    }

    /**
     * Writes the four forwarding settings from the Bundle strings 'cfa', 'cfb', 'cfn' and 'cfu',
     * using the same empty-or-'deact' rule as CallFwdNotifyParsing, but all four are written on
     * each call. A missing key makes getString return null and trim throw, so nothing is
     * committed.
     */
    public void setUserPrefCallFwd(Bundle bundle) {
        writeLog(TAG_PREFIX + "[setUserPrefCallFwd] ", 1);
        try {
            // All four values are read before any preference is staged, so a missing key aborts
            // before anything is written.
            String strCallFwdAll = bundle.getString("cfa").trim();
            String strCallFwdBusy = bundle.getString("cfb").trim();
            String strCallFwdNoans = bundle.getString("cfn").trim();
            String strCallFwdUnreachable = bundle.getString("cfu").trim();

            writeLog(TAG_PREFIX + "call-fwd-all :[" + strCallFwdAll + "]", 1);
            writeLog(TAG_PREFIX + "call-fwd-busy :[" + strCallFwdBusy + "]", 1);
            writeLog(TAG_PREFIX + "call-fwd-noans :[" + strCallFwdNoans + "]", 1);
            writeLog(TAG_PREFIX + "call-fwd-unreachable :[" + strCallFwdUnreachable + "]", 1);

            // One editor and one commit store all four types together.
            final SharedPreferences.Editor CallFwdPrefEdit = AmcCommonManager.getUserSp().edit();
            if (strCallFwdAll.isEmpty() || strCallFwdAll.contains("deact")) {
                CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_all_set", false);
                CallFwdPrefEdit.putString("callfwd_user_setting_option_all_set_number", "");
            } else {
                CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_all_set", true);
                CallFwdPrefEdit.putString("callfwd_user_setting_option_all_set_number", strCallFwdAll);
            }

            if (strCallFwdBusy.isEmpty() || strCallFwdBusy.contains("deact")) {
                CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_busy_set", false);
                CallFwdPrefEdit.putString("callfwd_user_setting_option_busy_set_number", "");
            } else {
                CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_busy_set", true);
                CallFwdPrefEdit.putString("callfwd_user_setting_option_busy_set_number", strCallFwdBusy);
            }

            if (strCallFwdNoans.isEmpty() || strCallFwdNoans.contains("deact")) {
                CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_noans_set", false);
                CallFwdPrefEdit.putString("callfwd_user_setting_option_noans_set_number", "");
            } else {
                CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_noans_set", true);
                CallFwdPrefEdit.putString("callfwd_user_setting_option_noans_set_number", strCallFwdNoans);
            }

            if (strCallFwdUnreachable.isEmpty() || strCallFwdUnreachable.contains("deact")) {
                CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_unreachable_set", false);
                CallFwdPrefEdit.putString("callfwd_user_setting_option_unreachable_set_number", "");
            } else {
                CallFwdPrefEdit.putBoolean("callfwd_user_setting_option_unreachable_set", true);
                CallFwdPrefEdit.putString("callfwd_user_setting_option_unreachable_set_number", strCallFwdUnreachable);
            }
            CallFwdPrefEdit.commit();
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "[setUserPrefCallFwd] error : " + e.toString(), 3);
        }
    }
    
    /**
     * Rebuilds the weekly usage-time alarms. For each day index 0 to 6 it cancels both broadcasts,
     * request codes 900+i for start and 1000+i for end, and re-arms them only when
     * 'usage_time_policy_use' and that day's policy flag are both on. Cancelling first means a day
     * that was switched off loses its alarms. Each alarm repeats every ONE_WEEK_IN_MILLIS from the
     * time getAlarmTimeMillDayIndex computes, and RTC_WAKEUP wakes the device when it fires.
     */
    public void setAlarmUsageTime() {
        try {
            writeLog(TAG_PREFIX + "setAlarmUsageTime [S]", 1);
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            ArrayList<PendingIntent> start = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> end = new ArrayList<PendingIntent>();

            boolean bUsageTimeUse = false;
            bUsageTimeUse = AmcCommonManager.getUserSp().getBoolean("usage_time_policy_use", false);
            writeLog(TAG_PREFIX + "[UsageTime_Alarm] bUsageTimeUse : " + bUsageTimeUse, 1);
            // i <= 6 covers all seven weekdays, matching the seven entries of the per-day
            // preference arrays.
            for (int i = 0; i <= 6; i++) {
                Intent intentAlarmStartTime = new Intent(context, UsageStartTimeReceiver.class);
                Intent intentAlarmEndTime = new Intent(context, UsageEndTimeReceiver.class);
                intentAlarmStartTime.putExtra("DayIndex", i);
                intentAlarmEndTime.putExtra("DayIndex", i);

                // Distinct request codes keep the fourteen PendingIntents apart;
                // FLAG_UPDATE_CURRENT reuses an existing one for the same code and replaces its
                // DayIndex extra.
                PendingIntent senderForALarmStartTime = PendingIntent.getBroadcast(context, 900 + i,
                        intentAlarmStartTime, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent senderForALarmEndTime = PendingIntent.getBroadcast(context, 1000 + i, intentAlarmEndTime,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Cancelling matches by the PendingIntent's code and intent, so it removes alarms
                // set by an earlier run of this method.
                am.cancel(senderForALarmStartTime);
                am.cancel(senderForALarmEndTime);
                writeLog(TAG_PREFIX + "[UsageTime_Alarm] UsageTime Cancel alarm, Dayindex : " + i, 1);
                // The global switch and the day flag must both be on; either off leaves that day
                // with no alarms after the cancel above.
                if (true == bUsageTimeUse
                        && AmcCommonManager.getUserSp()
                                .getBoolean(PREF_USAGE_TIME_DAY_POLICY[i], false)) {
                    // setRepeating is inexact on Android 4.4 and later, so the system may deliver
                    // the broadcast somewhat after the computed time.
                    am.setRepeating(AlarmManager.RTC_WAKEUP,
                            getAlarmTimeMillDayIndex(UIConstants.PREF_USAGE_TIME_DAY_START[i], "09:00", i),
                            ONE_WEEK_IN_MILLIS, senderForALarmStartTime);
                    writeLog(TAG_PREFIX + "[UsageTime_Alarm] UsageTime setRepeating START alarm, Dayindex : " + i, 1);
                    am.setRepeating(AlarmManager.RTC_WAKEUP,
                            getAlarmTimeMillDayIndex(UIConstants.PREF_USAGE_TIME_DAY_END[i], "18:00", i),
                            ONE_WEEK_IN_MILLIS, senderForALarmEndTime);
                    writeLog(TAG_PREFIX + "[UsageTime_Alarm] UsageTime setRepeating END alarm, Dayindex : " + i, 1);
                }
                start.add(senderForALarmStartTime);
                end.add(senderForALarmEndTime);
            }
            writeLog(TAG_PREFIX + "setAlarmUsageTime [E]", 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "setAlarmUsageTime() error : " + e.toString(), 1);
        }
    }

    /**
     * Stops AliveService by an explicit component intent; stopping a service that is not running
     * has no effect.
     */
    public void StopAliveService() {
        try {
            writeLog(TAG_PREFIX + "stop AliveService", 1);
            Intent intent = new Intent(context, AliveService.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "stop AliveService error : " + e.toString(), 3);
        }
    }

    /**
     * Starts AliveService by an explicit intent; on Android 8.0 and later a start from the
     * background can throw IllegalStateException, which is caught and logged here.
     */
    public void StartAliveService() {
        try {
            writeLog(TAG_PREFIX + "Start AliveService", 1);

            Intent alive = new Intent(context, AliveService.class);
            context.startService(alive);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "Start AliveService error : " + e.toString(), 3);
        }
    }

    /**
     * Stops BRReceiverService by an explicit component intent; failures are only logged.
     */
    public void StopBRReceiverService() {
        try {
            writeLog(TAG_PREFIX + "stop BRReceiverService", 1);
            Intent BRReceiverIntent = new Intent(context, BRReceiverService.class);
            context.stopService(BRReceiverIntent);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "stop BRReceiverService error : " + e.toString(), 3);
        }
    }

    /**
     * Starts BRReceiverService by an explicit intent, with the same background-start limits as
     * StartAliveService.
     */
    public void StartBRReceiverService() {
        try {
            writeLog("[Utils][JH_26] Start BRReceiverService", 1);

            Intent BRReceiverIntent = new Intent(context, BRReceiverService.class);
            context.startService(BRReceiverIntent);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "Start BRReceiverService error : " + e.toString(), 3);
        }
    }

    /**
     * Stops SmartHandoverRSSICheckService unconditionally, unlike the start method, which applies
     * several conditions.
     */
    public void StopSmartHandoverRSSICheckService() {
        try {
            writeLog(TAG_PREFIX + "stop SmartHandoverRSSICheckService", 1);
            Intent RssiCheckIntent = new Intent(context, SmartHandoverRSSICheckService.class);
            context.stopService(RssiCheckIntent);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "stop SmartHandoverRSSICheckService error : " + e.toString(), 3);
        }
    }

    /**
     * Starts the RSSI check service only when the global 'smarthandover_decision_add' is '2' or
     * '3', SmvMain.call_state is not UA_STATE_IDLE, and the registration is over private or public
     * Wi-Fi. Any one condition failing skips the start with a warning.
     */
    public void StartSmartHandoverRSSICheckService() {
        try {
            writeLog(TAG_PREFIX + "Start SmartHandoverRSSICheckService", 1);
            String smartHandTypeDesicionAdd = AmcCommonManager.getGlobalSp().getString("smarthandover_decision_add", "0");
            // The three conditions are joined by OR on the skip side, so all three must be
            // satisfied for the service to start.
            if ((smartHandTypeDesicionAdd.compareToIgnoreCase("2") != 0 && smartHandTypeDesicionAdd.compareToIgnoreCase("3") != 0)
                    || SmvMain.call_state == UA_STATE_IDLE
                    || (SmvMain.m_nRegisterType != TYPE_PRIVATE_WIFI_REGI && SmvMain.m_nRegisterType != TYPE_PUBLIC_WIFI_REGI)) {
                writeLog(TAG_PREFIX + "Start SmartHandoverRSSICheckService SKIP callstate or SmartHandoveType or RegiType mismatch!!!", 2);
            } else {
                Intent RssiCheckIntent = new Intent(context, SmartHandoverRSSICheckService.class);
                context.startService(RssiCheckIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "StartSmartHandoverRSSICheckService error : " + e.toString(), 3);
        }
    }

    /**
     * Maps provisioning levels '1' to '5' to the list values '-15', '-7', '0', '7' and '15'; null,
     * an empty string or any other value gives '0'. compareToIgnoreCase on these digits behaves
     * like equals.
     */
    public String ConvertCallRxGainProvisionValueToUserPrefListValue(String strProvValue) {
        String strUserPrefValues = "0";
        try {
            writeLog(TAG_PREFIX + "ConvertCallRxGainProvisionValueToUserPrefListValue strProvValue : " + strProvValue,
                    1);
            if (strProvValue != null && !strProvValue.equals("")) {
                if (strProvValue.compareToIgnoreCase("1") == 0) {
                    strUserPrefValues = "-15";
                } else if (strProvValue.compareToIgnoreCase("2") == 0) {
                    strUserPrefValues = "-7";
                } else if (strProvValue.compareToIgnoreCase("3") == 0) {
                    strUserPrefValues = "0";
                } else if (strProvValue.compareToIgnoreCase("4") == 0) {
                    strUserPrefValues = "7";
                } else if (strProvValue.compareToIgnoreCase("5") == 0) {
                    strUserPrefValues = "15";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("[UtilsConvertCallRxGainProvisionValueToUserPrefListValue error : " + e.toString(), 3);
        }
        writeLog(TAG_PREFIX + "ConvertCallRxGainProvisionValueToUserPrefListValue UserPrefValues : " + strUserPrefValues, 1);
        return strUserPrefValues;
    }

    /**
     * Stores the time under strcid in the shared AmcCommonManager.PcidTimeMap; any failure is only
     * logged.
     */
    public static void addPcidTimeInfo(String strcid, final long time) {

        try {
            writeLog("[Utils][JH_PCID] addPcidTimeInfo() [S]", 1);
            writeLog("[Utils][JH_PCID] add CID:" + strcid + ", date:" + time, 1);
            AmcCommonManager.PcidTimeMap.put(strcid, time);
        } catch (Exception e) {
            writeLog("[Utils][JH_PCID] addPcidTimeInfo error : " + e, 3);
            e.printStackTrace();
        }
        writeLog("[Utils][JH_PCID] addPcidTimeInfo() [E]", 1);
    }

    /**
     * Saves the call log for whichever of the primary and secondary calls has the given id, using
     * that call's timestamp, then clears its call and connection references so a later call with
     * the same id saves nothing. Both slots are checked, so an id held by both saves twice; a null
     * id throws and is caught.
     */
    public static void writeCallLog(final String strID) {
        try {
            writeLog(TAG_PREFIX + "writeCallLog id : " + strID, 1);
            if (AmcCommonManager.ccCall != null) {
                writeLog(TAG_PREFIX + "Call primary id : " + AmcCommonManager.ccCall.callId, 1);
                // equals is called on the argument, so strID must not be null; the primary slot is
                // checked before the secondary one.
                if (strID.equals(AmcCommonManager.ccCall.callId)) {
                    AmcCommonManager.ccConn.saveCallLog(AmcCommonManager.ccCall.timestamp);
                    AmcCommonManager.ccCall = null;
                    AmcCommonManager.ccConn = null;
                }
            }
            if (AmcCommonManager.ccCall_second != null) {
                writeLog(TAG_PREFIX + "Call secondary : " + AmcCommonManager.ccCall_second.callId, 1);
                if (strID.equals(AmcCommonManager.ccCall_second.callId)) {
                    AmcCommonManager.ccConn_second.saveCallLog(AmcCommonManager.ccCall_second.timestamp);
                    AmcCommonManager.ccCall_second = null;
                    AmcCommonManager.ccConn_second = null;
                }
            }
        } catch (Exception e) {
            writeLog(e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Levels 0 to 3 go to logcat under the tag 'SMV' as debug, info, warning and error; any other
     * level skips logcat but can still reach the file. File output depends on the user preference
     * 'write_log_test', default true, on beta builds, or 'write_log', default false, otherwise,
     * and goes through Logger.TextFileWriter. Every exception is swallowed here, so logging never
     * breaks a caller.
     */
    public static void writeLog(String strLog, int nLevel) {
        try {
            // A level outside 0 to 3 matches no case, so nothing goes to logcat for it.
            switch (nLevel) {
            case 0:
                Log.d("SMV", strLog);
                break;
            case 1:
                Log.i("SMV", strLog);
                break;
            case 2:
                Log.w("SMV", strLog);
                break;
            case 3:
                Log.e("SMV", strLog);
                break;
            }
            // The preference is read on every call, so switching file logging on or off takes
            // effect with the next line.
            boolean bEnable = false;
            // The beta flag picks both the key and its default, so beta builds write to file
            // unless turned off and release builds only when turned on.
            if (AmcCommonManager.m_bBetaVersion) {
                bEnable = AmcCommonManager.getUserSp().getBoolean("write_log_test", true);
            } else {
                bEnable = AmcCommonManager.getUserSp().getBoolean("write_log", false);
            }
            if (bEnable == true) {
                try {
                    Logger.TextFileWriter(strLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Logs the name of each process ActivityManager reports, numbered from 0; a null list makes
     * the loop throw, which is caught and logged.
     */
    public static void getRunningProcessList(Context context) {
        try {
            writeLog(TAG_PREFIX+"getRunningProcessList[S]",0);
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            int i=0;
            for(ActivityManager.RunningAppProcessInfo appProcessInfo : procInfos){
                writeLog(TAG_PREFIX+"getRunningProcessList["+i+"] : "+appProcessInfo.processName,0);
                i++;
            }
            writeLog(TAG_PREFIX+"getRunningProcessList[E]",0);
        }catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX+"getRunningProcessList Exception :"+e.toString(),3);
        }
    }

    /**
     * Reads a text file with the platform default charset and joins its lines with no separator,
     * so a file holding 'a', newline, 'b' yields 'ab'. A missing or unreadable file gives ''. The
     * stream is closed in the body and again in finally; the second close has no further effect.
     */
    public String ReadTextFile(String strFile) {
        FileInputStream oInputStream = null;
        BufferedReader oBufReader = null;
        StringBuffer oBuf = null;
        String strLine = "";
        String strRetValue = "";
        try {
            writeLog(TAG_PREFIX + "ReadTextFile file Path: " + strFile, 0);

            File oFile = new File(strFile);
            oInputStream = new FileInputStream(oFile);
            if (oInputStream != null) {
                strRetValue = "";
                // InputStreamReader without a charset uses the platform default, which is UTF-8 on
                // Android.
                oBufReader = new BufferedReader(new InputStreamReader(oInputStream));
                oBuf = new StringBuffer();

                // readLine strips the line terminators, and append adds nothing between lines,
                // which is why newlines disappear from the result.
                while ((strLine = oBufReader.readLine()) != null) {
                    oBuf.append(strLine);
                }
                oInputStream.close();
                strRetValue = new String(oBuf.toString());
                writeLog(TAG_PREFIX + "ReadTextFile file : " + strRetValue, 0);
            }
        } catch (FileNotFoundException e2) {
            writeLog(TAG_PREFIX + "ReadTextFile FileNotFoundException error : " + e2.toString(), 3);
        } catch (IOException e2) {
            writeLog(TAG_PREFIX + "ReadTextFile IOException error : " + e2.toString(), 3);
        } catch (Exception e2) {
            writeLog(TAG_PREFIX + "ReadTextFile Exception error : " + e2.toString(), 3);
        } finally {
            if (oInputStream != null) {
                try {
                    oInputStream.close();
                } catch (IOException e2) {
                    writeLog(TAG_PREFIX + "ReadTextFile close Exception error : " + e2.toString(), 3);
                }
            }

            oInputStream = null;
            oBufReader = null;
            oBuf = null;
        }

        return strRetValue;
    }

    /**
     * Name-based lookup that scans every attribute, unlike the private positional overload; the
     * first exact, case-sensitive name match wins and no match gives ''.
     */
    public static String GetAttributeValue(XmlPullParser parser, String strAttribute) {
        String strRtn = "";
        try {
            final int nCount = parser.getAttributeCount();
            for (int i = 0; i < nCount; i++) {
                if (parser.getAttributeName(i).compareTo(strAttribute) == 0) {
                    strRtn = parser.getAttributeValue(i);
                    break;
                }
            }

        } catch (Exception e) {
            Log.e("SMV", "[MVS_XMLParser] GetAttributeValue() Exception Error " + e.toString(), e);
        }
        return strRtn;
    }

    /**
     * Same line-joining read as ReadTextFile, but from the app's assets through this instance's
     * context; loadCustomPreference passes its result straight to parseCustomPreference.
     */
    public String ReadTextFileFromAsset(final String strFileName) {
        InputStream oInputStream = null;
        BufferedReader oBufReader = null;
        StringBuffer oBuf = null;
        String strLine = "";
        String strRetValue = "";
        try {
            writeLog(TAG_PREFIX + "ReadTextFileFromAsset file Path: " + strFileName, 0);

            // AssetManager.open throws FileNotFoundException for a missing asset, which is caught
            // below and gives ''.
            oInputStream = context.getAssets().open(strFileName);
            if (oInputStream != null) {
                strRetValue = "";

                oBufReader = new BufferedReader(new InputStreamReader(oInputStream));
                oBuf = new StringBuffer();

                while ((strLine = oBufReader.readLine()) != null) {
                    oBuf.append(strLine);
                }
                oInputStream.close();
                strRetValue = new String(oBuf.toString());

                writeLog(TAG_PREFIX + "ReadTextFileFromAsset file : " + strRetValue, 0);
            }
        } catch (FileNotFoundException e1) {
            writeLog(TAG_PREFIX + "ReadTextFileFromAsset FileNotFoundException error : " + e1.toString(), 3);
        } catch (IOException e1) {
            writeLog(TAG_PREFIX + "ReadTextFileFromAsset IOException error : " + e1.toString(), 3);
        } catch (Exception e1) {
            writeLog(TAG_PREFIX + "ReadTextFileFromAsset Exception error : " + e1.toString(), 3);
        } finally {
            if (oInputStream != null) {
                try {
                    oInputStream.close();
                } catch (IOException e1) {
                    writeLog(TAG_PREFIX + "ReadTextFileFromAsset close Exception error : " + e1.toString(), 3);
                }
            }
            oInputStream = null;
            oBufReader = null;
            oBuf = null;
        }

        return strRetValue;
    }

    /**
     * Takes XML text, not a file name, and stores in SmvMain.customPreferenceData the text that
     * directly follows each start tag, keyed by tag name; an element whose next event is not text,
     * or whose text is empty, is not stored. A later element with the same tag replaces the
     * earlier value. The map must exist before the call. Returns true when the whole document was
     * walked, false when the text was empty or parsing failed, with entries stored before the
     * failure kept.
     */
    public boolean parseCustomPreference(String strFileName) {
        boolean bResult = false;
        String strTag = "";
        String strValue;
        // An empty string stops here; a null argument throws before the try and reaches the
        // caller.
        if (strFileName.isEmpty()) {
            writeLog(TAG_PREFIX + "parseCustomPreference File does not exist.", 0);
        } else {        
            try {
                final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                final XmlPullParser parser = factory.newPullParser();
                // The argument is the document content itself, read from memory by a StringReader.
                parser.setInput(new StringReader(strFileName));
    
                int nEventType = parser.getEventType();
                writeLog(TAG_PREFIX + "parseCustomPreference parse start", 0);
                
                while (nEventType != XmlPullParser.END_DOCUMENT) {
                    switch (nEventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // If getName throws, the catch calls it a second time; a second failure
                        // escapes to the outer catch and ends the parse.
                        try {
                            strTag = parser.getName();
                        } catch (Exception e) {
                            e.printStackTrace();                           
                            Log.e("SMV", TAG_PREFIX + "parseCustomPreference parser.getName() Exception Error ", e);                           
                            strTag = parser.getName();
                        }                    
                        if (!strTag.isEmpty()) {
                            // CompareParserString moves the parser onto the text event, so the
                            // loop's next() continues after the value.
                            strValue = CompareParserString(parser);
                            // Whitespace counts as non-empty, so an element whose first child is
                            // another element is stored with that whitespace as its value.
                            if (!strValue.isEmpty()) {
                                SmvMain.customPreferenceData.put(strTag, strValue);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                    }
                    // As with getName, a failed next() is retried once; a second failure ends the
                    // parse through the outer catch.
                    try {
                        nEventType = parser.next();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("SMV", TAG_PREFIX + "parseCustomPreference parser.next() Exception Error ", e); 
                        nEventType = parser.next();
                    }                   
                }
                bResult = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SMV", TAG_PREFIX + "parseCustomPreference Exception Error ", e); 
            }
        }        
        return bResult;
    }
    
    /**
     * Decrypts the stored value for strKey with a CryptoUtil keyed by getCustomKey, loading the
     * map first when it is null. A missing key makes get return null and toString throw, which
     * gives ''; so does a decryption failure.
     */
    public String getCustomPreference(String strKey) {
        String strData = "";
        try {
            if (SmvMain.customPreferenceData == null)
                loadCustomPreference();
            // A new CryptoUtil is built on every call, so the key is derived afresh from the map
            // each time.
            CryptoUtil aes = new CryptoUtil(getCustomKey());
            strData = aes.decryptAes(SmvMain.customPreferenceData.get(strKey)
                    .toString());
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "loadCustomPreference error : " + e.toString(), 3);
            strData = "";
        }
        return strData;
    }
    
    /**
     * Forms the key by joining the 'F-Key' and 'R-Key' entries with '@@@' and keeping the first 16
     * characters. If either entry is missing, or the joined text is shorter than 16 characters,
     * the exception is caught and '' is returned.
     */
    public String getCustomKey() {
        String sRet = "";
        try {
            if (SmvMain.customPreferenceData == null)
                loadCustomPreference();
            // The separator sits between the two parts, so when 'F-Key' is 13 or more characters
            // long, 'R-Key' contributes nothing to the first 16.
            sRet = SmvMain.customPreferenceData.get("F-Key")
                    .toString()
                    + "@@@"
                    + SmvMain.customPreferenceData.get("R-Key")
                            .toString();
            
            // substring(0, 16) throws when the text is shorter, so a short result can never come
            // back.
            sRet = sRet.substring(0,16);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getCustomKey error : " + e.toString(), 3);
        }
        return sRet;
    }
    
    /**
     * Fills SmvMain.customPreferenceData once from the custom_preference.xml asset, creating the
     * map before parsing so that later calls see a non-null map even when parsing failed. Because
     * the map already exists when getCustomKey and getCustomPreference run below, their own null
     * checks do not call back into this method.
     */
    public void loadCustomPreference(){
        String strFileData = "";
        writeLog(TAG_PREFIX + "loadCustomPreference Read File From custom_preference.xml", 0);
        try {
            // The map is created only once; later calls skip reading the asset and go straight to
            // the key checks.
            if (SmvMain.customPreferenceData == null){
                // Creating the map before parseCustomPreference is required, since that method
                // writes into it.
                SmvMain.customPreferenceData = new HashMap<>();
                Utils utils = new Utils(SmvMain.mContext);
                strFileData = utils.ReadTextFileFromAsset("custom_preference.xml");
                parseCustomPreference(strFileData);
            }

            // Building the CryptoUtil here also triggers getCustomKey, so a map without the two
            // key parts logs that error first.
            CryptoUtil aes = new CryptoUtil(getCustomKey());
            aes.decryptAes(getCustomPreference("PROV-PW"));
            aes.decryptAes(getCustomPreference("PCID-PW"));
            aes.decryptAes(getCustomPreference("WESEC-PCID-PW"));
            aes.decryptAes(getCustomPreference("FTP-PW"));
            aes.decryptAes(getCustomPreference("DEF-key"));
            aes.decryptAes(getCustomPreference("USER-PREF-Key"));
            aes.decryptAes(getCustomPreference("DECODE-Key"));
            aes.decryptAes(getCustomPreference("REQUEST-Key"));
            aes.decryptAes(getCustomPreference("SEC-PREF-Key"));
            aes.decryptAes(getCustomPreference("MVS-Key"));
            
            writeLog("[loadCustomPreference] PROV-PW dec: ****", 0);
            writeLog("[loadCustomPreference] PCID-PW dec: ****", 0);
            writeLog("[loadCustomPreference] WESEC-PCID-PW dec: ****", 0);
            writeLog("[loadCustomPreference] FTP-PW dec: ****", 0);
            writeLog("[loadCustomPreference] DEF-key dec: ****", 0);
            writeLog("[loadCustomPreference] USER-PREF-Key dec: ****", 0);
            writeLog("[loadCustomPreference] DECODE-Key dec: ****", 0);
            writeLog("[loadCustomPreference] REQUEST-Key dec: ****", 0);
            writeLog("[loadCustomPreference] SEC-PREF-Key dec: ****", 0);
            writeLog("[loadCustomPreference] MVS-Key dec: ****", 0);
            
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "loadCustomPreference error : " + e.toString(), 3);
        }
    }

    /**
     * Before Android 6.0 there are no runtime permissions, so true is returned; from 6.0 on the
     * result is false only when WRITE_EXTERNAL_STORAGE is denied for SmvMain.mContext.
     */
    public boolean isAvailableStoragePermission() {
        boolean bRetVal = false;
        try {
            // The SDK check comes first, so checkSelfPermission, added in 6.0, is never called on
            // older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && SmvMain.mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                writeLog(TAG_PREFIX + "Storage permission is Unavailable!", 1);
            } else {
                bRetVal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "isAvailableStoragePermission error : " + e.toString(), 3);
        }

        return bRetVal;
    }

    /**
     * MEDIA_MOUNTED means mounted with read and write access; a read-only mount, a removed card or
     * any other state gives false.
     */
    public boolean isExternalStorageAvailable() {
        boolean bExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        // Calling equals on the constant keeps a null state from throwing.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 정상적으로 외부저장공간이 인식되었다.
            bExternalStorageAvailable = true;
        } else {
            // 외부저장공간을 사용할 수 없다.
            bExternalStorageAvailable = false;
        }

        return bExternalStorageAvailable;
    }
    
    /**
     * Starts true and turns false on Android 8.1 (O_MR1) or later, or when SmvMain.getGalaxyMode()
     * returns 147 or more and is not Version.GALAXY_UNKNOWN. Either condition alone is enough for
     * false.
     */
    public boolean isPossibleCDMA(){
        boolean bIsPossibileCDMA = true;
        try {
            // The version test does not stop the model test; both run and only ever clear the
            // flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                bIsPossibileCDMA = false;
            }
            int nModel = SmvMain.getGalaxyMode();
            // The second comparison keeps the unknown-model value from counting as a model at or
            // above the threshold.
            if (nModel >= 147 && nModel != Version.GALAXY_UNKNOWN) {
                bIsPossibileCDMA = false;
            }
            writeLog(TAG_PREFIX + "isPossibleCDMA : " + bIsPossibileCDMA, 0);
        } catch (Exception e) {
            writeLog(TAG_PREFIX + "isPossibleCDMA Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        return bIsPossibileCDMA;
    }
    
    /**
     * Recolours item titles white for menu ids 0 through nMenuMaxID inclusive, wrapping each title
     * in a SpannableString with a ForegroundColorSpan across its full length. Ids missing from the
     * menu are skipped, and items with ids above the maximum keep their colour.
     */
    public static void setOptionMenuColor(Menu menu, int nMenuMaxID)
    {
        writeLog("[Utils][JH_MENU] setOptionMenuColor [S]",0);
        try {
            // Each id is looked up separately with findItem, so the ids need not be contiguous.
            for (int i = 0; i <= nMenuMaxID; ++i) {
                MenuItem item = menu.findItem(i);
                if (item != null) { 
                    // A null title makes the SpannableString constructor throw, which ends the
                    // loop through the catch and leaves later items uncoloured.
                    SpannableString spanString = new SpannableString(item.getTitle());
                    spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);
                    item.setTitle(spanString);
                }
            }
        } catch (Exception e) {
            writeLog("[Utils][JH_MENU] setOptionMenuColor Error : " + e.toString(), 3);
            e.printStackTrace();
        }
        
        writeLog("[Utils][JH_MENU] setOptionMenuColor [S]",0);
    }
    
    /**
     * Logs device model, OS release, app version and the local IP at info level; nothing is
     * returned.
     */
    public void displayAppInfo() {
        try {
            writeLog(TAG_PREFIX + "MODEL : " + Build.MODEL, 1);
            writeLog(TAG_PREFIX + "OS Ver : " + Build.VERSION.RELEASE, 1);

            Version version = new Version();
            writeLog(TAG_PREFIX + "AppVer : " + version.getVersion(context), 1);

            writeLog(TAG_PREFIX + "IP : " + AmcCommonManager.getLocalIPAddress(), 1);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG_PREFIX + "getDeviceInfo error : " + e.toString(), 3);
        }
    }

    /**
     * Turns on Bluetooth audio routing when a Bluetooth device is connected but its audio link is
     * not, AmcCommonManager.m_bBluetoothAudio is false, the VoIP call is outgoing or active or an
     * outgoing call is wanted, and the telephony call state is idle. In that case it calls
     * setVoIPActive with AmcCommonManager.caller, logs the result, and calls setBTAudioOn(true)
     * whether or not setVoIPActive succeeded.
     */
    public void checkBluetoothOn(){
        try {
            writeLog("[Utils][JH_BT] checkBluetoothOn [S]",0);
           boolean bBTDeviceConn = SmvMain.sfWrapper.isBtDeviceConnected();
           boolean bBTAudioConn = SmvMain.sfWrapper.isBtAudioConnected();
           writeLog("[Utils][JH_BT] isBtDeviceConnected:"+bBTDeviceConn,1);
           writeLog("[Utils][JH_BT] isBtAudioConnected:"+bBTAudioConn,1);
           
           // Without a connected device there is nothing to route to, so the check stops here.
           if (!bBTDeviceConn) {
               writeLog("[Utils][JH_BT] bBTDeviceConn is false. Skip BT check ",0);
           } else if (bBTAudioConn) {
               writeLog("[Utils][JH_BT] bBTAudioConn is true. Skip BT check ",0);
           } else {
                int nCallState = AmcCommonManager.getTm().getCallState();
                writeLog("[Utils][JH_BT] AmcCommonManager.m_bBluetoothAudio : " + AmcCommonManager.m_bBluetoothAudio, 0);
                writeLog("[Utils][JH_BT] SmvMain.call_state : " + SmvMain.call_state, 0);
                writeLog("[Utils][JH_BT] SmvMain.wanted_call_state : " + SmvMain.wanted_call_state, 0);
                writeLog("[Utils][JH_BT] AmcReceiver.getTelephonyManager().getCallState() : " + nCallState, 0);
                // The cellular state must be idle too, so Bluetooth audio is not claimed while a
                // regular phone call is in progress.
                if (AmcCommonManager.m_bBluetoothAudio == false) {
                    if (SmvMain.call_state == UA_STATE_OUTGOING_CALL || SmvMain.call_state == UA_STATE_INCALL
                            || SmvMain.wanted_call_state == UA_STATE_OUTGOING_CALL) {

                        // telephony call state idle
                        if (nCallState == TelephonyManager.CALL_STATE_IDLE) {
                            // The caller value is passed as read from AmcCommonManager; its
                            // outcome is logged but does not block setBTAudioOn.
                            boolean bResult = SmvMain.sfWrapper.setVoIPActive(AmcCommonManager.caller);
                            if (bResult) {
                                writeLog("[Utils][JH_BT] setVoIPActive success. " + "Caller: "
                                        + AmcCommonManager.caller, 1);
                            } else {
                                writeLog("[Utils][JH_BT] setVoIPActive fail. " + "Caller: " + AmcCommonManager.caller, 1);
                            }
                            writeLog("[Utils][JH_BT] setBTAudioOn with true.", 0);
                            SmvMain.sfWrapper.setBTAudioOn(true);
                        }
                    }
                }
                writeLog("[Utils][JH_BT] checkBluetoothOn [E]", 0);
            }

        } catch (Exception e) {
            writeLog(TAG_PREFIX + "checkBluetoothOn Err: " + e.toString(), 3);
            e.printStackTrace();
        }

    }
    /**
     * Makes sure 'my_phonenumber' holds a filtered identity. When empty it is filled from the SIM
     * line number through AmcCommonManager.getPhoneNumber or, if that gives nothing, from the
     * upper-cased Wi-Fi MAC address; when already set it is rewritten only if filtering changes
     * it. filterNumberOrMacAddress keeps hex digits, so colons in the MAC and '+' or '-' in a
     * number are removed.
     */
    public static void checkPrefNumber() 
    {
        try {
            SharedPreferences pref = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
            String strPrefNum = pref.getString("my_phonenumber", "");
            
            Utils utils = new Utils(SmvMain.mContext);
            // equalsIgnoreCase against '' is a plain emptiness test.
            if (strPrefNum.equalsIgnoreCase("")){
                // phone number empty: use the line number, else the mac address
                String strPhoneNumber = AmcCommonManager.getPhoneNumber(AmcCommonManager.getTm().getLine1Number(), SmvMain.nGalaxyType);
                // A null or empty line number sends control to the MAC branch.
                if (strPhoneNumber != null && !strPhoneNumber.equals("")){
                    writeLog("[AmcCommonManager] strPhoneNumber : " + strPhoneNumber,1);
                    strPhoneNumber = utils.filterNumberOrMacAddress(strPhoneNumber);
                    writeLog("[AmcCommonManager] strPhoneNumber(filter) : " + strPhoneNumber,1);
                    pref.edit().putString("my_phonenumber", strPhoneNumber).commit();
                }else{
                    // Upper-casing before filtering means the stored identity uses capital hex
                    // letters.
                    String strMacAddressNumber =  WifiUtils.getMacAddressID(SmvMain.mContext).toUpperCase();
                    writeLog("[AmcCommonManager] strMacAddressNumber : " + strMacAddressNumber,1);
                    strMacAddressNumber = utils.filterNumberOrMacAddress(strMacAddressNumber);
                    writeLog("[AmcCommonManager] strMacAddressNumber(filter) : " + strMacAddressNumber,1);
                    pref.edit().putString("my_phonenumber", strMacAddressNumber).commit();
                }
            }
            else
            {
                //PhoneNumber Not empty
                String strFilter = utils.filterNumberOrMacAddress(strPrefNum);                
                // Writing only when filtering changed the value avoids a commit on every call.
                if (!strFilter.equals(strPrefNum)){
                    writeLog("[AmcCommonManager] strPrefNumber(filter) : " + strFilter,1);
                    pref.edit().putString("my_phonenumber", strFilter).commit();
                }                
            }
          
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("[AmcUserpreference] checkPrefNumber Error: " + e.toString(), 3);
        } 
    }

}
