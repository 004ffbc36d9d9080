/*
 * Reacts to a connectivity broadcast by deciding whether the Wi-Fi change needs new registration
 * work. It compares the current SSID with the previous one, and a listed SSID with the local IP.
 * When work is needed, the branch depends on SmvMain.call_state: during the states the log calls
 * offhook it tries to move the active call to the new IP. Otherwise it ends any call in one of the
 * listed states and then re-checks registration or clears all processing.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;

public class ConnectionReceiver extends BroadcastReceiver implements UIConstants
{	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			// Cleared on every broadcast, before the decision below.
			AmcCommonManager.m_bWifiNetworkStateAlarm = false;
			WifiUtils mWifiUtils = new WifiUtils(context);
			boolean isWifiConnected = mWifiUtils.isWifiConnected();
			String wifiSSID = mWifiUtils.getWifiSSID();
			
			Utils.writeLog("[ConnectingReceiver] isWifiConnected : "+isWifiConnected, 1);
			Utils.writeLog("[ConnectingReceiver] Previous SSID : "+AmcCommonManager.previousSSID, 1);
			Utils.writeLog("[ConnectingReceiver] Current SSID : "+wifiSSID, 1);
			
			String localIP = AmcCommonManager.getLocalIPAddress();
			boolean isListContainSSID = AmcCommonManager.containsSSIDList(wifiSSID);
			
			// Because && binds tighter than ||, nothing is done if Wi-Fi is connected with the
			// same SSID as before, or if the SSID is listed and the local IP is unchanged.
			if(isWifiConnected && (AmcCommonManager.previousSSID != null && AmcCommonManager.previousSSID.equals(wifiSSID)) || 
					(isListContainSSID && !(new Utils(SmvMain.mContext)).isDifferentLocalIPCheck(localIP)))
			{
				Utils.writeLog("[ConnectingReceiver] Don't need to execute connecting routine. Return !!!!", 1);
			}else{
				Utils.writeLog("[ConnectingReceiver] Execute connecting routine !!!!", 1);
				
				Utils.writeLog("[ConnectingReceiver] bConnecting (at onReceive) : "+intent.getBooleanExtra("isConnecting", false), 1);
				
				if(SmvMain.call_state == 3 || SmvMain.call_state == 4 || 
						SmvMain.call_state == 5 || SmvMain.call_state == 6 ||
						SmvMain.call_state == 11)
				{
					Utils.writeLog("[ConnectionReceiver] Call state offhook !!!!", 0);
															
					// Saved before isRegisterTry, which may change SmvMain.m_nRegisterType, so the
					// before and after values can be compared.
					int prevRegisterType = SmvMain.m_nRegisterType;
					
					if(Utils.isRegisterTry(context, 1, true))
					{
						// The active call is kept and sent onReInviteProcess with the new local IP
						// only when the type goes from 1 to 1, or from 2 to 2 or 3. Any other
						// change ends the call and re-checks registration.
						if(prevRegisterType == 1 && SmvMain.m_nRegisterType == 1)
						{
							SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, AmcCommonManager.getLocalIPAddress());
						}else if(prevRegisterType == 2 && (SmvMain.m_nRegisterType == 2 || SmvMain.m_nRegisterType == 3)){
							SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, AmcCommonManager.getLocalIPAddress());
						}else{					
							AmcCommonManager.onArrangeEndCall(false);
							Caller.m_bVoIP = false;
							AmcCommonManager.onCheckRegister(context, false, 2);
						}
					}else{						
						AmcCommonManager.onArrangeEndCall(false);
						Caller.m_bVoIP = false;
						AmcCommonManager.clearAllProcess(context, false);						
					}
				}else{
					
					// These states end any call first, then registration is retried or all
					// processing is cleared.
					if(SmvMain.call_state == 1 || SmvMain.call_state == 2 || 
							SmvMain.call_state == 10 || SmvMain.call_state == 12)
					{
						AmcCommonManager.onArrangeEndCall(false);
						Caller.m_bVoIP = false;
					}
					
					if(Utils.isRegisterTry(context, 2, false))
					{
						AmcCommonManager.onCheckRegister(context, false, 2);
					}else{
						AmcCommonManager.clearAllProcess(context, false);						
					}				
				}
			}   
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[ConnectionReceiver] onReceive error : "+e.toString(), 3);
		}
	}
}
