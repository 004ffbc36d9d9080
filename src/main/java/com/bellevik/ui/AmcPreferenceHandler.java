/*
 * Dispatches each message by msg.what to the AmcPreference screen it was created with. Codes 0 to
 * 3 show, dismiss or remove the MSG_FINISH_ACTIVITY dialog or finish the activity, and codes 4 and
 * 5 refresh profile user options through AmcCommonManager. Any other code does nothing, and every
 * message is logged on entry and exit.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class AmcPreferenceHandler extends Handler {
	final AmcPreference amcPreference;
	
	AmcPreferenceHandler(AmcPreference amcpreference) 
	{
		super();	
		amcPreference = amcpreference;
	}

	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
	    Utils.writeLog("[AmcPreference] mHandler [S] (what : " + msg.what + ")", 0);
	    // An exception thrown by any case is caught and logged at level 3, so the exit log below
	    // still runs.
	    try
	    {
		switch(msg.what)
		{
		default:
		    break;
		    
		case 0:
		    amcPreference.showDialog(amcPreference.MSG_FINISH_ACTIVITY);
		    break;

		case 1:
		    // The dialog is dismissed only when it exists and is showing. Case 1 also removes
		    // MSG_FINISH_ACTIVITY, so the next showDialog builds it anew, while case 2 only
		    // dismisses.
		    if(amcPreference.dialog != null && amcPreference.dialog.isShowing())
		    amcPreference.dialog.dismiss();
		    amcPreference.removeDialog(amcPreference.MSG_FINISH_ACTIVITY);
		    break;

		case 2:
		    if(amcPreference.dialog != null && amcPreference.dialog.isShowing())
		    amcPreference.dialog.dismiss();
		    break;
		    
		case 3:
		    amcPreference.finish();
		    break;
		    
		case 4:
		    Utils.writeLog("[AmcPreference] ############ MSG_REFRESH_USEROPTION_PROFILE ############", 0);
		    // Unlike case 5, case 4 follows the refresh with the action_refresh_userpref_provision
		    // broadcast.
		    AmcCommonManager.ProfileRefreshUserOption();
		    (new Utils(SmvMain.mContext)).sendBroadcasting("action_refresh_userpref_provision");
		    break;

		case 5:
		    Utils.writeLog("[AmcPreference] ############ MSG_REFRESH_USEROPTION_RXGAIN_PROFILE ############", 0);
		    AmcCommonManager.ProfileRefreshUserOptionRxGain();
		    break;
		}
	    }
	    catch(Exception e)
	    {
		Utils.writeLog("[AmcPreference] mHandler Error : " + e.toString(), 3);
		e.printStackTrace();
	    }
	    Utils.writeLog("[AmcPreference] mHandler [E] (what : " + msg.what + ")", 0);
	}
}
