package com.bellevik.ui;
import android.app.Service;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import com.bellevik.sip.SipManager;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import java.util.ArrayList;

public class RegisterService extends Service implements UIConstants, UIInterface {

    /**
     * Null until assigned elsewhere; direct requests through it throw while null and the catch
     * returns -1.
     */
    public static SipManager sipManager = null;

    public static String mTempNumber;
    public static ArrayList<String> mDispatchNumberList;
    public static String mStrPSecEvent;
    /*call control interface*/
    public static int onRequestCall(String strNumber, boolean isPastNumber, String strPSecEvent, int nCallStack) {
        int nRtn = -1;

        try {
            boolean isGalaxy5Higher = new Version().isGalaxy5HigherSeries();
            boolean isGalaxyNote4Higher = new Version().isGalaxyNote4HigherSeries();
        	// Audio mode is switched early for these series so it is in communication mode before
        	// the connect tone plays; it is set again after the request.
        	if(isGalaxy5Higher || isGalaxyNote4Higher){
        		SmvMain.setNXPMode(1);
        		SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
        	}
            // set last call status
            SmvMain.last_call_state = SmvMain.call_state;

            String tempNumber = strNumber;
            // For a past number the dialled form is converted; both forms are logged below.
            if(isPastNumber) tempNumber = AmcCommonManager.getRequestCallNumber2(SmvMain.mContext.getApplicationContext(), strNumber);

            // initialize 480 and 486 as false
            AmcCommonManager.m_b480 = false;
            AmcCommonManager.m_b486 = false;
            Utils.writeLog("[RegisterService] m_b480(before RequestCall) : "+AmcCommonManager.m_b480, 1);
            Utils.writeLog("[RegisterService] m_b486(before RequestCall) : "+AmcCommonManager.m_b486, 1);
            // initialize m_is180 & m_is183 as false
            m_is180 = false;
            m_is183 = false;
            Utils.writeLog("[RegisterService] RequestCall number : "+strNumber, 1);
            Utils.writeLog("[RegisterService] RequestCall tempNumber : "+tempNumber, 1);
            Utils.writeLog("[RegisterService] Primary register : "+SmvMain.m_bPrimary_Register, 1);
            Utils.writeLog("[RegisterService] Secondary register : "+SmvMain.m_bSecondary_Register, 1);
            Utils.writeLog("[RegisterService] strPSecEvent : "+strPSecEvent, 1);

            // Speakerphone is forced off unless Bluetooth audio carries the call.
            if(!SmvMain.sfWrapper.isBtAudioConnected()){
                SmvMain.mAudioManager.setSpeakerphoneOn(false);
                Utils.writeLog("[RegisterService] isBtAudioConnected False and set spkmode Off", 1);
            }
            SmvMain.StartPlayFile("connecttone.ogg");

            Utils.writeLog("[RegisterService] onRequestCall stack : "+nCallStack, 1);

            // request call에 대한 stack 구분
            if(nCallStack != -1)
            {
                SmvMain.m_nCurrentCall_Stack = nCallStack;

            	// These statics carry the pending request across the deferred path; a later call
            	// overwrites them before the earlier one is sent.
            	mTempNumber = tempNumber;
            	mStrPSecEvent = strPSecEvent;

                // DB에서 설정된 프로토콜 정보 (0 : UDP / 1 : TCP / 2: TLS)
            	String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, nCallStack, AmcCommonManager.getGlobalSp());
            	boolean isCallStateIdle = Utils.isCallStateIdle();
            	Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
            	Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : "+isCallStateIdle, 1);

            	// UDP ("0") or a non-idle state always sends the command on the stack at once.
            	// Only TCP/TLS while idle may re-register first. onRegisterInit is given the
            	// register type, not nCallStack.
            	if(protocol.equals("0") || !isCallStateIdle)
            	{
                    AmcCommonManager.onCommandSIP(4, nCallStack);
            	}
            	else
            	{
                    boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                    Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : "+is30minOver, 1);

                    if (is30minOver) {
                        AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
                    } else {
                        AmcCommonManager.onCommandSIP(4, nCallStack);
                    }
            	}

                // Returns 0 although no call has been placed yet; the number and event were saved
                // in mTempNumber and mStrPSecEvent so the call can be made once the register
                // result arrives.
                nRtn = 0;
                Utils.writeLog("[RegisterService] [onRequestCall] push service enabled. try to register. will request call when regi result received", 1);
            }
            else
           {
                // With nCallStack == -1 the stack is chosen from the register flags: primary uses
                // 0, secondary 1. If neither flag is set, nothing is requested and -1 is returned.
                SmvMain.m_nCurrentCall_Stack = 0;
                // 주/부 Register일 경우의 처리
				if (SmvMain.m_bPrimary_Register) {   // primary register activated
                    if (RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {
						// stack이 없는 경우
                        if(SipManager.callInfoLst.size() == 0){
                            mTempNumber = tempNumber;
                            mStrPSecEvent = strPSecEvent;

                            // DB에서 설정된 프로토콜 정보 (0 : UDP / 1 : TCP / 2: TLS)
                            String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 0, AmcCommonManager.getGlobalSp());
                            boolean isCallStateIdle = Utils.isCallStateIdle();
                            Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
                            Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : "+isCallStateIdle, 1);
                            Utils.writeLog("[RegisterService] [onRequestCall] SmvMain.call_state (2:UA_STATE_OUTGOING_CALL) : "+SmvMain.call_state, 1);

                            // 스택이 없고, TCP/TLS 프로토콜을 통한 Outgoing Call일 경우
                            if(!protocol.equals("0") && (isCallStateIdle || SmvMain.call_state == 2))
                            {
                                // 이전 Registration 성공 후 30분이 지났을 경우,
                                // REGISTER 재발송 후 CALL 요청해야 하므로 리REGISTER 요청 추가
                                boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                                Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : "+is30minOver, 1);
                                if (is30minOver) {
                                    AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
                                } else {
                                    AmcCommonManager.onCommandSIP(4, 0);
                                }
                            }
                            else
                            {
                                AmcCommonManager.onCommandSIP(4, 0);
                            }

                            nRtn = 0;
                            Utils.writeLog("[RegisterService] [onRequestCall] primary push service enabled. try to register. will request call when regi result received", 1);
						} else {
                            nRtn = sipManager.RequestCall(0, tempNumber, strPSecEvent);

                            if (nRtn == 0) {
                                AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
                                // The call info is looked up by the ID just returned, so this must
                                // follow getLastRequestCallCallID; a null entry throws and is
                                // caught below.
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
                            }
                        }
                    } else {
						nRtn = sipManager.RequestCall(0, tempNumber, strPSecEvent);

                        if (nRtn == 0) {
                        	AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
                        	SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
                        	SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
                        }
                    }
                }
                else if (SmvMain.m_bSecondary_Register) {    // secondary register activated
                    SmvMain.m_nCurrentCall_Stack = 1;
                    if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
                        // stack이 없는 경우
                        if(SipManager.callInfoLst.size() == 0){

                            mTempNumber = tempNumber;
                            mStrPSecEvent = strPSecEvent;

                            String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 1, AmcCommonManager.getGlobalSp());
                            boolean isCallStateIdle = Utils.isCallStateIdle();
                            Utils.writeLog("[RegisterService] [onRequestCall] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
                            Utils.writeLog("[RegisterService] [onRequestCall] isCallStateIdle : "+isCallStateIdle, 1);

                            if(!protocol.equals("0") && isCallStateIdle){

                                boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                                Utils.writeLog("[RegisterService] [onRequestCall] overHalfHourSinceRegister : "+is30minOver, 1);

                                if (is30minOver) {
                                    AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 4);
                                } else {
                                    AmcCommonManager.onCommandSIP(4, 1);
                                }

                            }else{
                            	AmcCommonManager.onCommandSIP(4, 1);
                            }

                            nRtn = 0;
                            Utils.writeLog("[RegisterService] [onRequestCall] secondary push service enabled. try to register. will request call when regi result received", 1);
                        }else {
                            nRtn = sipManager.RequestCall(1, tempNumber, strPSecEvent);

                            if (nRtn == 0) {
                                AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
                                SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
                            }
                        }
                    }else {
                        nRtn = sipManager.RequestCall(1, tempNumber, strPSecEvent);

                        if (nRtn == 0) {
                        	AmcCommonManager.activeCallID = sipManager.getLastRequestCallCallID();
                        	SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
                        	SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
                        }
					}
                }
			}
            Utils.writeLog("[RegisterService] RequestCall rtn : " + nRtn, 1);

	        // Bluetooth is checked after the request, for both the immediate and the deferred
	        // outcome.
	        if (SmvMain.sfWrapper.isBtDeviceConnected()) {
	          new Utils(SmvMain.mContext).checkBluetoothOn();
	        }

            //set audio mode in call.
            SmvMain.setNXPMode(1);
            // Galaxy types go to MODE_IN_COMMUNICATION; other models drop to MODE_NORMAL only when
            // the speaker is on, otherwise the mode is left as is.
            if(new Version().isCheckGalaxyType(SmvMain.getGalaxyMode()) ){
            	SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }else if(new Version().isSpeakerSetModeNormalForGeneralModel() && SmvMain.mAudioManager.isSpeakerphoneOn()){
                SmvMain.setMode(AudioManager.MODE_NORMAL);
            }
            // setSwingFree runs only once SmvMain.m_bInit is set.
            if (SmvMain.m_bInit) {
            	SmvMain.rs.setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
            }

        } catch (Exception e) {
            // nRtn is not reset here. An exception in the audio or Bluetooth steps after the
            // request still returns 0 (or the RequestCall result); an exception before it returns
            // -1.
            Utils.writeLog("[RegisterService] onRequestCall Error : "+e.toString(), 3);
            e.printStackTrace();
        }

        return nRtn;
    }


    /**
     * Same flow as onRequestCall but uses code 5 for the deferred command and has no
     * empty-call-list check: with push enabled it always defers. A null list throws at size() and
     * returns -1. An empty list still sends the request.
     */
    public static int onRequestDispatchConference(ArrayList<String> nDispatchLst) {
        int nRtn = -1;
        try {

            Utils.writeLog("[RegisterService] ##### onRequestDispatchConference #####", 1);

            // set last call status
            SmvMain.last_call_state = SmvMain.call_state;

            //set audio mode in call.
            SmvMain.setNXPMode(1);
            if(new Version().isCheckGalaxyType(SmvMain.getGalaxyMode())){
            	SmvMain.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }else if(new Version().isSpeakerSetModeNormalForGeneralModel() && SmvMain.mAudioManager.isSpeakerphoneOn()){
                SmvMain.setMode(AudioManager.MODE_NORMAL);
            }

            SmvMain.StartPlayFile("connecttone.ogg");

            // initialize 480 and 486 as false
            AmcCommonManager.m_b480 = false;
            AmcCommonManager.m_b486 = false;
            Utils.writeLog("[RegisterService] m_b480(before RequestCall) : "+AmcCommonManager.m_b480, 1);
            Utils.writeLog("[RegisterService] m_b486(before RequestCall) : "+AmcCommonManager.m_b486, 1);
            // initialize m_is180 & m_is183 as false
            m_is180 = false;
            m_is183 = false;
            Utils.writeLog("[RegisterService] Request DistpatchConferenceCall number size: "+nDispatchLst.size(), 1);

            // The previous dispatch list is dropped and rebuilt on every request, so notify checks
            // only see numbers from the latest conference.
            if(AmcCommonManager.dispatchCallInfo != null){
            	 AmcCommonManager.dispatchCallInfo.clear();
            	 AmcCommonManager.dispatchCallInfo = null;
            }
            AmcCommonManager.dispatchCallInfo = new ArrayList<DispatchCallInfo> ();

            for(String strNumber : nDispatchLst)
            {
                Utils.writeLog("[RegisterService] RequestCall DistpatchConferenceCall strNumber : "+strNumber, 1);

                DispatchCallInfo dispatchCallInfo = new DispatchCallInfo();
                dispatchCallInfo.strDisplayName = InCallScreen.getContactName(strNumber, null);
                dispatchCallInfo.strDisplayNumber = strNumber;
                // Display number keeps the caller's form; the phone number stores the converted
                // form used for matching in onRequestDispatchNotify.
                dispatchCallInfo.strPhoneNumber = AmcCommonManager.getRequestCallNumber2(SmvMain.mContext, strNumber);
                // Every entry starts in state 10.
                dispatchCallInfo.nCallState = 10;

                AmcCommonManager.dispatchCallInfo.add(dispatchCallInfo);
            }

            // Defaults to an empty feature code when the preference is unset.
            String strFC = AmcCommonManager.getGlobalSp().getString("dispatch_feature_code", "");
            Utils.writeLog("[RegisterService] strFCDispatch : "+strFC, 1);
            Utils.writeLog("[RegisterService] Primary register : "+SmvMain.m_bPrimary_Register, 1);
            Utils.writeLog("[RegisterService] Secondary register : "+SmvMain.m_bSecondary_Register, 1);

            // 주/부 Register일 경우의 처리
            if (SmvMain.m_bPrimary_Register)
            {
                SmvMain.m_nCurrentCall_Stack = 0;
                if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE) {

                    // A fresh copy of the caller's list is taken, so later changes to nDispatchLst
                    // do not reach the deferred request.
                    mDispatchNumberList = new ArrayList<String>();
                    mDispatchNumberList.addAll(nDispatchLst);

                    String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 0, AmcCommonManager.getGlobalSp());
                    boolean isCallStateIdle = Utils.isCallStateIdle();
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] isCallStateIdle : "+isCallStateIdle, 1);

                    if(!protocol.equals("0") && isCallStateIdle){

                        boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                        Utils.writeLog("[RegisterService] [onRequestDispatchConference] overHalfHourSinceRegister : "+is30minOver, 1);

                        if (is30minOver) {
                            AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 5);
                        } else {
                            AmcCommonManager.onCommandSIP(5, 0);
                        }

                    }else{
                    	AmcCommonManager.onCommandSIP(5, 0);
                    }

                    // Returns 0 before the conference is actually requested; see
                    // mDispatchNumberList.
                    nRtn = 0;
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] primary push service enabled. try to register. will disaptch requestcall when regi result received", 1);


                }else {
                    nRtn = sipManager.RequestDispatchConferenceCall(0, strFC, nDispatchLst);
                }
            } else if (SmvMain.m_bSecondary_Register)
            {
                SmvMain.m_nCurrentCall_Stack = 1;
                if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {

                    mDispatchNumberList = new ArrayList<String>();
                    mDispatchNumberList.addAll(nDispatchLst);

                    String protocol = PreferenceUtils.getPrefProtocol(SmvMain.m_nRegisterType, 1, AmcCommonManager.getGlobalSp());
                    boolean isCallStateIdle = Utils.isCallStateIdle();
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] protocol(0:UDP, 1:TCP, 2:TLS) : "+protocol, 1);
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] isCallStateIdle : "+isCallStateIdle, 1);

                    if(!protocol.equals("0") && isCallStateIdle){

                        boolean is30minOver = PreferenceUtils.overHalfHourSinceRegister();
                        Utils.writeLog("[RegisterService] [onRequestDispatchConference] overHalfHourSinceRegister : "+is30minOver, 1);

                        if (is30minOver) {
                            AmcCommonManager.onRegisterInit(SmvMain.mContext, SmvMain.m_nRegisterType, 5);
                        } else {
                            AmcCommonManager.onCommandSIP(5, 1);
                        }

                    }else{
                    	AmcCommonManager.onCommandSIP(5, 1);
                    }

                    nRtn = 0;
                    Utils.writeLog("[RegisterService] [onRequestDispatchConference] secondary push service enabled. try to register. will dispatch requestcall when regi result received", 1);

                }else {
                    nRtn = sipManager.RequestDispatchConferenceCall(1, strFC, nDispatchLst);
                }
            }

            if (SmvMain.m_bInit)
            {
            	SmvMain.rs.setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
            }

            Utils.writeLog("[RegisterService] RequestDispatchConferenceCall rtn : " + nRtn, 1);

        } catch (Exception e) {
            Utils.writeLog("[RegisterService] onRequestDispatchConference Error : "+e.toString(), 3);
            e.printStackTrace();
        }

        return nRtn;
    }

    public static int onRequestDispatchNotify(boolean nNotify, String nTargetNumber) {

        int nRtn = -1;
        try {
            Utils.writeLog("[RegisterService] ##### onRequestDispatchNotify(Type : "+nNotify+" Number : "+nTargetNumber+") #####",1);

            if(nNotify){
            	for(DispatchCallInfo dispatchCallInfo : AmcCommonManager.dispatchCallInfo){
            		if(nTargetNumber.equals(dispatchCallInfo.strPhoneNumber)){
            			 Utils.writeLog("[RegisterService] Already in a call(phone number : "+nTargetNumber+")",0);
            			 // Duplicate check runs only when nNotify is true, and it returns 1017
            			 // before any request is sent. It compares against strPhoneNumber, the
            			 // converted form stored by onRequestDispatchConference, so nTargetNumber
            			 // must be in that form to match. If dispatchCallInfo is still null here,
            			 // the loop throws and the method returns -1.
            			 return 1017;
            		}
            	}
            }

            ArrayList<String> phoneNumberArray = new ArrayList<String>();
            phoneNumberArray.add(nTargetNumber);

            // With no active call ID, the call at index 0 is used; if the list is empty,
            // getCallInfo(0) may fail and the method returns -1.
            if(AmcCommonManager.activeCallID == null || AmcCommonManager.activeCallID.equals("")){

            	AmcCommonManager.activeCallID = SipManager.callInfoLst.getCallInfo(0).strCallID; //active call이 없을경우 0번 call로 설정
            }

            Utils.writeLog("[RegisterService] AmcCommonManager.activeCallID : "+AmcCommonManager.activeCallID,1);

            // Neither register flag set leaves nRtn at -1 and m_nCurrentCall_Stack unchanged.
            if (SmvMain.m_bPrimary_Register) {
                SmvMain.m_nCurrentCall_Stack = 0;
                nRtn = sipManager.RequestDispatchConferenceNotify(0, AmcCommonManager.activeCallID, nNotify, phoneNumberArray);
            } else if (SmvMain.m_bSecondary_Register) {
                SmvMain.m_nCurrentCall_Stack = 1;
                nRtn = sipManager.RequestDispatchConferenceNotify(1, AmcCommonManager.activeCallID, nNotify, phoneNumberArray);
            }

        } catch (Exception e) {
            Utils.writeLog("[RegisterService] onRequestDispatchNotify Error : "+e.toString(), 3);
            e.printStackTrace();
        }

        return nRtn;
    }

    /**
     * Blocks the calling thread for up to 2000 ms (40 × 50 ms) while the telephony call is
     * off-hook or the audio mode is MODE_IN_CALL.
     */
    final void loopSetModeIdle(){

        try{
            int iLoop=0;

            // 콜종료 CallBack 여부 초기화
            AmcCommonManager.bCallEnd_setMode_Normal = false;

            // Idle 상태가 아닐시 50ms 씩 Sleep 하여 최대 2초간 CDMA Idle 상태까지 대기
            if(AmcCommonManager.getTm().getCallState()==TelephonyManager.CALL_STATE_OFFHOOK || SmvMain.mAudioManager.getMode() == AudioManager.MODE_IN_CALL){
                while(iLoop<40){
                    if(AmcCommonManager.bCallEnd_setMode_Normal){
                        Utils.writeLog("[RegisterService] sleep Loop Count: "+iLoop,2);
                        break;
                    }else{
                        try {
                            // An interrupted sleep does not count toward iLoop, so interrupts
                            // extend the wait rather than shorten it.
                            Thread.sleep(50);
                            iLoop++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Logged time is iLoop × 50, e.g. 12 iterations log 600 ms; it counts only
                // completed sleeps.
                Utils.writeLog("[RegisterService] CDMA State isn't Idle (sleep : " + (iLoop * 50) + "ms)", 2);
            }else{
                Utils.writeLog("[RegisterService] CDMA State is Idle",0);
            }
        }catch (Exception e) {
            Utils.writeLog("[RegisterService] loopSetModeIdle Error : "+e.toString(), 3);
            e.printStackTrace();
        }
    }

	/**
	 * Both request methods clear these flags before sending, so they only reflect the current
	 * request.
	 */
	public static boolean m_is180 = false;
	public static boolean m_is183 = false;

    
}
