/*
 * Invisible hop activity: it sets AmcUserPreference.download_request, brings AmcUserPreference
 * forward and finishes at once without showing content. CLEAR_TOP with SINGLE_TOP reuses a running
 * AmcUserPreference and closes the activities above it.
 */
package com.bellevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bellevik.util.Utils;

public class UpdateBridgeActivity extends Activity implements UIConstants
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			// Set before startActivity, so the preference screen sees the flag whether it is
			// created fresh or reused.
			AmcUserPreference.download_request = true;
			
			Intent intent = new Intent();
			intent.setClass(this, AmcUserPreference.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[UpdateBridgeActivity] onCreate error : " + e.toString(), 3);
		}
	}

}
