package com.bellevik.ui;

import android.content.Context;
import android.os.Build;
import com.bellevik.sip.SIP_INIT_RET_STATE;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;
import com.sample.https.CryptoUtil;
import com.sample.https.ProfileClient;

import java.io.File;

/**
 * Static registration settings shared across the app. onRegisterInit fills them before SipInitTask
 * starts, so SipInitTask reads whatever values are stored here at that moment.
 */
public class AmcCommonManager implements UIConstants {

	public static boolean registerAfterProvision = false;

	public static boolean m_ProvPWUserEditMode = true;

	public static boolean m_bBetaVersion = false;

	public static String id;
	public static String authId;
	public static String pwd;
	public static String nMyPort;
	public static String ip;
	public static String nPort;
	public static String domain;
	public static int nTransPortType;
	public static int nTLSMode;
	public static String nFMCExpireTime;

	public static String ip2;
	public static String nPort2;
	public static String domain2;
	public static int nTransPortType2;
	public static String nMyPort2;
	public static String media_port;
	public static String[] arrPort = null;
	public static int nTLSMode2;
	public static String nFMCExpireTime2;

	public static int nTlsVersion;
	public static int nTlsFormat;
	public static int nMultiDeviceIndex;
	public static String logPath = null;
	public static String strCharset;

	public static String callId;
	public static String strDeviceLocalIP;
	public static String strMacAddress;
	public static ProfileClient mvsProvClient;

	public static String strMobileNumber;

	public static String provisioningPWD;
	
	/**
	 * Returns true only when connectProfile was called without throwing. It returns false when no
	 * profile exists, when the provisioning IP or phone number is empty, or when any exception
	 * occurs, because every exception is caught and only logged.
	 */
	public static boolean scheduledProfileRequest() {
		boolean isRequestSuccess = false;
		try {		
			if(AmcUserPreference.isProfileExists()){
				// registerAfterProvision is cleared only while not registered. When already
				// registered it keeps its current value.
				if(!SmvMain.m_bRegister)
					registerAfterProvision = false;
				setProvisionInfo();
				String phoneNumber = getUserSp().getString("my_phonenumber","");
				
				if(m_ProvPWUserEditMode){
					provisioningPWD = getUserSp().getString("provision_password", "");
					// The stored password is decrypted only when the "provision_password_enc" flag
					// is set. Otherwise it is used exactly as stored.
					if(getUserSp().getBoolean("provision_password_enc", false)){
						provisioningPWD = new CryptoUtil("<PROVISION_PASSWORD_KEY>").decryptAes(provisioningPWD);
					}
				}
				// When the edit mode is off, the previous static value is kept. A blank password
				// is replaced by the "PROV-PW" custom preference.
				if(provisioningPWD.trim().isEmpty())
					provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
				
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strProvIp : " + SmvMain.m_strProvisionReqIP ,1);
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strProvPortHttp : " + SmvMain.m_strProvisionReqPortHttp ,1);
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strProvPortHttps : " + SmvMain.m_strProvisionReqPortHttps ,1);
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strMobileNumber : " + phoneNumber ,1);
				
				if(SmvMain.m_strProvisionReqIP.equals("") || phoneNumber.equals("")){
					Utils.writeLog("[AmcCommonManager] scheduledProfileRequest strProvIP or strMobileNumber is null", 3);
				}
				else {
					new Utils(SmvMain.mContext).checkPackageUpdateVersion(false);
					// The running flag is set before connectProfile is called, so it is already
					// true while the request is issued.
					SmvMain.IS_PROFILE_RUNNING = true;
					Utils.writeLog("[AmcCommonManager] scheduledProfileRequest with HTTPS", 1);
					mvsProvClient.connectProfile(1, phoneNumber, provisioningPWD, "inner_build", Build.MODEL, true, false);
					isRequestSuccess = true;
				}	
			}
			else{
				Utils.writeLog("[AmcCommonManager] scheduledProfileRequest skipped. profile does not exist!",1);
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcCommonManager] scheduledProfileRequest profileRequest error : "+ e.toString(),3);
			e.printStackTrace();
		}
		return isRequestSuccess;
	}
	
	
	
