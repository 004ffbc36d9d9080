/*
 * Handles the re-register alarm. If push is enabled on either line, it tries again only when not
 * registered; otherwise it always tries. In provisioning builds onProvision runs first, and
 * onCheckRegister runs only when onProvision returns false.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellevik.util.Utils;

public class ReRegisterReceiver extends BroadcastReceiver implements UIConstants
{
	public void onReceive(Context context, Intent intent) 
	{	
		Utils.writeLog("[ReRegisterReceiver] ALARM ------------------------------------------------> REREGISTER TRY", 0);
		try
		{
			if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE || RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE)
			{
				// Already registered, so the retry is skipped.
				if(SmvMain.m_bRegister)
				{
					Utils.writeLog("[ReRegisterReceiver] ReRegisterReceiver skip!. caused by push service enabled.", 2);
				}
				else
				{
					Utils.writeLog("[ReRegisterReceiver] ReRegister Try!", 2);
					if(AmcCommonManager.m_bProvVersion)
					{
						if(!AmcCommonManager.onProvision(SmvMain.mContext, false))
						{
							// The push path passes 2 to onCheckRegister and the non-push path
							// passes 1.
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						}
					}
					else
					{
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}							
				}				
			}
			else
			{
				Utils.writeLog("[ReRegisterReceiver] onRegister execute", 0);
				if(AmcCommonManager.m_bProvVersion)
				{
					if(!AmcCommonManager.onProvision(SmvMain.mContext, false))
					{
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 1);
					}
				}
				else
				{
					AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 1);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Utils.writeLog("[ReRegisterReceiver] onReceive error : " + e.toString(), 3);					
		}
	}
}
