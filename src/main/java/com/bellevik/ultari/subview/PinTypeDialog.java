/*
 * Shows a transparent, untitled dialog-style screen for choosing how the PIN is entered. One row
 * opens PinInputDialog, the other opens PinInputPwdDialog, and the close button finishes this
 * screen. Launching either option does not finish this dialog, so it remains beneath the opened
 * screen.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;

public class PinTypeDialog extends MessengerActivity implements View.OnClickListener {
	private static final String TAG = "/AtSmart/PinTypeDialog";
	
	private RelativeLayout pinInputOption;
	private RelativeLayout pinPasswordOption;
	private Button closeButton;
	private TextView titleView;
	private TextView descriptionView;
	private TextView optionOneView;
	private TextView optionTwoView;
	private TextView optionThreeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent background lets the layout appear as a floating dialog over the previous
		// screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		setContentView(R.layout.pin_type_dialog_layout);
		
		pinInputOption = (RelativeLayout) findViewById(R.id.pin_input);
		pinInputOption.setOnClickListener(this);
		
		pinPasswordOption = (RelativeLayout) findViewById(R.id.pin_password);
		pinPasswordOption.setOnClickListener(this);
		
		closeButton = (Button) findViewById(R.id.btn_pin_cancel);
		closeButton.setTypeface(AppState.regularTypeface);
		closeButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.pin_type_title);
		titleView.setTypeface(AppState.regularTypeface);
		
		descriptionView = (TextView) findViewById(R.id.pin_title_description);
		descriptionView.setTypeface(AppState.regularTypeface);
		
		optionOneView = (TextView) findViewById(R.id.pin_type_option_desc1);
		optionOneView.setTypeface(AppState.regularTypeface);
		
		optionTwoView = (TextView) findViewById(R.id.pin_type_option_desc2);
		optionTwoView.setTypeface(AppState.regularTypeface);
		
		optionThreeView = (TextView) findViewById(R.id.pin_type_option_desc3);
		optionThreeView.setTypeface(AppState.regularTypeface);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the stored fields rather than by id.
		if (v == pinInputOption) {
			Intent intent = new Intent(getApplicationContext(), PinInputDialog.class);
			// Each launch is built from the application context and carries
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == pinPasswordOption) {
			Intent intent = new Intent(getApplicationContext(), PinInputPwdDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v == closeButton) {
			finish();
		}
	}
	
	public void onPinTypeSelected(String type) {
		
	}

	@Override
	public void logException(Throwable th) {
		// Logs the exception message and full stack trace as an error under this class's tag.
		Log.e(TAG, th.getMessage(), th);
    }
}
