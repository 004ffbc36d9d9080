package com.bellevik.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.RECEIVED_REGISTER_INFO;
import com.bellevik.sip.ReasonInfo;
import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;
import com.sec.weagent.wes.WESControl;
import java.util.ArrayList;

// Handles SIP registration messages: queuing, unregister, register success and register failure.
public class RegisterService extends Service implements UIConstants, UIInterface{
    /**
     * Shared by the static failure handler, which uses it to apply a new expire time.
     */
    public static SipManager sipManager = null;

    /**
     * 5 * 1000 = 5000 ms, the retry delay after a 5xx register failure.
     */
    public static int ReRegisterIntervalTime = 5*1000;

	/**
	 * Reset to 0 on every failure for its stack and passed as the alarm delay.
	 */
	public static int interval_Primary = 0;
	public static int interval_Secondary = 0;
	public static String mTempNumber;
	public static String mStrPSecEvent;
	/**
	 * A non-null list marks a pending dispatch call for try type 5. It is cleared when that
	 * stack's register fails.
	 */
	public static ArrayList<String> mDispatchNumberList;

    Handler m_handler;

    /**
     * The message is queued as a copy, so the caller's MCS_MSG is never the one the handler reads.
     * An invite param is rebuilt as a new RECEIVED_INVITE_INFO. Any other param object is shared
     * with the caller. Exceptions are only logged, and the result is true in every case.
     */
    @Override
    public synchronized boolean addMessage(MCS_MSG msg) {
        Utils.writeLog("[RegisterService] ------------------------<<<< addMessage(msg.nMessageID : " + msg.nMessageID + " >>>>------------------------", 3);
		try {            
            MCS_MSG msg_clone = new MCS_MSG();
            msg_clone.nMessageID = msg.nMessageID;
            msg_clone.nStack = msg.nStack;
            msg_clone.nValue = msg.nValue;

            if(msg.param instanceof RECEIVED_INVITE_INFO) {
            	RECEIVED_INVITE_INFO recvInfo = (RECEIVED_INVITE_INFO)msg.param;
            	RECEIVED_INVITE_INFO new_recvInfo = new RECEIVED_INVITE_INFO(recvInfo);
            	msg_clone.param = new_recvInfo;
            } else {
            	msg_clone.param = msg.param;
            }
            
            Message message = new Message();
            // 71 is the message code the handler expects for queued register messages.
            message.what = 71;
            message.obj = msg_clone;
            m_handler.sendMessage(message);

		} catch(Exception e) {
		    e.printStackTrace();
		    Utils.writeLog("[RegisterService] addMessage error : " + e.toString(), 3);
		}
        
		return true;
	}
	
    /**
     * Handles a successful unregister for one stack: 0 is primary, 1 is secondary, and any other
     * value changes neither flag. m_bRetry is one-shot: it is cleared once the register request
     * has been posted, so the next unregister just logs out.
     */
    final void msgUnRegister(MCS_MSG msg) {
        try
        {
            Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_OK(UnRegister)", 0);
            AmcCommonManager.setVoipStatusByVoipInterface(0, false);
            if(msg.nStack == 0) {
                SmvMain.m_bPrimary_Register= false;
            } else if(msg.nStack == 1) {
                SmvMain.m_bSecondary_Register = false;
            }
            
            
            // The per-stack flag must be cleared first, because the overall flag falls only when
            // both stacks are down.
            if (!SmvMain.m_bPrimary_Register && !SmvMain.m_bSecondary_Register) {
                SmvMain.m_bRegister = false;
            }
            
            // Register type 0 means no retry is attempted.
            if(SmvMain.m_nRegisterType == 0) {
                Utils.writeLog("[RegisterService] Register msgUnRegister skip(none register type)", 2);
            } else {
            
                Utils.writeLog("[RegisterService] m_bRetry : " + AmcCommonManager.m_bRetry, 1);
                Utils.writeLog("[RegisterService] Register again", 0);
                if(AmcCommonManager.m_bRetry)
                {
                    // Register again
                    Message message = SmvMain.mMainHandler.obtainMessage();
                    message.what = 50;
                    message.arg1 = 2;
                    SmvMain.mMainHandler.sendMessage(message);
                    AmcCommonManager.m_bRetry = false;
                } else {
                    Utils.writeLog("[RegisterService] Just Log out", 0);
                }
            }
        }
        catch(Exception e)
        {
            Utils.writeLog("[RegisterService] msgUnRegister Error : " + e.toString(), 3);
            e.printStackTrace();
        }
    }
    
