package com.bellevik.ui;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.bellevik.phone.CallSession;
import com.bellevik.phone.CallState;
import com.bellevik.phone.Connection2;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;
import com.zalvevel.ui.PccReceiver;
import com.dordaria.service.DirectoryProfileImageInfo;

public class RegisterService extends Service implements UIConstants, UIInterface {    
    public static SipManager sipManager = null;   
           
    public static Handler mInCallScreenHandler = null;
    static Handler forwardHandler = null;
    static Message reasonMessage = null;
    static Handler callwaitPopupHandler = null;
    static Handler callwaitSViewCoverHandler = null;
     
    /**
     * These audio fields are shared by every instance; 0 or "" means the value is not known yet,
     * which checkAudioInfoAndSNAEStart treats as missing.
     */
    public static int m_nRcvPort = 0;
    public static boolean m_is180 = false;
    public static boolean m_is183 = false;
    public static boolean m_isDuplicatedAudioInfo = false;
    public static String m_codecName = "";
    public static String m_faIP = "";
    public static int m_faPort = 0;
    
    
    public boolean checkAudioInfoAndSNAEStart(boolean bFalseTermianteCall) {
    	final String TAG = "RegisterService";
    	try {
        	Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart bFalseTermianteCall : "+ bFalseTermianteCall, 1);
            // When the engine is not initialised the start is skipped but the method still returns
            // true, as it also does after an exception, so false means only missing audio info or
            // a failed start.
            if(SmvMain.m_bInit) {
            	// Any missing audio parameter (port 0, empty codec, empty IP, port 0) blocks the
            	// start; message 66 is sent only when the caller asked to end the call in that
            	// case.
            	if(m_nRcvPort == 0 || m_codecName.equals("") || m_faIP.equals("") || m_faPort == 0) {
            		Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart Audio Info is null", 3);
            		if(bFalseTermianteCall) {
            			SmvMain.mMainHandler.sendEmptyMessage(66);
            		}
            		else {
            			Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart Audio Info is null, Terminate call SKIP", 1);
            		}
            		return false;
				}
            	
            	if(!SmvMain.rs.StartAudioSNAE(true)) {
	        		Utils.writeLog("["+TAG+"] StartAudioSNAE fail", 2);
	        		return false;
	        	}
			}
            else {
            	Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart SNAE Initialize : NO ----> StartAudioSNAE SKIP", 2);
			}
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] checkAudioInfoAndSNAEStart Exception Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
        return true;
    }
    
    
    public static void printCallInfoList(int nIndex) {
    	final String TAG = "RegisterService";
    	try {
			Utils.writeLog( "----- CallInfoList Index : " + nIndex + " -----", 1);
			// An index outside the list throws inside the try and is only logged.
			Utils.writeLog( "Call ID : " + SipManager.callInfoLst.getCallInfo(nIndex).strCallID, 1);
			Utils.writeLog( "FID : " + SipManager.callInfoLst.getCallInfo(nIndex).strFID, 1);
			Utils.writeLog( "ToID : " + SipManager.callInfoLst.getCallInfo(nIndex).strToID, 1);
			Utils.writeLog( "PAIorDiversionID : " + SipManager.callInfoLst.getCallInfo(nIndex).strPAIorDiversionID, 1);
			Utils.writeLog( "FromName : " + SipManager.callInfoLst.getCallInfo(nIndex).strFromName, 1);
			Utils.writeLog( "status : " + SipManager.callInfoLst.getCallInfo(nIndex).nStatus, 1);
			Utils.writeLog( "Send & Recv status : " + SipManager.callInfoLst.getCallInfo(nIndex).nSendRecvStatus, 1);
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] printCallInfoList Error : " + e.toString(), 3);
			e.printStackTrace();
		}
    }
   
    public void setUpdateMessageAlarm(int delayTime) {
    	final String TAG = "RegisterService";
    	int realTime = 0;
        try {
        	switch (delayTime)
    		{
    		// A delay of 0 sets no alarm and logs nothing.
    		case 0:
    			break;
    		default:
    			// The delay is cut by 20 and turned into milliseconds, e.g. 80 gives (80 - 20) *
    			// 1000 = 60000 ms; any value from 1 to 20 gives zero or less, so no alarm is set.
    			realTime = (delayTime - 20) * 1000;
    			if(realTime > 0) {
    				AmcCommonManager.alarm(realTime, MessageUpdateReceiver.class, 0);
    			}
    			else {
    				Utils.writeLog("["+TAG+"] Update message alarm time(Lower than 0) :  " + realTime, 3);
    			}
    			break;
    		}
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] setMessageUpdateAlarm Error : " + e.toString(), 3);
			e.printStackTrace();
		}
    }
    
    
    public String onCheckIncomingCID() {
    	final String TAG = "RegisterService";
    	String strIncomingCID = "";
    	try {
    		// The scan runs from the end of the list, so the last entry with status 1 wins; "" is
    		// returned when none matches or the lookup throws.
    		for (int i = SipManager.callInfoLst.size()-1; i >=  0; i--) {
				if ((SipManager.callInfoLst.getCallInfo(i).nStatus == 1 )) {
					strIncomingCID = SipManager.callInfoLst.getCallInfo(i).strCallID;
					break;
				}
			}
    		return strIncomingCID;
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] onCheckIncomingCID Error : " + e.toString(), 3);
			e.printStackTrace();
			return strIncomingCID;
		}
	}

    public void onIncomingCallProcess(String strCallID) {
    	final String TAG = "RegisterService";
    	try {
    		// Audio is stopped and both modes reset before the new caller is set up, so the
    		// previous session's audio does not carry over.
    		SmvMain.rs.StopAudioSNAE();
    		
            SmvMain.setNXPMode( 0 );
            SmvMain.setMode( 0 );
            
            if(callwaitPopupHandler != null) {
				callwaitPopupHandler.sendEmptyMessage(228);
				// The cover screen is notified only when the popup handler exists and a large
				// cover screen is in use.
				if(callwaitSViewCoverHandler != null && SViewCoverScreen.isLargeSizeSCoverScreen()) {
					callwaitSViewCoverHandler.sendEmptyMessage(107);
				}
				else {
					Utils.writeLog("["+TAG+"] callwaitSViewCoverHandler is null", 2);
				}
			}
			else {
				Utils.writeLog("["+TAG+"] callwaitPopupHandler is null", 2);
			}
    		
    		Utils.writeLog("["+TAG+"]Incoming CID : " + strCallID, 1);
    		
    		AmcCommonManager.activeCallID = strCallID;
			// A blank P-Asserted-Identity or Diversion ID falls back to the From ID for the caller
			// number.
			if(SipManager.callInfoLst.getCallInfo(strCallID).strPAIorDiversionID.trim().equals("")) {
		    	AmcCommonManager.caller = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(strCallID).strFID);
			}
			else {
				AmcCommonManager.caller = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(strCallID).strPAIorDiversionID.trim());
			}
	    	AmcCommonManager.caller_with_prefix = AmcCommonManager.caller;
	    	InCallScreen.display_name = SipManager.callInfoLst.getCallInfo(strCallID).strFromName;
	    	m_is180 = false;
	    	m_is183 = false;
	    	
	    	AmcCommonManager.setProximityWakeLock( 1, AmcCommonManager.mProximityWakeLock, AmcCommonManager.mProximityWakeLock.isHeld() );
	        
	    	Utils.writeLog("["+TAG+"]AmcCommonManager.caller : " + AmcCommonManager.caller, 1);
			Utils.writeLog("["+TAG+"]AmcCommonManager.caller_with_prefix : " + AmcCommonManager.caller_with_prefix, 1);
	    	
			// The previous state is saved before onState changes the current one.
			SmvMain.last_call_state = SmvMain.call_state;
	    	AmcCommonManager.onState( 1, AmcCommonManager.caller );
			} catch (Exception e) {
				Utils.writeLog("["+TAG+"] onIncomingCallProcess Error : " + e.toString(), 3);
				e.printStackTrace();
			}
    }
    
    public void AudioStartForConnnectOk() {
    	final String TAG = "RegisterService";
    	try {
    		if(AmcCommonManager.bAutoAnswer || AmcCommonManager.bCallinfoAutoAnswer || AmcCommonManager.bCallinfoAutoAnswerPurpose) { 
    			if(!SmvMain.m_bInit) {
    				Utils.writeLog("["+TAG+"] SVE Initialize try (SVE not initilize)", 2);
    				// Swing-free is applied only after a successful initialise; a failed
    				// initialise still goes on to the start attempt, which then skips the start.
    				if(Initialize()) {
    					setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
    				}
    				else {
    					Utils.writeLog("["+TAG+"] setSwingFree skip(SVE Initialize fail)", 2);
    				}
    			}
    			// Voice boost is applied only after the audio start succeeded.
    			if(checkAudioInfoAndSNAEStart(true)) {
      				if(InCallScreen.m_bVoiceBoost) {
      					SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
      				}
    			}
    		}
    		else if(!m_isDuplicatedAudioInfo || !SmvMain.m_bSNAEStart)
    		{
    			if(!SmvMain.m_bInit) {
    				Utils.writeLog("["+TAG+"] SVE Initialize try (SVE not initilize)", 2);
    				if(Initialize()) {
    					setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
    				}
    				else {
    					Utils.writeLog("["+TAG+"] setSwingFree skip(SVE Initialize fail)", 2);
    				}
    			}
    			if(checkAudioInfoAndSNAEStart(true)) {
    				if(InCallScreen.m_bVoiceBoost) {
    					SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
    				}
    			}	
    		}
		} catch (Exception e) {
			Utils.writeLog("["+TAG+"] threadAudioStart Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
    }
     
    public void onCheckIsFocus( MCS_MSG message ) {
		final String TAG = "RegisterService";
		
		try {
			AmcReceiver.writeLog("["+TAG+"] onCheckIsFocus msg.nMessageID is "+ message.nMessageID, 2);
			if( message.nMessageID == 1101 ) {
				RECEIVED_INVITE_INFO info = (RECEIVED_INVITE_INFO)message.param;
				// With no Reason header the text falls back to "" and the cause to -1, so later
				// steps never see a null here.
				String strReasonText = info.reasonInfo == null ? "" : info.reasonInfo.strText;
				
				final String strContact = info.strContactExt;
	        	final String strContactHost = info.strContactHost;
	        	final String strContactUri = info.strContactUri;
	    		final int nReasonCause = info.reasonInfo == null ? -1 : info.reasonInfo.nCause;
	    		
	    		Utils.writeLog("["+TAG+"] Contact:"+strContact, 2);
	    		Utils.writeLog("["+TAG+"] Contact Host:"+strContactHost, 2);
	    		Utils.writeLog("["+TAG+"] Contact Uri:"+strContactUri, 2);
	    		Utils.writeLog("["+TAG+"] ReasonCause:"+nReasonCause, 2);
	    		Utils.writeLog("["+TAG+"] ReasonText:"+strReasonText, 2);
				
				// The pending reason message is dropped on every 1101 message, even when the call
				// ID is not found.
				reasonMessage = null;
	        	if(SipManager.callInfoLst.Find(info.strCallID)){
            		// Encoded line feeds ("%0a", "%0A") and literal backslash-n sequences become
            		// spaces, and double quotes are stripped before the text is stored on the
            		// call.
            		strReasonText = strReasonText.replace("%0a", " ");
		        	strReasonText = strReasonText.replace("%0A", " ");
		        	strReasonText = strReasonText.replace("\\n", " ");
            		SipManager.callInfoLst.getCallInfo(info.strCallID).nReasonText = strReasonText.replace("\"", "");
            		// Focus is flagged only when the Contact extension contains "isfocus" and the
            		// cleaned reason text is non-empty; otherwise the flag is cleared, so a later
            		// re-INVITE without a reason text resets it.
            		if(strContact.contains("isfocus") && strReasonText != null && !strReasonText.isEmpty()){
            			SipManager.callInfoLst.getCallInfo(info.strCallID).bIsfocus = true;
            		}
            		else {
            			SipManager.callInfoLst.getCallInfo(info.strCallID).bIsfocus = false;
            		}
        		}
	        	else {
	        		Utils.writeLog("["+TAG+"] onCheckIsFocus skip! caused by cannot found callID("+info.strCallID+") inside of callInfoLst", 2);
        		}
			}
			else {
				Utils.writeLog("["+TAG+"] onCheckIsFocus skip(msg.nMessageID is not MCS_CALL_RCV_RE_INVITE)", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("["+TAG+"] onCheckIsFocus error : " + e.toString(), 3);
		}
	}
    
    
    private void onCallWaitProcess(RECEIVED_INVITE_INFO recvInviteInfo, String _pid, String _cid, int nIndex) {
    	String TAG = "RegisterService";
    	try {
    		Message sendhandlerMsg = new Message();
			sendhandlerMsg.what = 227;
			sendhandlerMsg.obj = recvInviteInfo;
			
			// The call is marked with status 1 and send/receive status 2 even when no forward
			// handler is set, which is the status that onCheckIncomingCID looks for.
			SipManager.callInfoLst.getCallInfo(recvInviteInfo.strCallID).nStatus = 1;
        	SipManager.callInfoLst.getCallInfo(recvInviteInfo.strCallID).nSendRecvStatus = 2;
        		
			try {
        		if(forwardHandler != null) {
        			forwardHandler.sendMessage(sendhandlerMsg);
        			boolean enabledPremiumCID = AmcCommonManager.getUserSp().getBoolean("use_voip", true);
       				Utils.writeLog("["+TAG+"] isPremiumCIDEnabled : " + enabledPremiumCID, 0);
        			String nodeIdx = getCurrentCallNodeIndex(nIndex);
        			DirectoryProfileImageInfo directoryProfileImageInfo = new DirectoryProfileImageInfo(AmcCommonManager.getGlobalSp(), nodeIdx);
        			String premiumCIDType = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName,
        					Context.MODE_PRIVATE).getString("pcc_operation_type", "0");
        			// An empty preference is read as 0; a value that is not a number throws, and
        			// the inner catch then skips the call session setup below.
        			SmvMain.m_bPcidType = Integer.parseInt(premiumCIDType.isEmpty()?"0":premiumCIDType);
        			String peerId = _pid;
					// A non-empty external PCID replaces the request number as the peer used for
					// the caller ID lookup.
					if( recvInviteInfo.strExtPCID != null && !recvInviteInfo.strExtPCID.isEmpty() ) {
						peerId = recvInviteInfo.strExtPCID;
					    Utils.writeLog("["+TAG+"][PCID3] Replace PCID Request number: " + _pid + " -> EXT-PCID:" + peerId, 0);
					} else {
						Utils.writeLog("["+TAG+"][PCID3] Request PCID Request number: " + _pid, 0);
					}
        			String selfNumber = AmcCommonManager.getGlobalSp().getString("sip_id", "");
        			// No caller ID lookup is done when the peer is this device's own SIP ID.
        			if(selfNumber == null || selfNumber.equals(peerId)) {
        				Utils.writeLog("["+TAG+"] PremiumCID proccess for Self Number Skip! ", 2);
        			}
        			else if(SmvMain.m_bPcidType != 1 && (!TextUtils.isEmpty(directoryProfileImageInfo.ipAddress) || !TextUtils.isEmpty(directoryProfileImageInfo.publicIpAddress))) {
        				if(enabledPremiumCID) {
        					processPremiumCID(directoryProfileImageInfo, peerId, recvInviteInfo.strPSecPremiumCID, _cid, nodeIdx, true);
        					Utils.writeLog("["+TAG+"] PremiumCID proccess using DirectoryProfileImageInfo", 1);
        				}
        			} else {
        				Utils.writeLog("["+TAG+"] DirectoryPrifileImage Info IpAddress is empty", 1);
        				if(enabledPremiumCID) {
        					Utils.writeLog("["+TAG+"] PremiumCID proccess under prov version 4.x", 1);
        					Message message = new Message();
        					message.what = 2;
        					message.obj = peerId;
        					message.arg1 = 1;
        					PccReceiver.profileHandler.sendMessage(message);
        				}
        			}
            
        			// The first call takes the primary session slot; any later call replaces
        			// whatever is held in the second slot.
        			if(AmcCommonManager.ccCall == null)
                    {
        				AmcCommonManager.ccCall = new CallSession();
         	        	AmcCommonManager.ccConn = new Connection2();
         	        	AmcCommonManager.ccCall.setPeer(AmcCommonManager.ccConn);
         	        	AmcCommonManager.ccConn.setCall(AmcCommonManager.ccCall);
                        AmcCommonManager.setCallConnectionAddCallId(recvInviteInfo.strCallID,
        	            		AmcCommonManager.ccCall,
        	            		AmcCommonManager.ccConn,
        	            		CallState.INCOMING,
        	            		_pid, _cid);
                    }
        			else
                    {
        				AmcCommonManager.ccCall_second = new CallSession();
        				AmcCommonManager.ccConn_second = new Connection2();
        				AmcCommonManager.ccCall_second.setPeer(AmcCommonManager.ccConn_second);
        				AmcCommonManager.ccConn_second.setCall(AmcCommonManager.ccCall_second);
                        AmcCommonManager.setCallConnectionAddCallId(recvInviteInfo.strCallID,
        	            		AmcCommonManager.ccCall_second,
        	            		AmcCommonManager.ccConn_second,
        	            		CallState.INCOMING,
        	            		_pid, _cid);
                    }
        		}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog(e.toString(), 3);
			}
    	}
    	catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("["+TAG+"] onCallWaitProcess error : " + e.toString(), 3);
        }
    }    
    
    final void rejectInComingCall(final String strCallID, final String strCID, final String caller, final int rejectType, final int qvalue, final String accessNetworkInfo) {
    	final String TAG = "RegisterService";
    	try {
    		CallSession ccCall_temp = new CallSession();
	        Connection2 ccConn_temp = new Connection2(); 
	        ccCall_temp.setPeer(ccConn_temp);
	        ccConn_temp.setCall(ccCall_temp);
	        ccConn_temp.setAddress(strCID, strCID);
			ccConn_temp.setDisplayName(caller);
			ccConn_temp.setIncoming2(true);
			ccConn_temp.callTime = System.currentTimeMillis();
			ccCall_temp.timestamp = 0L;
			
			// The call log is saved while flagged as a rejected call
			AmcCommonManager.m_bReject = true;
		 	ccConn_temp.saveCallLog(ccCall_temp.timestamp);
		 	AmcCommonManager.m_bReject = false;
		 	
		 	if(AmcCommonManager.m_bUltari) {
		        Utils.writeLog("[AmcCommonManager][JH_CALLLOG] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
		        Utils.addPcidTimeInfo(strCID, ccConn_temp.callTime);
		    }
			
                // The call log is written before the SIP reject, so the entry exists even when
                // RejectCall returns nonzero, which is only logged.
                int nRtn = SipManager.RejectCall(strCallID, rejectType, qvalue, accessNetworkInfo);
            	Utils.writeLog("["+TAG+"] RejectCall(Rtn : "+nRtn+")", 1);
            	if(nRtn != 0) {
            		Utils.writeLog("["+TAG+"] RejectCall failed", 1);
            	}
        }
    	catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog("["+TAG+"] rejectInComingCall error : " + e.toString(), 3);
        }
    }
    
    public void onReInviteCall(String strCallID) {
    	final String TAG = "RegisterService";
    	try {
			Utils.writeLog("["+TAG+"] ----- onReInviteCall ----- m_nRcvPort :"+ m_nRcvPort, 0);
			int rtnReInvite = sipManager.HoldCallByReinvite(strCallID, false, 0, null, m_nRcvPort);
			Utils.writeLog("["+TAG+"] rtnReInvite : "+ rtnReInvite, 1);
			// Only a return of 0 counts as success; every other code is logged as a failure.
			switch(rtnReInvite) {
			case 0:
				Utils.writeLog("["+TAG+"] ReInvite success", 2);
				break;
			default:
				Utils.writeLog("["+TAG+"] ReInvite fail", 2);
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("["+TAG+"] onReInviteCall error : " + e.toString(), 3);
		}
    }
    
    public void onReInviteProcess(String strCallID, String localIp) {
    	final String TAG = "RegisterService";
    	try {
    		Utils.writeLog( "["+TAG+"] ----- onReInviteProcess [S] -----", 0);
    		Utils.writeLog( "["+TAG+"] Call ID : " + strCallID, 1);
    		Utils.writeLog( "["+TAG+"] Change local ip : " + localIp, 1);
    		Utils.writeLog( "["+TAG+"] VoIP call state : " + SmvMain.call_state, 1);
    		
    		// The old transport socket for the call's stack is closed before the new local IP is
    		// set and the stack registers again.
    		sipManager.SIPTransportCloseSocket(SipManager.callInfoLst.getCallInfo(strCallID).nStack);
    		if(HipriService.enabledHIPRIMobile) {
    			// Stack 0 routes to the first server address and stack 1 to the second; any other
    			// stack value requests no route.
    			if(SipManager.callInfoLst.getCallInfo(strCallID).nStack == 0)
    				HipriService.requestRouteToHost(SmvMain.mContext, AmcCommonManager.ip);
    			else if(SipManager.callInfoLst.getCallInfo(strCallID).nStack == 1)
    				HipriService.requestRouteToHost(SmvMain.mContext, AmcCommonManager.ip2);
    		}
    		sipManager.setLocalIP(SipManager.callInfoLst.getCallInfo(strCallID).nStack, localIp);
    		Utils.writeLog("["+TAG+"] RegisterService.sipManager.setLocalIP", 1);

    		if(AmcCommonManager.m_bKepco) {
    			SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001
            			, SmvMain.mContext.getString(2131231128)
            			, R.drawable.pavv_status_regi, 0);
    		}
    		else {
    			mainNotificationCreateOrUpdateOrDelete(10001
    					, SmvMain.mContext.getString(2131231126)
    					, R.drawable.pavv_status_regi, 0);
    		}
    		
    		// The register try type is stored per stack, so nStack must be a valid index into this
    		// array.
    		AmcCommonManager.m_nRegisterTryType[SipManager.callInfoLst.getCallInfo(strCallID).nStack] = 7;
    		sipManager.SetPAccessNetworkInfo(SipManager.callInfoLst.getCallInfo(strCallID).nStack, "3GPP-UTRAN-TDD");
    		sipManager.Register(SipManager.callInfoLst.getCallInfo(strCallID).nStack, true);
    	}
    	catch (Exception e) {
			Utils.writeLog("["+TAG+"] onReInviteProcess err:"+e.toString(), 3);
			e.printStackTrace();
		}

    	// This end marker is logged even when the steps above threw.
    	Utils.writeLog( "["+TAG+"] ----- onReInviteProcess [E] -----", 0);
    }
    
    public static void initPopupHandler(Handler handler) {
    	// A null handler is ignored, so the handler set before stays in place.
    	if(handler != null) {
    		mInCallScreenHandler = handler;
    	}
    }
}
