package com.bellevik.ui;

import android.app.Service;
import android.os.Handler;
import android.os.Message;
import com.bellevik.phone.CallState;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.ReasonInfo;
import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;

/**
 * Handles SIP call events for the UI. Each handler catches every exception and only logs it, so a
 * failure part-way leaves earlier state changes in place and never reaches the caller.
 */
public class RegisterService extends Service implements UIConstants, UIInterface
{
	/**
	 * These handlers may be null, and every use checks for that first.
	 */
	static Handler forwardHandler = null;
	static Handler callwaitPopupHandler = null;		// Call Waiting
	static Handler callwaitSViewCoverHandler = null;// SViewCover Call Waiting
	
	/**
	 * A value of 0 or "" counts as unset. All four must be set for audio to restart on a hold-on
	 * request.
	 */
	public static int m_nRcvPort 		= 0;
	public static String m_codecName 	= "";
	public static String m_faIP 		= "";
	public static int m_faPort 			= 0;
	
	String strCaller_backup;
	String strCallerName_backup;
	
	/* ===========================================================================================================================
	 * 						Call Connection Setting Event
	 */
	final void msgCall590Fail(MCS_MSG msg)
	{
		try
		{
			if(msg.param instanceof ReasonInfo)
			{
				Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_FAIL_590", 0);
				
				ReasonInfo reason = (ReasonInfo)msg.param;
				
				String strReason 	= reason.strProtocol;	//reason (SIP)
	    		int nCause		 	= reason.nCause;		//cause (590)
	    		String strText 		= reason.strText;		//text (CAC Reject)
	    		
	    		// Both strings must be non-null. Otherwise neither the popup nor the connect-fail
	    		// handling runs.
	    		if(strReason != null && strText != null)
	    		{
	    			Utils.writeLog ( "[RegisterService] strReason : " + strReason, 1);
		    		Utils.writeLog ( "[RegisterService] nCause : " + nCause, 1);
		    		Utils.writeLog ( "[RegisterService] strText : " + strText, 1);
		    		
		    		// The popup needs all three to match, with the strings compared
		    		// case-insensitively. The call_state switch below runs whether or not they
		    		// match.
		    		if(strReason.equalsIgnoreCase("SIP") == true && nCause == 590 && strText.equalsIgnoreCase("CAC Reject") == true)
		    		{
		    			Message m1 = new Message();
	    				m1.what		= 79;
	    				m1.arg1		= R.string.msg_CanceledbyCAC;
	    				m1.arg2		= 1;
	    				SmvMain.mMainHandler.sendMessage(m1);
		    		}
		    		switch(SmvMain.call_state)
		    		{
		    		// In states 0, 7 and 8 no connect-fail handling is done. Otherwise
		    		// onAddMessageConnectFail runs before onThreadEndCheck.
		    		case 0: case 7: case 8:
		    			break;
		    		default:
		    			onAddMessageConnectFail(msg, 0);
						onThreadEndCheck(0, 0);
		    			break;
		    		}
	    		}
			}
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCall590Fail Error : "+e.toString(), 3);
			e.printStackTrace();
    	} 
	}
	final void msgCall591Fail(MCS_MSG msg)
	{
		try
		{
			if(msg.param instanceof ReasonInfo)
			{
				Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_FAIL_591", 0);
				
				ReasonInfo reason = (ReasonInfo)msg.param;
				
				String strReason 	= reason.strProtocol;	//reason (SIP)
	    		int nCause		 	= reason.nCause;		//cause (591)
	    		String strText 		= reason.strText;		//text (Handover Failure)
	    		
	    		if(strReason != null && strText != null)
	    		{
	    			Utils.writeLog ( "[RegisterService] strReason : " + strReason, 1);
		    		Utils.writeLog ( "[RegisterService] nCause : " + nCause, 1);
		    		Utils.writeLog ( "[RegisterService] strText : " + strText, 1);
		    		
		    		// Same rule as the 590 handler: all three must match for the popup, and the
		    		// switch still runs when they do not.
		    		if(strReason.equalsIgnoreCase("SIP") == true && nCause == 591 && strText.equalsIgnoreCase("Handover Failure") == true)
		    		{
		    			Message m1 = new Message();
	    				m1.what		= 79;
	    				m1.arg1		= R.string.msg_HandOverFailure;
	    				m1.arg2		= 1;
	    				SmvMain.mMainHandler.sendMessage(m1);
		    		}
		    		switch(SmvMain.call_state)
		    		{
		    		case 0: case 7: case 8:
		    			break;
		    		default:
		    			onAddMessageConnectFail(msg, 0);
						onThreadEndCheck(0, 0);
		    			break;
		    		}
	    		}
			}
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCall591Fail Error : "+e.toString(), 3);
			e.printStackTrace();
    	} 
	}
	final void msgCallByeRequest(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_BYE_REQUEST", 2);
			AmcCommonManager.mNoRTPErr = 0;
			Utils.writeLog ( "[RegisterService] Callinfo size : " + SipManager.callInfoLst.size(), 1);
			
			String strCID_of_bye = (String)msg.param;
			
			Utils.writeLog ( "[RegisterService] Bye request CID : " + strCID_of_bye, 1);
			
			// Set early and reset to false only on the hold-switch path and the held-call bye
			// path.
			AmcCommonManager.m_bEndReturn = true;
			
			// An empty call list means this bye ended the last call. It is torn down only if it is
			// the active call.
			if(SipManager.callInfoLst.size() == 0)
			{
				
				if(AmcCommonManager.activeCallID.equals(strCID_of_bye))
				{
					// The current state is saved before onArrangeEndCall changes it.
					SmvMain.last_call_state = SmvMain.call_state;
					AmcCommonManager.onArrangeEndCall(false);
					Caller.m_bVoIP = false;
				}
				else
				{
					Utils.writeLog ( "[RegisterService] byeRequest skip(not equals Call ID)", 2);
				}
			}
			else
			{	
				if(!InCallScreen.m_bEndClick)
				{
					Utils.writeCallLog(strCID_of_bye);
				}
				
				// A pending incoming call is processed instead of resuming a held call.
				String strCID = onCheckIncomingCID();
				
				if(!strCID.trim().equals(""))
				{
					onIncomingCallProcess(strCID);
				}
				else
				{
					Utils.writeLog ( "RegisterService] is not incoming state", 2);
					if(AmcCommonManager.activeCallID.equals(strCID_of_bye))
					{
						if(SmvMain.m_bSendInfoRequest)
						{
							SmvMain.m_bSendInfoRequest = false;
						}
						String temp_CID = "";
				    	int nSize = SipManager.callInfoLst.size();
						// The scan runs backwards, so the last entry with status 4 is picked. An
						// empty temp_CID means no such call, and nothing is switched.
						for(int i=nSize-1; i>=0; i--)
						{	
							if(SipManager.callInfoLst.getCallInfo(i).nStatus == 4)
							{
								temp_CID = SipManager.callInfoLst.getCallInfo(i).strCallID;
								break;
							}
						}
						
						/// hold process
						Utils.writeLog("[RegisterService]Holding CID : " + temp_CID, 1);
						if(!temp_CID.equals(""))
						{
							AmcCommonManager.activeCallID = temp_CID;
							
							// A non-blank PAI/Diversion ID is preferred over the To ID.
							if(!SipManager.callInfoLst.getCallInfo(temp_CID).strPAIorDiversionID.trim().equals(""))
							{
								AmcCommonManager.caller = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(temp_CID).strPAIorDiversionID.trim());
							}
							else
							{
								AmcCommonManager.caller = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(temp_CID).strToID);
							}
							AmcCommonManager.caller_with_prefix = AmcCommonManager.caller;
							
							AmcCommonManager.m_bEndReturn = false;
							InCallScreen.vcText.add(SmvMain.mContext.getString(R.string.msg_Holding));
				    		
				    		if(AmcCommonManager.ccCall != null && temp_CID.equals(AmcCommonManager.ccCall.callId))
				    		{
				    			AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall.callHandle);
				    		}
				    		if(AmcCommonManager.ccCall_second != null && temp_CID.equals(AmcCommonManager.ccCall_second.callId))
				    		{
				    			AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall_second.callHandle);
				    		}
				    		// If the state is already 4, only a broadcast is sent. Otherwise the
				    		// previous state is saved and onState(4) is entered.
				    		if(SmvMain.call_state == 4)
				    		{
				            	new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
				    		}
				    		else
				    		{
				    			SmvMain.last_call_state = SmvMain.call_state;
				    			AmcCommonManager.onState(4, null);
				    		}
				    		
				    		SmvMain.rs.StopAudioSNAE();
						}
					}
					else
					{
						// The bye was for a call other than the active one, so only the screen is
						// refreshed.
						Utils.writeLog ( "[RegisterService] ByeRequest for HoldCall ", 2);
						
		            	new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
		            	
						AmcCommonManager.m_bEndReturn = false;
					}
				}
			}
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCallByeRequest Error : "+e.toString(), 3);
			e.printStackTrace();
    	} 
	}
	final void msgCallByeFail(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_BYE_FAIL", 2);
			
			// Only states 0 and 8 skip here. State 7 is still processed, unlike in the 590/591
			// handlers.
			if(SmvMain.call_state == 0 || SmvMain.call_state == 8)
			{
				Utils.writeLog ( "[RegisterService] MCS_CALL_BYE_FAIL Skip (Call State : IDLE)", 2);
			}
			else
			{
				Message m = new Message();
		    	m.what		= 79;
		    	m.arg2		= 1;
		    	
		    	int nErrno = msg.nValue;
		    	
		    	// 408 maps to the timeout text and 500 to 599 inclusive to the server-error text.
		    	// Anything else gets the generic text, so 503 gives the server-error text and 486
		    	// the generic one.
		    	switch(nErrno)
		    	{
	            case 408:
		    		m.arg1 = R.string.MsgCallManagerCallByeFailTimeOut;
		    		break;
	            default:
		    		if(nErrno >= 500 && nErrno <= 599)
		    		{
		    			m.arg1 = R.string.MsgCallManagerCallByeFail500Error;
		    		}
		    		else
		    		{
		    			m.arg1 = R.string.MsgCallManagerCallByeFail;
		    		}
		    		break;
		    	}				
		    	SmvMain.mMainHandler.sendMessage(m);
		    	onAddMessageConnectFail(msg, 0);
		    	onThreadEndCheck(0, 0);
			}
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCallByeFail Error : "+e.toString(), 3);
			e.printStackTrace();
    	} 
	}
	
	final void msgCallCancelRequest(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_CANCEL_REQUEST", 2);
			
			String strCID_of_cancel = (String)msg.param;
			// Call-waiting cleanup happens only while a call-waiting popup handler is registered.
			if(callwaitPopupHandler != null)
			{
				Utils.writeCallLog(strCID_of_cancel);
				
				String strcallid = onCheckIncomingCID();
				// If a different incoming call is still pending, it is re-presented as incoming.
				// Otherwise the popup is closed with message 228.
				if(!strcallid.trim().equals("") && !strCID_of_cancel.equals(strcallid))
				{
					onIncomingCallProcess(strcallid);
					
					if(AmcCommonManager.ccCall_second != null)
					{
						// call wait인 상태에서 두번째 incoming 이 cancel 된 경우
						if(AmcCommonManager.ccCall_second.callId.equals(""))	
						{
							AmcCommonManager.setCallConnection(AmcCommonManager.ccCall_second, AmcCommonManager.ccConn_second, CallState.INCOMING, 
									AmcCommonManager.caller, InCallScreen.display_name);
						}
						//첫번째 incoming이 cancel 된 경우
						else	
						{	
							AmcCommonManager.setCallConnection(AmcCommonManager.ccCall, AmcCommonManager.ccConn, CallState.INCOMING, 
									AmcCommonManager.caller, InCallScreen.display_name);
						}
					}
					else
					{
						AmcCommonManager.setCallConnection(AmcCommonManager.ccCall, AmcCommonManager.ccConn, CallState.INCOMING, 
								AmcCommonManager.caller, InCallScreen.display_name);
					}
						
	            	new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
				}
				else
				{
					callwaitPopupHandler.sendEmptyMessage(228);
					
					// The cover message is sent only when its handler exists and the cover is the
					// large size.
					if(callwaitSViewCoverHandler!= null && SViewCoverScreen.isLargeSizeSCoverScreen())
					{			
						callwaitSViewCoverHandler.sendEmptyMessage(107);
					}
					else
					{
						Utils.writeLog ( "[RegisterService] callwaitSViewCoverHandler is null", 2);
					}
					
					Utils.writeLog ( "[RegisterService] is not incoming state", 2);
				}
			}
			else
			{
				Utils.writeLog ( "[RegisterService] callwaitPopupHandler is null", 2);
			}
			
			// The cancelled call was the active one and no calls remain. activeCallID is cleared
			// before onState(7) runs.
			if(SipManager.callInfoLst.size() == 0 && strCID_of_cancel.equals(AmcCommonManager.activeCallID))
			{
				//call end
				AmcCommonManager.rtnErrorCode = msg.nValue;
				Utils.writeLog ( "[RegisterService] rtnErrorCode : " + AmcCommonManager.rtnErrorCode, 1);
				
				AmcCommonManager.m_bReject = false;
				SmvMain.last_call_state = SmvMain.call_state;
				AmcCommonManager.activeCallID = "";
				AmcCommonManager.onState(7, null);
			}
	    }
		catch(Exception e)
	    {
	    	Utils.writeLog ( "[RegisterService] msgCallCancelRequest Error : "+e.toString(), 3);
			e.printStackTrace();
	    }
	}
	final void msgCallCancelFail(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_CANCEL_FAIL", 2);
			
			if(SmvMain.call_state == 0 || SmvMain.call_state == 8)
			{
				Utils.writeLog ( "[RegisterService] MCS_CALL_CANCEL_FAIL Skip (Call State : IDLE)", 2);
			}
			else
			{
				// The active call ID is cleared only when no calls remain.
				if(SipManager.callInfoLst.size() == 0)
				{
					AmcCommonManager.activeCallID = "";
				}
				
				Message m = new Message();
			    m.what		= 79;
			    m.arg2		= 1;
			    
			    int nErrno = msg.nValue;
			    switch(nErrno)
			    {
                case 408:
			    	m.arg1 = R.string.MsgCallManagerCallByeFailTimeOut;
			    	break;
                default:
			    	if(nErrno >= 500 && nErrno <= 599)
			    	{
			    		m.arg1 = R.string.MsgCallManagerCallByeFail500Error;
			    	}
			    	else
			    	{
			    		m.arg1 = R.string.MsgCallManagerCallByeFail;
			    	}
			    	break;
			    }				
			    SmvMain.mMainHandler.sendMessage(m);
			    
			    // Connect-fail handling runs only when no calls remain, so other live calls are
			    // left alone.
			    if(SipManager.callInfoLst.size() == 0)
			    {
			   		onAddMessageConnectFail(msg, 0);
			   		onThreadEndCheck(0, 0);
			    }
			}
		}
		catch(Exception e)
		{
			Utils.writeLog ( "[RegisterService] msgCallCancelFail Error : "+e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * nCallWaitingTime is the delay in milliseconds before message 213 is delivered. Setting
	 * m_bWaitCallCommentView lets msgCallHoldOn remove the view later.
	 */
	final void msgCallWaitCall(int nCallWaitingTime)
	{
		try
		{
    		SmvMain.m_bWaitngCall 			= false;
    		SmvMain.m_bWaitCallCommentView	= true;
    		
    		AmcReceiver.writeLog("[RegisterService] msgCallWaitCall : " + nCallWaitingTime, 1);
	    	if(forwardHandler != null)
	    	{
	    		forwardHandler.sendEmptyMessageDelayed(213, nCallWaitingTime);
	    	}
		} 
		catch (Exception e) 
		{
			AmcReceiver.writeLog("[RegisterService] msgCallWaitCall Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true once all steps ran, and false on any exception.
	 */
	final boolean msgCallHoldOn(MCS_MSG msg)
	{
		try
		{
			RECEIVED_INVITE_INFO info = (RECEIVED_INVITE_INFO)msg.param;
			
			onCheckIsFocus(msg);
			
			SipManager.callInfoLst.getCallInfo(info.strCallID).nSendRecvStatus = 1;
			
			SmvMain.last_call_state = SmvMain.call_state;
			
			Utils.writeLog ( "[RegisterService] REINVITE_200(Hold_On || AddCall_Ready_ok || Swap || Wating)", 0);
			
			InCallScreen.vcText.add(SmvMain.mContext.getString(R.string.msg_Holding));
    		if(AmcCommonManager.ccCall != null && info.strCallID.equals(AmcCommonManager.ccCall.callId))
    		{
    			AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall.callHandle);
    		}
    		if(AmcCommonManager.ccCall_second != null && info.strCallID.equals(AmcCommonManager.ccCall_second.callId))
    		{
    			AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall_second.callHandle);
    		}
    		
        	new Utils(SmvMain.mContext).sendBroadcasting("end_hold_on_progress");
    		
    		AmcCommonManager.onState(4, null);
    		
    		// The flag is cleared first, so message 214 is sent only once per waiting-call view.
    		if(SmvMain.m_bWaitCallCommentView)		
    		{
    			SmvMain.m_bWaitCallCommentView = false;
    			
    			// remove the call waiting comment view
    			try 
        		{
    				if(forwardHandler != null)
    				{
    					forwardHandler.sendEmptyMessage(214);
    				}
				}
    			catch (Exception e) 
        		{
    				e.printStackTrace();
    				
    				Utils.writeLog(e.toString(), 3);
				}
    		}
    		
    		SmvMain.rs.StopAudioSNAE();
    		
    		// swap end.
    		if(InCallScreen.m_bSwap)
    		{
    			Message hideMSG 	= new Message();
    			hideMSG.what 		= 87;
    			hideMSG.obj			= info.strCallID;	//call id
    			
    			SmvMain.mMainHandler.sendMessage(hideMSG);
    		}
    		return true;
		}
		catch(Exception e)
		{
			Utils.writeLog ( "[RegisterService] msgCallHoldOn Error : "+e.toString(), 3);
			e.printStackTrace();
			return false;
		} 
	}
	/**
	 * Returns true once state 6 is entered, and false on any exception.
	 */
	final boolean msgCallTransferReady(MCS_MSG msg)
	{
		try
		{
	        RECEIVED_INVITE_INFO info = (RECEIVED_INVITE_INFO)msg.param;
			SipManager.callInfoLst.getCallInfo(info.strCallID).nSendRecvStatus = 1;
			SmvMain.last_call_state = SmvMain.call_state;
			
			new Utils(SmvMain.mContext).sendBroadcasting("end_hold_on_progress");
	    	
			Utils.writeLog ( "[RegisterService] REINVITE_200(Transfer_Ready_Ok)", 2);
			
			AmcCommonManager.onState(6, null);
			
			SmvMain.rs.StopAudioSNAE();
			
	    	return true;
		}
		catch(Exception e)
		{
			Utils.writeLog ( "[RegisterService] msgCallTransferReady Error : "+e.toString(), 3);
			e.printStackTrace();
			return false;
		} 
	}
	final boolean msgCallHoldOnRequest(MCS_MSG msg)
	{
		try
		{
			RECEIVED_INVITE_INFO info = (RECEIVED_INVITE_INFO)msg.param;
			
			boolean bResult = false;
			
			// The request is skipped, returning false, when call_state is 4 or the active call's
			// status is 4. The active call must exist in callInfoLst, or the lookup throws and
			// false is returned.
			if(SmvMain.call_state != 4 && 
					SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus != 4)
			{
				Utils.writeLog ( "[RegisterService] addMessage : MCS_CALL_HOLD_ON_REQUEST", 2);
				
				bResult = true;
				
				onCheckIsFocus(msg);
				
				//[CallLog] setDeleteCIDInfo()
				Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from msgCallHoldOnRequest", 2);	
				
				setDeleteCIDInfo(info);
				//End setDeleteCIDInfo
				
				if(info.strFromName.equalsIgnoreCase("anonymous"))
				{
					strCaller_backup = SmvMain.mContext.getString(R.string.UI_CallWaiting_Text_No_CallerID);
					strCallerName_backup = "";
				}
				else		
				{
					// A non-blank PAI/Diversion ID takes precedence over strFID for the displayed
					// number.
					if(!info.strPAIorDiversionID.trim().equals(""))		
					{
						strCaller_backup 	= new Utils(SmvMain.mContext).getIDToPhonenumber(info.strPAIorDiversionID.trim());
					}
					else		
					{
						strCaller_backup 	= new Utils(SmvMain.mContext).getIDToPhonenumber(info.strFID);
					}
					strCallerName_backup 	= info.strFromName;
				}
				
				Utils.writeLog ( "[RegisterService] msg.strFID : " + strCaller_backup, 1);
				Utils.writeLog ( "[RegisterService] msg.strFromName : " + strCallerName_backup, 1);
				
				SmvMain.rs.StopAudioSNAE();
				
				SipManager.callInfoLst.getCallInfo(info.strCallID).nStatus = 5;
				SipManager.callInfoLst.getCallInfo(info.strCallID).nSendRecvStatus = 2;
			
				AmcCommonManager.onState(5, null);
				
				if(AmcCommonManager.ccCall != null && AmcCommonManager.ccCall.callId != null && AmcCommonManager.ccCall.callId.equals(info.strCallID))
				{
					AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall.callHandle);
				}
				if(AmcCommonManager.ccCall_second != null && AmcCommonManager.ccCall_second.callId != null && AmcCommonManager.ccCall_second.callId.equals(info.strCallID))
				{
					AmcCommonManager.onCallText(10002, SmvMain.mContext.getString(R.string.msg_Holding), R.drawable.amc_connstat_gearicon, AmcCommonManager.ccCall_second.callHandle);
				}
				SmvMain.last_call_state = SmvMain.call_state;
				
				// If any of the four audio fields is unset (0 or ""), message 66 is sent and false
				// is returned. The call status, the send/recv status and state 5 have already been
				// applied by then.
				if(m_nRcvPort == 0 || m_codecName.equals("") || m_faIP.equals("") || m_faPort == 0) 
				{
					Utils.writeLog ( "[RegisterService] Audio Info is null", 3);
					
					SmvMain.mMainHandler.sendEmptyMessage(66);
					bResult = false;
				}
				else
				{
					if(msg.nMessageID != 1103 || msg.nValue != 0)
					{
						if(m_faIP.equals("0.0.0.0") == false)
						{
							// The SVE is initialised only when it is not already up, and
							// setSwingFree runs only if that succeeds. StartAudioSNAE is attempted
							// either way.
							if(SmvMain.m_bInit == false)
							{
								Utils.writeLog ( "[RegisterService] SVE Initialize try (SVE not initilize)", 2);
								boolean bSVE_init = Initialize();
								if(bSVE_init)
								{
									setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
								}
								else
								{
									Utils.writeLog ( "[RegisterService] setSwingFree skip(SVE Initialize fail)", 2);
								}
							}
							if(SmvMain.rs.StartAudioSNAE(false) == false)
							{
								Utils.writeLog ( "[RegisterService] StartAudioSNAE fail", 2);
							}
							else
							{
								// voice boost
		        		    	if(InCallScreen.m_bVoiceBoost)
		        		    	{
		        		    		SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
		        		    	}
							}
						}	
					}
				}
			}
			else
			{
				Utils.writeLog ( "[RegisterService] Skip MCS_CALL_HOLD_ON_REQUEST", 3);
			}
			return bResult;
		}
    	catch(Exception e)
    	{
    		Utils.writeLog ( "[RegisterService] msgCallHoldOnRequest Error : "+e.toString(), 3);
			e.printStackTrace();
			return false;
    	} 
	}
}
