package com.bellevik.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

public class AmcCommonManager implements UIConstants {

	public static NotificationChannel mNotiChannel;

	static Object initSync;


    public static void onExitProcess() {
        try {

            Utils.writeLog("[AmcCommonManager] onExitProcess() called", 1);

            Utils.writeLog("[AmcCommonManager][JH_DBG] Wait 2sec. before killProcess()", 1);

            // Blocks the calling thread for 2000 ms before SIP teardown, so this must not run on a
            // thread that cannot stall.
            SystemClock.sleep(2000);


            onSipDeInit();

            synchronized (initSync) {

                // Teardown only happens while nExitLockCount is at most 1. Otherwise only
                // onSipDeInit above has run and the process stays alive.
                if (SmvMain.nExitLockCount <= 1) {

                    if (RegisterService.sipManager != null) {

                        RegisterService.sipManager.close();
                        // Clearing the static field lets a later exit path see that the manager is
                        // already closed instead of closing it twice.
                        RegisterService.sipManager = null;
                        Utils.writeLog("[AmcCommonManager] SIP close - reset", 1);
                    }

                    SmvMain.rs = null;

                    Utils.unbindDrawables(SmvMain.viewInCallScreen);
                    System.gc();

                    Utils.writeLog("[AmcCommonManager] call killProcess()", 1);

                    // doRestart ends the process, so no code after this call runs when the restart
                    // path succeeds.
                    doRestart(SmvMain.mContext);

                } else {

                    Utils.writeLog("[AmcCommonManager] System.exit(0) skip in onExitProcess. SmvMain.nExitLockCount: " + SmvMain.nExitLockCount, 2);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

            Utils.writeLog("[AmcCommonManager] onExitProcess error : " + e.toString(), 3);
        }
    }

    /**
     * Runs the same teardown as onExitProcess but never kills the process. Only a manual exit is
     * announced by broadcast.
     */
    public static void onExitProcessWithoutKill(boolean exitManual) {
        try {
            Utils.writeLog("[AmcCommonManager] onExitProcessWithoutKill() called", 1);

            Utils.writeLog("[AmcCommonManager][JH_END] Wait 2sec. before App end.()", 1);

            // Waits 1500 ms before SIP teardown.
            SystemClock.sleep(1500);

            onSipDeInit();

            synchronized (initSync) {

                if (SmvMain.nExitLockCount <= 1) {

                    if (RegisterService.sipManager != null) {

                        RegisterService.sipManager.close();
                        RegisterService.sipManager = null;
                        Utils.writeLog("[AmcCommonManager] SIP close - reset", 1);
                    }

                    SmvMain.rs = null;

                    Utils.unbindDrawables(SmvMain.viewInCallScreen);
                    System.gc();

                    Utils.writeLog("[AmcCommonManager] WEVOIP_END", 1);

                    if (exitManual) {

                        SystemClock.sleep(500);

                        Intent i = new Intent("wevoip_exit_by_user");

                        // The broadcast is addressed to package com.bellevik.ui only.
                        new Utils(SmvMain.mContext).sendBroadcastExplicit(i, "com.bellevik.ui");
                        Utils.writeLog("[AmcCommonManager][JH_END] Send WEVOIP_EXIT_BY_USER Intent by ExitManual.", 2);

                    } else {

                        Utils.writeLog("[AmcCommonManager][JH_END] No need to Send WEVOIP_EXIT_BY_USER Intent", 2);
                    }

                } else {

                    Utils.writeLog("[AmcCommonManager] System.exit(0) skip in onExitProcessWithoutKill. SmvMain.nExitLockCount: " + SmvMain.nExitLockCount, 2);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

            Utils.writeLog("[AmcCommonManager] onExitProcessWithoutKill error : " + e.toString(), 3);
        }


    }

    /**
     * Relaunches AmcUserPreferenceStarter through an alarm, then kills this process. When the
     * manual-exit preference is set it only stops the receiver service (Oreo and later) before
     * killing. A null context or package manager leaves the process running.
     */
    public static void doRestart(Context c) {

        try {
            // check if the context is given
            if (c != null) {
                // make sure a package manager is available
                if (c.getPackageManager() != null) {

                    Intent mStartActivity = new Intent(SmvMain.mContext, AmcUserPreferenceStarter.class);

                    if (mStartActivity != null) {

                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        boolean bExitManual = PreferenceUtils.getPrefExitManual();

                        if (bExitManual) {

                            Utils.writeLog("[AmcCommonManager][JH_26] bExitManual is True! No need to Restart!", 3);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                Utils.writeLog("[AmcCommonManager][JH_26] StopBRReceiverService from doRestart!", 3);

                                new Utils(SmvMain.mContext).StopBRReceiverService();

                            } else {

                                Utils.writeLog("[AmcCommonManager][JH_26] No need to StopBRReceiverService under Oreo.", 3);
                            }

                        } else {

                            Utils.writeLog("[AmcCommonManager][JH_26] bExitManual is False! Need to Restart!", 3);

                            // With a fixed request code and FLAG_CANCEL_CURRENT, a pending restart
                            // from an earlier call is replaced rather than duplicated.
                            PendingIntent mPendingIntent = PendingIntent.getActivity(c, 223344, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);

                            // using AlarmManager and pending intent we register an Alarm
                            // which will restart the app 300ms after the process is killed
                            AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
                            // RTC does not wake the device. The relaunch is due 300 ms of
                            // wall-clock time after now, which is after the kill below.
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, mPendingIntent);
                        }

                        // and finally kill the process
                        android.os.Process.killProcess(android.os.Process.myPid());

                    } else {

                        Utils.writeLog("[AmcCommonManager][JH_26] Fail to restart application, mStartActivity null", 1);
                    }

                } else {

                    Utils.writeLog("[AmcCommonManager][JH_26] Fail to restart application, PM null", 1);
                }

            } else {

                Utils.writeLog("[AmcCommonManager][JH_26] Was not able to restart application, Context null", 1);
            }

        } catch (Exception e) {

            Utils.writeLog("[AmcCommonManager][JH_26] doRestart Error: " + e.toString(), 3);

            e.printStackTrace();
        }
    }

    public static void updateBlackListNotification(boolean add) {

        try {

            Utils.writeLog("[AmcCommonManager] method called Notification : updateBlackListNotification(" + add + ")", 1);

            NotificationManager mNotificationManager = (NotificationManager) SmvMain.mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (add) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    if (mNotiChannel == null) {

                        Utils.writeLog("[AmcCommonManager] Create Notification Channel.", 2);

                        mNotiChannel = new NotificationChannel("channel_we_voip", "WeVoIP Notification", NotificationManager.IMPORTANCE_LOW);

                        mNotiChannel.setShowBadge(false);
                    }

                    // The channel object is cached statically and registered on every add.
                    // Registering an existing channel id again does not create a second channel.
                    mNotificationManager.createNotificationChannel(mNotiChannel);
                }

            	Notification status_notification;

                Notification.Builder mNotibuilder = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    mNotibuilder = new Notification.Builder(SmvMain.mContext, mNotiChannel.getId());

                } else {

                    mNotibuilder = new Notification.Builder(SmvMain.mContext);
                }

                // The cast assumes the platform icon is a BitmapDrawable. A failure is caught
                // below, and then nothing is posted.
                BitmapDrawable drawable = (BitmapDrawable) SmvMain.mContext.getResources().getDrawable(android.R.drawable.stat_notify_error);
                Bitmap bitmap = drawable.getBitmap();

                mNotibuilder.setContentTitle(SmvMain.mContext.getResources().getString(R.string.BLACK_LIST_TOAST_TITLE));
                mNotibuilder.setLargeIcon(bitmap);
                mNotibuilder.setContentText(SmvMain.mContext.getResources().getString(R.string.BLACK_LIST_TOAST_CONTENT));
                mNotibuilder.setTicker(SmvMain.mContext.getResources().getString(R.string.BLACK_LIST_TOAST_TITLE));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    mNotibuilder.setChannelId("channel_we_voip");
                }

                // Builder.build() only exists from API 16, so older releases use
                // getNotification().
                if (Build.VERSION.SDK_INT < 16)
                    status_notification = mNotibuilder.getNotification();
                else
                    status_notification = mNotibuilder.build();

                Intent intent = new Intent("action_black_list_toast");

                PendingIntent pendingIntent = PendingIntent.getBroadcast(SmvMain.mContext, 0, intent, 0);
                status_notification.contentIntent = pendingIntent;
                status_notification.icon = android.R.drawable.stat_notify_error;

                // 10009 must match the id passed to cancel below, or the notification cannot be
                // removed.
                mNotificationManager.notify(10009, status_notification);

            } else {

                mNotificationManager.cancel(10009);
            }

        } catch (Exception e) {

            e.printStackTrace();

            Utils.writeLog("[AmcCommonManager] updateBlackListNotification() error : " + e.toString(), 3);
        }

        // Logged whether or not posting or cancelling failed.
        Utils.writeLog("[AmcCommonManager] updateBlackListNotification Notification[E]", 0);

    }

	/**
	 * Builds, for example, os-type="android";dev-id="<GCM_REG_ID>";svc-Info="NB,BM". A null
	 * registration id is appended as the text null. Returns "" if building fails.
	 */
	protected static String getPsecDeviceInfoString() {
		
		String retData = "";
		
		try {

			StringBuffer strTmp = new StringBuffer();

			strTmp.append("os-type=");
			strTmp.append("\"");
			strTmp.append("android");
			strTmp.append("\"");

			strTmp.append(";");

			strTmp.append("dev-id=");
			strTmp.append("\"");
			strTmp.append(SmvMain.GCM_REG_ID);
			strTmp.append("\"");

			String SvcTpStr = getPsecDeviceInfoSvcTypeString();

			// An empty service string drops both the separator and the svc-Info segment.
			if (!SvcTpStr.isEmpty()) {

				strTmp.append(";");
				strTmp.append(SvcTpStr);
			}

			retData = strTmp.toString();

		} catch (Exception e) {

			e.printStackTrace();

			Utils.writeLog("[AmcCommonManager] getPsecDeviceInfoString() error : " + e.toString(), 3);
		}

		return retData;
	}

	/**
	 * Yields svc-Info="NB,BM", svc-Info="NB", svc-Info="BM", or "" when neither policy is enabled.
	 * NB is always listed before BM.
	 */
	protected static String getPsecDeviceInfoSvcTypeString() {

		String retData = "";

		try {

			StringBuffer strTmp = new StringBuffer();

			if (PreferenceUtils.isNoticeBoardPolicyInfoEnabled()) {

				strTmp.append("svc-Info=");
				strTmp.append("\"");
				strTmp.append("NB");

				if (PreferenceUtils.isBroadMessagePolicyInfoEnabled()) {

					strTmp.append(",");
					strTmp.append("BM");
				}

				strTmp.append("\"");

			} else {

				if (PreferenceUtils.isBroadMessagePolicyInfoEnabled()) {

					strTmp.append("svc-Info=");
					strTmp.append("\"");
					strTmp.append("BM");
					strTmp.append("\"");
				}
			}

			Utils.writeLog("[AmcCommonManager] getPsecDeviceInfoSvcTypeString() SvcType : " + strTmp.toString(), 0);

			retData = strTmp.toString();

		} catch (Exception e) {

			e.printStackTrace();

			Utils.writeLog("[AmcCommonManager] getPsecDeviceInfoSvcTypeString() error : " + e.toString(), 3);
		}

		return retData;
	}

    /**
     * Each call starts a new thread, and nothing prevents several timeout checks from running at
     * once. The log labels delaySec as type and eResult as stack.
     */
    public static void checkRegisterTimeout(int delaySec, int eResult) {

        Utils.writeLog("[AmcCommonManager] checkRegisterTimeout(type : "+delaySec+", stack : "+eResult+") ", 0);
        try {

            Runnable timeoutThread = new TimeoutRunnable(delaySec, eResult);
            Thread th = new Thread(timeoutThread);
            th.start();

        } catch (Exception e) {

            Utils.writeLog("[AmcCommonManager] checkRegisterTimeout() ERROR (reason : " + e.toString() + ")", 3);
            e.printStackTrace();
        }
    }
}
