/*
 * Settings screen for the app's PIN lock, driven by two preferences: PIN_MAIN, on only when "ON",
 * and PIN_MAIN_TYPE. refreshPinState reads both on create and again on each resume, sets the
 * toggle and the type label, and caches the on/off state in pinEnabled. onClick relies on that
 * cache: with the lock on, the input row opens PinInputDialog for type "1" or PinInputPwdDialog
 * otherwise, and the type row opens PinTypeDialog; with it off, each shows a centred toast
 * instead. Changes of the toggle itself go to PinSwitchListener.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bellevik.ultari.Globals;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.MessengerActivity;

public class PinDialog extends MessengerActivity
	implements View.OnClickListener
{
	/**
	 * Cached from PIN_MAIN at the last refreshPinState; it gates the input and type actions and
	 * decides which way the toggle row flips.
	 */
	boolean pinEnabled = true;

	private ToggleButton pinToggle;
	private Button backButton;
	private Button pinInputButton;
	private Button pinTypeButton;
	
	private String pinState;

	/**
	 * Type code from PIN_MAIN_TYPE: "1" shows the numeric label, "2" the alphanumeric label, and
	 * any other value is shown as raw text.
	 */
	private String pinType = "";
	
	TextView pinTypeText;
	private TextView labelOne;
	private TextView labelTwo;
	private TextView labelThree;
	private TextView labelFour;
	private TextView labelFive;
	private TextView labelSix;
	private RelativeLayout toggleRow;
	private RelativeLayout typeRow;
	private RelativeLayout inputRow;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		setContentView(R.layout.activity_pindialog);
		log("[PinDialog] ############ onCreate ############", 0);

		try
		{
			toggleRow = (RelativeLayout) findViewById(R.id.pin_toggle_row);
			typeRow = (RelativeLayout) findViewById(R.id.pin_type_row);
			inputRow = (RelativeLayout) findViewById(R.id.pin_input_row);
			
			toggleRow.setOnClickListener(this);
			typeRow.setOnClickListener(this);
			inputRow.setOnClickListener(this);
			
			pinTypeText = (TextView) findViewById(R.id.pin_type_text);
			pinTypeText.setTypeface(Globals.defaultTypeface);
			
			pinTypeButton = (Button) findViewById(R.id.pin_type_button);
			pinTypeButton.setTypeface(Globals.defaultTypeface);
			pinTypeButton.setOnClickListener(this);
			
			backButton = (Button) findViewById(R.id.pin_back_button);
			backButton.setTypeface(Globals.defaultTypeface);
			backButton.setOnClickListener(this);
			
			pinInputButton = (Button) findViewById(R.id.pin_input_button);
			pinInputButton.setTypeface(Globals.defaultTypeface);
			pinInputButton.setOnClickListener(this);
			
			labelOne = (TextView) findViewById(R.id.pin_label_one);
			labelOne.setTypeface(Globals.defaultTypeface);
			
			labelTwo = (TextView) findViewById(R.id.pin_label_two);
			labelTwo.setTypeface(Globals.defaultTypeface);
			
			labelThree = (TextView) findViewById(R.id.pin_label_three);
			labelThree.setTypeface(Globals.defaultTypeface);
			
			labelFour = (TextView) findViewById(R.id.pin_label_four);
			labelFour.setTypeface(Globals.defaultTypeface);
			
			labelFive = (TextView) findViewById(R.id.pin_label_five);
			labelFive.setTypeface(Globals.defaultTypeface);
			
			labelSix = (TextView) findViewById(R.id.pin_label_six);
			labelSix.setTypeface(Globals.defaultTypeface);
			
			pinToggle = (ToggleButton) findViewById(R.id.pinButtonToggle);
			pinToggle.setTypeface(Globals.defaultTypeface);
			// The listener is attached before refreshPinState, so a setChecked there that changes
			// the toggle's state also notifies PinSwitchListener.
			pinToggle.setOnCheckedChangeListener(new PinSwitchListener(this));
			
			refreshPinState();
		}
		catch (Exception e)
		{
			logException(e);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Re-reading here shows changes made in the dialogs this screen starts once the user
		// returns; on first launch the state is read twice, in onCreate and here.
		refreshPinState();
	}
	
	private void refreshPinState()
	{
		try
		{
			pinState = PreferenceStore.getInstance(getApplicationContext()).getString("PIN_MAIN");
	
			// Any stored value other than "ON" counts as off.
			if (pinState.equals("ON"))
			{
				pinToggle.setChecked(true);
				pinEnabled = true;
			}
			else
			{
				pinToggle.setChecked(false);
				pinEnabled = false;
			}
			pinType = PreferenceStore.getInstance(getApplicationContext()).getString("PIN_MAIN_TYPE");
	
			if (pinType.equals("1"))
				pinTypeText.setText(getString(R.string.securelock_type_int));
			else if (pinType.equals("2"))
				pinTypeText.setText(getString(R.string.securelock_type_alphanum));
			else
				pinTypeText.setText(pinType);
		}
		catch (Exception e)
		{
			logException(e);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			// The button and its whole row trigger the same action; the type branch below works
			// the same way.
			if (v == pinInputButton || v.getId() == R.id.pin_input_row)
			{
				// The type is read fresh from preferences rather than from the cached pinType.
				String pintype = PreferenceStore.getInstance(getApplicationContext()).getString("PIN_MAIN_TYPE");
	
				// An enabled lock with no type chosen yet also gets the toast.
				if (pinEnabled && !pintype.equals(""))
				{
					// Only "1" opens PinInputDialog; any other non-empty type opens
					// PinInputPwdDialog.
					if (pintype.equals("1"))
					{
						Intent securelockIntent = new Intent(getApplicationContext(), PinInputDialog.class);
						// Starting an activity from the application context, which is not an
						// Activity, needs FLAG_ACTIVITY_NEW_TASK.
						securelockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(securelockIntent);
					}
					else
					{
						Intent securelockIntent = new Intent(getApplicationContext(), PinInputPwdDialog.class);
						securelockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(securelockIntent);
					}
				}
				else
				{
					LayoutInflater inflater = getLayoutInflater();
					// A custom toast layout is inflated; only the message text differs between the
					// input and type branches.
					View layout = inflater.inflate(R.layout.toast_text, (ViewGroup) findViewById(R.id.toast_layout_root));
	
					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setText(getString(R.string.securelock_pindiable2_txt));
					text.setTypeface(Globals.defaultTypeface);
	
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			}
			else if (v == pinTypeButton || v.getId() == R.id.pin_type_row)
			{
				if (pinEnabled)
				{
					Intent securelockIntent = new Intent(getApplicationContext(), PinTypeDialog.class);
					securelockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(securelockIntent);
				}
				else
				{
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast_text, (ViewGroup) findViewById(R.id.toast_layout_root));

					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setText(getString(R.string.securelock_pindiable1_txt));
					text.setTypeface(Globals.defaultTypeface);

					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			}
			else if (v.getId() == R.id.pin_toggle_row)
			{
				// The row flips the toggle based on the cached pinEnabled, not on the toggle's
				// current checked state.
				if (pinEnabled == true)
				{
					pinToggle.setChecked(false);
				}
				else
				{
					pinToggle.setChecked(true);
				}
			}
			else if (v == backButton)
			{
				finish();
			}
		}
		catch (Exception e)
		{
			logException(e);
		}
	}

	/**
	 * Results from the started dialogs are not read here; onResume re-reads the preferences
	 * instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	public void logMessage(String str)
	{
	}
}
