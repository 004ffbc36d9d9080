/*
 * Dispatches broadcasts by action string to the preference screen: a profile download reloads
 * values and may schedule registration, a provisioning refresh reloads provisioning values, and
 * two actions open the usage-time or record-list screen. Unmatched actions are ignored, and any
 * exception, including one from a null action, is logged and swallowed.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;

class PreferenceBroadcastReceiver extends BroadcastReceiver {
	final AmcUserPreference preference;

	PreferenceBroadcastReceiver(AmcUserPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (action.equals("profile_download_success")) {
				Utils.writeLog("[AmcUserPreference] onReceive :  ACTION_PROFILE_DOWNLOAD_SUCCESS ==--- ", 0);
				preference.reload();
				preference.updateSummaries();

				Utils.writeLog("[AmcUserPreference] doRegisterAfterProvisioning :" + AmcUserPreference.doRegisterAfterProvisioning, 0);
				if (!SmvMain.m_bRegister && AmcUserPreference.doRegisterAfterProvisioning) {
					// Removing before resending keeps a single pending message, so several
					// downloads within two seconds trigger one run, 2000 ms after the last.
					preference.m_PrefHandler.removeMessages(AmcUserPreference.MSG_PREF_DO_EXCUTE_PROV_OR_REGISTER);
					preference.m_PrefHandler.sendEmptyMessageDelayed(AmcUserPreference.MSG_PREF_DO_EXCUTE_PROV_OR_REGISTER, 2000);
				}

			} else if (action.equals("action_refresh_userpref_provision")) {
				Utils.writeLog("[AmcUserPreference] onReceive : onReceive ACTION_REFRESH_USERPREF_PROVISION ==--- ", 0);
				preference.reloadProvision();
				preference.updateSummaries();

			} else if (action.equals("action_usage_time_activity")) {
				Utils.writeLog("[AmcUserPreference] onReceive : onReceive ACTION_USAGE_TIME_ACTIVITY ==--- ", 0);
				// The flag is set before either screen opens; the usage-time screen returns its
				// result under request code 11.
				preference.mIsViewChildInfoActivity = true;
				Intent intentUsage = new Intent(SmvMain.mContext, UsageTimeSettingActivity.class);
				preference.startActivityForResult(intentUsage, 11);

			} else if (action.equals("action_record_list_activity")) {
				Utils.writeLog("[AmcUserPreference] onReceive : onReceive ACTION_RECORD_LIST_ACTIVITY ==--- ", 0);
				preference.mIsViewChildInfoActivity = true;
				Intent intentRecord = new Intent(SmvMain.mContext, RecordScreen.class);
				// CLEAR_TOP closes activities above an existing record screen instead of stacking
				// another one on top.
				intentRecord.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				preference.startActivity(intentRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcUserPreference] onReceive error : " + e.toString(), 3);
		}
	}
}
