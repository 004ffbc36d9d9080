package com.bellevik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.bellevik.phone.CallSession;
import com.bellevik.phone.CallState;
import com.bellevik.phone.Connection2;
import com.bellevik.sip.SIP_INIT_RET_STATE;
import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.LogoDownload;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;
import com.sample.https.MobileProfile;
import com.sample.https.ProfileClient;
import com.sample.https.ProvisioningService;
import com.sec.weagent.wes.WESControl;
import com.dordaria.service.LogoServerInfo;
import com.dordaria.service.SSIDList;

import java.io.File;
import java.util.Arrays;

/**
 * Static holder for the current call objects and the provisioning state shared across screens.
 * Every member is static, so all callers see the same call pair and profile values.
 */
public class AmcCommonManager implements UIConstants
{
	/**
	 * Created only by initCallObject, and only when SipManager.callInfoLst holds exactly two
	 * entries. Linked both ways to ccConn_second.
	 */
	public static CallSession ccCall_second = null; 	// optional call object; for 2 calls environments
	/**
	 * Created together with ccConn on the first initCallObject call, then reused. Nothing in this
	 * class sets it back to null.
	 */
	public static CallSession ccCall        = null; 	// mandatory call object
	public static Connection2 ccConn        = null; 	// mandatory connection object
	public static Connection2 ccConn_second = null; 	// optional connection object; for 2 calls environments
	
	public static WESControl mWESControl = null;
	public static String activeCallID;
	/**
	 * Must be assigned before onSipDeInit runs. Synchronizing on null throws, and the catch there
	 * turns that into a logged error with nothing deinitialized.
	 */
	static Object initSync;
	
	static String mPrivateSSIDList;
	static String mPublicSSIDList;
	static String m_strLoginPathIp;
	static String m_strLoginPathPubIp;
	static String m_strLoginPathPubUrl;
	static String m_strLoginPathUrl;
	static String m_strSSID;
	public static ProfileClient mvsProvClient;
	public static boolean m_bUltari = true;
	public static Handler prefHandler;
	static String m_strProfileVer;
	public static String profile_version;
	static MobileProfile mMobileProfileValue;
	static Handler m_Receivehandler;
	public static String provisioningPWD;
	
