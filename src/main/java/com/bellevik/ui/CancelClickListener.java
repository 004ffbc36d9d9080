/*
 * Handles the profile editor's cancel button. It vibrates briefly, marks the edit as cancelled in
 * AmcPreference's static flags, puts the original profile name back into the temporary secure
 * preferences, then starts ProfileList and finishes the activity.
 */
package com.bellevik.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bellevik.util.Utils;

class CancelClickListener implements android.view.View.OnClickListener {
    final AmcPreference amcPreference;

    CancelClickListener(AmcPreference amcpreference)
    {
	    super();
	    amcPreference = amcpreference;
    }

    public void onClick(View view)
    {
	    try
	    {
		    // If the 100 ms vibration fails it is only logged, so cancelling still goes ahead.
		    AmcCommonManager.getVibrator().vibrate(100L);
	    }
	    catch(Exception e)
	    {
	    	Utils.writeLog(e.toString(), 3);
		    e.printStackTrace();
	    }
    	try
    	{
    		AmcPreference.bSave = false;
    		AmcPreference.bCancelClick = true;
    		// restore the original profile name
    		SharedPreferences.Editor editor = amcPreference.spSecureTemp.edit();
    		editor.putString("profilename", amcPreference.originProfile);
    		editor.commit();	
    		amcPreference.startActivity(AmcCommonManager.createIntent(com.bellevik.ui.ProfileList.class));
    		amcPreference.finish();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		Utils.writeLog((new StringBuilder()).append("[AmcPreference] onClick(cancel) errer : ").append(e.toString()).toString(), 3);
    	}
    }

}