    /**
     * Handles register OK for one stack. With register type 0 only a log line is written and no
     * state changes.
     */
    final void msgRegister(MCS_MSG msg) {
        try
        {
            Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_OK(Register)", 0);
            
            if(SmvMain.m_nRegisterType == 0) {
                Utils.writeLog("[RegisterService] Register ok skip(none register type)", 2);
            } else {
                // The OK time is recorded before the flags are set.
                AmcCommonManager.REGISTER_OK_TIME_IN_MILLIS=System.currentTimeMillis();

                String pSecDeviceInfoResult = null;
                if(msg.param != null)
                {
                	if(msg.param instanceof RECEIVED_REGISTER_INFO) {
                		pSecDeviceInfoResult = ((RECEIVED_REGISTER_INFO)msg.param).strPSecDeviceInfo;
                	}
                }
                
                Utils.writeLog("[RegisterService] MCS_SIP_REGISTER_OK -> pSecDeviceInfoResult : " + pSecDeviceInfoResult + ", nStack : " + msg.nStack, 0);
                // A stack counts as push-enabled only when the server reply holds "success". A
                // null, empty or other reply turns push off for that stack. Any nStack other than
                // 0 is treated as secondary here, whereas the register flags below accept only 0
                // and 1.
                if(!TextUtils.isEmpty(pSecDeviceInfoResult) && pSecDeviceInfoResult.contains("success")) {
                    if(msg.nStack == 0)
                        RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE = true;
                    else
                        RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE = true;
                } else {
                    if(msg.nStack == 0)
                        RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE = false;
                    else
                        RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE = false;
                }       

                SmvMain.m_bRegisteringNow = false;
                SmvMain.m_bRegister = true;
                SmvMain.bRegisterPubServerTry = false;
                if(msg.nStack == 0) {
                    SmvMain.m_bPrimary_Register = true;
                } else if(msg.nStack == 1) {
                    SmvMain.m_bSecondary_Register = true;
                }
                 
                Utils.writeLog("[RegisterService] m_bRegistering(at MCS_SIP_LOGIN_OK) : " + SmvMain.m_bRegister, 1);
                WifiUtils mWifiUtils = new WifiUtils(SmvMain.mContext);
                // The SSID at registration time is kept for later comparison.
                AmcCommonManager.previousSSID = mWifiUtils.getWifiSSID();
                Utils.writeLog("[RegisterService] previousSSID(at MCS_SIP_LOGIN_OK) : " + AmcCommonManager.previousSSID, 1);
                
                Utils.writeLog("[RegisterService] send MSG_SHOW_REGISTER_ICON for "+(1000/1000)+ "sec delay.", 1);
                // 302 shows the register icon after 1000 ms.
                SmvMain.mMainHandler.sendEmptyMessageDelayed(302, 1000L);
                
                if(AmcCommonManager.m_bUltari) {
                    new Utils(SmvMain.mContext).sendBroadcastExplicit("wevoip_send_register", "com.bellevik.ui");
                }

                // m_nRegisterTryType is indexed by nStack, so nStack must be a valid index. Try
                // types 4 and 5 and call_state 1 leave the VoIP status untouched.
                if(AmcCommonManager.m_nRegisterTryType[msg.nStack] != 4
                    && AmcCommonManager.m_nRegisterTryType[msg.nStack] != 5
                    && SmvMain.call_state != 1) {
                    AmcCommonManager.setVoipStatusByVoipInterface(0, false);
                    
                    String strPbxType = AmcCommonManager.getGlobalSp().getString("pbx_type_setting", "scmexpress");
                    
                    Utils.writeLog("[RegisterService] PbxType : " + strPbxType, 0);
                    strPbxType.equalsIgnoreCase("scmexpress");
                }

                WifiUtils getWifiUtils = new WifiUtils(SmvMain.mContext);
                getWifiUtils.setWiFiSleepPolicy(true);
                if(getWifiUtils.isWifiConnected()) {
                    AmcCommonManager.isWifiNetworkState = 1;
                }

                // Register type 3 never touches the WES service.
                if(SmvMain.m_nRegisterType != 3)
                {
                    // A new WESControl replaces the previous one on every successful register.
                    AmcCommonManager.mWESControl = new WESControl(SmvMain.mContext);
                    AmcCommonManager.mWESControl.startBindWESService();
                    // When the WES service is bound, all wifi tuning is skipped and the
                    // unbind-on-unregister flag is cleared.
                    if(AmcCommonManager.mWESControl.mIsWESHOServiceBind) {
                     Utils.writeLog("[RegisterService] wifi setting skip(WES bind)", 1);
                     AmcCommonManager.isWesServiceUnboundedOnUnRegister = false;
                    } else if(SmvMain.m_nRegisterType == 1) {
                        // -1 survives when the probe throws, which sends control to the fallback
                        // branch below. NoSuchMethodError is an Error, not an Exception, so it
                        // needs its own catch.
                        int WESSupportVersion = -1;
                        try{    
                            WESSupportVersion=getWifiUtils.procWifiApi(110, false);
                        } catch(NoSuchMethodError e) {
                            Utils.writeLog("[RegisterService] WifiManager callSECApi NoSuchMethodError(getWESMode)", 2);
                        } catch(Exception e) {
                            Utils.writeLog("[RegisterService] WifiManager callSECApi Exception(getWESMode) : " + e.toString(), 2);               
                        }
                        Utils.writeLog("[RegisterService] WESSupportVersion(0 <= Support Version) : " + WESSupportVersion, 2);
                        // A result of 0 or more means the WES APIs are supported.
                        if (WESSupportVersion>=0) {
                            // Fall back to the roaming trigger when these WES APIs are missing
                            try{
                                getWifiUtils.procWifiApi(100, false);
                                getWifiUtils.procWifiApi(102, false);
                                getWifiUtils.procWifiApi(104, false);
                            } catch(NoSuchMethodError e) {
                                Utils.writeLog("[RegisterService] JB callSECApi NoSuchMethodError(getRoamingTrigger)", 2);
                                AmcCommonManager.getRoamingTrigger(SmvMain.mContext);
                            } catch(Exception e) {
                                Utils.writeLog("[RegisterService] JB callSECApi Exception(getRoamingTrigger) : " + e.toString(), 2);
                                AmcCommonManager.getRoamingTrigger(SmvMain.mContext);
                            }
                            
                            try{
                                // Set the scan channel list, falling back to the wifi country setting
                                if(getWifiUtils.procWifiApi(109, false) == -100)
                                    getWifiUtils.onWifiCountry();
                            } catch(NoSuchMethodError e) {
                                Utils.writeLog("[RegisterService] JB callSECApi NoSuchMethodError(setScanChannel)", 2);   
                                getWifiUtils.onWifiCountry();
                            } catch(Exception e) {
                                Utils.writeLog("[RegisterService] JB callSECApi Exception(setScanChannel) : " + e.toString(), 2);
                                getWifiUtils.onWifiCountry();
                            }
                        } else {
                         AmcCommonManager.getRoamingTrigger(SmvMain.mContext);
                            getWifiUtils.onWifiCountry();
                        }
                    } else {
                        Utils.writeLog("[RegisterService] wifi setting skip(is not private zone)", 2);
                    }
                } else {
                    Utils.writeLog("[RegisterService] WESService setting skip(mVoIP register mode)", 2);                    
                }
                             
                // Reopen the profile list if it is the current screen.
                if(AmcCommonManager.current_screen == 1005) {
                    Intent mIntent= AmcCommonManager.createIntent(ProfileList.class);
                    SmvMain.mContext.startActivity(mIntent);
                }
                
                // Broadcast <mvoip_register_ok>.
                if(new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()
                    || new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() )                   
                {
                    // Only try type 0 reports "mvoip_register_ok".
                    if(AmcCommonManager.m_nRegisterTryType[msg.nStack] == 0) {
                        new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_ok");
                    }
                }
            }
        }
        catch(Exception e)
        {
            Utils.writeLog("[RegisterService] msgRegister Error : "  + e.toString(), 3);
            e.printStackTrace();
        }
    }
	
