/*
 * Reacts to the PIN on/off switch. It starts PIN setup when the switch is first turned on and
 * clears the stored PIN when it is turned off.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.widget.CompoundButton;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

class PinSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final PinDialog dialog;
	
	PinSwitchListener(PinDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		try {
			//처음으로 PIN을 설정하는 경우
			if(isChecked){	           
				// pinEnabled is read before it is set, so setup opens only when the flag was
				// false; a check while already enabled just keeps it true.
				if(dialog.pinEnabled == false) {
					Intent in = new Intent(dialog.getApplicationContext(), com.bellevik.ultari.subview.PinTypeDialog.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	dialog.startActivity(in);
				}
				dialog.pinEnabled = true;
	      }
	      else {
	    	  //핀 사용 해지
	    	  dialog.pinEnabled = false;
	    	  AppState.usePinMain = false;
	    	  AppState.pinMainCode = "";
	    	  dialog.pinTypeText.setText("");
					
				//핀 설정 초기화
				PreferenceStore.getFavoriteDb(dialog.getApplicationContext()).putString("PIN_MAIN_CODE", "");
				PreferenceStore.getFavoriteDb(dialog.getApplicationContext()).putString("PIN_MAIN", "OFF");
				PreferenceStore.getFavoriteDb(dialog.getApplicationContext()).putString("PIN_MAIN_TYPE", "");
	      }
		}
		catch( Exception e ) {
			dialog.logException(e);
		}
	}
}
