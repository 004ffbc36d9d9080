/*
 * Handles broadcasts for the call-forward settings screen and acts only on
 * action_result_callfwd_success. It shows an enable or cancel toast, saves the activity's choice
 * and number to user preferences, and clears m_strFwdCallNumberWithFCode.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bellevik.util.Utils;

class UsageCallFwdSettingReceiver extends BroadcastReceiver {
   final UsageCallFwdSettingActivity activity;

	UsageCallFwdSettingReceiver(UsageCallFwdSettingActivity activity) {
      super();
		this.activity = activity;
	}
	@Override
	public
	void onReceive(Context context, Intent intent)
	{
		try {
			String strIntentAction = intent.getAction();
			Utils.writeLog("[UsageCallFwdSettingActivity] " + "intentAction : " + strIntentAction, 2);
			// A null action throws here, and the exception is caught and logged below.
			if (strIntentAction.equals("action_result_callfwd_success"))
			{
				Utils.writeLog("[UsageCallFwdSettingActivity] " + " ------------------------<<<< ACTION_RESULT_CALLFWD_SUCCESS >>>>------------------------", 1);
				
				if(activity.m_bCallFwdEnableChecked)
				{
					new Utils(SmvMain.mContext).showToastById(R.string.str_CallFwd_Enable_Activate_OK, Toast.LENGTH_SHORT);
				}
				else
				{
					new Utils(SmvMain.mContext).showToastById(R.string.str_CallFwd_Enable_Cancel_OK, Toast.LENGTH_SHORT);
				}
				
				SharedPreferences.Editor editor = AmcCommonManager.getUserSp().edit();
				// Both keys are the activity's fields; the enabled flag and the static forward
				// number are written in a single commit.
				editor.putBoolean(activity.m_strSetPreferceKeyOption, activity.m_bCallFwdEnableChecked);
				editor.putString(activity.m_strSetPreferceKeyNumber, UsageCallFwdSettingActivity.m_strFwdCallNumber);
				// commit writes synchronously, and its boolean result is ignored here.
				editor.commit();
				
				UsageCallFwdSettingActivity.m_strFwdCallNumberWithFCode = "";
				
			}
		}
		catch (Exception e) 
		{
			Utils.writeLog("[UsageCallFwdSettingActivity] onReceive ERROR (reason : " + e.toString() + ")", 3);	
			e.printStackTrace();
		}		
	}

}
