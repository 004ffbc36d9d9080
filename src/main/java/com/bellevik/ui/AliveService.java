package com.bellevik.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bellevik.util.Utils;

/**
 * Keeps the softphone process alive between calls: Utils.StartAliveService starts it and
 * StopAliveService stops it; the system restarts it (sticky) when it had to end the process.
 */
public class AliveService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.writeLog("[AliveService] onStartCommand", 1);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Utils.writeLog("[AliveService] onDestroy", 1);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
