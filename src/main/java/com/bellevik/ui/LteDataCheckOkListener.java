/*
 * Handles the positive button of the mobile-data check dialog in the mVoIP settings. A checkType
 * of "1" shows a toast and requests unregistration, and "2" shows a toast and starts a
 * registration check. In every case it then asks the activity's handler to refresh and remove the
 * dialog, and it tells the parent preference handler to update its LTE option.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bellevik.util.Utils;

class LteDataCheckOkListener implements DialogInterface.OnClickListener{
	final UsagemVoIPSetActivity activity;
	final private String checkType;
	LteDataCheckOkListener(final UsagemVoIPSetActivity activity, final String checkType) {
		this.activity = activity;
		this.checkType = checkType;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {				

		// The static dialog reference is cleared before anything else, so it is null even if a
		// later step throws.
		UsagemVoIPSetActivity.lteDataCheckAlertDialog = null;
		
		if(checkType.equals("1")){
			new Utils(SmvMain.mContext).showToastById(R.string.toast_mvoip_call_option_outgoing_call, Toast.LENGTH_LONG);

			// Unregistration is requested only for register type 3; other types only log.
			if(SmvMain.m_nRegisterType == 3){
				SmvMain.mMainHandler.sendEmptyMessage(UIConstants.MSG_UNREGISTER);
			}else
				Utils.writeLog("[UsagemVoIPSetActivity]  unRegister() skip(Type is not public wifi register)",2);
		} else if(checkType.equals("2")){
			new Utils(SmvMain.mContext).showToastById(R.string.mvoip_register, Toast.LENGTH_LONG);
			
			// Registration runs only if isAvailableMVoipCheck passes; with provisioning enabled,
			// onCheckRegister is called only when onProvision returns false.
			if(new Utils(SmvMain.mContext).isAvailableMVoipCheck()){	
				SmvMain.m_bMobileConnectFlag = true;
				if(AmcCommonManager.m_bProvVersion){
					if(!AmcCommonManager.onProvision(SmvMain.mContext, false)) {
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}
				}else
					AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
			}
		}
		// This runs for every checkType, including values other than "1" and "2".
		activity.m_PrefHandler.sendEmptyMessage(UsagemVoIPSetActivity.MSG_REMOVE_DATACHECK_DIALOG);
		
		if(UsagemVoIPSetActivity.m_PrefParentHandler != null)
			UsagemVoIPSetActivity.m_PrefParentHandler.sendEmptyMessage(AmcUserPreference.MSG_PREF_UPDATE_LTE_NETOPTION);										
		
	}
}
