/*
 * Reacts to the LTE connecting alarm by checking whether the local IP changed and, if it did,
 * recovering the VoIP session. During an offhook call it re-invites the active call with the new
 * address. If no registration is possible, it plays an error tone and schedules end-call and
 * clear-all messages instead. Otherwise it ends any ringing or dialing call, then schedules either
 * a register message or a clear-all on the main handler.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.bellevik.util.Utils;

public class LteConnectingReceiver extends BroadcastReceiver implements UIConstants {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Utils.writeLog("[LteConnectingReceiver] onReceive [S]",1);

			// Reset on every receipt, including when the IP turns out to be unchanged.
			AmcCommonManager.m_bLTENetworkStateAlarm = false;
			String currentLocalIP = AmcCommonManager.getLocalIPAddress();

			Utils mUtils = new Utils(SmvMain.mContext);
			// An unchanged IP ends the handling here; only a new address leads to a re-invite or
			// re-registration.
			boolean bDiffLocalIP = mUtils.isDifferentLocalIPCheck(currentLocalIP);
			if(bDiffLocalIP == false)
			{
				Utils.writeLog("[LteConnectingReceiver] Local IP is not changed! Don't need to execute LTE_CONNECTING alarm routine",1);
				Utils.writeLog("[LteConnectingReceiver] onReceive [E]",1);
				return;
			}
			else
			{
				Utils.writeLog("[LteConnectingReceiver] Local IP is changed! Execute LTE_CONNECTING alarm routine!",1);
			}

			//Offhook 상태에서는 reInvite
			if(SmvMain.call_state == 3 
					|| SmvMain.call_state == 4 
					|| SmvMain.call_state == 5 
					|| SmvMain.call_state == 6
					|| SmvMain.call_state == 11)
			{
				Utils.writeLog("[LteConnectingReceiver] Call state is offhook !!!!",0);
				boolean bContinue = Utils.isRegisterTry(context, 1, true);
				if (bContinue){
					Utils.writeLog("[LteConnectingReceiver] available registerType : " + SmvMain.m_nRegisterType,0);
					Utils.writeLog("[LteConnectingReceiver] public > public. reinvite process",0);

					// The address is read again here instead of reusing currentLocalIP.
					SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, AmcCommonManager.getLocalIPAddress());
				} else {
					Utils.writeLog("[LteConnectingReceiver] clearAllProcess! caused by cannot register anywhere",0);
					SmvMain.StartPlayFile("errorsignal.ogg");
					// The end-call message is handled at 4000 ms and clear-all 400 ms later, so
					// the call ends before everything is cleared, and both come after the error
					// tone has started.
					SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_ARRANGE_ENDCALL, 4000);
					SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_CLEAR_ALLPROCESS, 4400);
				}
			}
			else
			{
				Utils.writeLog("[LteConnectingReceiver] Call state is not offhook",0);

				// incoming or outgoing call states
				if(SmvMain.call_state == 1 || SmvMain.call_state == 2 || SmvMain.call_state == 10 || SmvMain.call_state == 12)
				{
					Utils.writeLog("[LteConnectingReceiver] Call state is incoming or outgoing. endcall",0);
					AmcCommonManager.onArrangeEndCall(false);
					Caller.m_bVoIP = false;
				}

				boolean bContinue = Utils.isRegisterTry(context, 2, false);
				if (bContinue){
					Utils.writeLog("[LteConnectingReceiver] try to register : " + SmvMain.m_nRegisterType,0);

					// arg1 is 2, the same value given to isRegisterTry just above.
					Message msg = new Message();
					msg.what = MSG_REGISTER;
					msg.arg1 = 2;
					SmvMain.mMainHandler.sendMessageDelayed(msg, 400);
				} else {
					Utils.writeLog("[LteConnectingReceiver] clearAllProcess! caused by cannot register anywhere",0);
					SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_CLEAR_ALLPROCESS, 400);
				}
			}
			Utils.writeLog("[LteConnectingReceiver] onReceive [E]",1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[LteConnectingReceiver] onReceive error : " + e.toString(),3);
		}
	}  
}
