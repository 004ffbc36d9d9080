/*
 * Reads the SIP id and auth password from the secure manager preferences and the mobile number
 * from the user preferences, then logs the request. Only when the MVS client exists and is
 * initialised does it reset the MWI count and send one request.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;

/**
 * Fires every MWI period that AmcCommonManager.setMWIPeriod set, and asks the MVS server for the
 * message waiting state of this extension. The answer comes back to MvsReceiveHandler.
 */
public class MWIAlarmReceiver extends BroadcastReceiver implements UIConstants {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			CustomSecureSharedPreference managerSp = CustomSecureSharedPreference.getPreference(context, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
			SharedPreferences userSp = context.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
			// Each getString defaults to an empty string, so a missing value is still sent, as
			// empty, rather than stopping the request.
			String strUserId = managerSp.getString("sip_id", "");
			String strPwd = managerSp.getString("sip_authpwd", "");
			String strMobileNumber = userSp.getString("my_phonenumber", "");
			Utils.writeLog("[MWIAlarmReceiver] MWI request : " + strMobileNumber + " / " + strUserId, 1);
			if (AmcCommonManager.mvsClient == null || !SmvMain.bMvsInit) {
				Utils.writeLog("[MWIAlarmReceiver] MVS client not ready, skip", 2);
				return;
			}
			AmcCommonManager.nMVS_getMWIInfo_Count = 0;
			AmcCommonManager.mvsClient.requestGetMwiInfo(strMobileNumber, strUserId, strPwd);
		} catch (Exception e) {
			// Failures, such as a preference file that cannot be opened, are only logged.
			Utils.writeLog("[MWIAlarmReceiver] onReceive error : " + e.toString(), 3);
		}
	}
}