    /**
     * Static, so it relies on static state only. sipManager must be set before a 423 arrives.
     */
    public static void msgRegisterFail(MCS_MSG msg) {
        try
        {
            Utils.writeLog("[RegisterService] addMessage : MCS_SIP_REGISTER_FAIL(Stack : " + msg.nStack + ")", 2);
            Utils.writeLog("[RegisterService] addMessage : MCS_SIP_REGISTER_FAIL(m_nCurrentCall_Stack : " + SmvMain.m_nCurrentCall_Stack + ")", 2);
            // The call stack is snapshotted before any step below runs. The push-call cleanup
            // compares against the value at the moment of failure.
            int m_nCurrentCall_Stack_RegisterFailStack = SmvMain.m_nCurrentCall_Stack;

            if (msg.nValue == 400)
            {
                Utils.writeLog("[RegisterService] [msgRegisterFail] 400 fail.", 2);
            }

            // 423 Interval Too Brief: retry with the server's minimum expire time
            if (msg.nValue == 423) {
                String strMinExpires = "";
                try {
                    if(msg.param != null && msg.param instanceof RECEIVED_REGISTER_INFO) {
                        strMinExpires = ((RECEIVED_REGISTER_INFO)msg.param).strMinExpires;
                    }
                    Utils.writeLog("[RegisterService] Expire min value setting (423 Error) : " + strMinExpires, 1);   
                } catch(Exception e) {
                    e.printStackTrace();
                    Utils.writeLog("[RegisterService] Expire msg.param to String error : " + e.toString(), 3);
                }
                
                // Only a non-blank value is parsed. The trim applies to this check alone, so " 60"
                // still fails to parse below and falls through to the normal failure path.
                if (!strMinExpires.trim().equals("")) {
                    int nMinExpires = -1;
                    
                    try {
                        nMinExpires = Integer.valueOf(strMinExpires);
                    } catch(Exception e) {
                        e.printStackTrace();
                        Utils.writeLog("[RegisterService] Expire value String to integer error : " + e.toString(), 3);   
                        nMinExpires = -1;
                    }
                    
                    Utils.writeLog("[RegisterService] Change expire time : " + nMinExpires, 1);   

                    // -1 doubles as the "not parsed" marker. A value such as "3600" calls
                    // SetExpires(stack, 3600) and re-registers that stack. The early return skips
                    // the alarms, toast, flag resets and notification, because the new register
                    // attempt reports its own result.
                    if (nMinExpires != -1) {        
                        sipManager.SetExpires(msg.nStack, nMinExpires);
                        AmcCommonManager.onCommandSIP(0, msg.nStack);
                        Utils.writeLog("[RegisterService] Change expire time success", 0);   
                        return;
                    }
                }
            } 
                        
            if(msg.nStack == 0) { 
                interval_Primary = 0;
                
                new Utils(SmvMain.mContext).sendBroadcasting("cdma_call");
                
                // A 408 skips the alarms and the fail broadcast here; it is handled by the timeout
                // check further down. An nStack other than 0 or 1 schedules nothing.
                if(msg.nValue == 408) {
                } else {
                    AmcCommonManager.alarm(0, ReRegisterReceiver.class, 0);
                    Utils.writeLog("[RegisterService] alarm ReRegisterReceiver stop(at msgRegisterFail Step 1)", 1);

                    // interval_Primary is always 0 here, so this passes the same 0 delay as the
                    // ReRegisterReceiver stop call above.
                    AmcCommonManager.alarm(interval_Primary, RegisterAlarmReceiver.class, msg.nStack);
                    
                    // Broadcast <mvoip_register_fail>.
                    if(new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()
                        || new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() )                   
                    {
                        new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");
                    }
                }
            } else if(msg.nStack == 1) { 
                interval_Secondary = 0;
                
                new Utils(SmvMain.mContext).sendBroadcasting("cdma_call");
                
                if(msg.nValue == 408) {
                } else {
                    AmcCommonManager.alarm(0, ReRegisterReceiver.class, 0);
                    Utils.writeLog("[RegisterService] alarm ReRegisterReceiver stop(at msgRegisterFail Step 2)", 1);

                    // interval_Secondary is always 0 here, matching the primary branch.
                    AmcCommonManager.alarm(interval_Secondary, RegisterAlarmReceiver.class, msg.nStack);
                    
                    // Broadcast <mvoip_register_fail>.
                    if(new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()
                        || new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() )                   
                    {
                        new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");
                    }
                }
            }
            Utils.writeLog("[RegisterService] interval_Primary (at MCS_SIP_LOGIN_FAIL) : " + interval_Primary, 1);
            Utils.writeLog("[RegisterService] interval_Secondary (at MCS_SIP_LOGIN_FAIL) : " + interval_Secondary, 1);
          
            // Check a timed-out register before reporting the failure.
            if(msg.nValue == 408) {
                // The wake lock is updated only if one already exists.
                if (AmcCommonManager.alarmWakeLock != null) {
                    AmcCommonManager.setAlarmWakeLock(SmvMain.mContext, 1);
                }
                // When the timeout check returns true, handling ends here. The stack flags stay as
                // they are and no notification is posted.
                if(AmcCommonManager.onCheckTimeout(SmvMain.mContext, msg.nStack, SmvMain.call_state, msg.nMessageID)) return;
            } else {
                // The toast shows the code, then ":" and the reason when present. For example, 403
                // with reason "Forbidden" gives "403:Forbidden", and with no reason just "403".
                StringBuffer mTempStringBuffer = new StringBuffer();
                mTempStringBuffer.append(Integer.toString(msg.nValue));
    
                String reasonText = "";
                if(msg.param != null && msg.param instanceof RECEIVED_REGISTER_INFO) {
                    ReasonInfo reasonInfo = ((RECEIVED_REGISTER_INFO)msg.param).reasonInfo;
                    if(reasonInfo != null) {
                        reasonText = reasonInfo.strText;
                    } 
                    Utils.writeLog("[RegisterService] [msgRegisterFail] reasonText : " + reasonText, 2);   
                } else {
                    Utils.writeLog("[RegisterService] [msgRegisterFail] msg.param is not RECEIVED_REGISTER_INFO", 2);
                }
                if(!TextUtils.isEmpty(reasonText)) {
                    mTempStringBuffer.append(":").append(reasonText);
                }
                new Utils(SmvMain.mContext).showToastByString(SmvMain.mContext.getString(R.string.unregisterDialogMessage, mTempStringBuffer.toString()), Toast.LENGTH_LONG);
            }

            if(msg.nStack == 0) { 
                SmvMain.m_bPrimary_Register = false;
            } else if(msg.nStack == 1) {
                SmvMain.m_bSecondary_Register = false;
            }
            Utils.writeLog("[RegisterService] m_bRegistering (at MCS_SIP_LOGIN_FAIL) : " + SmvMain.m_bRegister, 1);

            Utils.writeLog("[RegisterService] AmcCommonManager.m_nRegisterTryType[msg.nStack] : " + AmcCommonManager.m_nRegisterTryType[msg.nStack], 1);
            Utils.writeLog("[RegisterService] mTempNumber : " + mTempNumber, 1);
            Utils.writeLog("[RegisterService] SmvMain.m_nCurrentCall_Stack : " + SmvMain.m_nCurrentCall_Stack, 1);
            Utils.writeLog("[RegisterService] msg.nStack : " + msg.nStack, 1);

            
            // A pending push outgoing call (type 4) or dispatch call (type 5) is dropped. The call
            // screen is ended only when the failed stack is the one carrying the current call.
            if(AmcCommonManager.m_nRegisterTryType[msg.nStack] == 4
                && !TextUtils.isEmpty(mTempNumber)) {
                    mTempNumber = null;
                    mStrPSecEvent = null;
                if(m_nCurrentCall_Stack_RegisterFailStack == msg.nStack) {
                    Utils.writeLog("[RegisterService] [msgRegisterFail] push service is enabled && TYPE_REGISTER_PUSH_OUTGOING_CALL. call onEndProcess()", 2);
                    InCallScreen.onEndProcess();
                }   
            } else if(AmcCommonManager.m_nRegisterTryType[msg.nStack] == 5
                && mDispatchNumberList != null) {
                mDispatchNumberList = null;
                if(m_nCurrentCall_Stack_RegisterFailStack == msg.nStack) {
                    Utils.writeLog("[RegisterService] [msgRegisterFail] push service is enabled && TYPE_REGISTER_PUSH_DISPATCH_OUTGOING_CALL. call onEndProcess()", 2);
                    InCallScreen.onEndProcess();
                }
            } 
          
            SmvMain.m_bRegisteringNow = false;
            // m_bRegister drops only when both stacks are down. Everything in the block below,
            // including the notification and 5xx retry, runs only when no stack remains
            // registered.
            if (!SmvMain.m_bPrimary_Register && !SmvMain.m_bSecondary_Register) {
                SmvMain.m_bRegister = false;
            }
            
            if (SmvMain.m_bRegister == false) {
                String reasonText = null;
                if(msg.param != null && msg.param instanceof RECEIVED_REGISTER_INFO) {
                    ReasonInfo reasonInfo = ((RECEIVED_REGISTER_INFO)msg.param).reasonInfo;
                    if(reasonInfo != null) {
                        reasonText = reasonInfo.strText;
                    }
                    Utils.writeLog("[RegisterService] [msgRegisterFail] reasonText : " + reasonText, 2);   
                }
                
                // Pick a suggestion text for the SIP failure code.
                String strErrorDetail = "";

                // 408 gets no suggestion and no notification. Codes outside the listed ranges,
                // such as 381..400, 494..499 or 514..599, get the default text.
                if(msg.nValue >= 300 && msg.nValue <= 380) {
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_300_380);
                } else if(msg.nValue >= 401 && msg.nValue <= 493) {
                    switch(msg.nValue) {
                        case 401 :
                        case 407 :
                            strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_401_407);
                            break;
                        case 408 :
                            break;
                        default :  
                            strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_401_493);
                            break;
                    }
                    
                } else if(msg.nValue >= 500 && msg.nValue <= 513) {
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_500_513);
                } else if(msg.nValue >= 600 && msg.nValue <= 606) {
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_600_606);
                } else if(msg.nValue >= 702 && msg.nValue <= 705) {
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_702_705);
                } else {
                    // Default error message
                    strErrorDetail = SmvMain.mContext.getString(R.string.suggestion_702_705);
                }
               
                if(msg.nValue != 408) {
                    StringBuffer strTemp = new StringBuffer();
                    strTemp.append(SmvMain.mContext.getString(R.string.unregister));
                    strTemp.append("!").append(strErrorDetail);
                    if(!TextUtils.isEmpty(reasonText)) {
                        // With a reason the text is "<unregister>!<suggestion>!486:Busy Here", and
                        // without one it is "<unregister>!<suggestion>:486".
                        strTemp.append("!").append(Integer.toString(msg.nValue)).append(":").append(reasonText);
                    } else {
                        strTemp.append(":").append(Integer.toString(msg.nValue));
                    }
                    SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, strTemp.toString(), R.mipmap.stat_notify_voip_missed_small, 0L);
                }

                // Schedule a register retry on 5xx failures
                if(500 <= msg.nValue && msg.nValue < 600) {
                    if(msg.nStack == 0) {
                        if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
                            if(!SmvMain.m_bRegister) {
                                AmcCommonManager.alarm(ReRegisterIntervalTime, RegisterAlarmReceiver.class, msg.nStack);
                                Utils.writeLog("[RegisterService] [msgRegisterFail] Primary push service is enabled, but Regi failed. Retry register!!!", 1);
                            } else {
                                Utils.writeLog("[RegisterService] [msgRegisterFail] Retry register skip! caused by primary push service is enabled", 1);
                            }
                        } else {
                            AmcCommonManager.alarm(ReRegisterIntervalTime, RegisterAlarmReceiver.class, msg.nStack);
                            Utils.writeLog("[RegisterService] [msgRegisterFail] Retry register primary! using RegisterAlarmReceiver : register fail code : "+ msg.nValue, 1);
                        }
                    } else {
                        if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
                            if(!SmvMain.m_bRegister) {
                                AmcCommonManager.alarm(ReRegisterIntervalTime, RegisterAlarmReceiver.class, msg.nStack);
                                Utils.writeLog("[RegisterService] [msgRegisterFail] Secondary push service is enabled, but Regi failed. Retry register!!!", 1);
                            } else {
                                Utils.writeLog("[RegisterService] [msgRegisterFail] Retry register skip! caused by secondary push service is enabled", 1);
                            }
                        } else {
                            AmcCommonManager.alarm(ReRegisterIntervalTime, RegisterAlarmReceiver.class, msg.nStack);
                            Utils.writeLog("[RegisterService] [msgRegisterFail] Retry register secondary! using RegisterAlarmReceiver : register fail code : "+ msg.nValue, 1);
                        }
                    }
                }

                AmcCommonManager.setVoipStatusByVoipInterface(0, false);
                
                if(AmcCommonManager.current_screen == 1005)
                    new Utils(SmvMain.mContext).sendBroadcasting("toggle_off");
            } 
        }
        catch(Exception e)
        {
            Utils.writeLog("[RegisterService] msgRegisterFail Error : "  + e.toString(), 3);
            e.printStackTrace();
        }        
    }
}
