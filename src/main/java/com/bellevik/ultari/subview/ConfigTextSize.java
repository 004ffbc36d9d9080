/*
 * Lets the user choose one of four chat text sizes, 1 to 4, on a titleless screen with a
 * transparent window background that does not close on outside touches. onCreate checks the radio
 * button for the size that AppState.getChatTextSize returns and keeps that number in textSizeMode.
 * OK runs saveTextSize, which writes the value to the talkConfig preferences, sets
 * AppState.textSizeCache and closes the screen; Cancel only closes it. The four size options share
 * one listener built from this activity.
 */
package com.bellevik.ultari.subview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.MessengerActivity;

@SuppressLint("HandlerLeak")
public class ConfigTextSize extends MessengerActivity implements View.OnClickListener {
	private Button okButton;
	private Button cancelButton;
    private TextView infoText;

	RadioButton textSizeRadio1;
	RadioButton textSizeRadio2;
	RadioButton textSizeRadio3;
	RadioButton textSizeRadio4;
	
	/**
	 * Default used when the stored size is outside 1 to 4. Saving in that state writes "2".
	 */
	int textSizeMode = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFinishOnTouchOutside(false);
		setContentView(R.layout.configtextsize);
		
		log("[ConfigTextSize] ############ onCreate ############", 0);
		
		try {
			okButton = (Button)findViewById(R.id.configtextsize_btnOk);
			cancelButton = (Button)findViewById(R.id.configtextsize_btnCancel);
			
			okButton.setTypeface(AppState.mediumTypeface);
			cancelButton.setTypeface(AppState.mediumTypeface);
			
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			
			infoText = (TextView) findViewById(R.id.configtextsize_info);
			infoText.setTypeface(AppState.mediumTypeface);
		
			textSizeRadio1 = (RadioButton) findViewById(R.id.configtextsize_radioSize1);
			textSizeRadio2 = (RadioButton) findViewById(R.id.configtextsize_radioSize2);
			textSizeRadio3 = (RadioButton) findViewById(R.id.configtextsize_radioSize3);
			textSizeRadio4 = (RadioButton) findViewById(R.id.configtextsize_radioSize4);
	
			// Options 1, 3 and 4 get fixed dip sizes that grow from first to last, while option 2
			// keeps the size set in the layout.
			textSizeRadio1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.14f);
			textSizeRadio3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.98f);
			textSizeRadio4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.36f);
		
			// radioListener is a field initializer, so it already exists when onCreate runs.
			textSizeRadio1.setOnClickListener(radioListener);
			textSizeRadio2.setOnClickListener(radioListener);
			textSizeRadio3.setOnClickListener(radioListener);
			textSizeRadio4.setOnClickListener(radioListener);
			
			// Only 1 to 4 are handled. Any other value leaves every radio button unchecked and
			// textSizeMode at its default.
			switch(AppState.getChatTextSize(this.getApplicationContext())){
				case 1:
					textSizeMode = 1;
					textSizeRadio1.setChecked(true);
					break;
				case 2:
					textSizeMode = 2;
					textSizeRadio2.setChecked(true);
					break;
				case 3:
					textSizeMode = 3;
					textSizeRadio3.setChecked(true);
					break;
				case 4:
					textSizeMode = 4;
					textSizeRadio4.setChecked(true);
					break;
			}
			
			log("[ConfigTextSize] onCreate textsize selectMode:"+textSizeMode, 0);
			
		}
		catch (Exception ex) {
			this.logException(ex);
		}
	}

	/**
	 * Created with this activity at construction and attached to all four size options.
	 */
	View.OnClickListener radioListener = new TextSizeClickListener(this);

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onClick(View v){
		try{
			if(okButton == v){
				log("[ConfigTextSize] onClick btnOk", 0);
				// There is no finish() here because saveTextSize closes the screen itself.
				saveTextSize();
				
			}else if(cancelButton == v){
				log("[ConfigTextSize] onClick btnCancel", 0);
				finish();
			}
		} catch (Exception ex){
			this.logException(ex);
		}
	}

	public void saveTextSize(){
		log("[ConfigTextSize] setData TextSize selectMode:"+textSizeMode, 0);

		try {
			// MODE_PRIVATE keeps the preference file readable only by this app. The size is stored
			// as a string, so textSizeMode 3 becomes "3".
			SharedPreferences pref = getSharedPreferences("talkConfig", Activity.MODE_PRIVATE); 

			SharedPreferences.Editor editor = pref.edit();
			editor.putString("PREF_CHAT_TEXTSIZE", String.valueOf(textSizeMode));
			// commit writes synchronously before it returns, so the new size is stored by the time
			// the screen closes.
			editor.commit();
	
			// AppState.textSizeCache is set to the same number that was just written.
			AppState.textSizeCache = textSizeMode;
			
		} catch (Exception ex) {
			this.logException(ex);
		}
		// This call is outside the try, so the screen closes even when saving throws.
		finish();
	}

}
