/*
 * Shows the same update popup, but its OK button opens the app's store page and closes the popup
 * instead of downloading. On creation it sets SmvMain.m_bUpdateActivity and calls
 * AmcCommonManager.saveDateFile, and each onResume calls AmcCommonManager.InitUpdateHandler. The
 * flag is cleared on back and on destroy.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellevik.util.Utils;

public class UpdatePopupActivity extends Activity implements View.OnClickListener, UIConstants
{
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
	private String apk_server_ip1;
	
	int nVal = 0;

	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.writeLog("[UpdatePopupActivity] ############ onCreate ############", 0);
		
		try
		{
			setContentView(R.layout.update_popup);
			initScreen();
			// Set before saveDateFile; if setContentView throws, neither runs.
			SmvMain.m_bUpdateActivity = true;
			
			AmcCommonManager.saveDateFile();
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
		try
		{
				// Runs on every resume, not only the first, e.g. each time the popup returns to
				// the foreground.
				AmcCommonManager.InitUpdateHandler();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[UpdatePopupActivity] onResume error : " + e.toString(), 3);
		}
	}
	
	
	/**
	 * Starts with the button row visible and the progress area hidden, and this class never
	 * switches them.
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
			if(view == btnOk)
			{	
					// Open the app's store page
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The market: URI needs an installed store app to resolve it; if none does,
					// startActivity throws, the catch logs it, and finish is skipped, so the popup
					// stays open.
					intent.setData(Uri.parse("market://details?id=com.bellevik.ui"));
					startActivity(intent);
					finish();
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
		
		try
		{
			// Cleared on every destroy, including the one that follows finish in onClick.
			SmvMain.m_bUpdateActivity = false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[UpdatePopupActivity]  error : " + e.toString(), 3);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
        {
			// Back clears the flag as well, before the default handling closes the activity.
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
