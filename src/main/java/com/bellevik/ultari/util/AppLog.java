package com.bellevik.ultari.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;

import com.bellevik.ultari.AppState;

import java.util.List;

/**
 * Log lines of the messenger screens, and the state of the app they ask about.
 */
public class AppLog {

	public static final long[] vibratePattern = { 0, 100 };

	public static void log(Context context, String message) {
		AppState.writeLog(context, "AtSmart", message, 0);
	}

	public static void write(Context context, String message) {
		log(context, message);
	}

	public static Vibrator getVibrator(Context context) {
		return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** True while a process of this app is in the foreground. */
	public static boolean isAppRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
