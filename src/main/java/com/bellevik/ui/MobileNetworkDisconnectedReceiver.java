/*
 * Handles a broadcast by checking whether mobile data is actually down and, if it is, ending any
 * call in progress and re-arming Wi-Fi provisioning. Shared static state on SmvMain is used
 * throughout: the context, call_state and the MVS client. The call end and provisioning are not
 * done here; they are posted as delayed messages to SmvMain.mMainHandler and run later on that
 * handler.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.WifiUtils;

/**
 * FUNCTION	: Network Receiver Class (Mobile)
 */
public class MobileNetworkDisconnectedReceiver extends BroadcastReceiver implements UIConstants
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			// Uses the shared SmvMain.mContext rather than the context passed to onReceive.
			WifiUtils wu = new WifiUtils(SmvMain.mContext);
			
			boolean bMobileNetworkConnected = wu.isNetworkMobileConnected();
			
			// The broadcast can arrive while mobile data is still up, and then nothing else is
			// done.
			if (bMobileNetworkConnected)
			{
				// Mobile network is still connected....
				AmcReceiver.writeLog("[MobileNetworkDisconnectedReceiver] Don't need to execute connecting routine. Return !!!!", 1);
				return;
			}
			else
			{
				// Mobile network not connected....
				AmcReceiver.writeLog("[MobileNetworkDisconnectedReceiver] Execute connecting routine !!!!", 1);
			}
			
			AmcReceiver.writeLog("[MobileNetworkDisconnectedReceiver] NetworkInfo is DISCONNECTED", 0);
			
			// The client is reinitialised before any call handling, whatever the call state.
			SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
			
			// States 3, 4, 5, 6, 11 and 12 get a delayed end: an error tone plays now and
			// MSG_ARRANGE_ENDCALL runs 4000 ms later.
			if(SmvMain.call_state == 3 || SmvMain.call_state == 4 || 
					SmvMain.call_state == 5 || SmvMain.call_state == 6 || 
					SmvMain.call_state == 11 || SmvMain.call_state == 12)
			{
				// 호가 진행 중이면 강제로 종료한다.
				String strCallEnd = "Call end by force (reason : NetworkInfo is DISCONNECTED)";
				
				
				AmcReceiver.writeLog("[MobileNetworkDisconnectedReceiver] " + strCallEnd, 3);
				SmvMain.StartPlayFile("errorsignal.ogg");
				
				SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_ARRANGE_ENDCALL, 4000);
				
				Caller.m_bVoIP = false;
				
				// Wifi 연결시 메시지를 다시 예약함.
				WifiUtils mWifiUtils = new WifiUtils(SmvMain.mContext);
				boolean isWifiConnected = mWifiUtils.isWifiConnected();
				if (isWifiConnected)
				{
					AmcReceiver.writeLog("[MobileNetworkDisconnectedReceiver] ---- Wifi Connected ---- "
							, 2);
					SmvMain.mMainHandler.removeMessages(MSG_RESTRICT_AUTH);
					// 4400 ms puts provisioning 400 ms after the end-call message posted above,
					// the same 400 ms gap the other branch uses.
					SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_PROVISIONING, 4400);
				}
			}
			else
			{
				// States 1, 2 and 10 end at once with no tone; other states go straight to the
				// Wi-Fi check.
				if(SmvMain.call_state == 1 || 
						SmvMain.call_state == 2 || 
						SmvMain.call_state == 10)
				{
					AmcCommonManager.onArrangeEndCall(false);
					Caller.m_bVoIP = false;
				}
				
				// Wifi 연결시 메시지를 다시 예약함.
				WifiUtils mWifiUtils = new WifiUtils(SmvMain.mContext);
				boolean isWifiConnected = mWifiUtils.isWifiConnected();
				if (isWifiConnected)
				{
					AmcReceiver.writeLog("[MobileNetworkDisconnectedReceiver] ---- Wifi Connected ---- "
							, 2);
					SmvMain.mMainHandler.removeMessages(MSG_RESTRICT_AUTH);
					SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_PROVISIONING, 400);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			AmcReceiver.writeLog("[MobileNetworkDisconnectedReceiver] onReceive error : " + e.toString(), 3);
		}
	}
}
