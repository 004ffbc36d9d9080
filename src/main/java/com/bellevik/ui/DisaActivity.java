/*
 * Each time the activity resumes, it shows a dialog with the contact name and the formatted form
 * of the "number" intent extra, and it cancels that dialog on pause. Button and key events go to
 * DisaPositiveListener, DisaNeutralListener and DisaKeyListener, each given this activity.
 * placeCellularCall is a static helper that places a call through TelecomManager.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellevik.phone.PhoneFormatter;
import com.bellevik.util.Utils;

public class DisaActivity extends Activity implements UIConstants {
	
	AlertDialog alert;
	String number;
	
	@Override
	protected void onResume() {
		super.onResume();
		Utils.writeLog("[DisaActivity] ------ onResume() ------", 1);
		try {
			// Both SmvMain flags are cleared on every resume, before the dialog is built.
			SmvMain.bMvsOn = false;
			SmvMain.bDisaOn = false;
			number = getIntent().getStringExtra("number");
			// The number is formatted first, so the contact lookup in showMessageDlg uses the
			// formatted form.
			showMessageDlg(this, (new PhoneFormatter()).formatNumber(number));
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DisaActivity] onResume error : "+e.toString(), 3);
		}
	}
	
	private void showMessageDlg(Context c, String strNumber) {
		try {
			Utils.writeLog("[DisaActivity] ------ showMessageDlg() strNumber : "+strNumber, 1);
			View view = LayoutInflater.from(c).inflate(R.layout.dlg_item, null);
        	TextView tvContactName = ((TextView)view.findViewById(R.id.tv_contact_name));
        	String cName = InCallScreen.getContactName(strNumber, null);
        	// A null or empty name hides the name row, leaving only the number.
        	if(cName == null || cName.equals("")) {
        		tvContactName.setVisibility(View.GONE);
        	}
        	else {
        		tvContactName.setText(cName);
        	}
        	
        	TextView tvNumber = ((TextView)view.findViewById(R.id.tv_callee));
        	tvNumber.setText(strNumber);
        	
        	AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        	alertDialog.setView(view)
        			.setPositiveButton(SmvMain.mContext.getString(R.string.pos_dial_title), new DisaPositiveListener(this))
        			.setNeutralButton(SmvMain.mContext.getString(R.string.neu_dial_title), new DisaNeutralListener(this))
        			.setOnKeyListener(new DisaKeyListener(this));

        	// alert keeps the latest dialog so onPause can cancel it; every resume builds a new
        	// one.
        	alert = alertDialog.create();
        	alert.setTitle(SmvMain.mContext.getString(R.string.dlg_title));
        	alert.show();
		} catch(Exception e) {
			// Exceptions here are only printed, not logged through Utils.writeLog.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utils.writeLog("[DisaActivity] ############ onPause ############", 0);
		try {
			// Cancelling on pause keeps the dialog from outliving the visible activity, and the
			// next resume does not stack a second one.
			if(alert != null)
				alert.cancel();
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DisaActivity] onPause error : "+e.toString(), 3);
		}
	}
	
	/** Places a cellular ("cdma") call to the number, as ChooseActivity.onDISA does. */
	static void placeCellularCall(String strNumber) {
		TelecomManager tm = (TelecomManager) SmvMain.mContext.getSystemService(Context.TELECOM_SERVICE);
		// The extras carry "type" = "cdma" alongside a tel: URI; nothing is caught here, so a
		// failure from placeCall reaches the caller.
		Bundle extras = new Bundle();
		extras.putString("type", "cdma");
		tm.placeCall(Uri.fromParts("tel", strNumber, null), extras);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.writeLog("[DisaActivity] ############ onStop ############", 0);
	}
	
}