	/********************************************************
	 * call connection info update
	 */
	public static void setCallConnection( CallSession call, Connection2 conn, CallState state, String callerID, String displayName )
	{
		try
		{
			call.setState(state);
			
			conn.setUserData(null);
					
			// 2.4. Set Address Information 
			Utils utils = new Utils(SmvMain.mContext);
			// The converted number is used for both address fields and as the pcid key, so all
			// three share one format.
			String strNumber = utils.getIDToPhonenumber(callerID);
					
			conn.setAddress(strNumber, strNumber);
			conn.setDisplayName(displayName);
			
			// 2.4.1. Call direction set
			if(CallState.INCOMING == state)
			{
				conn.setIncoming2(true);
			}
			else
			{
				conn.setIncoming2(false);
			}
					
			// 2.4.2. Call Time set
			conn.callTime = System.currentTimeMillis();

			//2.5. For call timer
			call.timestamp = 0;
			
			// 2.7. add CallID
			call.callId = activeCallID;
			
			// 2.8. add pcid time info
			if(m_bUltari == true)
			{
				Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnection ", 1);
				// Stores the same timestamp that was just written to conn.callTime, so both
				// records agree.
				Utils.addPcidTimeInfo(strNumber, conn.callTime);
			}

			Utils.writeLog("[AmcCommonManager] setCallConnection - strNumber : " + strNumber + ", Name : " + displayName + " incomming : " + (CallState.INCOMING == state ? true : false), 0);
		}
		catch (Exception e)
		{
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		return;
	}
	
	/**********************************************************************
	 * call connection info update이랑 동일하나 인자로 받은 callID이용
	 */
	public static void setCallConnectionAddCallId( String callID, CallSession call, Connection2 conn, CallState state, String callerID, String displayName )
	{
		try
		{
			call.setState(state);
			
			conn.setUserData(null);
					
			// 2.4. Set Address Information 
			Utils utils = new Utils(SmvMain.mContext);
			String strNumber = utils.getIDToPhonenumber(callerID);
					
			conn.setAddress(strNumber, strNumber);
			conn.setDisplayName(displayName);
			
			// 2.4.1. Call direction set
			if(CallState.INCOMING == state)
			{
				conn.setIncoming2(true);
			}
			else
			{
				conn.setIncoming2(false);
			}
					
			// 2.4.2. Call Time set
			conn.callTime = System.currentTimeMillis();

			//2.5. For call timer
			call.timestamp = 0;
			
			// 2.7. add CallID
			call.callId = callID;

			// 2.8. add pcid time info
			if(m_bUltari == true)
			{
				Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
				Utils.addPcidTimeInfo(strNumber, conn.callTime);
			}

			Utils.writeLog("[AmcCommonManager] setCallConnectionAddCallId - strNumber : " + strNumber + ", Name : " + displayName + " incomming : " + (CallState.INCOMING == state ? true : false), 0);
		}
		catch (Exception e)
		{
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		return;
	}
	
	/****************************************
	 * MWI Alarm Initialize
	 */
	public static void initMWIAlarm()
	{
		try
		{
			boolean bMVSEnable = getGlobalSp().getBoolean("mvs_enable", false);
			boolean bMWIEnable = getGlobalSp().getBoolean("mwi_enable", false);
			String strSipID = getGlobalSp().getString("sip_id", "");
			String strSipPassword = getGlobalSp().getString("sip_authpwd", "");
			String strMobile = getUserSp().getString("my_phonenumber", "");
			String strMWINumber = getGlobalSp().getString("mwi_number", "");
			boolean bMWIAlarm =  getUserSp().getBoolean("mwi_alarm", false);
			
			// writeLog
			Utils.writeLog("[AmcCommonManager] MVS Initialize :  " + SmvMain.bMvsInit, 1);
			Utils.writeLog("[AmcCommonManager] MWI Request Notify Flag :  " + SmvMain.bMWIStackNotifySetting, 1);
			Utils.writeLog("[AmcCommonManager] MVS Enable :  " + bMVSEnable, 1);
			Utils.writeLog("[AmcCommonManager] MWI Enable :  " + bMWIEnable, 1);
			Utils.writeLog("[AmcCommonManager] Extension Number : " + strSipID, 1);
			Utils.writeLog("[AmcCommonManager] Mobile Number : " + strMobile, 1);
			Utils.writeLog("[AmcCommonManager] MWI Number : " + strMWINumber, 1);
			Utils.writeLog("[AmcCommonManager] MWI Alarm Setting : " + bMWIAlarm, 1);
			
			// Any missing flag or empty setting resets MWI: the text is cleared, the alarm is
			// stopped and mwi_alarm is stored as false.
			if( (SmvMain.bMvsInit == false) || (bMVSEnable == false) || (bMWIEnable == false) 
					|| strSipID.equals("") || strSipPassword.equals("") || strMobile.equals("") || strMWINumber.equals("") )
			{
				Utils.writeLog("[AmcCommonManager] ---- MWI_NOTIFICATION && Alarm Intialize ---- ", 0);
				
				// MWI TEXT DELETE
				onCallText( 10005, null, 0, 0);
				
				// MWI ALARM STOP
				alarm( 0, MWIAlarmReceiver.class, 0 );
				

				// Setting MWI ALARM OFF
				Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
				// commit() writes synchronously, so later reads of mwi_alarm already see false.
				SharedPreferences.Editor edit = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS).edit();
				edit.putBoolean("mwi_alarm", false);
				edit.commit();
			}
		} 
		catch (Exception e) 
		{		
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/************************************
	 * compare profile version
	 */
	static void profileCompare(String provisionReponse)
	{
		try
		{
			Utils.writeLog("[AmcCommonManager] ############ profileCompare ############", 0);
			// A missing stored version reads as "0".
			profile_version = getGlobalSp().getString("profile_version", "0");
			m_strProfileVer = mMobileProfileValue.profileVersion;
			
			String strSSID = getGlobalSp().getString("wifi_ssid", "");
			String strProfileName = getGlobalSp().getString("profilename", "");
			String strProtocol = "http://";
			
			if(provisionReponse != null && !provisionReponse.trim().equals(""))
			{
				strProtocol = new String(provisionReponse+"://" );
			}
			
			Utils.writeLog("[AmcCommonManager] Current Profile Version : " + profile_version, 1);
			Utils.writeLog("[AmcCommonManager] Profile Version : " + m_strProfileVer, 1);
			Utils.writeLog("[AmcCommonManager] CurrentProfile SSID : " + strSSID, 1);
			// This is logged before m_strSSID is reassigned below, so it shows the previously held
			// value.
			Utils.writeLog("[AmcCommonManager] ProvisionProfile SSID : " + m_strSSID, 1);
			
			m_strSSID = mMobileProfileValue.ssid;
			mPrivateSSIDList = mMobileProfileValue.privateSsidList;
			mPublicSSIDList = mMobileProfileValue.publicSsidList;
			
			m_strLoginPathIp = mMobileProfileValue.loginPathIp;
			m_strLoginPathUrl = mMobileProfileValue.loginPathUrl;	        
			m_strLoginPathPubIp = mMobileProfileValue.loginPathPubIp;
			m_strLoginPathPubUrl= mMobileProfileValue.loginPathPubUrl;       
			
			Utils.writeLog("[AmcCommonManager] m_strProvLoginXmlPathIp : " + m_strLoginPathIp, 1);
			Utils.writeLog("[AmcCommonManager] m_strProvLoginXmlPathUrl : " + m_strLoginPathUrl, 1);
			Utils.writeLog("[AmcCommonManager] m_strProvLoginXmlPathPubIp : " + m_strLoginPathPubIp, 1);
			Utils.writeLog("[AmcCommonManager] m_strProvLoginXmlPathPubUrl : " + m_strLoginPathPubUrl, 1);
			
			SSIDList mPrivateList = new SSIDList();
			
			// Lists are split on bare commas with no trimming: "a,b" gives [a, b], but "a, b"
			// gives [a, " b"]. An empty or null list string leaves the SSIDList default in place.
			if (!TextUtils.isEmpty(mPrivateSSIDList))
			{
				mPrivateList.privateList = Arrays.asList(mPrivateSSIDList.split(","));
			}
			if (!TextUtils.isEmpty(mPublicSSIDList))
			{
				mPrivateList.publicList = Arrays.asList(mPublicSSIDList.split(","));
			}
			
			/************************************************
			 * profile reset
			 */
			if(isDifferentVersion("Profile", profile_version, m_strProfileVer) || SmvMain.m_bForceProfileDownMode)
			{
				Utils.writeLog("[AmcCommonManager] SmvMain.m_bForceProfileDownMode : " + SmvMain.m_bForceProfileDownMode, 1);
				Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
				// Read from my_phonenumber in the user preferences and passed as the first
				// credential to connectProfile.
				String strMacAddress = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS).getString("my_phonenumber", "");
				String strProvIp = SmvMain.m_strProvisionReqIP;
				Utils.writeLog("[AmcCommonManager] strProvIp : " + strProvIp, 1);
				Utils.writeLog("[AmcCommonManager] strProvPortHttp : " + SmvMain.m_strProvisionReqPortHttp, 1);
				Utils.writeLog("[AmcCommonManager] strProvPortHttps : " + SmvMain.m_strProvisionReqPortHttps, 1);
				
				String strPath = "";
				WifiUtils wifiutils = new WifiUtils(SmvMain.mContext);
				
				String strSSID2 = wifiutils.getWifiSSID();
					
				// The current Wi-Fi SSID picks the private or public login path.
				if( WifiUtils.isPrivateSSID(strSSID2, m_strSSID, mPrivateList.privateList) )
				{
					strPath =  new String(strProtocol+strProvIp+m_strLoginPathUrl);
				}
				else
				{
					strPath =  new String(strProtocol+strProvIp+m_strLoginPathPubUrl);
				}
				
				Utils.writeLog("[AmcCommonManager] Login Profile RequestPath : " + strPath, 1);
				
				if(strPath.trim().equals(strProtocol))
				{
					Message mess = new Message();
					mess.what = 7;
					mess.arg1 = -11;
					mess.arg2 = 2;
					m_Receivehandler.sendMessage(mess);
					
				}
				else
				{
					mvsProvClient.connectProfile(2, 
							strMacAddress, 
							provisioningPWD, 
							strPath , 
							Build.MODEL, 
							SmvMain.m_bForceProfileDownMode, false);
				}
			}
			/*************************************************
			 * profile ever
			 */
			else
			{
				// Profile is up to date. Only the stored package version is refreshed here, then
				// registration is checked.
				String strPackageVer = getGlobalSp().getString("package_version", "");
				String strNewPackageVer = new Version().getVersion(SmvMain.mContext);

				if(!strPackageVer.equals(strNewPackageVer))
				{
					SharedPreferences.Editor editor = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.tempPrefFileName, Context.MODE_PRIVATE).edit();
					editor.putString("package_version", new Version().getVersion(SmvMain.mContext));
					editor.commit();
					Utils.writeLog("[AmcCommonManager] PREF_PACKAGE_VERSION update to : " + strNewPackageVer, 3);
				}
				
				saveDateFile();
				
				// prefHandler is optional and is skipped when null.
				if (prefHandler != null) 
				{
					prefHandler.sendEmptyMessage(202);
				}
				
				AmcUserPreference.bRequestProfileClick = false;

				// Same SSID, or no saved profile name, means the profile is unchanged. Otherwise
				// the new SSID is saved and the profile file is copied before re-registering.
				if(strSSID.equals(m_strSSID) || strProfileName.equals(""))
				{
					if(SmvMain.m_bRegister)
					{
						// Re-register only when the device IP no longer matches the SIP socket IP.
						// If no SIP socket initialized, getSipLocalIP returns "", which differs
						// from any non-empty device IP.
						if( !getLocalIPAddress().equals(getSipLocalIP()) )
						{
							onCheckRegister(SmvMain.mContext, false, 2);
						}
						else
						{
							Utils.writeLog("[AmcCommonManager] onRegister skip(Already register)", 2);
							setSleepWakeLock(SmvMain.mContext, 1);
							
							onStopProvisioningService();
						}
					}
					else
					{
						onCheckRegister(SmvMain.mContext, false, 2);
					}
				}
				else
				{	
					Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
					SharedPreferences.Editor edit = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS).edit();
					edit.putString("wifi_ssid", m_strSSID);
					edit.commit();
					
					Utils utils = new Utils(SmvMain.mContext);
					
					try
					{
						// A copy failure is only printed. The new SSID is already committed and
						// re-registration still goes ahead.
						utils.copyFile(new File(SmvMain.managerPrefFileFullPath), new File(SmvMain.PROFILE_DATA_PATH+strProfileName));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}					
					
					// Any pending ReRegisterReceiver alarm is stopped before the explicit
					// re-register below.
					alarm( 0, ReRegisterReceiver.class, 0 );
					Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver stop(at profileCompare) ", 1);
					
					onCheckRegister(SmvMain.mContext, false, 2);
				}
				// Only this branch resets these flags. The download branch and any exception leave
				// IS_PROFILE_RUNNING unchanged.
				SmvMain.m_bToastInvisible = false;
				
				Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible, 1);
				SmvMain.IS_PROFILE_RUNNING = false;
			}

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	//***********************************
	//-- Set AudioMode
	//***********************************
	public static void setAudioVoipMode()
	{
		try 
		{
			// call_state 1 (incoming) leaves the audio mode alone and sends no speaker-path
			// broadcast.
			switch ( SmvMain.call_state ) 
			{
			case  1 : // Incomming State
				Utils.writeLog("[AmcCommonManager] setAudioVoipMode skip(Call state : Incoming Call)", 1);
				break;
			default : 
				// if Vender use getMode()
				if(new Version().isCheckGalaxyType(SmvMain.getGalaxyMode()))
				{
					// 3 is AudioManager.MODE_IN_COMMUNICATION. The NXP toggle and mode change run
					// only when that mode is not already set, so repeated calls do not toggle
					// again.
					if (SmvMain.mAudioManager.getMode() != 3)
					{
						// if Vender use setMode()
						SmvMain.setNXPMode(0);
						SmvMain.setNXPMode(1);
						SmvMain.setMode(3);
					}
				}
				else
				{
					Utils.writeLog("[AmcCommonManager] setMode skip(not support device)", 2);
				}
				// Sent for every non-incoming state, including on devices where setMode was
				// skipped.
				new Utils(SmvMain.mContext).sendBroadcasting("action_speaker_path_change");
				break;
			}
		}
		catch (Exception e) 
		{
			Utils.writeLog("[AmcCommonManager] setAudioVoipMode Error :" + e.toString(), 3);
			e.printStackTrace();
		}		
	}

	//***********************************
	//-- Check BluetoothHeadset Status
	//***********************************
	public static boolean m_bBluetoothAudio = false;
	/**
	 * Callers read m_bBluetoothAudio. The return value is false on every path, and on an exception
	 * the field keeps its previous value.
	 */
	public static boolean setBluetoothState()
	{
		try 
		{
			m_bBluetoothAudio = SmvMain.sfWrapper.isBtAudioConnected();
			Utils.writeLog("[AmcCommonManager] setBluetoothState(m_bBluetoothAudio : " + m_bBluetoothAudio + ")", 1);
		}
		catch (Exception e)
		{
			Utils.writeLog("[AmcCommonManager] setBluetoothState Error :" + e.toString(), 3);
			e.printStackTrace();
		}
		return false;
	}
	
	//***********************************
	//-- Roaming Trigger JB command
	//***********************************
	public static void onRoamingTrigger(boolean isTrigger)
	{
		try 
		{
			WifiUtils wifiutils = new WifiUtils(SmvMain.mContext);
			int returnVal = -1;
			
			// 100 or 200 is used only for the bound WES service. The Wi-Fi API path below uses its
			// own ids.
			int procCID = 100;
			if (isTrigger)
			{
				procCID = 200;
			}
			
			if( mWESControl != null && mWESControl.mIsWESHOServiceBind )
			{
				mWESControl.procNCHOApi(procCID);
			}
			else if( SmvMain.m_nRegisterType != 1 )
			{
				Utils.writeLog("[AmcCommonManager] wifi setting skip(is not private zone)", 2);
			}
			else
			{
				// check WES support ver 0 <= support ver
				try
				{
					returnVal = wifiutils.procWifiApi(110, false);
				}
				catch(NoSuchMethodError e)
				{
					Utils.writeLog("[AmcCommonManager] WifiManager callSECApi NoSuchMethodError(getWESMode)", 2);
				}
				catch(Exception e)
				{
					Utils.writeLog("[AmcCommonManager] WifiManager callSECApi Exception(getWESMode) : " + e.toString(), 2);
				}
				
				Utils.writeLog("[AmcCommonManager] WESSupportVersion(0 <= Support Version) : " + returnVal, 2);
				
				if( returnVal >= 0 )
				{
					try 
					{
						// Ids 101, 103 and 105 are applied in this order. If a later call fails,
						// the earlier ones stay applied and setRoamingTrigger runs as well.
						procCID = 101;
						wifiutils.procWifiApi(procCID, isTrigger);
						procCID = 103;
						wifiutils.procWifiApi(procCID, isTrigger);
						procCID = 105;
						wifiutils.procWifiApi(procCID, isTrigger);
					}
					catch(NoSuchMethodError e)
					{
						Utils.writeLog("[AmcCommonManager] JB callSECApi NoSuchMethodError(getRoamingTrigger)", 2);
						setRoamingTrigger(isTrigger);
					}
					catch(Exception e)
					{
						Utils.writeLog("[AmcCommonManager] JB callSECApi Exception(getRoamingTrigger) : " + e.toString(), 2);
						setRoamingTrigger(isTrigger);
					}
				}
				else
				{
					setRoamingTrigger(isTrigger);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onRoamingTrigger Error :" + e.toString(), 3);
		}
	}
	
	//***********************************
	//-- Display Popup error Msg
	//***********************************	
	public static  String getSipInitErrorMessage(int nIndexSocket, SIP_INIT_RET_STATE nFailType)
	{
		// An exception, such as sipManager being null, returns "".
		String strErrorMessage = "";
		try
		{
			int nErrorcode = RegisterService.sipManager.GetLastSocketError(nIndexSocket);
			
			Utils.writeLog("[AmcCommonManager] SipInitErrorCode : " + nErrorcode, 1);
			Utils.writeLog("[AmcCommonManager] SipInitErrorState : " + nFailType, 1);
			
			switch(nErrorcode)
			{
				// Code 0 means no socket error, so the text depends on the fail type. A nonzero
				// code is shown in the text, e.g. 5 is formatted into reg_error_sip_init_code.
				case 0:
					if(nFailType == SIP_INIT_RET_STATE.SIP_INIT_RET_THREAD_FAILED)
					{
						strErrorMessage = SmvMain.mContext.getString(R.string.reg_error_sip_unknown);
					}
					else
					{
						strErrorMessage = SmvMain.mContext.getString(R.string.reg_error_sip_init);
					}
					break;
				default:
					strErrorMessage = SmvMain.mContext.getString(R.string.reg_error_sip_init_code, nErrorcode);
					Utils.writeLog("[AmcCommonManager] SipInitErrorMessage : " + RegisterService.sipManager.GetSocketErrorMessage(nIndexSocket, nErrorcode), 1);
					break;
			}
			
			Utils.writeLog("[AmcCommonManager] strErrorMessage : " + strErrorMessage, 1);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] getSipInitErrorMessage Error :" + e.toString(), 3);
		}
		return strErrorMessage;
	}
	
	//***********************************
	//-- stop provisioning service
	//***********************************	
	public static void onStopProvisioningService()
	{
		try
		{
			// The stop is sent only when ProvisioningService.isRunning is set.
			if(ProvisioningService.isRunning)
			{
				Utils.writeLog("[AmcCommonManager] stop provisioning service", 1);
				SmvMain.mContext.stopService(new Intent(SmvMain.mContext, ProvisioningService.class));
			}
			else
			{
				Utils.writeLog("[AmcCommonManager] skip stop provisioning service(not service)", 1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onStopProvisioningService error : " + e.toString(), 3);
		}
	}
	
	//***********************************
	//-- For CID 1,2,3,10,11
	//***********************************	
	public static void initCallObject(int nReason)
	{
		// Any other reason does nothing. Objects that already exist are kept, never replaced.
		if( (nReason == 1) || (nReason == 2) || (nReason == 3) || (nReason == 10) || (nReason == 11) )
		{	
			try
			{
				// 4. Create Call Object
				if( ccCall == null ) {
					ccCall  = new CallSession();
					ccConn = new Connection2();
					ccCall.setPeer(ccConn);
					ccConn.setCall(ccCall);
				}
				
				// 4.1. Set call object for setSecondCallListener
				Utils.writeLog("[AmcCommonManager] callInfoList.size() : " + SipManager.callInfoLst.size(), 1);
				if( SipManager.callInfoLst.size()==2 && ccCall_second == null) {
					ccCall_second    = new CallSession(); 
					ccConn_second = new Connection2();

					ccCall_second.setPeer(ccConn_second);
					ccConn_second.setCall(ccCall_second);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Utils.writeLog("[AmcCommonManager] initCallObject error : " + e.toString(), 3);
			}
		}
	}
	
	//***********************************
	//-- get local ip
	//***********************************	
	public static String getSipLocalIP()
	{
		String strUserLocalIp = "";
		try
		{
			// The primary socket (0) is preferred, then the secondary (1). If neither initialized
			// OK, "" is returned.
			if(SmvMain.m_nPrimary_Init == SIP_INIT_RET_STATE.SIP_INIT_RET_OK)
			{
				strUserLocalIp = RegisterService.sipManager.getLocalIP(0);
			}
			else if(SmvMain.m_nSecondary_Init  == SIP_INIT_RET_STATE.SIP_INIT_RET_OK)
			{
				strUserLocalIp = RegisterService.sipManager.getLocalIP(1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] getSipLocalIP error : " + e.toString(), 3);
		}
		return strUserLocalIp;
	}
	
	//***********************************
	//-- check logo image info
	//***********************************	
	public static void updateLogoFile(int nLogoUrlType, LogoServerInfo mServerInfo)
	{
		try
		{
			Utils utils = new Utils(SmvMain.mContext);
			
			String strFileName = "";
			String strLogoIp = "";
			String strLogoUrl = "";
			String strProtocol = "";
			String strPort = "";
			String strId = "";
			String strPw = "";
			
			switch (nLogoUrlType) 
			{
			// 10 selects the private server fields and 11 the public ones. Any other type leaves
			// every string empty and takes the skip branch.
			case 10:
				strFileName = "private_logo.png";
				strLogoIp = mServerInfo.ipAddress;
				strLogoUrl = mServerInfo.url;
				strProtocol = mServerInfo.protocol;
				strPort = mServerInfo.port;
				strId = mServerInfo.id;
				strPw = mServerInfo.pw;
				break;
			case 11:
				strFileName = "public_logo.png";
				strLogoIp = mServerInfo.publicIpAddress;
				strLogoUrl = mServerInfo.publicUrl;
				strProtocol = mServerInfo.publicProtocol;
				strPort = mServerInfo.publicPort;
				strId = mServerInfo.publicId;
				strPw = mServerInfo.publicPw;
				break;

			default:
				break;
			}
			
			Utils.writeLog("[AmcCommonManager] strLogoIp : " + strLogoIp, 1);
			Utils.writeLog("[AmcCommonManager] strLogoUrl : " + strLogoUrl, 1);
			Utils.writeLog("[AmcCommonManager] strProtocol : " + strProtocol, 1);
			Utils.writeLog("[AmcCommonManager] strPort : " + strPort, 1);
			Utils.writeLog("[AmcCommonManager] strId : " + strId, 1);
			// The password is masked in the log.
			Utils.writeLog("[AmcCommonManager] strPw : " + "*", 1);

			boolean bIsIP = utils.checkIPAdressType(strLogoIp);
			// Without a valid IP and a URL, the previously downloaded file is deleted so an
			// outdated logo is not kept.
			if((bIsIP == false) || (strLogoUrl.trim().equals("")))
			{
				Utils.writeLog("[AmcCommonManager] " + strFileName + " download skip(logo not info)", 2);
				
				LogoDownload mDownLoad = new LogoDownload();
				boolean bIsFileExist = mDownLoad.isLogoFileExists(strFileName);
				if(bIsFileExist == true)
				{
					bIsFileExist = mDownLoad.deleteLogoFile(strFileName);
					if(bIsFileExist)
					{
						Utils.writeLog("[AmcCommonManager] Delete logo file success", 0);
					}
					else
					{
						Utils.writeLog("[AmcCommonManager] Delete logo file fail", 2);
					}
				}
			}
			else
			{
				new LogoDownload(nLogoUrlType, strLogoIp, strLogoUrl, strProtocol, strPort, strId, strPw).loadLogoImage();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] updateLogoFile error : " + e.toString(), 3);
		}
	}
	
	//***********************************
	//-- stop sip service
	//***********************************
	public static void onSipDeInit()
	{
		try
		{
			synchronized (initSync) 
			{
				Utils.writeLog("[AmcCommonManager] onSipDeInit ", 1);
				// Pending 102 messages are dropped under the same lock before both sockets are
				// deinitialized.
				SmvMain.mMainHandler.removeMessages(102);
				
				if(RegisterService.sipManager != null)
				{
					RegisterService.sipManager.DeInitialize(0);
					RegisterService.sipManager.DeInitialize(1);
					
					Utils.writeLog("[AmcCommonManager] DeInitialize process done", 0);
					// The flag is cleared only when sipManager exists. Otherwise m_bSipInit stays
					// unchanged.
					SmvMain.m_bSipInit = false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onSipDeInit error : " + e.toString(), 3);
		}
	}
}
