package com.bellevik.ultari.vguard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import kr.co.zenvenix.vguard2.VGuard;

/**
 * The background scan of running apps: bound by VGuard.startRealtimeScanningService, and asked by
 * ProcListGetCompleteReceiver ("BR_RUNAPP_SCAN" with "APPPATH") or RealtimeScanningReceiver to
 * scan. Scans only run when the engine (and so its licence) is there.
 */
public class RealtimeScanningService extends Service {

	private static RealtimeScanningService instance;
	private final RealtimeScanningBinder binder = new RealtimeScanningBinder(this);
	String lastResult = "";

	public static RealtimeScanningService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "BR_RUNAPP_SCAN".equals(intent.getStringExtra("VGUARD"))) {
			scan(intent.getStringExtra("APPPATH"));
		}
		return START_NOT_STICKY;
	}

	/** Scans the apps running now. */
	public void startScan() {
		VGuard vguard = VGuard.getInstance();
		if (vguard != null) {
			scan(vguard.GetAppList(this, 2));
		}
	}

	void scan(final String apps) {
		final VGuard vguard = VGuard.getInstance();
		if (vguard == null || apps == null) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					lastResult = vguard.RealAsync_ScanThread(VGuard.SCAN_OPT_RUNNING, apps);
				} catch (Throwable e) {
					Log.d("VGuard", "[RealtimeScanningService] scan failed: " + e);
				}
			}
		}.start();
	}
}
