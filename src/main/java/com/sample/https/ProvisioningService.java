package com.sample.https;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.bellevik.util.Utils;

/**
 * Runs while a profile is being fetched, so that the process and the CPU stay up until the
 * provisioning request ends. The clients start it; AmcCommonManager.onStopProvisioningService
 * stops it.
 */
public class ProvisioningService extends Service
{
	public static boolean isRunning = false;

	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate()
	{
		super.onCreate();
		isRunning = true;
		try
		{
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "smv:provisioning");
			wakeLock.acquire(60 * 1000L);
		}
		catch (Exception e)
		{
			Utils.writeLog("[ProvisioningService] wake lock error : " + e.toString(), 3);
		}
		Utils.writeLog("[ProvisioningService] onCreate", 1);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		isRunning = false;
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
		Utils.writeLog("[ProvisioningService] onDestroy", 1);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
