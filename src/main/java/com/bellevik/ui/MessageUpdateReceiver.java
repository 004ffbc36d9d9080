package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;

/**
 * Session refresh: RegisterService.setUpdateMessageAlarm arms it 20 s before the call's
 * Session-Expires runs out; it re-invites the call that was active when the alarm was set.
 */
public class MessageUpdateReceiver extends BroadcastReceiver implements UIConstants {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String cid = intent.getStringExtra("cid");
			Utils.writeLog("[MessageUpdateReceiver] call_state : " + SmvMain.call_state + ", cid : " + cid, 1);
			// Only a call that still stands (connected or on hold) is refreshed.
			if (SmvMain.call_state >= 3 && SmvMain.call_state <= 6 && cid != null && cid.equals(AmcCommonManager.activeCallID)) {
				SmvMain.rs.onReInviteProcess(cid, AmcCommonManager.getLocalIPAddress());
			}
		} catch (Exception e) {
			Utils.writeLog("[MessageUpdateReceiver] onReceive error : " + e.toString(), 3);
		}
	}
}
