package com.dordaria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bellevik.util.Utils;

/**
 * The softphone's bound service for other apps: onBind hands out SmvServiceBinder, which answers
 * the ISMVService calls (VoIP state, server information, make and end call).
 */
public class SMVService extends Service {

	/**
	 * Set when a bound app ended the call; the call screen then broadcasts the idle call state
	 * ("voip_call_state") once and clears it.
	 */
	public static boolean bCallStateBroadcast = false;

	@Override
	public IBinder onBind(Intent intent) {
		Utils.writeLog("[SMVService] onBind : " + intent, 1);
		return new SmvServiceBinder(this);
	}
}
