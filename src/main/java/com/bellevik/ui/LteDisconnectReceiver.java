package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;

/**
 * Alarm of a lost mobile (3G/LTE) data network, the mobile twin of DisconnectReceiver. AmcReceiver
 * cancels it when the network state settles; when it fires, an idle client registers again.
 */
public class LteDisconnectReceiver extends BroadcastReceiver implements UIConstants {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			AmcCommonManager.m_bLTENetworkStateAlarm = false;
			boolean bLteConnected = new WifiUtils(context).is3gOrLteMobileNetworkConnected();
			Utils.writeLog("[LteDisconnectReceiver] LTE connected : " + bLteConnected + ", call_state : " + SmvMain.call_state, 1);
			if (!bLteConnected && SmvMain.call_state == 0) {
				Utils.isRegisterTry(context, 1, true);
			}
		} catch (Exception e) {
			Utils.writeLog("[LteDisconnectReceiver] onReceive error : " + e.toString(), 3);
		}
	}
}
