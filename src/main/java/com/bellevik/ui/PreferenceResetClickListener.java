/*
 * Handles a dialog button by switching the mVoIP option off. It shows a toast and requests
 * unregistration when the register type is 3. It then stores "0" under prefKey in the user
 * preferences, moves the matching ListPreference to index 0, and asks the activity to refresh and
 * remove the data-check dialog.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.widget.Toast;

import com.bellevik.util.Utils;

class PreferenceResetClickListener implements DialogInterface.OnClickListener {
	final UsagemVoIPSetActivity activity;
	final private String prefKey;
	
	PreferenceResetClickListener(final UsagemVoIPSetActivity activity, final String prefKey) {
		this.activity = activity;
		this.prefKey = prefKey;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		UsagemVoIPSetActivity.lteDataCheckAlertDialog = null;
		new Utils(SmvMain.mContext).showToastById(R.string.toast_mvoip_call_option_no_use, Toast.LENGTH_LONG);

		//unRegister
		if(SmvMain.m_nRegisterType == 3){
			SmvMain.mMainHandler.sendEmptyMessage(UIConstants.MSG_UNREGISTER);
		}else
			Utils.writeLog("[UsagemVoIPSetActivity]  unRegister() skip(Type is not mVoIP register)",2);
		
		SharedPreferences.Editor spe = AmcCommonManager.getUserSp().edit();
		spe.putString(prefKey, "0");
		// commit writes synchronously, so the stored "0" is in place before the preference widget
		// and summary are refreshed below.
		spe.commit();
		
		ListPreference prefWifiAuth = (ListPreference)activity.findPreference(prefKey);
		
		// prefKey must name a ListPreference on the activity's screen, or the cast or this call
		// throws.
		prefWifiAuth.setValueIndex(0);
			
		activity.m_PrefHandler.sendEmptyMessage(UsagemVoIPSetActivity.MSG_REMOVE_DATACHECK_DIALOG);
	
	}

}
