/*
 * Runs one SIP command for one stack: type 1 unregisters, types 0, 4, 5 and 6 register, and any
 * other type does nothing. Before either command it records the type in m_nRegisterTryType[stack]
 * and calls checkRegisterTimeout. A register call that returns nonzero shows a failure
 * notification and may set a ReRegisterReceiver alarm, with the delay chosen from the register
 * type, the public-server protocol setting, the push flags and registration state. Exceptions are
 * logged, not rethrown.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

class SipCommandTask implements Runnable {

	private final int type;
	private final int stack;
	
	SipCommandTask(final int type, final int stack) {
		this.type = type;
		this.stack = stack;
	}
	
	@Override
	public void run() {
		// Nothing is sent when SmvMain.rs is null, for unregister as well as register.
		if(SmvMain.rs == null)
			Utils.writeLog("[AmcCommonManager] onCommandSIP SmvMain.rs == null",3);
		else{
			try
			{
				boolean bResult = false;
				switch (type) {
				case 1:
					Utils.writeLog("[AmcCommonManager] onCommandSIP TYPE_LOGOUT request (stack : "+stack+")",1);
					// stack indexes m_nRegisterTryType, so it must lie within that array;
					// ProfileRegisterTask passes 0 for primary and 1 for secondary.
					AmcCommonManager.m_nRegisterTryType[stack] = type;
					AmcCommonManager.checkRegisterTimeout(type, stack);
					int iResult = RegisterService.sipManager.UnRegister(stack);
					// A return of 0 counts as success and any other value as failure.
					bResult = iResult==0?true:false;
					Utils.writeLog("[AmcCommonManager] onCommandSIP SipManager.UnRegister command return : "+bResult,1);
					break;
				case 0:
				case 4:
				case 5:
				case 6:
					Utils.writeLog("[AmcCommonManager] onCommandSIP register request (stack : "+stack+")",1);
					Utils.writeLog("[AmcCommonManager] type(0:REGISTER, 4:PUSH_OUTGOING_CALL, 5:PUSH_DISPATCH_OUTGOING_CALL, 6:TYPE_REGISTER_PUSH_INVITE) : " +type,1);
					AmcCommonManager.m_nRegisterTryType[stack] = type;
					AmcCommonManager.checkRegisterTimeout(type, stack);
					int nResult = RegisterService.sipManager.Register(stack, false);
					bResult = nResult==0?true:false;
					Utils.writeLog("[AmcCommonManager] onCommandSIP register command return : "+bResult,1);
					
					if(bResult == false){
						Utils.writeLog("[AmcCommonManager] onCommandSIP(Register method fail)",3);
						// Register type 0 skips all failure handling: no notification and no retry
						// alarm.
						if(SmvMain.m_nRegisterType == 0){ 
		        			Utils.writeLog("[AmcCommonManager] Register function fail process skip(Register type is none register)",2);
		        		}else{
							String registar_pub_server_1_protocol = AmcCommonManager.getGlobalSp().getString("registar_pub_server_1_protocol", "0");
							// Example: register type 3 with registar_pub_server_1_protocol "1"
							// shows the TLS failure notification. Without push the retry alarm is
							// 10000; with push enabled it is 60000 and is set only while not
							// registered.
							if(SmvMain.m_nRegisterType == 3 && registar_pub_server_1_protocol.equals("1")){
								SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, 
										 SmvMain.mContext.getString(R.string.tls_register_fail_message)
										,R.drawable.daemon_status_tlsregisterfail, 0L);
								if(!RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && !RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE){
									AmcCommonManager.alarm(10000, ReRegisterReceiver.class,stack);
									Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver start 10000 (at onCommandSIP Thread TYPE_PUBLIC_MVOIP_REGI)",1);
								}else{
									if(!SmvMain.m_bRegister){
										AmcCommonManager.alarm(60000, ReRegisterReceiver.class,stack);
										Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver start IntervalTime(Push enabled) :60000 (at onCommandSIP Thread TYPE_PUBLIC_MVOIP_REGI)",1);
									}
								}
							}else{
								// For all other cases the generic failure notification is shown,
								// and without push the retry uses
								// RegisterService.ReRegisterIntervalTime.
								SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, 
										SmvMain.mContext.getString(R.string.register_fail_message)+"!"+
										SmvMain.mContext.getString(R.string.daemon_status_title)
										,R.drawable.daemon_status_registerfail, 0L);	
								if(!RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && !RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE){
									AmcCommonManager.alarm(RegisterService.ReRegisterIntervalTime, ReRegisterReceiver.class,stack);
									Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver start IntervalTime :"+RegisterService.ReRegisterIntervalTime+" (at onCommandSIP Thread)",1);
								}else{
									if(!SmvMain.m_bRegister){
										AmcCommonManager.alarm(60000, ReRegisterReceiver.class,stack);
										Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver start IntervalTime(Push enabled) :60000 (at onCommandSIP Thread)",1);
									}
								}
							}
						}	
					}
					break;
				// Unknown types leave bResult false and send no command.
				default:
					break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();	
				Utils.writeLog(e.toString(), 3);
			}
		}
	}

}
