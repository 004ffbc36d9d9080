/*
 * Initialises the SIP stacks from server settings held in AmcCommonManager, then reports to the
 * main handler. Stack 0 uses the primary fields (ip, nPort, nMyPort, domain, nTLSMode,
 * nTransPortType, nFMCExpireTime) and stack 1 their counterparts ending in 2. Account, port range,
 * device and TLS fields are shared by both. Each stack is set up only if its ip is non-empty and
 * its port parses above 0, and its result goes to m_nPrimary_Init or m_nSecondary_Init. The whole
 * run holds AmcCommonManager.initSync and ends by posting MSG_SIP_INIT_RESULT.
 */
package com.bellevik.ui;

import com.bellevik.sip.SIP_INIT_RET_STATE;

import android.os.Message;

import com.bellevik.util.Utils;

class SipInitTask implements Runnable {

	private final int nAuthDisconnectState;
	private final int nOTTRegiState;
	
	SipInitTask(final int nAuthDisconnectState, final int nOTTRegiState) {
		this.nAuthDisconnectState = nAuthDisconnectState;
		this.nOTTRegiState = nOTTRegiState;
	}
	
	@Override
	public void run() {
		// Holding initSync keeps two runs from initialising the stacks at once; the result message
		// is also queued inside the lock.
		synchronized (AmcCommonManager.initSync){
			Utils.writeLog("[AmcCommonManager] ------------ onRegisterInit : AMCT initialize [S] ------------",2);
            //Update routeToHost
			if(AmcCommonManager.ip.length()>0 && Integer.parseInt(AmcCommonManager.nPort) > 0) {
            	// Stack 0 is set up only when ip is non-empty and nPort parses above 0; a
            	// non-numeric nPort throws NumberFormatException out of run. With HIPRI mobile
            	// enabled, a route to the server ip is requested before Initialize.
            	if(HipriService.enabledHIPRIMobile)
            		HipriService.requestRouteToHost(SmvMain.mContext, AmcCommonManager.ip);
            
            	// Initialize's int result is mapped through swigToEnum into m_nPrimary_Init; the
            	// first argument 0 selects the stack.
            	SmvMain.m_nPrimary_Init = SIP_INIT_RET_STATE.swigToEnum(RegisterService.sipManager.Initialize(
            			0,
            			AmcCommonManager.nTLSMode,
            			AmcCommonManager.id,
            			AmcCommonManager.authId,
            			AmcCommonManager.pwd,
            			Integer.parseInt(AmcCommonManager.nMyPort),
            			Integer.parseInt(AmcCommonManager.nPort),
            			AmcCommonManager.ip,
            			AmcCommonManager.domain,
            			Integer.parseInt(AmcCommonManager.arrPort[0]),
            			Integer.parseInt(AmcCommonManager.arrPort[1]),
            			AmcCommonManager.nTransPortType,
            			AmcCommonManager.strDeviceLocalIP,
            			AmcCommonManager.callId,
            			Integer.parseInt(AmcCommonManager.nFMCExpireTime),
            			AmcCommonManager.logPath,
            			2,
            			AmcCommonManager.strCharset,
            			AmcCommonManager.strMacAddress,
            			AmcCommonManager.strMobileNumber,
            			AmcCommonManager.nMultiDeviceIndex,
            			AmcCommonManager.nTlsFormat,
            			AmcCommonManager.nTlsVersion,
            			true
            			));
            }

			// Stack 1 repeats the same check and call with the fields ending in 2, still sharing
			// arrPort, the account and the device fields with stack 0.
			if(AmcCommonManager.ip2.length()>0 && Integer.parseInt(AmcCommonManager.nPort2) > 0) {
            	if(HipriService.enabledHIPRIMobile)
            		HipriService.requestRouteToHost(SmvMain.mContext, AmcCommonManager.ip2);
            
            	SmvMain.m_nSecondary_Init = SIP_INIT_RET_STATE.swigToEnum(RegisterService.sipManager.Initialize(
            			1,
            			AmcCommonManager.nTLSMode2,
            			AmcCommonManager.id,
            			AmcCommonManager.authId,
            			AmcCommonManager.pwd,
            			Integer.parseInt(AmcCommonManager.nMyPort2),
            			Integer.parseInt(AmcCommonManager.nPort2),
            			AmcCommonManager.ip2,
            			AmcCommonManager.domain2,
            			Integer.parseInt(AmcCommonManager.arrPort[0]),
            			Integer.parseInt(AmcCommonManager.arrPort[1]),
            			AmcCommonManager.nTransPortType2,
            			AmcCommonManager.strDeviceLocalIP,
            			AmcCommonManager.callId,
            			Integer.parseInt(AmcCommonManager.nFMCExpireTime2),
            			AmcCommonManager.logPath,
            			2,
            			AmcCommonManager.strCharset,
            			AmcCommonManager.strMacAddress,
            			AmcCommonManager.strMobileNumber,
            			AmcCommonManager.nMultiDeviceIndex,
            			AmcCommonManager.nTlsFormat,
            			AmcCommonManager.nTlsVersion,
            			true
            			));
            }
			
			Utils.writeLog("[AmcCommonManager] ------------ onRegisterInit : AMCT initialize [E] ------------",2);
			
			// If a stack was skipped, its init field keeps whatever value it held before this run.
			Utils.writeLog("[AmcCommonManager] Primary Init : "+SmvMain.m_nPrimary_Init+", Secondary Init : "+SmvMain.m_nSecondary_Init,2);	
			
			// register after a short delay
			Message mMsg = SmvMain.mMainHandler.obtainMessage();
			mMsg.what=UIConstants.MSG_SIP_INIT_RESULT;
			// arg1 carries nAuthDisconnectState and arg2 nOTTRegiState, so MSG_SIP_INIT_RESULT
			// reaches the handler with both states after both stacks are set up.
			mMsg.arg1 = nAuthDisconnectState;
			mMsg.arg2 = nOTTRegiState;
			SmvMain.mMainHandler.sendMessageDelayed(mMsg, 50);

		}
	}

}
