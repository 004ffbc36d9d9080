/*
 * Lets the user pick one of six numbered states, 0 to 5, on a titleless screen with a transparent
 * window background. onCreate reads the saved STATEINFO string from PreferenceStore, checks the
 * matching radio button and keeps the number in selectMode. OK calls saveState, which broadcasts
 * the choice and stores it, and then the screen closes; Cancel closes without saving. All six
 * radio buttons share one listener object built from this activity.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

public class ConfigState extends MessengerActivity implements View.OnClickListener {
	private Button okButton = null;
	private Button cancelButton = null;
    private TextView infoText;
	
	RadioButton stateRadio1;
	RadioButton stateRadio2;
	RadioButton stateRadio3;
	RadioButton stateRadio4;
	RadioButton stateRadio5;
	RadioButton stateRadio0;
	
	/**
	 * Default choice. It stays 1 when the stored value is not one of "0" to "5", for example "7",
	 * and in that case no radio button is checked.
	 */
	int selectMode = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, and Android enforces this by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.configstate);
        setFinishOnTouchOutside(false);
        
        log("[ConfigState] ############ onCreate ############", 0);
        
		// Any failure while wiring views is only logged. Views looked up after the failing step
		// stay unset, and the screen stays open.
		try {
			okButton = (Button)findViewById(R.id.configstate_btnOk);
			cancelButton = (Button)findViewById(R.id.configstate_btnCancel);
			
			okButton.setTypeface(AppState.mediumTypeface);
			cancelButton.setTypeface(AppState.mediumTypeface);
			
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			
			infoText = (TextView) findViewById(R.id.configstate_info);
			infoText.setTypeface(AppState.mediumTypeface);

			stateRadio1 = (RadioButton) findViewById(R.id.configstate_radioState1);
			stateRadio2 = (RadioButton) findViewById(R.id.configstate_radioState2);
			stateRadio5 = (RadioButton) findViewById(R.id.configstate_radioState5);
			stateRadio3 = (RadioButton) findViewById(R.id.configstate_radioState3);
			stateRadio4 = (RadioButton) findViewById(R.id.configstate_radioState4);
			stateRadio0 = (RadioButton) findViewById(R.id.configstate_radioState0);
	
			stateRadio2.setTypeface(AppState.mediumTypeface);
			stateRadio5.setTypeface(AppState.mediumTypeface);
			stateRadio1.setTypeface(AppState.mediumTypeface);
			stateRadio3.setTypeface(AppState.mediumTypeface);
			stateRadio4.setTypeface(AppState.mediumTypeface);
			stateRadio0.setTypeface(AppState.mediumTypeface);
			
		    // radioListener already holds a listener here because field initializers run when the
		    // object is constructed, before onCreate.
		    stateRadio2.setOnClickListener(radioListener);
		    stateRadio5.setOnClickListener(radioListener);
		    stateRadio1.setOnClickListener(radioListener);
		    stateRadio3.setOnClickListener(radioListener);
		    stateRadio4.setOnClickListener(radioListener);
		    stateRadio0.setOnClickListener(radioListener);
			
			String tmp = PreferenceStore.getInstance(getApplicationContext()).getString("STATEINFO");
			if(tmp == null || tmp.equals("")){
				// A missing or empty value is replaced with "1" at once, so that default is stored
				// even if the user then cancels.
				PreferenceStore.getInstance(this).putString("STATEINFO", "1");
				stateRadio1.setChecked(true);
				selectMode = 1;
				
			}else{
				if(tmp.equals("1")){
					stateRadio1.setChecked(true);
					selectMode = 1;
				}else if(tmp.equals("2")){
					stateRadio2.setChecked(true);
					selectMode = 2;
				}else if(tmp.equals("3")){
					stateRadio3.setChecked(true);
					selectMode = 3;
				}else if(tmp.equals("4")){
					stateRadio4.setChecked(true);
					selectMode = 4;
				}else if(tmp.equals("5")){
					stateRadio5.setChecked(true);
					selectMode = 5;
				}else if(tmp.equals("0")){
					stateRadio0.setChecked(true);
					selectMode = 0;
				}
			}

			log("[ConfigState] onCreate STATEINFO selectMode:"+selectMode, 0);

		} catch (Exception ex) {
			this.logException(ex);
		}
    }

	/**
	 * Built during construction with a reference to this activity and attached to all six radio
	 * buttons.
	 */
	View.OnClickListener radioListener = new StateOptionClickListener(this);
    
	@Override
	public void onClick(View v) {
		try{
			// Views are matched by identity. OK saves before finishing; Cancel skips saveState, so
			// the stored STATEINFO stays as it was and nothing is broadcast.
			if(okButton == v){
				log("[ConfigState] onClick btnOk", 0);
				saveState();
				finish();
				
			}else if(cancelButton == v){
				log("[ConfigState] onClick btnCancel", 0);
				finish();
				
			}
		} catch (Exception ex){
			this.logException(ex);
		}
	}
	
	/**
	 * Sends the choice as a string extra, so selectMode 3 gives VALUE "3", then saves the same
	 * string under STATEINFO. If the broadcast throws, the preference write is skipped because it
	 * comes after.
	 */
	public void saveState(){		
		try {
			Intent intent = new Intent("msg_send_state");
			intent.putExtra("VALUE", Integer.toString(selectMode));
	        // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime, so
	        // receivers declared only in a manifest are not started for it.
	        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			this.sendBroadcast(intent);
			log("[ConfigState] setData STATEINFO selectMode:"+selectMode, 0);
			PreferenceStore.getInstance(this).putString("STATEINFO", Integer.toString(selectMode));
			
		} catch (Exception ex) {
			this.logException(ex);
		}
	}

}
