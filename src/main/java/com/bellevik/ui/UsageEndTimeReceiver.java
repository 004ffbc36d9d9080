/*
 * Runs when the usage end-time broadcast arrives and unregisters the client, unless the user
 * already exited manually or it is not registered. If a call is in progress, it sets a flag
 * instead of unregistering. After an immediate unregister, it may also send an explicit
 * "usage_end_time_alarm" broadcast.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

public class UsageEndTimeReceiver extends BroadcastReceiver {
	
	private static final String TAG_PREFIX				=	"[UsageEndTimeReceiver] ";	
	/**
	 * Set when unregistering was deferred because a call was active; this receiver never clears
	 * it.
	 */
	public static boolean needUnregisterCallStateChangeIdle = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Utils.writeLog(TAG_PREFIX+"=========== onReceive() ==========", 1);

			// When the user exited manually, the unregister behavior is skipped.
			 if(PreferenceUtils.getPrefExitManual()) {
				 Utils.writeLog(TAG_PREFIX+" bExitManual TRUE UsageEndTimeReceiver Skip", 3);
			 	
			 }else {

				if (SmvMain.m_bRegister) {
					switch (SmvMain.call_state) {
					// These call_state values are treated as in-call, so unregistering is put off.
					// Every other value unregisters now.
					case 1: case 2: case 3: case 4: case 5: case 6: 
					case 10: case 11: case 12: 
						Utils.writeLog(TAG_PREFIX+"unRegister skip! call_state within incall, need to unRegister when call_state change to idle", 3);
						 
						needUnregisterCallStateChangeIdle = true;
						break;
					default: 
						Utils.writeLog(TAG_PREFIX+"need to unRegister. call AmcCommonManager.unReigster()", 1);
						AmcCommonManager.unRegister(SmvMain.mContext);
						// Only when m_bUltari is set is the end-time alarm forwarded as an
						// explicit broadcast to the "com.bellevik.ui" package.
						if(AmcCommonManager.m_bUltari){
							Utils.writeLog(TAG_PREFIX+"Notify EndTimeAlarm to ULTARI.", 1);
							
							String action = "usage_end_time_alarm";					
			           		 Utils utils =new Utils(SmvMain.mContext);
		           		     utils.sendBroadcastExplicit(action,"com.bellevik.ui");
						}             		 
				    	break;
					}
				} else {
						Utils.writeLog(TAG_PREFIX+"do nothing. current status is not registered", 1);		                                        

				}
			}
                        
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(TAG_PREFIX+"onReceive() error : " + e.toString(), 3);
		} // try ~ catch
	}
}
