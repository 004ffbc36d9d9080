/*
 * Handles a network broadcast by comparing the current Wi-Fi SSID and local IP with values kept in
 * AmcCommonManager. If the connection changed, it re-initialises the client through SmvMain.rs. It
 * then either re-invites the active call on the new address or schedules end-call, register or
 * restrict-auth messages on SmvMain's main handler. All work runs in one try block, so any
 * exception is logged and the broadcast ends quietly.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;

public class DisconnectReceiver extends BroadcastReceiver implements UIConstants {
    
    public DisconnectReceiver() {
    }
  
    @Override
    public void onReceive(Context context, Intent intent) {
    	try {
    		// Cleared before any check, so it is false after every broadcast, including one that
    		// returns early.
    		AmcCommonManager.m_bWifiNetworkStateAlarm = false;
    		
    		WifiUtils wifiUtils = new WifiUtils(context);
    		
    		boolean isWifiConnected = wifiUtils.isWifiConnected();
    		String CurrentSSID = wifiUtils.getWifiSSID();
    		
    		Utils.writeLog("[DisconnectReceiver] isWifiConnected : " + isWifiConnected, 1);
            Utils.writeLog("[DisconnectReceiver] Previous SSID : " + AmcCommonManager.previousSSID, 1);
            Utils.writeLog("[DisconnectReceiver] Current SSID : " + CurrentSSID, 1);
            
            String	strLocalIP = AmcCommonManager.getLocalIPAddress();
    		
            boolean bSSIDInList = AmcCommonManager.containsSSIDList(CurrentSSID);
            
            // Returns early when Wi-Fi is up on the same SSID as before (for example, previous and
            // current SSID both equal), or when the SSID is in the known list and the local IP is
            // not reported as different.
            if( (isWifiConnected && AmcCommonManager.previousSSID!=null && AmcCommonManager.previousSSID.equals(CurrentSSID)) ||
            		(bSSIDInList && !new Utils(SmvMain.mContext).isDifferentLocalIPCheck(strLocalIP)) ) {
            	Utils.writeLog("[DisconnectReceiver] Don't need to execute connecting routine. Return !!!!", 1);
            	return;
            } else {
            	Utils.writeLog("[DisconnectReceiver] Execute connecting routine !!!!", 1);
            }
       		Utils.writeLog("[DisconnectReceiver] NetworkInfo is DISCONNECTED", 0);
       		// The client is re-initialised before the call state is examined, whatever that state
       		// is.
       		SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
       		if (SmvMain.call_state == 3 || SmvMain.call_state == 4 || 
   				SmvMain.call_state == 5 || SmvMain.call_state == 6 ||
   				SmvMain.call_state == 11 || SmvMain.call_state == 12) {
       			// Call end by force.
       			Utils.writeLog("[DisconnectReceiver] Call end by force (reason : NetworkInfo is DISCONNECTED)", 3);
       			// Saved before isRegisterTry so the registration type afterwards can be compared
       			// with the type the call was made under.
       			int nRegisterTypeTemp = SmvMain.m_nRegisterType;
 				if (Utils.isRegisterTry(context, 1, true)) {
					// The call is re-invited on the new local IP only when type 1 stays 1, or when
					// type 2 becomes 2 or 3; any other pairing plays the error tone instead.
					if (nRegisterTypeTemp == 1 && SmvMain.m_nRegisterType == 1)
					{
		           		SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, AmcCommonManager.getLocalIPAddress());
					} else if(nRegisterTypeTemp == 2 &&
							(SmvMain.m_nRegisterType == 2 || SmvMain.m_nRegisterType == 3))
					{
		           		SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, AmcCommonManager.getLocalIPAddress());
					} else {
						SmvMain.StartPlayFile("errorsignal.ogg");
						// MSG_ARRANGE_ENDCALL is sent at 4000 ms and MSG_REGISTER at 4400 ms, so
						// the register message always lands after it.
						SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_ARRANGE_ENDCALL, 4000);
						Message cmdMsg = new Message();
						cmdMsg.what = MSG_REGISTER;
						cmdMsg.arg1 = 2;
						SmvMain.mMainHandler.sendMessageDelayed(cmdMsg, 4400);
					}
			    } else {
					SmvMain.StartPlayFile("errorsignal.ogg");
					SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_ARRANGE_ENDCALL, 4000);
					SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_RESTRICT_AUTH, 4400);
			    }
			} else {
				// For these states, onArrangeEndCall runs and Caller.m_bVoIP is cleared at once;
				// registration or restrict-auth then follows after 400 ms whatever the state.
				if(SmvMain.call_state == 1 || SmvMain.call_state == 12 || SmvMain.call_state == 2 || SmvMain.call_state == 10) {
					AmcCommonManager.onArrangeEndCall(false);
					Caller.m_bVoIP = false;  			
				}
	       		
	       		if (!Utils.isRegisterTry(context, 2, false)) {
	    	   		SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_RESTRICT_AUTH, 400);
	       		} else {
	    			Message cmdMsg = new Message();
	    			cmdMsg.what = MSG_REGISTER;
	    			cmdMsg.arg1 = 2;
	    			SmvMain.mMainHandler.sendMessageDelayed(cmdMsg, 400);
	       		}
			}
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.writeLog("[DisconnectReceiver] onReceive error : " + ex.toString(), 3);
        }
    }
}
