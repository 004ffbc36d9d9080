/*
 * Runs once a profile request finishes. It clears the profile-click and toast-hidden flags,
 * initialises the MVS client and MWI alarm, and sets the MWI period when needed. Then it either
 * registers or restarts registration (registerTry true), or calls setSleepWakeLock with 1 (false).
 * It ends by clearing IS_PROFILE_RUNNING.
 */
package com.bellevik.ui;

import android.content.Intent;

import com.bellevik.util.Utils;

class ProfileRegisterTask implements Runnable {

	final private boolean registerTry;
	
	ProfileRegisterTask(final boolean registerTry) {
		this.registerTry = registerTry;
	}

	@Override
	public void run() {
		AmcUserPreference.bRequestProfileClick = false;
		SmvMain.m_bToastInvisible = false;
		Utils.writeLog("[AmcCommonManager] Toast Invisible : "+SmvMain.m_bToastInvisible,1);
		
		SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
		AmcCommonManager.initMWIAlarm();
		
		boolean isMwiEnable = AmcCommonManager.getGlobalSp().getBoolean("mwi_enable", false);
		boolean isMwiAlarm = AmcCommonManager.getUserSp().getBoolean("mwi_alarm", false);
		
		Utils.writeLog("[AmcCommonManager] MWI Enable :  " +isMwiEnable,1);
		Utils.writeLog("[AmcCommonManager] MWI Alarm Setting : "+isMwiAlarm,1);
		
		// Example: mwi_enable true and mwi_alarm false sets the period; the other three
		// combinations log a skip.
		if(!isMwiAlarm && isMwiEnable){
			AmcCommonManager.setMWIPeriod();
		}else{
			Utils.writeLog("[AmcCommonManager] ---- setMWIPeriod skip ---- ",3);
		}
	
		if(registerTry){
			if(!SmvMain.m_bRegister)
				AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
			else{
				// When already registered, the service is stopped and started again with
				// m_bRestartCommand set in between. A logout (onCommandSIP type 1) is then sent to
				// each registered stack, 0 for primary and 1 for secondary.
				SmvMain.mContext.stopService(new Intent(SmvMain.mContext, RegisterService.class));
				SmvMain.m_bRestartCommand = true;
				SmvMain.mContext.startService(new Intent(SmvMain.mContext, RegisterService.class));
				AmcCommonManager.m_bRetry = true;
				if(SmvMain.m_bPrimary_Register) {
					AmcCommonManager.onCommandSIP(1, 0);
				}
				if(SmvMain.m_bSecondary_Register) {
					AmcCommonManager.onCommandSIP(1, 1);
				}
			}
		}else{
			Utils.writeLog("[AmcCommonManager] Not Register(bRegiTry : "+registerTry+")",2);
			AmcCommonManager.setSleepWakeLock(SmvMain.mContext,1);
		}

		// Cleared only after all the steps above, so it stays true while they run.
		SmvMain.IS_PROFILE_RUNNING = false;
	}

}
