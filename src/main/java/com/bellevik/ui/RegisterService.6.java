package com.bellevik.ui;
import android.app.Service;
import android.os.Handler;
import android.os.Message;
import com.bellevik.sip.MCS_MSG;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.sip.SipManager;
import com.bellevik.util.Utils;

public class RegisterService extends Service implements UIConstants, UIInterface
{
	public static boolean m_is180 = false; // 180 Ringing 수신 구분값
	public static boolean m_is183 = false; // call MOH 정보 수신 구분값
	static Handler forwardHandler = null;
	static Message reasonMessage = null;

	public static boolean m_isDuplicatedAudioInfo = false;
	public static int interval_Primary = 0;// 주스택 알람 설정시간
	public static int interval_Secondary = 0;// 부스택 알람 설정시간

	/**
	 * Static, unlike the other handlers, and returns nothing; failures are only logged.
	 */
	public static void msgUnRegisterFail(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : MCS_SIP_UNREGISTER_FAIL(Stack : "+ msg.nStack + ")", 2);
			// Register type 0 means no registration is in use, so the failure is ignored.
			if(SmvMain.m_nRegisterType == 0)
			{
				Utils.writeLog("[RegisterService] Register msgUnRegisterFail skip(none register type)", 2);
				return;
			}
			
			// The retry flag is consumed here, so only one retry message is posted per failure.
			if(AmcCommonManager.m_bRetry)
			{
				AmcCommonManager.m_bRetry = false;
				Message msgN = SmvMain.mMainHandler.obtainMessage();
				msgN.what = 50;
				msgN.arg1 = 2;
				SmvMain.mMainHandler.sendMessage(msgN);
			}
			else if(AmcCommonManager.current_screen == 1005)
			{
				Utils u = new Utils(SmvMain.mContext);
				u.sendBroadcasting("toggle_off");
			}
		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgRegisterFail Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
	}
	final void msgRegisterAlarm(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : MSG_SEND_REGISTER_ALARM(Stack : "+ msg.nStack + ")", 2);

			Utils.writeLog("[RegisterService] m_bRegister (at MSG_SEND_REGISTER_ALARM) : "+ SmvMain.m_bRegister, 1);

			if(SmvMain.m_nRegisterType == 0)
			{
				Utils.writeLog("[RegisterService] Register ok skip(none register type)", 2);
				return;
			}
			
			// Stack 0 is primary. Any other stack value is treated as secondary.
			if(msg.nStack == 0)
				interval_Primary = msg.nValue;
			else interval_Secondary = msg.nValue;
			
			String sLog = "[RegisterService] alarm interval (at MSG_SEND_REGISTER_ALARM) : "+ msg.nValue;
			Utils.writeLog(sLog, 1);
			// Interval 0 means unregister. The zero was already stored above, and no alarm is
			// cancelled or armed.
			if (msg.nValue == 0)
			{
				Utils.writeLog("[RegisterService] alarm interval 0 is unRegister", 3);
				return;
			}

			// Only the first alarm on a stack after it is marked unregistered sets the flags and
			// posts the status-bar notification. Later alarms skip this block.
			if((SmvMain.m_bPrimary_Register == false && msg.nStack == 0) 
					|| (SmvMain.m_bSecondary_Register == false &&msg.nStack == 1))
			{
				if(msg.nStack == 0)
					SmvMain.m_bPrimary_Register = true;
				else SmvMain.m_bSecondary_Register = true;
				
				if(AmcCommonManager.m_bKepco)
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.service_run), R.drawable.amc_statusbar, 0L);
				else
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.icon_service), R.drawable.amc_statusbar, 0L);
				SmvMain.m_bRegister = true;
			}

			// Cancels the re-register alarm before any keep-alive alarm is armed, so the two do
			// not run at once.
			AmcCommonManager.alarm(0, ReRegisterReceiver.class, 0);
			Utils.writeLog("[RegisterService] alarm ReRegisterReceiver stop(at msgRegisterAlarm)", 1);
			
			if (msg.nStack == 0)
			{
				// With push enabled, no keep-alive alarm is set. Only the period is kept, so it is
				// available later.
				if(RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE)
				{
					Utils.writeLog( "[RegisterService] Primary push service is enabled. KeepAlive alarm skip!", 1);
					RegisterAlarmReceiver.PRIMARY_KEEP_ALIVE_ALARM_PERIOD = msg.nValue;
				}
				else
				{
					Utils.writeLog( "[RegisterService] Primary push service is disabled. KeepAlive alarm start! ", 1);
					AmcCommonManager.alarm(msg.nValue, RegisterAlarmReceiver.class, 0);
				}
			}
			else
			{
				if(RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE)
				{
					Utils.writeLog( "[RegisterService] Secondary push service is enabled. KeepAlive alarm skip!", 1);
					RegisterAlarmReceiver.SECONDARY_KEEP_ALIVE_ALARM_PERIOD = msg.nValue;
				}
				else
				{
					Utils.writeLog( "[RegisterService] Secondary push service is disabled. KeepAlive alarm start!", 1);
					AmcCommonManager.alarm(msg.nValue, RegisterAlarmReceiver.class, 1);
				}
			}
			
			// A successful register alarm clears the timeout flag before the wake lock is taken.
			AmcCommonManager.bTimeout = false;
			sLog = "[RegisterService] bTimeout : "+ AmcCommonManager.bTimeout;
			Utils.writeLog(sLog, 1);

			AmcCommonManager.setAlarmWakeLock(SmvMain.mContext, 1);

		} catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgRegisterAlarm Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
	}
	final void msgCallInviteAlarm(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : Invite Alarm", 2);
			String sLog = "";
			sLog += "[RegisterService] callstate : " + SmvMain.call_state;
			Utils.writeLog(sLog, 2);
			sLog = "";
			sLog += "[RegisterService] msg.nValue : "+ msg.nValue;
			Utils.writeLog(sLog, 1);
			
			setUpdateMessageAlarm(msg.nValue);
		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCallInviteAlarm Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	final void msgCall100Try(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : 100", 2);
			String sLog = "";

			sLog += "[RegisterService] callstate : " + SmvMain.call_state;
			Utils.writeLog(sLog, 2);

			if(msg.param instanceof RECEIVED_INVITE_INFO)
			{
				RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO)msg.param;
				AmcCommonManager.activeCallID = obj.strCallID;
				sLog = "";
				sLog += "[RegisterService] CallInfo size : "+ SipManager.callInfoLst.size();
				Utils.writeLog( sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.strCallID : "+ obj.strCallID;
				Utils.writeLog( sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.strFID : "+ obj.strFID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.strToID : "+ obj.strToID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.btFromName : " + obj.strFromName;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog += "[RegisterService] obj.strPAIorDiversionID : "+ obj.strPAIorDiversionID;
				Utils.writeLog(sLog, 1);
			}
			else
			{
				Utils.writeLog("[RegisterService] msg.param is not RECEIVED_INVITE_INFO Type", 2);
			}
			// A new 100 Trying clears any reason left over from a previous call.
			reasonMessage = null;
			AmcCommonManager.m_bEndReturn = false;
		} catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCall100Try Error : "+ e.toString(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when an exception is caught. A skipped or non-invite message still
	 * returns true.
	 */
	final boolean msgCall180Ringing(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : 180", 2);

			// A repeated 180 returns true at once, so ringback is started only once while m_is180
			// stays set. The flag is set before playback, so if playback throws, a later 180 still
			// skips.
			if (m_is180)
			{
				return true;
			}
			m_is180 = true;
			// Stops SNAE audio first so the local ringback file does not play over it.
			StopAudioSNAE();
			SmvMain.StartPlayFile("ringback2.ogg");


			if(msg.param instanceof RECEIVED_INVITE_INFO)
			{
				RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO)msg.param;
				AmcCommonManager.activeCallID = obj.strCallID;
				String sLog = "";
				sLog = "[RegisterService] obj.strCallID : "+ obj.strCallID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strFID : "+ obj.strFID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strToID : "+ obj.strToID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.btFromName : " + obj.strFromName;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strPAIorDiversionID : "+ obj.strPAIorDiversionID;
				Utils.writeLog(sLog, 1);
				sLog = "[RegisterService][CALLLOG] obj.strCallInfo : "+ obj.strCallInfo;
				Utils.writeLog(sLog, 1);

				// getCallInfo is dereferenced directly. If no entry exists for this call ID, the
				// exception is caught and the method returns false, leaving m_is180 set and
				// ringback playing.
				SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
				SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
				// Copies the active call ID into ccCall only when this is the sole call and ccCall
				// has no ID yet. Null and an empty string both count as unset.
				if(AmcCommonManager.ccCall != null && SipManager.callInfoLst.size() == 1) {
					if(AmcCommonManager.ccCall.callID == null || (AmcCommonManager.ccCall.callID != null && AmcCommonManager.ccCall.callID.equals(""))) {
						AmcCommonManager.ccCall.callID = AmcCommonManager.activeCallID;
					}
				}

				
				setChangeUserInfo(obj, true);
				
			}
			else
			{
				Utils.writeLog("[RegisterService] msg.param is not RECEIVED_INVITE_INFO Type", 2);
			}

		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCall180Ringing Error : "+ e.toString(), 3);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	final boolean msgCall181Forwarding(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : 181", 2);

			if(msg.param instanceof RECEIVED_INVITE_INFO)
			{
				RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO)msg.param;
				Utils.writeLog("[RegisterService][CallLog] setDeleteCIDInfo from 181", 2);
				setDeleteCIDInfo(obj);
			}
			
			// 2: outgoing call
			if (SmvMain.call_state == 2)
			{
				// Handler 212 is sent only for outgoing calls, and only when a handler is set.
				if(forwardHandler != null)
					forwardHandler.sendEmptyMessage(212);
			}
			else
			{
				Utils.writeLog("[RegisterService] Call State is not Outgoing Call", 3);
			}
		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCall181Forwarding Error : "+ e.toString(), 3);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	final boolean msgCall183MOH(MCS_MSG msg)
	{
		try
		{
			Utils.writeLog("[RegisterService] addMessage : 183", 2);

			// m_is183 is set even when param is not invite info. StopPlayFile ends any local
			// ringback started by a 180.
			m_is183 = true;
			SmvMain.StopPlayFile();

			if(msg.param instanceof RECEIVED_INVITE_INFO)
			{
				RECEIVED_INVITE_INFO obj = (RECEIVED_INVITE_INFO)msg.param;
				String sLog = "";
				sLog = "[RegisterService] obj.strCallID : "+ obj.strCallID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strFID : "+ obj.strFID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strToID : "+ obj.strToID;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.btFromName : " + obj.strFromName;
				Utils.writeLog(sLog, 1);
				sLog = "";
				sLog = "[RegisterService] obj.strPAIorDiversionID : "+ obj.strPAIorDiversionID;
				Utils.writeLog(sLog, 1);
				AmcCommonManager.activeCallID = obj.strCallID;
				SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nStatus = 2;
				SipManager.callInfoLst.getCallInfo(AmcCommonManager.activeCallID).nSendRecvStatus = 1;
				if(AmcCommonManager.ccCall != null && SipManager.callInfoLst.size() == 1) {
					if(AmcCommonManager.ccCall.callID == null || (AmcCommonManager.ccCall.callID != null && AmcCommonManager.ccCall.callID.equals(""))) {
						AmcCommonManager.ccCall.callID = AmcCommonManager.activeCallID;
					}
				}

				setChangeUserInfo(obj, true);
			}
			else
			{
				Utils.writeLog("[RegisterService] msg.param is not RECEIVED_INVITE_INFO Type", 2);
			}
			
			// When the audio info duplicates what SNAE is already running with, audio setup is
			// skipped and the result is still true.
			if(m_isDuplicatedAudioInfo == true && SmvMain.m_bSNAEStart == true)
			{
				Utils.writeLog("[RegisterService] m_isDuplicatedAudioInfo is true. so skip", 2);
				return true;
			}

			// The engine is initialized only when it is not yet running. Speaker routing is
			// applied only if initialization succeeds.
			if(SmvMain.m_bInit == false)
			{
				Utils.writeLog("[RegisterService] SVE Initialize try (SVE not initilize)", 2);
				if(Initialize()) setSwingFree(SmvMain.mAudioManager, InCallScreen.m_bSpeaker, false);
				else Utils.writeLog("[RegisterService] setSwingFree skip(SVE Initialize fail)", 2);	
			}

			// no usable audio info: fall back to the local ringback tone
			if(checkAudioInfoAndSNAEStart(false) == false)
			{
				Utils.writeLog("[RegisterService] msgCall183MOH checkAudioInfoAndSNAEStart FLASE, Local Ringback Play", 2);
				StopAudioSNAE();
				SmvMain.StartPlayFile("ringback2.ogg");
				return true;
			}
			
			if(InCallScreen.m_bVoiceBoost)  SmvMain.rs.setVoiceBoost(InCallScreen.m_bVoiceBoost);
			
		}
		catch (Exception e)
		{
			Utils.writeLog("[RegisterService] msgCall183MOH Error : "+ e.toString(), 3);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	
}
