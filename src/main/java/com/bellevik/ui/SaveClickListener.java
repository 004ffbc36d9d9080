/*
 * Saves the profile being edited. It checks the required fields in the temporary secure
 * preferences, stamps and renames the profile, and exports it with exportProfile(1). Only after a
 * successful export does it queue user-option refreshes per the admin policy, register or restart
 * SIP based on the registration state read at that point, reinitialise voice, MWI and agent
 * services, and push we_work and pcc settings to PccReceiver.profileHandler. It then sets
 * AmcPreference.bSave, returns to ProfileList and finishes; a failed check or export leaves the
 * screen open with a toast.
 */
package com.bellevik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Logger;
import com.bellevik.util.Utils;

class SaveClickListener implements android.view.View.OnClickListener {
	final AmcPreference amcPreference;

	SaveClickListener(AmcPreference amcpreference) 
	{
		super();
		amcPreference = amcpreference;
	}

	public void onClick(View view)
	{
		try
		{
			// vibratePattern plays once (repeat index -1); a vibration error is only logged and
			// the save goes on.
			AmcCommonManager.getVibrator().vibrate(AmcCommonManager.vibratePattern, -1);
		}
		catch(Exception e)
		{
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		try
		{
			Utils utils = new Utils(SmvMain.mContext);
			// && binds tighter than ||, so the save is refused when the profile name, SIP id or
			// auth password is empty, or when neither registrar address passes checkIPAdressType;
			// one valid registrar address is enough.
			if(amcPreference.spSecureTemp.getString("profilename", "").equals("") || !utils.checkIPAdressType(amcPreference.spSecureTemp.getString("registar_server_1_addr", "")) && !utils.checkIPAdressType(amcPreference.spSecureTemp.getString("registar_pub_server_1_addr", "")) || amcPreference.spSecureTemp.getString("sip_id", "").equals("") || amcPreference.spSecureTemp.getString("sip_authpwd", "").equals(""))
			{
				new Utils(SmvMain.mContext).showToastById(R.string.Essential_Value_Input, Toast.LENGTH_LONG);
			} else
			{
				boolean bExported = false;
				try
				{

					// save profile_date
					SharedPreferences.Editor editor = amcPreference.spSecureTemp.edit();
					editor.putString("profile_date", Logger.getFileDate());
					// profilename is replaced with SmvMain.getFileName's result for the display
					// name. The service times from TimeSetListener are written only when a picker
					// set them, so unset ones keep their stored values.
					String fileFullPath = SmvMain.getFileName(amcPreference.getProfileNameString());
					Utils.writeLog("[AmcPreference] getFileName(" + amcPreference.getProfileNameString() + ") : " + fileFullPath, 1);
					editor.putString("profilename", fileFullPath);
					if(!TextUtils.isEmpty(amcPreference.mTempServiceTime))
					{
		               editor.putString("location_configure_service_time", amcPreference.mTempServiceTime);
					}
					if(!TextUtils.isEmpty(amcPreference.mNode1ServiceTime))
					{
		               editor.putString("location_node_1_configure_service_time", amcPreference.mNode1ServiceTime);
					}
					// commit() writes these values synchronously before exportProfile(1) is
					// called.
					editor.commit();
					// Every follow-up step runs only if the export succeeds. bSave and the return
					// to ProfileList happen only after it succeeds.
					if(amcPreference.exportProfile(1))
					{
						bExported = true;
						amcPreference.showDialog(amcPreference.MSG_LOADING_END);
						// The registration state is read once here and decides below whether to
						// register fresh or log out and restart.
						boolean bRegister = SmvMain.m_bRegister;
					    Utils.writeLog("[AmcPreference] m_bRegister(when Save Click) : " + bRegister, 1);
					    SmvMain.m_bRegisteringNow = false;
	                    Utils.writeLog("[AmcPreference] Current registered profile is "+ProfileList.originProfile, 1);
                		CustomSecureSharedPreference securePref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName,
                                Context.MODE_MULTI_PROCESS);
                        String strAdminPolicyOverwrite = securePref.getString("admin_useroption_policy_overwrite", "0");
                        boolean bUserPolicyisWrtie = AmcCommonManager.getUserSp().getBoolean("user_useroption_policy_overwrite_iswrite", false);
	                    Utils.writeLog("[AmcPreference] strAdminPolicyOverwrite : " + strAdminPolicyOverwrite, 1);
	                    Utils.writeLog("[AmcPreference] bUserPolicyisWrtie : " + bUserPolicyisWrtie, 1);
						// Policy "0" never refreshes, "1" refreshes only while
						// user_useroption_policy_overwrite_iswrite is false, "2" always refreshes,
						// and any other value does nothing. The flag is set to true just after, so
						// policy "1" refreshes only on the first save.
						if(!strAdminPolicyOverwrite.equalsIgnoreCase("0"))
						{
							if (strAdminPolicyOverwrite.equalsIgnoreCase("1")) 
							{
								if(!bUserPolicyisWrtie)
								{
									amcPreference.mHandler.sendEmptyMessage(amcPreference.MSG_REFRESH_USEROPTION_PROFILE);
									Utils.writeLog("[AmcPreference] sendEmptyMessage : MSG_REFRESH_USEROPTION_PROFILE", 1);
								}
							} else if (strAdminPolicyOverwrite.equalsIgnoreCase("2")) 
							{
								amcPreference.mHandler.sendEmptyMessage(amcPreference.MSG_REFRESH_USEROPTION_PROFILE);
								Utils.writeLog("[AmcPreference] sendEmptyMessage : MSG_REFRESH_USEROPTION_PROFILE", 1);
							}
						}
						// The RX gain refresh is queued regardless of the overwrite policy.
						Boolean bAdminUserOptionRxGainSet = securePref.getBoolean("admin_useroption_call_gain_rx_set", false);
						Utils.writeLog("[AmcPreference] bAdminUserOptionRxGainSet : " + bAdminUserOptionRxGainSet, 1);
						if(bAdminUserOptionRxGainSet)
						{
							amcPreference.mHandler.sendEmptyMessage(amcPreference.MSG_REFRESH_USEROPTION_RXGAIN_PROFILE);
						}
						Utils.writeLog("[AmcPreference] -------- PREF_USER_USEROPTION_POLICY_OVERWRITE_ISWRITE TRUE --------", 0);
						SharedPreferences.Editor managerEdit = (AmcCommonManager.getUserSp()).edit();
	    				managerEdit.putBoolean("user_useroption_policy_overwrite_iswrite", true);
	    				managerEdit.commit();
						
	    				// When dv_use is missing, AmcPreference.DEFAULT_DIAMOND_VOICE_USE decides
	    				// whether setCngUse runs.
	    				boolean dvUse = securePref.getBoolean("dv_use", AmcPreference.DEFAULT_DIAMOND_VOICE_USE);
	    				String server_id = (AmcCommonManager.getGlobalSp()).getString("sip_id", "");
	    				if (dvUse) {
							SmvMain.rs.setCngUse(amcPreference);
						}
	    				// If not registered, it registers with the new profile through
	    				// onCheckRegister(amcPreference, false, 2). If registered, it stops
	    				// RegisterService, sets m_bRetry, sends onCommandSIP(1, n) for each
	    				// registered line and stops the alive service.
	    				if(!bRegister)
						{
							AmcCommonManager.setContext(amcPreference);
							AmcCommonManager.onCheckRegister(amcPreference, false, 2);
						} else
						{
							SmvMain.m_bRestartCommand = false;
							SmvMain.mContext.stopService(new Intent(SmvMain.mContext, RegisterService.class));
							AmcCommonManager.m_bRetry = true;
							if(SmvMain.m_bPrimary_Register)
							    AmcCommonManager.onCommandSIP(1, 0);
							if(SmvMain.m_bSecondary_Register)
							    AmcCommonManager.onCommandSIP(1, 1);
							
							new Utils(SmvMain.mContext).StopAliveService();
						}
						SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
                        AmcCommonManager.initMWIAlarm();
            			// setMWIPeriod runs only when MWI is enabled globally and the user's
            			// mwi_alarm is off; for example, enabled with the alarm on is skipped and
            			// logged.
            			boolean bMWIEnable = AmcCommonManager.getGlobalSp().getBoolean("mwi_enable", false);
            	        boolean bMWIAlarm = AmcCommonManager.getUserSp().getBoolean("mwi_alarm", false);
            	        
                        Utils.writeLog("[AmcPreference] MWI Enable :  "+bMWIEnable , 1);
                        Utils.writeLog("[AmcPreference] MWI Alarm Setting : "+bMWIAlarm , 1);
                    	
                        if(!bMWIAlarm && bMWIEnable)
                        	AmcCommonManager.setMWIPeriod();
                        else
                        	Utils.writeLog("[AmcPreference] ---- setMWIPeriod skip ---- ", 3);
                        
                        boolean bMcsAgent = securePref.getBoolean("mcs_agent", false);
                        // SNAEAndroid_isAgentRun is checked first, so the agent is started only
                        // when it reports 0 and stopped only when it reports 1, and repeated saves
                        // don't start or stop it twice.
                        if(bMcsAgent)
        				{
        					if(SmvMain.rs.SNAEAndroid_isAgentRun() == 0)
        						SmvMain.rs.SNAEAndroid_startAgent(server_id);
        				} else
        				{
        					if(SmvMain.rs.SNAEAndroid_isAgentRun() == 1)
        						SmvMain.rs.SNAEAndroid_stopAgent();
        				}

                        String weWorkIp = AmcCommonManager.getGlobalSp().getString("we_work_ip", "");
                        String weWorkPort = AmcCommonManager.getGlobalSp().getString("we_work_port", "");
                        
                        // Two messages go to PccReceiver.profileHandler: what 5 carries the
                        // we_work server, user and Wi-Fi SSID settings, and what 1 (below) carries
                        // the pcc server settings.
                        Message weWorkMsg = new Message();
                        Bundle weWorkBundle = new Bundle();
                        
                        weWorkMsg.what = 5;
                        
                        weWorkBundle.putString("we_work_svr_ip", weWorkIp);
                        weWorkBundle.putString("we_work_svr_port", weWorkPort);
                        weWorkBundle.putString("we_work_svr_pub_ip", AmcCommonManager.getGlobalSp().getString("we_work_pub_ip","" ));
                        weWorkBundle.putString("we_work_svr_pub_port", AmcCommonManager.getGlobalSp().getString("we_work_pub_port", ""));
        				weWorkBundle.putString("we_work_usr_id", AmcCommonManager.getGlobalSp().getString("we_work_id", ""));
        				weWorkBundle.putString("we_work_usr_pwd", AmcCommonManager.getGlobalSp().getString("we_work_pwd", ""));
        				weWorkBundle.putString("fmc_SSID", AmcCommonManager.getGlobalSp().getString("wifi_ssid", ""));
        				weWorkBundle.putString("we_work_svr_type", AmcCommonManager.getGlobalSp().getString("we_work_type", ""));
        				weWorkBundle.putString("we_work_svr_pub_type", AmcCommonManager.getGlobalSp().getString("we_work_pub_type", ""));		
                        weWorkMsg.obj = weWorkBundle;
                        
                        com.zalvevel.ui.PccReceiver.profileHandler.sendMessage(weWorkMsg);
                        
                        Message pccMsg = new Message();
                        Bundle bpcc = new Bundle();
                        
                        pccMsg.what = 1;
        				// Missing pcc values default to port 80, protocol http and operation type
        				// "0"; the pcc id and password reuse we_work_id and we_work_pwd.
        				bpcc.putString("cid_svr_ip", AmcCommonManager.getGlobalSp().getString("pcc_ip", ""));
        				bpcc.putString("cid_svr_port", AmcCommonManager.getGlobalSp().getString("pcc_port", "80"));
        				bpcc.putString("cid_svr_type", AmcCommonManager.getGlobalSp().getString("pcc_protocol_type", "http"));
        				bpcc.putString("cid_pub_svr_ip", AmcCommonManager.getGlobalSp().getString("pcc_pub_ip", ""));
        				bpcc.putString("cid_pub_svr_port", AmcCommonManager.getGlobalSp().getString("pcc_pub_port", "80"));
        				bpcc.putString("cid_pub_svr_type", AmcCommonManager.getGlobalSp().getString("pcc_pub_protocol_type", "http"));
        				bpcc.putString("cid_svr_id", AmcCommonManager.getGlobalSp().getString("we_work_id", ""));
        				bpcc.putString("cid_svr_pw", AmcCommonManager.getGlobalSp().getString("we_work_pwd", ""));
        				bpcc.putString("pcc_operation_type", AmcCommonManager.getGlobalSp().getString("pcc_operation_type", "0"));
        				pccMsg.obj = bpcc;
        				
        				com.zalvevel.ui.PccReceiver.profileHandler.sendMessage(pccMsg);
					}
					
				}
				catch(Exception e)
				{
					Utils.writeLog(e.toString(), 3);
					e.printStackTrace();
				}	
				// bExported stays false when exportProfile(1) returns false or anything before it
				// throws, so the user sees a save-failure toast and the screen stays open.
				if(!bExported)
				{
					new Utils(SmvMain.mContext).showToastById(R.string.toast_save_fail_profile, Toast.LENGTH_LONG);
					return;
				}
				// Set once the export succeeded, even if a later step threw.
				AmcPreference.bSave = true;
				// A View click handler runs on the main thread, so this 1 s sleep holds the UI
				// before ProfileList starts.
				if(!SmvMain.m_bInit)
					SystemClock.sleep(1000L);
				amcPreference.startActivity(AmcCommonManager.createIntent(com.bellevik.ui.ProfileList.class));
				amcPreference.finish();
			}	
		}	
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog((new StringBuilder()).append("[AmcPreference] onClick(save) errer : ").append(e.toString()).toString(), 3);
		}
	}
}
