/*
 * Shows a modal confirmation for deleting records over a window dimmed to 75 percent. onCreate
 * sets the dim, inflates dispatch_popup and calls initScreen, which finds the title, message, OK
 * and Cancel views, sets their text and backgrounds and registers this activity as the click
 * listener. OK finishes with result 1 and Cancel with result 2. onDestroy hands each view in the
 * fields to Utils.unbindDrawables, so those fields must have been filled by initScreen.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellevik.util.Utils;

public class RecordPopupActivity extends Activity implements View.OnClickListener, UIConstants {
	TextView tvTitle, tvMessage;
	Button btnCancel, btnOk;
	ViewGroup vgMain;

	/**
	 * These hide Activity's RESULT_OK and RESULT_CANCELED inside this class, so the caller's
	 * onActivityResult receives 1 or 2 rather than the platform values.
	 */
	static final int RESULT_OK = 1;
	static final int RESULT_CANCEL = 2;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();       
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
			// Dim amount runs from 0, no dimming, to 1, fully dark; it takes effect only with
			// FLAG_DIM_BEHIND set.
			params.dimAmount=0.75f;  
			getWindow().setAttributes(params);
			
			// The layout must exist before initScreen, whose findViewById lookups would otherwise
			// return null.
			this.setContentView(R.layout.dispatch_popup);
			
			initScreen();
		} catch(Exception e) {
			Utils.writeLog("[DispatchPopupActivity] onCreate Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	private void initScreen() {
		try {
			vgMain = (ViewGroup)findViewById(R.id.vgMain);
			vgMain.setBackgroundResource(R.drawable.img_popup_bg);

			tvTitle = (TextView)findViewById(R.id.tvTitle);
			tvTitle.setText(R.string.delete_Recordlist_title);
			
			tvMessage = (TextView)findViewById(R.id.tvMessage);
			tvMessage.setText(R.string.delete_Recordlist_message);
			
			btnCancel = (Button)findViewById(R.id.btnCancel);
			btnCancel.setBackgroundResource(R.drawable.btn_popup_cancel);
			btnCancel.setOnClickListener(this);
			
			btnOk = (Button)findViewById(R.id.btnOk);
			btnOk.setBackgroundResource(R.drawable.btn_popup_ok);
			btnOk.setOnClickListener(this);
		} catch(Exception e) {
			Utils.writeLog("[DispatchPopupActivity] initScreen Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	private void initResource() {
		try {			
			// Works on the view fields set in initScreen, called once from onDestroy.
			Utils.unbindDrawables(btnOk);
			Utils.unbindDrawables(btnCancel);
			Utils.unbindDrawables(tvMessage);
			Utils.unbindDrawables(tvTitle);
			Utils.unbindDrawables(vgMain);
		} catch(Exception e) {
			Utils.writeLog("[DispatchPopupActivity] initScreen Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			initResource();
		} catch(Exception e) {
			Utils.writeLog("[DispatchPopupActivity] onDestroy Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Matched by identity against the two buttons; clicks from any other view set no
			// result and leave the popup open.
			if(v == btnCancel) {
				setResult(RESULT_CANCEL);
				finish();
			} else if(v == btnOk) {
				setResult(RESULT_OK);
				finish();
			}
		} catch(Exception e) {
			Utils.writeLog("[DispatchPopupActivity] onClick Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
}