	/**
	 * Runs the blacklist check, then reloads every parameter unless a registration is already in
	 * progress, then validates them. On success it starts SipInitTask on a new thread. On failure
	 * it clears the registration state and shows a failure notification.
	 */
	public static void onRegisterInit(Context context, int nRegisterType, int prev_reg){
		
		try{
			Utils.writeLog("[AmcCommonManager][JH_26] onRegisterInit()-S ", 1);
			
			new Utils(SmvMain.mContext).StartAliveService();
			
			// the device blacklist is only checked for Wi-Fi registration
			if(nRegisterType == 1){
				String deviceBlackListType = getGlobalSp().getString("device_wifi_blacklist","0");
				Utils.writeLog("[AmcCommonManager] deviceBlackListType : " + deviceBlackListType + " (0:none, 1:warning+regi, 2:warning+nonRegi)" ,1);
				if(deviceBlackListType.equals("0")){
					updateBlackListNotification(false);
				}
				else {
					updateBlackListNotification(true);
					if(deviceBlackListType.equals("2")){
						Utils.writeLog("[AmcCommonManager] The device black list type is 2. cannot register.", 2);
						unRegister(SmvMain.mContext);
						// Returning here skips parameter loading entirely. An exception in this
						// block is only logged, and registration then continues.
						return;
					}
				}
			}
			else{
				Utils.writeLog("[AmcCommonManager] onRegisterInit() blackListType check skip, cause register type is not private wifi", 1);
				updateBlackListNotification(false);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onRegisterInit() error : " + e.toString(),3);
		}
		
		
		// While a registration is in progress, nothing below runs. The fields keep the values a
		// running SipInitTask may still be using.
		if(SmvMain.m_bRegisteringNow==false) {	
			id = "";
			authId = "";
			pwd = "";
			nMyPort = "";
			ip = "";
			nPort = "";
			domain = "";
			nTransPortType = 0;
			nTLSMode = 1;
			nFMCExpireTime = "3600";

			ip2 = "";
			nPort2 = "";
			domain2 = "";
			nTransPortType2 = 0;
			nMyPort2 = "";
			media_port = "";
			arrPort = null;
			nTLSMode2 = 1;
			nFMCExpireTime2 = "3600";

			Utils.writeLog("[AmcCommonManager] remove message MSG_CHECK_AGAIN_WIFI_CONNECTED : register trying : " + nRegisterType,3);

			// Pending messages 77 and 101 are removed so that messages queued for an earlier
			// attempt do not act on this one.
			SmvMain.mMainHandler.removeMessages(77);

			SmvMain.mMainHandler.removeMessages(101);
			try {
				Utils utils = new Utils(SmvMain.mContext);
				boolean bSettingsRegisterType = false; // registration started from settings: no secondary server
				boolean bRetRegisterPublicServerType=false;
				switch(nRegisterType)
				{
					// Types 2 and 3 always use the public server and skip the secondary server
					// block.
					case 2:
					case 3:
						bSettingsRegisterType = true;
						bRetRegisterPublicServerType = true; 
						break;
					default:
						// public server only when it is configured and the normal server is not
						if(utils.checkIPAdressType(getGlobalSp().getString("registar_pub_server_1_addr", ""))
						 && !getGlobalSp().getString("registar_pub_server_1_port", "5060").equals(""))
						{
							// With the defaults shown, a port fails this check only when it is
							// stored explicitly as an empty string.
							if(utils.checkIPAdressType(getGlobalSp().getString("registar_server_1_addr", ""))
							 && !getGlobalSp().getString("registar_server_1_port", "5060").equals(""))
							{
								bRetRegisterPublicServerType = false;
							}
							else
							{
								bRetRegisterPublicServerType = true;
							}
						}
						else
						{
							bRetRegisterPublicServerType = false;
						}
						break;
				}

				Utils.writeLog("[AmcCommonManager] Register Type (true : Public Server, false : Normal Server) : " + bRetRegisterPublicServerType, 1);

				id = getGlobalSp().getString("sip_id","");
				authId = getGlobalSp().getString("sip_authid","");
				pwd = getGlobalSp().getString("sip_authpwd","");
				ip = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("registar_server_1_addr","") : getGlobalSp().getString("registar_pub_server_1_addr", "");
				nPort = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("registar_server_1_port", "5060") : getGlobalSp().getString("registar_pub_server_1_port", "5060");
				domain = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("registar_server_1_domain", "") : getGlobalSp().getString("registar_pub_server_1_domain", "");

				try{
					// An unparsable protocol falls back to 0. An unparsable TLS mode falls back to
					// 1 in the same way below.
					nTransPortType = (bRetRegisterPublicServerType==false)  ? Integer.valueOf(getGlobalSp().getString("registar_server_1_protocol", "0")) : Integer.valueOf(getGlobalSp().getString("registar_pub_server_1_protocol", "0"));
				}
				catch(Exception e){
					nTransPortType = (bRetRegisterPublicServerType==false)  ? Integer.valueOf("0") : Integer.valueOf("0");
				}

				// The receive port defaults differ by server: 5080 for the normal server and 0 for
				// the public server.
				nMyPort = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("sip_rcvport", "5080") : getGlobalSp().getString("registar_pub_server_1_recvport", "0");
				nFMCExpireTime = (bRetRegisterPublicServerType==false)  ? getGlobalSp().getString("registar_server_1_fmc_expire_time", "3600") : getGlobalSp().getString("registar_pub_server_1_fmc_expire_time", "3600");

				try{
					nTLSMode = (bRetRegisterPublicServerType==false)  ? Integer.valueOf(getGlobalSp().getString("registar_server_1_tls_mode", "1")) : Integer.valueOf(getGlobalSp().getString("registar_pub_server_1_tls_mode", "1"));
				}
				catch(Exception e){
					nTLSMode = (bRetRegisterPublicServerType==false)  ? Integer.valueOf("1") : Integer.valueOf("1");

				}

				// For settings registrations, ip2 stays "" from the reset above, so the secondary
				// stack has no server address.
				if(bSettingsRegisterType==false)
				{
					ip2 = getGlobalSp().getString("registar_node1_server_1_addr","");
					nPort2 = getGlobalSp().getString("registar_node1_server_1_port", "5060");
					domain2 = getGlobalSp().getString("registar_node1_server_1_domain", "");

					try{
						nTransPortType2 = Integer.valueOf(getGlobalSp().getString("registar_node1_server_1_protocol", "0"));
					}
					catch(Exception e){
						nTransPortType2 = Integer.valueOf("0");
					}

					nMyPort2 = getGlobalSp().getString("registar_node1_server_1_recvport","5090");
					nFMCExpireTime2 = getGlobalSp().getString("registar_node1_server_1_fmc_expire_time", "3600");
					nTLSMode2 = Integer.valueOf(getGlobalSp().getString("registar_node1_server_1_tls_mode", "1"));
				}

				// The format is "min-max". For example, "10000-30000" splits to ["10000","30000"].
				// A single value such as "16000" becomes ["16000","16000"] below, so arrPort[1]
				// always exists.
				media_port = getGlobalSp().getString("media_port","10000-30000");

				if(media_port.trim().equals("")){
					media_port="10000-30000";
				}

				arrPort = media_port.split("-");

				if(arrPort.length==1){
					String temp = arrPort[0];
					arrPort=null;
					arrPort = new String[2];
					arrPort[0]=temp;
					arrPort[1]=temp;
				}

				Utils.writeLog("[AmcCommonManager] id : " + id, 1);
				Utils.writeLog("[AmcCommonManager] ip : " + ip, 1);
				Utils.writeLog("[AmcCommonManager] nPort : " + nPort, 1);
				Utils.writeLog("[AmcCommonManager] nMyPort : " + nMyPort, 1);
				Utils.writeLog("[AmcCommonManager] nTransPortType(0:UDP, 1:TCP, 2:TLS) : " + nTransPortType, 1);
				Utils.writeLog("[AmcCommonManager] nTLSMode(0:Normal, 1:Reuse) : " + nTLSMode, 1);
				Utils.writeLog("[AmcCommonManager] nFMCExpireTime (at onRegister) : " + nFMCExpireTime, 1);


				Utils.writeLog("[AmcCommonManager] ip_secondary : " + ip2, 1);
				Utils.writeLog("[AmcCommonManager] nPort_secondary : " + nPort2, 1);
				Utils.writeLog("[AmcCommonManager] nMyPort_secondary : " + nMyPort2, 1);
				Utils.writeLog("[AmcCommonManager] nTransPortType_secondary (0:UDP, 1:TCP, 2:TLS) : " + nTransPortType2, 1);
				Utils.writeLog("[AmcCommonManager] nTLSMode2(0:Normal, 1:Reuse) : " + nTLSMode2, 1);
				Utils.writeLog("[AmcCommonManager] nFMCExpireTime2 (at onRegister) : " + nFMCExpireTime2, 1);

				Utils.writeLog("[AmcCommonManager] RTP Media Port Minimum : " + arrPort[0], 1);
				Utils.writeLog("[AmcCommonManager] RTP Media Port Maximum : " + arrPort[1], 1);

				// An empty auth id falls back to the SIP id. An empty domain falls back to the
				// server address.
				if(authId == null || (authId!=null && authId.length()<=0)) {
					authId = id;
				}

				if(domain == null || (domain!=null && domain.length()<=0)){
					domain = ip;
				}

				if(domain2 == null || (domain2!=null && domain2.length()<=0)){
					domain2 = ip2;
				}

				boolean bCallDupOption = getUserSp().getBoolean("duplicate_call", DEFAULT_DUPLICATE);

				// Empty ports become "0" so the Integer.parseInt calls below do not fail on "". A
				// non-numeric port still throws and is handled by the NumberFormatException
				// handler.
				if(nMyPort==null || (nMyPort!=null && nMyPort.length()==0)){
					nMyPort = "0";
				}

				if(nPort==null || (nPort!=null && nPort.length()==0)){
					nPort = "0";
				}

				if(nPort2==null || (nPort2!=null && nPort2.length()==0)){
					nPort2 = "0";
				}

				if(nMyPort2==null || (nMyPort2!=null && nMyPort2.length()==0)){
					nMyPort2 = "0";
				}

				if(SmvMain.rs == null) {
					Utils.writeLog("[AmcCommonManager] amct is null in onRegister", 2);
					setContext(context);
				}

				SmvMain.m_nRegisterType = nRegisterType;


				// Registration needs all of the following: a non-empty id and password, at least
				// one local port >= 0, at least one valid server address, and at least one server
				// port > 0. For example, nPort "0" with nPort2 "5060" still passes.
				if(id.length()>0 && pwd.length()>0 && (Integer.parseInt(nMyPort)>=0 || Integer.parseInt(nMyPort2)>=0) && (utils.checkIPAdressType(ip) || utils.checkIPAdressType(ip2)) && (Integer.parseInt(nPort)>0 || Integer.parseInt(nPort2)>0)) {
					// The flag is set before any further work. Both catch handlers reset it to
					// false. The invalid-information branch never sets it.
					SmvMain.m_bRegisteringNow = true;

					// setContext above may still leave rs null. Throwing here sends control to the
					// generic handler, which clears the registering flag.
					if(SmvMain.rs == null) {
						throw new Exception("[AmcCommonManager] Error on onRegister");
					}

					Utils.writeLog("[AmcCommonManager] bCallDupOption : " + bCallDupOption, 1);
					Utils.writeLog("[AmcCommonManager] bSRTPEnable : " + getGlobalSp().getBoolean("srtp_enable",false), 1);

					strDeviceLocalIP = "";
					strDeviceLocalIP = getLocalIPAddress();

					getDeviceInfo();

					strMacAddress = "";
					strMacAddress = WifiUtils.getMacAddress(SmvMain.mContext);

					Utils.writeLog("[AmcCommonManager] macAddress : " + strMacAddress,1);

					callId ="";

					// If getMacAddressID returns null, callId stays null and the SIP id is not
					// appended.
					if(strMacAddress!=null) {
						callId = WifiUtils.getMacAddressID(context);
					}

					else {
						Utils.writeLog("[AmcCommonManager] macAddress NULL",3);
						strMacAddress = ""; callId = strMacAddress;
					}

					// call id is the MAC address id followed by the SIP id
					 if(callId!=null){
						 callId = callId + id;
					 }

					// Both init states are reset before SipInitTask starts, so only results from
					// this attempt are seen.
					SmvMain.m_nPrimary_Init = SIP_INIT_RET_STATE.SIP_INIT_RET_UNFINISHED;
					SmvMain.m_nSecondary_Init = SIP_INIT_RET_STATE.SIP_INIT_RET_UNFINISHED;

					Utils.writeLog("[AmcCommonManager] SmvMain.m_nPrimary&secondary_Init made UNFINISHED",0);


					// TLS needs the asset files moved to the data path
					if(nTransPortType==2 || nTransPortType2==2){
						Utils.writeLog("[AmcCommonManager] moveAssetFile in SIP Initialize()",0);
						new Utils(SmvMain.mContext).moveAssetFile(SmvMain.mContext, SmvMain.PACKAGE_DATA_PATH);
					}

					// SIP log
					boolean bWriteLog = false;

					// Beta builds read "write_log_test", which defaults to true. Other builds read
					// "write_log", which defaults to false. A null logPath means no SIP log path
					// is set.
					if(m_bBetaVersion)
						bWriteLog = getUserSp().getBoolean("write_log_test", true);
					else
						bWriteLog = getUserSp().getBoolean("write_log", false);

					logPath = null;
					if(bWriteLog) logPath = "/sdcard/smv/";

					strCharset = "";
					strCharset = utils.getCharacterSet();

					String strApperance = getGlobalSp().getString("appearance_index","");
					nMultiDeviceIndex = 0;
					// An empty or unparsable "appearance_index" leaves the index at 0.
					if(strApperance!=null){
						try{
							if(!strApperance.equals("")){
								nMultiDeviceIndex=Integer.parseInt(strApperance);
							}
						}
						catch(Exception e){
							e.printStackTrace();
							Utils.writeLog("[AmcCommonManager] interger parsing error : " + e.toString(),3);
						}
					}

					Utils.writeLog("[AmcCommonManager] Preference Multi Device index : " + strApperance,1);
					Utils.writeLog("[AmcCommonManager] Init Multi Device index : " + nMultiDeviceIndex,1);

					// Slot 0 (primary stack) uses the public-server flag and slot 1 (secondary
					// stack) uses the settings flag. Each slot is applied only when its server
					// address is non-empty and its port is > 0. An empty info string skips the
					// slot.
					String[] arrAccessInfo = new String[] {new WifiUtils(SmvMain.mContext).getPAccessNetworkInfo(bRetRegisterPublicServerType), new WifiUtils(SmvMain.mContext).getPAccessNetworkInfo(bSettingsRegisterType)} ;

					for(int i=0; i<arrAccessInfo.length; i++) {
						if(!arrAccessInfo[i].equals("")) {
							if((i==0) && (ip.length()>0) && (Integer.parseInt(nPort) > 0)) {
								Utils.writeLog("[AmcCommonManager] primary stack P-AccessNetworkInfo : " + arrAccessInfo[i], 1);
								RegisterService.sipManager.SetPAccessNetworkInfo(i, arrAccessInfo[i]);
							}
							if((i==1) && (ip2.length()>0) && (Integer.parseInt(nPort2) > 0)) {
								Utils.writeLog("[AmcCommonManager] secondary stack P-AccessNetworkInfo : " + arrAccessInfo[i], 1);
								RegisterService.sipManager.SetPAccessNetworkInfo(i, arrAccessInfo[i]);
							}
						}
					}
					// signal TOS for the SIP stack
					try{
						// The default is 192. A blank or unparsable value keeps 192. A failure
						// inside setTOS is only logged, and registration continues.
						String nTOS = getGlobalSp().getString("signal_tos_value", "192");
						int SignalTOS = Integer.valueOf("192");
						
						if(!nTOS.trim().equals("")){
							try{
								SignalTOS = Integer.valueOf(nTOS);
							}
							catch(Exception e){
								e.printStackTrace();
								Utils.writeLog("[AmcCommonManager] Signal TOS type casting error : " + e.toString(),3);
							}
						}
						
						RegisterService.sipManager.setTOS(SignalTOS);
						Utils.writeLog("[AmcCommonManager] set Signal TOS : " + SignalTOS, 1);
					}
					catch(Exception e){
						Utils.writeLog("[AmcCommonManager] setTOS Error : " + e.toString(), 3);
						e.printStackTrace();
					}

					//mobile number
					strMobileNumber = "";

					String strPbxType = getGlobalSp().getString("pbx_type_setting","scmexpress");
					// The line-1 number is read only for the "scmexpress" PBX type. For any other
					// type strMobileNumber stays "".
					if(strPbxType.equals("scmexpress")) {
						strMobileNumber = getPhoneNumber(getTm().getLine1Number(), SmvMain.nGalaxyType);
						if(strMobileNumber == null)
							strMobileNumber = "";
						if( strMobileNumber.trim().length() > 0 ){
							strMobileNumber = new Utils(SmvMain.mContext).filterNumberOrMacAddress(strMobileNumber);
						}
					}
					//TLS cert Format
					nTlsFormat = 0;
					String cert_format = getGlobalSp().getString("tls_cert_format","");
					nTlsFormat = utils.getTLSCertFotmat(cert_format);

					// fall back to PEM when the DER files are missing
					if(nTlsFormat == 2){
						if( (new File("/data/data/com.bellevik.ui/cert.der").exists() == false) ||  (new File("/data/data/com.bellevik.ui/key.der").exists()== false) ||  (new File("/data/data/com.bellevik.ui/caCert.der").exists()== false) ){
							Utils.writeLog("[AmcCommonManager] nTlsFormat Changed to PEM. DER files are does not exists!!",2);
							nTlsFormat = 1;
						}
					}

					Utils.writeLog("[AmcCommonManager] nTlsFormat(1 : PEM, 2 : DER) : " + nTlsFormat, 1);

					//Tls Version
					nTlsVersion = 0;
					nTlsVersion = new Utils(SmvMain.mContext).getTlsVersion();

					Utils.writeLog("[AmcCommonManager] TLS Version : " + nTlsVersion, 1);

					Utils.writeLog("[RegisterService] onMainNotification SmvMain.m_nNotificationViewType : " + SmvMain.m_nNotificationViewType,0);
					Utils.writeLog("[RegisterService] onMainNotification SmvMain.m_nRegisterType : " + SmvMain.m_nRegisterType,0);

					// The notification is posted only on an initial attempt (prev_reg 0), and only
					// when not registered or when the shown view type differs from the new
					// register type.
					if(prev_reg==0){
						if(!SmvMain.m_bRegister || SmvMain.m_nRegisterType!=SmvMain.m_nNotificationViewType){
							SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001,SmvMain.mContext.getString(R.string.IDS_TAP_TO_DISMISS_NOTI), R.drawable.icon_noti_service, 0L);
						}
					}
					// SIP initialization runs on its own thread. This method returns without
					// waiting for it.
					Thread thSipInit = new Thread(new SipInitTask(nRegisterType,prev_reg));
					thSipInit.start();
				}
				else { // invalid register information
					Utils.writeLog("[AmcCommonManager]Check your profile. Preference value is empty !!!",3);
					// This branch clears all registration flags and cancels the ReRegisterReceiver
					// alarm and both RegisterAlarmReceiver alarms (index 0 and 1). It then shows
					// the enrollment-failure notification and stops provisioning.
					SmvMain.m_bRegister = false;
					Utils.writeLog("[AmcCommonManager] 4) m_bRegister(onRegister - regnoref) : " + SmvMain.m_bRegister, 1);
					SmvMain.m_bPrimary_Register = false ;
					SmvMain.m_bSecondary_Register = false ;
					
					alarm(0, ReRegisterReceiver.class, 0);
					Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver stop(at onRegisterInit 프로파일 미등록)",1);
					
					alarm(0, RegisterAlarmReceiver.class, 0);
					alarm(0, RegisterAlarmReceiver.class, 1);
					
									
					if(SmvMain.rs != null)
					SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001,context.getString(R.string.IDS_REGISTRATION_FAIL)+"!"+context.getString(R.string.IDS_ENROLL_PROFILE_TO_PROVISIONING_SERVER), R.drawable.icon_noti_warning, 0L);
					
					if(	new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck() ||
							new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()){
						new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");					
					}
					
					setSleepWakeLock(SmvMain.mContext, 1);
					
					onStopProvisioningService();
				}
			}
			catch(NumberFormatException e) {	
				SmvMain.m_bRegisteringNow = false;
				
				if(nMyPort.length() == 0 || nPort.length() == 0){
					new Utils(SmvMain.mContext).showToastById(R.string.IDS_SETTING_MSG_57, 1);					
				}

				e.printStackTrace();
				Utils.writeLog(e.toString(), 3);
				
				if(	new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck() ||
						new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()){
					new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");					
				}
				
			} catch (Exception e) {
				SmvMain.m_bRegisteringNow = false;
				Utils.writeLog(e.toString(), 3);
				e.printStackTrace();
				
				if(	new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck() ||
						new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck()){
					new Utils(SmvMain.mContext).sendOrderedBroadcasting("mvoip_register_fail");					
				}
			}
		}	
	}		
}
