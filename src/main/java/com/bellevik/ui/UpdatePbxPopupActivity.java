/*
 * Shows the update popup with an OK button. Pressing OK swaps the button row for the progress area
 * and posts MSG_AUTO_UPDATE to an UpdatePbxPopupHandler bound to this activity, which acts on the
 * message. SmvMain.m_bUpdateActivity is set once the layout is in place and cleared on back or
 * destroy, so other code can tell whether the popup is up.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellevik.util.Utils;

public class UpdatePbxPopupActivity extends Activity implements View.OnClickListener, UIConstants
{
	/**
	 * The what code posted when OK is pressed; the handler built below receives it.
	 */
	static final int MSG_AUTO_UPDATE = 101;

	// Layout listener view
	ImageView ivLogo;
	TextView tvLogo;
	ViewGroup viewPopup;
	ViewGroup viewBtn;
	ViewGroup viewProgress;
	
	Button btnOk;
	ProgressBar updateProgress;
	TextView tvPercent;
	TextView tvMessage;
	String apk_server_ip1;
	
	int nVal = 0;
	int[] imgResource = { R.drawable.action01, R.drawable.action02, R.drawable.action03, R.drawable.action04,
								R.drawable.action05, R.drawable.action06};

	/**
	 * Built by the field initializer, so it exists before onCreate and holds this instance.
	 */
	Handler m_AutoUpdatehandler = new UpdatePbxPopupHandler(this);

	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.writeLog("[UpdatePopupActivity] ############ onCreate ############", 0);
		
		try
		{
			setContentView(R.layout.update_popup);
			initScreen();
			// Set after setContentView; initScreen catches its own errors, so a missing view does
			// not keep this from running.
			SmvMain.m_bUpdateActivity = true;
		}
		catch (Exception e)
    	{
    		Utils.writeLog(e.toString(), 3);
    		e.printStackTrace();
		}
	}

	protected void onResume()
	{
		super.onResume();
		
		Utils.writeLog("[UpdatePopupActivity] ############ onResume ############", 0);
	}
	
	
	/**
	 * Looks up every view and starts with the button row visible and the progress area gone;
	 * onClick reverses both.
	 */
	private void initScreen()
	{
		try
		{
			ivLogo = (ImageView) findViewById(R.id.ivLogo);
			ivLogo.setBackgroundResource(R.drawable.bg_logo);

			tvLogo = (TextView) findViewById(R.id.tvLogo);
			tvLogo.setText(R.string.label_mobilecloud);

			viewPopup = (ViewGroup) findViewById(R.id.viewPopup);
			viewPopup.setBackgroundResource(R.drawable.bg_part);

			viewBtn = (ViewGroup) findViewById(R.id.viewBtn);
			viewProgress = (ViewGroup) findViewById(R.id.viewProgress);
			btnOk = (Button) findViewById(R.id.btnOk);
			btnOk.setBackgroundResource(R.drawable.bg_bottom_left_reverse);
			btnOk.setOnClickListener(this);
			updateProgress = (ProgressBar) findViewById(R.id.updateProgress);
			tvPercent = (TextView) findViewById(R.id.tvPercent);
			tvMessage = (TextView) findViewById(R.id.tvMessage);

			viewBtn.setVisibility(View.VISIBLE);
			viewProgress.setVisibility(View.GONE);
		}
		catch (Exception e)
    	{
    		Utils.writeLog(e.toString(), 3);
    		e.printStackTrace();
		}
	}
	
	public void onClick(View view)
	{
		try
		{	
			// Only btnOk is registered with this listener, and the check keeps any other view from
			// starting the update.
			if(view == btnOk)
			{	
				viewBtn.setVisibility(View.GONE);
				viewProgress.setVisibility(View.VISIBLE);
				
				// Queued rather than handled inline, so onClick returns before the update work
				// starts.
				m_AutoUpdatehandler.sendEmptyMessage(MSG_AUTO_UPDATE);	
			}
		}
		catch (Exception e)
    	{
    		Utils.writeLog(e.toString(), 3);
    		e.printStackTrace();
		}
	}
	
	protected void onStop()
	{
		Utils.writeLog("[UpdatePopupActivity] ############ onStop ############", 0);
		
		super.onStop();
	}
	
	protected void onDestroy()
	{
		Utils.writeLog("[UpdatePopupActivity] ############ onDestroy ############", 0);
		super.onDestroy();
		
		// Cleared after the superclass call; destroy covers every exit, including ones where back
		// was never pressed.
		SmvMain.m_bUpdateActivity = false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
        {
			// Back clears the flag before the default handling closes the activity; onDestroy
			// clears it again.
			case KeyEvent.KEYCODE_BACK:	
				
				try
				{
					SmvMain.m_bUpdateActivity = false;
				}
				catch (Exception e)
		    	{
		    		Utils.writeLog(e.toString(), 3);
		    		e.printStackTrace();
				}
				break;
        }
		return super.onKeyDown(keyCode, event);
	}	
	
}
