/*
 * Shows a transparent-backed screen with a toggle for the public mobile number setting, starting
 * from the stored "publicNumberByDetail" preference. requestBlindMobile posts handler messages and
 * broadcasts a tab-separated request packet for relay to the server. Responses arrive through a
 * receiver for "am_response_set_blind_mobile", which is registered in onCreate and unregistered in
 * onDestroy. showProgress opens and closes a non-cancelable loading dialog.
 */
package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bellevik.ultari.AppConstants;
import com.bellevik.ultari.R;
import com.bellevik.ultari.prefs.PrefsManager;
import com.bellevik.ultari.util.LoadingDialog;
import com.bellevik.ultari.view.MessengerActivity;

public class ConfigPublicNumber extends MessengerActivity implements View.OnClickListener {

	private Button closeButton;
	/**
	 * Only the "Y" branch of onCreate sets wasEnabled; both branches set isEnabled.
	 */
	boolean wasEnabled = false;
	boolean isEnabled = false; 
	LoadingDialog progressDialog = null;
	ToggleButton publicNumberToggle;
	private TextView titleText;
	private TextView descriptionText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		setContentView(R.layout.activity_blind_mobile);

		log("[ConfigPublicNumber] ############ onCreate ############",0);

		try {
			
			titleText = (TextView)findViewById(R.id.title_textview);
			titleText.setTypeface(AppConstants.bold);
			
			descriptionText = (TextView)findViewById(R.id.blind_mobile_description);
			descriptionText.setTypeface(AppConstants.bold);
			
			closeButton = (Button)findViewById(R.id.blind_mobile_close);
			closeButton.setOnClickListener(this);
			
			publicNumberToggle = (ToggleButton)findViewById(R.id.blind_mobile_toggle);
			publicNumberToggle.setTypeface(AppConstants.regular);
			
			publicNumberToggle.setOnCheckedChangeListener(new ToggleListener(this));

			// Only the exact string "Y" counts as enabled; null or any other value takes the else
			// branch.
			String enable = PrefsManager.getInstance(getApplicationContext()).getString("publicNumberByDetail"); 
			
			if ( enable != null && enable.equals("Y") ) {
				log("[ConfigPublicNumber] onCreate public mobile Number toggle true",0);
				wasEnabled = true; 
				isEnabled = true; 
				publicNumberToggle.setChecked(true);
				
			} else {
				log("[ConfigPublicNumber] onCreate public mobile Number toggle false",0);
				isEnabled = false;
				publicNumberToggle.setChecked(false);
			}
			
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("am_response_set_blind_mobile");

		    // If an earlier step throws, this registration is skipped; the later
		    // unregisterReceiver then throws IllegalArgumentException, which onDestroy catches and
		    // logs.
		    registerReceiver(blindMobileReceiver, new IntentFilter(myIntentFilter));
			
		} catch ( Exception e ) { 
			logException(e);
		}
	}

	@Override
	public void onDestroy() {
		log("[ConfigPublicNumber] ############ onDestroy ############",0);
		super.onDestroy();
		try {
			unregisterReceiver(blindMobileReceiver);
		} catch ( Exception e ) {
			logException(e);
		}
	}

	
	@Override
	public void onClick(View v) {
		
		try {
			
			if ( v == closeButton ) { 
				finish();
			}
			
		} catch ( Exception e ) {
			logException(e);
		}
		
	}

	public void requestBlindMobile(String val) {
		
		// Both messages go to the main-looper handler; message 130 is queued to arrive 11000 ms
		// (11 seconds) after message 64.
		handler.sendEmptyMessage(64);
		handler.sendEmptyMessageDelayed(130, 11000L);

		// packet: command \t user id \t value
		StringBuffer b = new StringBuffer();
		// With user id u and val v this gives "REQUEST_SET_BLIND_MOBILE\tu\tv".
		b.append(new StringBuffer().append("REQUEST_SET_BLIND_MOBILE").append("\t").append(AppConstants.getUserId(getApplicationContext())).append("\t").append(val));
		Intent i = new Intent("am_relay_to_server_packet");
		i.putExtra("MESSAGE", b.toString());
		// This flag limits delivery to receivers registered at runtime, so receivers declared in a
		// manifest are not started.
		i.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		sendBroadcast(i);

	}
	
	/**
	 * Field initializers run at construction, before onCreate, so the receiver exists by the time
	 * it is registered.
	 */
	private BroadcastReceiver blindMobileReceiver = new BlindMobileReceiver(this);
	
	/**
	 * Bound to the main looper, so its messages run on the UI thread.
	 */
	public Handler handler = new UiHandler(this, Looper.getMainLooper());
	
	/**
	 * A false call expects an earlier true call; if no dialog exists, the resulting exception is
	 * caught and only printed.
	 */
	void showProgress (boolean enable) {
		
		try {
		
			if ( enable ) {
		
				progressDialog = new LoadingDialog(this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				// Attributes are changed after show(), and a dimAmount of 0.1 together with
				// FLAG_DIM_BEHIND gives a light dim behind the dialog.
				WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
				params.dimAmount = 0.1f;
				progressDialog.getWindow().setAttributes(params);
				progressDialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							
			} else {
				
				progressDialog.dismiss();
				progressDialog = null;
				
			}
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
	}
	

}
