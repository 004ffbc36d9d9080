/*
 * Switches the mVoIP option off when the back key is released in its dialog. It clears the dialog
 * reference, requests unregistration for register type 3, stores "0" and selects index 0, so that
 * backing out leaves the same state as the button.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bellevik.util.Utils;

class PreferenceResetKeyListener implements DialogInterface.OnKeyListener{
	final UsagemVoIPSetActivity activity;
	final private String prefKey;
	
	PreferenceResetKeyListener(final UsagemVoIPSetActivity activity, final String prefKey) {
		this.activity = activity;
		this.prefKey = prefKey;
	}
	
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {	
		// This performs the same reset as PreferenceResetClickListener, on the back key's up event
		// only, so it runs once per press.
		if( (keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP ) {

			UsagemVoIPSetActivity.lteDataCheckAlertDialog = null;
			new Utils(SmvMain.mContext).showToastById(R.string.toast_mvoip_call_option_no_use, Toast.LENGTH_LONG);

			//unRegister
			if(SmvMain.m_nRegisterType == 3){
				// Only register type 3 triggers an unregister request; any other type is logged
				// and left registered as it is.
				SmvMain.mMainHandler.sendEmptyMessage(UIConstants.MSG_UNREGISTER);
			}else
				Utils.writeLog("[UsagemVoIPSetActivity]  unRegister() skip(Type is not mVoIP register)",2);			
			
			SharedPreferences.Editor spe = AmcCommonManager.getUserSp().edit();
			spe.putString(prefKey, "0");
			// The stored value is committed synchronously before the ListPreference is moved, so
			// both agree when the summary is rebuilt.
			spe.commit();
			
			ListPreference prefWifiAuth = (ListPreference)activity.findPreference(prefKey);
			
			prefWifiAuth.setValueIndex(0);
				
			activity.m_PrefHandler.sendEmptyMessage(UsagemVoIPSetActivity.MSG_REMOVE_DATACHECK_DIALOG);								
		}
		// Every key returns false, so the dialog's own back handling still runs after the reset,
		// and other keys pass through untouched.
		return false;
	}

}
