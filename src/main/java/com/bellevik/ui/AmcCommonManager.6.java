package com.bellevik.ui;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Logger;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.ServerInfoUtils;
import com.bellevik.util.TlsDownload;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;
import com.zalvevel.ui.PccReceiver;
import com.sample.https.CryptoUtil;
import com.sample.https.LoginProfile;
import com.sample.https.MvsStrings;
import com.sample.https.StringPair;
import com.dordaria.service.BroadMessageInfo;
import com.dordaria.service.DirectoryLDAPInfo;
import com.dordaria.service.DirectoryProfileImageInfo;
import com.dordaria.service.ServiceInfo;
import com.dordaria.service.WallboardInfo;
import com.dordaria.service.WallboardInfoAttached;
import java.util.ArrayList;

/**
 * All state in this class is static, so every caller shares one copy. ProfileMapping turns a
 * downloaded LoginProfile into preference entries and also rewrites several of these fields.
 */
@SuppressLint("WorldReadableFiles") @SuppressWarnings("deprecation")
public class AmcCommonManager implements UIConstants
{	
	public static String id;
	/**
	 * These package-visible fields are read by ProfileMapping. Some are rewritten during the run:
	 * registrar protocols become "0"/"1"/"2" codes, TLS modes become "0"/"1", and encrypted
	 * passwords become plaintext.
	 */
	static String mBSSIDListEdgeAP;
	static String mLogfileAddressIp, mLogfileId, mLogfilePort, mLogfileProtocol;
	static String mLogfilePubAddressIp, mLogfilePubId, mLogfilePubPort, mLogfilePubProtocol, mLogfilePubPw, mLogfilePubUrl;
	static String mLogfilePw, mLogfileUrl;
	static String[] mPhonebookTypeAttr, mPhonebookTypeDisp, mPhonebookTypesEng, mPhonebookTypesKor;
	static String[] mPresenceMenusEng, mPresenceMenusKor, mPresenceRGBs;
	static String mPrivateSSIDList;
	static String mProvisionPrivateUpdateServerURL, mProvisionPubAddressIp, mProvisionPubPortHttp, mProvisionPubPortHttps, mProvisionPublicUpdateServerURL;
	static String mPublicSSIDList;
	static ArrayList<MvsStrings> m_Appearance_info;
	static String m_StrRegistarServer_1_FmcExpireTime, m_StrRegistarServer_1_push_enable_private;
	static String m_strAppearance_type;
	static String m_strAuthId;
	static String m_strAutoPrefix1, m_strAutoPrefix2, m_strAutoPrefixEnable1, m_strAutoPrefixEnable2, m_strAutoPrefixRules1, m_strAutoPrefixRules2;
	static String m_strCharset;
	static String m_strChooseButtonEngCell, m_strChooseButtonEngVoIP, m_strChooseButtonKorCell, m_strChooseButtonKorVoIP;
	static ArrayList<StringPair> m_strCodec_List;
	static String m_strData_dtmf, m_strData_dtmf_payload, m_strData_media;
	static String m_strData_sec_media1_enable, m_strData_sec_media1_type, m_strData_sec_media2_enable, m_strData_sec_media2_type;
	static String m_strException, m_strExceptionEnabled;
	static String m_strExtensionReplacedMode, m_strExtensionReplacedNumber;
	static String m_strID;
	static String m_strLogin_fc_conference_adhoc, m_strLogin_fc_conference_coa;
	static String m_strLogoFilePub_AddrIP, m_strLogoFilePub_AddrId, m_strLogoFilePub_AddrPort, m_strLogoFilePub_AddrProtocol, m_strLogoFilePub_AddrPw;
	static String m_strLogoFilePub_AddrURL, m_strLogoFilePub_AddrURLBackgroud, m_strLogoFilePub_AddrURLSplash;
	static String m_strLogoFile_AddrIP, m_strLogoFile_AddrId, m_strLogoFile_AddrPort, m_strLogoFile_AddrProtocol, m_strLogoFile_AddrPw;
	static String m_strLogoFile_AddrURL, m_strLogoFile_AddrURLBackgroud, m_strLogoFile_AddrURLSplash;
	static String m_strMVS_Server_addr_Ip, m_strMVS_Server_addr_port, m_strMVS_Server_addr_type;
	static String m_strMVS_Server_pub_addr_Ip, m_strMVS_Server_pub_addr_port, m_strMVS_Server_pub_addr_type;
	static String m_strMVS_disa_no, m_strMVS_enable, m_strMVS_public_cidno;
	static String m_strMediaEnd, m_strMediaStart;
	static String m_strMultiframe_enable;
	static String m_strName;
	static String m_strPassword;
	static String m_strPbx_type;
	static String m_strRegistarServer_1_addr, m_strRegistarServer_1_domain, m_strRegistarServer_1_port, m_strRegistarServer_1_protocol, m_strRegistarServer_1_recvport, m_strRegistarServer_1_tls_mode;
	static String m_strRegistar_Node1_Server_1_FmcExpireTime, m_strRegistar_Node1_Server_1_addr, m_strRegistar_Node1_Server_1_domain, m_strRegistar_Node1_Server_1_port;
	static String m_strRegistar_Node1_Server_1_protocol, m_strRegistar_Node1_Server_1_push_enable_private, m_strRegistar_Node1_Server_1_recvport, m_strRegistar_Node1_Server_1_tls_mode;
	static String m_strRegistar_Pub_Server_1_FmcExpireTime, m_strRegistar_Pub_Server_1_addr, m_strRegistar_Pub_Server_1_domain;
	static String m_strRoamingDelta;
	
	/**
	 * Builds a CRLF-separated dump for the log. pw and publicPw appear as "******" when set and ""
	 * when empty, so a logged profile shows whether a password exists but never its value. info
	 * must not be null.
	 */
	private static String profileImageInfoForLog(DirectoryProfileImageInfo info)
	{
		return "ipAddress : " + info.ipAddress
				+ "\r\nport : " + info.port
				+ "\r\nprotocol : " + info.protocol
				+ "\r\nurlMyImage : " + info.urlMyImage
				+ "\r\nurlPcid : " + info.urlPcid
				+ "\r\nid : " + info.id
				+ "\r\npw : " + (TextUtils.isEmpty(info.pw) ? "" : "******")
				+ "\r\npublicIpAddress : " + info.publicIpAddress
				+ "\r\npublicPort : " + info.publicPort
				+ "\r\npublicProtocol : " + info.publicProtocol
				+ "\r\npublicUrlMyImage : " + info.publicUrlMyImage
				+ "\r\npublicUrlPcid : " + info.publicUrlPcid
				+ "\r\npublicId : " + info.publicId
				+ "\r\npublicPw : " + (TextUtils.isEmpty(info.publicPw) ? "" : "******");
	}
	
	/**
	 * Stages every setting from lpv in one editor on the temp preference file and commits once.
	 * After that it either exports the profile and notifies the main handler and PccReceiver, or,
	 * in TLS certificate download mode, starts TlsDownload. Throughout, null and "" are both
	 * treated as missing and replaced by a default. A null lpv only resets the running state.
	 */
	static public void ProfileMapping( LoginProfile lpv )
	{
		Utils.writeLog("[AmcCommonManager] -------- ProfileMapping --------", 0);
		
		SharedPreferences.Editor sharedPref = null;
		SharedPreferences.Editor PREF_MVS_FILE = null;
		CustomSecureSharedPreference faciliProfile = null;
		
		try
		{
			if( lpv != null )
			{
				boolean bMobilProfileValue = false;
				sharedPref = null;
				PREF_MVS_FILE = null;
				
				// A non-zero result from CheckRegister_ProfileValue means true. The flag is only
				// passed on to profileMappingResultProcess at the end.
				bMobilProfileValue = CheckRegister_ProfileValue(mMobileProfileValue, lpv) == 0 ? false : true;
				Utils.writeLog("[AmcCommonManager] CheckRegister_ProfileValue : " + bMobilProfileValue, 1);
	
				String strSecurity =  lpv.strLogin_Security;
				Utils.writeLog("[AmcCommonManager] strSecurity : " + strSecurity, 1);
				
				boolean isSSEnable = false;
				
				// strLogin_Security must not be null, or the outer catch ends the method before
				// anything is committed. Only "enable", in any case, turns on decryption of the
				// log-file, SIP and logo passwords below.
				if(strSecurity.equalsIgnoreCase("enable"))
				{
					isSSEnable = true;
				}
				else
				{
					isSSEnable = false;
				}
				
				String fullName = SmvMain.getFileName(lpv.strLogin_ProfileFileName); 
				Utils.writeLog("[SmvMain] getFileName(" + lpv.strLogin_ProfileFileName + ") : " + fullName, 1);

				importDownloadedProfile(fullName);
		
				Utils.writeLog("[AmcCommonManager] SmvMain.tempPrefFileName : " + SmvMain.tempPrefFileName, 1);
				
				// The editor from faciliProfile collects every put until the single commit near
				// the end. If an exception escapes the outer try before then, nothing is written.
				// The deprecated MODE_MULTI_PROCESS is why the class suppresses deprecation
				// warnings.
				faciliProfile = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.tempPrefFileName, android.content.Context.MODE_MULTI_PROCESS);
				new AmcPreference().setInitSharedPrefEditor(faciliProfile);
				sharedPref = faciliProfile.edit();
				
				Utils.writeLog("[AmcCommonManager] SmvMain.mvsPrefFileName : " + SmvMain.mvsPrefFileName, 1);
				
				// Committed separately after the main editor. Both commits must succeed for the
				// result to count as success.
				PREF_MVS_FILE = SmvMain.mContext.getSharedPreferences(SmvMain.mvsPrefFileName,	android.content.Context.MODE_MULTI_PROCESS).edit();
				String strWeWorkUsrID = "", strWeWorkPWD="", strWeWorkServerIP="", strWeWorkServerType="", strWeWorkServerPort="", strWeWorkServerPubIP="", strWeWorkServerPubType="", strWeWorkServerPubPort="", strPCIDServerIP="", strPCIDServerType="", strPCIDServerPort="";
				String strPCIDServerIPPub="", strPCIDServerTypePub="", strPCIDServerPortPub="", strWaitCallEnable="", strPCIDSOperationType="";
				
				// This block is best-effort. If any Integer.parseInt below meets a non-numeric
				// flag, the NumberFormatException skips every later put in this block. Puts
				// already staged stay in the editor, and the method goes on to the registrar,
				// codec and feature-code settings after the catch. Keep settings that must always
				// be written outside this block.
				try
				{
					strWeWorkUsrID = lpv.strLogin_WeWorkUsrID;
					strWeWorkPWD = lpv.strLogin_WeWorkPWD;
					strWeWorkServerIP = lpv.strLogin_WeWorkServerIP;
					strWeWorkServerType = lpv.strLogin_WeWorkServerType;
					strWeWorkServerPort = lpv.strLogin_WeWorkServerPort;
					strWeWorkServerPubIP = lpv.strLogin_WeWorkServerPubIP;
					strWeWorkServerPubType = lpv.strLogin_WeWorkServerPubType;
					strWeWorkServerPubPort = lpv.strLogin_WeWorkServerPubPort;
					strPCIDServerIP = lpv.strLogin_PCIDServerIP;
					strPCIDServerType = lpv.strLogin_PCIDServerType;
					strPCIDServerPort = lpv.strLogin_PCIDServerPort;
					strPCIDServerIPPub = lpv.strLogin_PCIDServerIPPub;
					strPCIDServerTypePub = lpv.strLogin_PCIDServerTypePub;
					strPCIDServerPortPub = lpv.strLogin_PCIDServerPortPub;
					strPCIDSOperationType = lpv.strLogin_PCIDOperationType;
					strWaitCallEnable = lpv.strLogin_WaitCallEnable;					

					Utils.writeLog("[AmcCommonManager] strWeWorkUsrID : " + strWeWorkUsrID, 1);
					// Unlike its neighbours, the password put below has no log line, which keeps
					// the WeWork password out of the log.
					sharedPref.putString("we_work_id", (strWeWorkUsrID!=null&&!strWeWorkUsrID.equals("")) ? strWeWorkUsrID : "");
					
					sharedPref.putString("we_work_pwd", (strWeWorkPWD!=null&&!strWeWorkPWD.equals("")) ? strWeWorkPWD : "");
					
					Utils.writeLog("[AmcCommonManager] strWeWorkServerIP : " + strWeWorkServerIP, 1);
					sharedPref.putString("we_work_ip", (strWeWorkServerIP!=null&&!strWeWorkServerIP.equals("")) ? strWeWorkServerIP : "");

					Utils.writeLog("[AmcCommonManager] strWeWorkServerType : " + strWeWorkServerType, 1);
					sharedPref.putString("we_work_type", (strWeWorkServerType!=null&&!strWeWorkServerType.equals("")) ? strWeWorkServerType : "");
					
					Utils.writeLog("[AmcCommonManager] strWeWorkServerPort : " + strWeWorkServerPort, 1);
					sharedPref.putString("we_work_port", (strWeWorkServerPort!=null&&!strWeWorkServerPort.equals("")) ? strWeWorkServerPort : "");

					Utils.writeLog("[AmcCommonManager] strWeWorkServerPubIP : " + strWeWorkServerPubIP, 1);
					sharedPref.putString("we_work_pub_ip", (strWeWorkServerPubIP!=null&&!strWeWorkServerPubIP.equals("")) ? strWeWorkServerPubIP : "");

					Utils.writeLog("[AmcCommonManager] strWeWorkServerPubType : " + strWeWorkServerPubType, 1);
					sharedPref.putString("we_work_pub_type", (strWeWorkServerPubType!=null&&!strWeWorkServerPubType.equals("")) ? strWeWorkServerPubType : "");

					Utils.writeLog("[AmcCommonManager] strWeWorkServerPubPort : " + strWeWorkServerPubPort, 1);
					sharedPref.putString("we_work_pub_port", (strWeWorkServerPubPort!=null&&!strWeWorkServerPubPort.equals("")) ? strWeWorkServerPubPort : "");

					Utils.writeLog("[AmcCommonManager] strPCIDServerIP : " + strPCIDServerIP, 1);
					sharedPref.putString("pcc_ip", (strPCIDServerIP!=null&&!strPCIDServerIP.equals("")) ? strPCIDServerIP : "");
					
					Utils.writeLog("[AmcCommonManager] strPCIDServerType : " + strPCIDServerType, 1);
					// The PCID protocol defaults to "http", the port to "80" and the operation
					// type to "0", for both private and public. These defaults reach the
					// preferences only; the local variables keep the raw values.
					sharedPref.putString("pcc_protocol_type", (strPCIDServerType!=null&&!strPCIDServerType.equals("")) ? strPCIDServerType : "http");
					
					Utils.writeLog("[AmcCommonManager] strPCIDServerPort : " + strPCIDServerPort, 1);
					sharedPref.putString("pcc_port", (strPCIDServerPort!=null&&!strPCIDServerPort.equals("")) ? strPCIDServerPort : "80");
					
					Utils.writeLog("[AmcCommonManager] strPCIDServerIPPub : " + strPCIDServerIPPub, 1);
					sharedPref.putString("pcc_pub_ip", (strPCIDServerIPPub!=null&&!strPCIDServerIPPub.equals("")) ? strPCIDServerIPPub : "");
					
					Utils.writeLog("[AmcCommonManager] strPCIDServerTypePub : " + strPCIDServerTypePub, 1);					
					sharedPref.putString("pcc_pub_protocol_type", (strPCIDServerTypePub!=null&&!strPCIDServerTypePub.equals("")) ? strPCIDServerTypePub : "http");

					Utils.writeLog("[AmcCommonManager] strPCIDServerPortPub : " + strPCIDServerPortPub, 1);
					sharedPref.putString("pcc_pub_port", (strPCIDServerPortPub!=null&&!strPCIDServerPortPub.equals("")) ? strPCIDServerPortPub : "80");
					
					Utils.writeLog("[AmcCommonManager] strPCIDSOperationType : " + strPCIDSOperationType, 1);
					sharedPref.putString("pcc_operation_type", (strPCIDSOperationType!=null&&!strPCIDSOperationType.equals("")) ? strPCIDSOperationType : "0");
					
					// Forced third-party PCID needs both a private and a public server IP. If
					// either is missing and m_bUltari is set, SmvMain.m_strProvisionReqIP is used
					// for both and port "18002" for both. Without m_bUltari, m_bPcidType becomes 0
					// and the pcc entries written above stay as they are, empty IPs included.
					if(m_bForce3rdPartyPCID == true)
					{
						if(strPCIDServerIP == null || strPCIDServerIP.equals("") 
								|| strPCIDServerIPPub == null || strPCIDServerIPPub.equals("") )
						{
							if(m_bUltari == true)
							{
								// These local variables are overwritten, not only the preferences,
								// because the locals are what go to PccReceiver after the export.
								strPCIDServerIP = SmvMain.m_strProvisionReqIP;
								strPCIDServerIPPub = SmvMain.m_strProvisionReqIP;
								Utils.writeLog("[AmcCommonManager][JH_PCID] Invalid PCID server info. Need to change with prov ip : " + strPCIDServerIP, 1);
								
								sharedPref.putString("pcc_ip", (strPCIDServerIP!=null&&!strPCIDServerIP.equals("")) ? strPCIDServerIP : "" );
								strPCIDServerPort = "18002";
								Utils.writeLog("[AmcCommonManager] strPCIDServerPort : " + strPCIDServerPort, 1);
								sharedPref.putString("pcc_port", strPCIDServerPort);
								
								Utils.writeLog("[AmcCommonManager] strPCIDServerIPPub : " + strPCIDServerIPPub, 1);
								sharedPref.putString("pcc_pub_ip", (strPCIDServerIPPub!=null&&!strPCIDServerIPPub.equals("")) ? strPCIDServerIPPub : "" );
								strPCIDServerPortPub = "18002";
								Utils.writeLog("[AmcCommonManager] strPCIDServerPortPub : " + strPCIDServerPortPub, 1);
								sharedPref.putString("pcc_pub_port", strPCIDServerPortPub);
								
								strPCIDSOperationType = "1";
								Utils.writeLog("[AmcCommonManager] strPCIDSOperationType : PCID_TYPE_3RD_PARTY", 1);
								sharedPref.putString("pcc_operation_type", strPCIDSOperationType);
								SmvMain.m_bPcidType = 1;
							}
							else
							{
								Utils.writeLog("[AmcCommonManager] fmc 3rd party pcid info does not exists", 2);
								// m_bPcidType is left at 0 here. The pcc entries written above are
								// not touched.
								SmvMain.m_bPcidType = 0;
							}
						}
						else
						{
							Utils.writeLog("[AmcCommonManager] FMC 3rd party pcid info exists", 2);
							Utils.writeLog("[AmcCommonManager] private : " + strPCIDServerIP, 2);
							Utils.writeLog("[AmcCommonManager] public : " + strPCIDServerIPPub, 2);
							Utils.writeLog("[AmcCommonManager] Use fmc 3rd party pcid info!", 2);
							
							// With both IPs present, the profile's own addresses and ports are
							// kept and only the operation type is forced to "1".
							strPCIDSOperationType = "1";
							Utils.writeLog("[AmcCommonManager] strPCIDSOperationType : PCID_TYPE_3RD_PARTY", 1);
							sharedPref.putString("pcc_operation_type", strPCIDSOperationType);
							SmvMain.m_bPcidType = 1;
						}
					}
					
					Utils.writeLog("[AmcCommonManager] m_strSSID : " + m_strSSID, 1);
					
					Utils.writeLog("[AmcCommonManager] strWaitCallEnable : " + strWaitCallEnable, 1);
					// True only for exactly "1"; empty or anything else stores false.
					sharedPref.putBoolean("wating_later", (strWaitCallEnable!=null&&strWaitCallEnable.equals("1")) ? true : false);


					String strFMC_PCID_LOWRES_PHOTO_SIZE = lpv.strLogin_PCIDPhotoSize;
					Utils.writeLog("[AmcCommonManager] fmc_pcid_photo_size : " + strFMC_PCID_LOWRES_PHOTO_SIZE, 1);
					// An empty photo size is stored as "0", not "".
					sharedPref.putString("fmc_pcid_photo_size", TextUtils.isEmpty(strFMC_PCID_LOWRES_PHOTO_SIZE) ? "0" : strFMC_PCID_LOWRES_PHOTO_SIZE);

					
					// The same index goes to getDefaultProtocol and getDefaultPort, so the default
					// port follows whichever protocol was chosen. The id and password defaults
					// depend on the protocol alone. The public side falls back to the same default
					// protocol as the private side.
					String strDefaultLogfileProtocol = ServerInfoUtils.getDefaultProtocol(0);		
					String strLogfileProtocol = !TextUtils.isEmpty(mLogfileProtocol) ? 
								mLogfileProtocol : strDefaultLogfileProtocol;

					String strLogfilePubProtocol = !TextUtils.isEmpty(mLogfilePubProtocol) ? 
								mLogfilePubProtocol : strDefaultLogfileProtocol;

					// Per the Editor contract, putting null removes the key. An empty address
					// therefore leaves no entry at all rather than an empty string. The same
					// applies to every put below whose value can be null.
					sharedPref.putString("logfile_upload_address_ip", !TextUtils.isEmpty(mLogfileAddressIp) ? 
														mLogfileAddressIp : null);
					sharedPref.putString("logfile_upload_port", !TextUtils.isEmpty(mLogfilePort) ? 
													mLogfilePort : ServerInfoUtils.getDefaultPort(0, strLogfileProtocol));
					sharedPref.putString("logfile_upload_protocol",  strLogfileProtocol);
					sharedPref.putString("logfile_upload_url", !TextUtils.isEmpty(mLogfileUrl) ? 
													mLogfileUrl : ServerInfoUtils.getDefaultUrl(0));
					sharedPref.putString("logfile_upload_id",  !TextUtils.isEmpty(mLogfileId) ? 
												mLogfileId : ServerInfoUtils.getDefaultId(strLogfileProtocol));
					
					// Decryption runs only when strLogin_Security is "enable". The plaintext
					// replaces mLogfilePw itself, so the static field holds the decrypted value
					// from here on.
					if ((isSSEnable) && (!TextUtils.isEmpty(mLogfilePw)))
					{
						CryptoUtil Crypto = new CryptoUtil();
	
						String newTemp = Crypto.decryptBase64Aes(mLogfilePw, "<PROFILE_SECRET_KEY>");
						mLogfilePw = newTemp;
					}
	
					sharedPref.putString("logfile_upload_pw",  !TextUtils.isEmpty(mLogfilePw) ? 
									mLogfilePw : ServerInfoUtils.getDefaultPw(strLogfileProtocol));
	
					sharedPref.putString("logfile_upload_pub_address_ip", !TextUtils.isEmpty(mLogfilePubAddressIp) ? 
			                                    mLogfilePubAddressIp : null);
					sharedPref.putString("logfile_upload_pub_port", !TextUtils.isEmpty(mLogfilePubPort) ? 
													mLogfilePubPort : ServerInfoUtils.getDefaultPort(0, strLogfilePubProtocol));
					sharedPref.putString("logfile_upload_pub_protocol",  strLogfilePubProtocol);
					sharedPref.putString("logfile_upload_pub_url", !TextUtils.isEmpty(mLogfilePubUrl) ? 
													mLogfilePubUrl : ServerInfoUtils.getDefaultUrl(0));
					sharedPref.putString("logfile_upload_pub_id",  !TextUtils.isEmpty(mLogfilePubId) ? 
												mLogfilePubId : ServerInfoUtils.getDefaultId(strLogfilePubProtocol));
					
					// Same rule for the public log-file password: it is decrypted in place and the
					// static field keeps the plaintext.
					if ((isSSEnable) && (!TextUtils.isEmpty(mLogfilePubPw)))
					{
						CryptoUtil Crypto = new CryptoUtil();
	
						String newTemp = Crypto.decryptBase64Aes(mLogfilePubPw, "<PROFILE_SECRET_KEY>");
						mLogfilePubPw = newTemp;
					}
	
					sharedPref.putString("logfile_upload_pub_pw",  !TextUtils.isEmpty(mLogfilePubPw) ? 
									mLogfilePubPw : ServerInfoUtils.getDefaultPw(strLogfilePubProtocol));

					// Each array is written only when set. A null array leaves any existing key in
					// the file untouched.
					if(mPresenceMenusKor!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "presence_menu_kor", mPresenceMenusKor);
					if(mPresenceMenusEng!=null)	
						PreferenceUtils.putStringArrayToPreference(sharedPref, "presence_menu_eng", mPresenceMenusEng);
					if(mPresenceRGBs!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "presence_rgb", mPresenceRGBs);
					if(mPhonebookTypesKor!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "phonebook_type_kor", mPhonebookTypesKor);
					if(mPhonebookTypesEng!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "phonebook_type_eng", mPhonebookTypesEng);
					if(mPhonebookTypeAttr!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "phonebook_type_attr", mPhonebookTypeAttr);
					if(mPhonebookTypeDisp!=null)
						PreferenceUtils.putStringArrayToPreference(sharedPref, "phonebook_type_disp", mPhonebookTypeDisp);
					
					DirectoryLDAPInfo ldapInfo = new DirectoryLDAPInfo();
					
					String strLdapDefaultProtocol = ServerInfoUtils.getDefaultProtocol(3);
					String strLdapServerProtocol = !TextUtils.isEmpty(lpv.strLogin_Ldap_server1HostProtocol) ? 
								lpv.strLogin_Ldap_server1HostProtocol : strLdapDefaultProtocol;

					String strLdapServerPublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Ldap_server1PublicProtocol) ? 
								lpv.strLogin_Ldap_server1PublicProtocol : strLdapDefaultProtocol;
					
					// An empty flag counts as 0, and a non-numeric one ends the best-effort block.
					// LDAP flags are true for any non-zero value, while presence and location
					// below need exactly 1. So "2" enables LDAP but not presence or location.
					ldapInfo.policyEnable = TextUtils.isEmpty(lpv.strLogin_Ldap_policyEnable) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_policyEnable);				
					ldapInfo.server1HostIp = lpv.strLogin_Ldap_server1HostIp;
					ldapInfo.server1HostPort = TextUtils.isEmpty(lpv.strLogin_Ldap_server1HostPort) ? ServerInfoUtils.getDefaultPort(3, strLdapServerProtocol): lpv.strLogin_Ldap_server1HostPort;
					ldapInfo.server1HostProtocol = strLdapServerProtocol;
					
					ldapInfo.policyEnableWifi = TextUtils.isEmpty(lpv.strLogin_Ldap_policyEnableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_policyEnableWifi);
					ldapInfo.policyEnableLTE = TextUtils.isEmpty(lpv.strLogin_Ldap_policyEnableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_policyEnableLTE);				
					ldapInfo.server1PublicIp = lpv.strLogin_Ldap_server1PublicIp;
					ldapInfo.server1PublicPort = TextUtils.isEmpty(lpv.strLogin_Ldap_server1PublicPort) ? ServerInfoUtils.getDefaultPort(3, strLdapServerPublicProtocol): lpv.strLogin_Ldap_server1PublicPort;
					ldapInfo.server1PublicProtocol = strLdapServerPublicProtocol;
					
					Utils.writeLog("[AmcCommonManager] LDAP_Info\r\n" + ldapInfo.toString(), 1);

					sharedPref.putBoolean("ldap_policy_enable", ldapInfo.policyEnable != 0);
					
					sharedPref.putString("ldap_server_1_host_ip", ldapInfo.server1HostIp);
					sharedPref.putString("ldap_server_1_host_port", ldapInfo.server1HostPort);
					sharedPref.putString("ldap_server_1_host_protocol", ldapInfo.server1HostProtocol);

					sharedPref.putBoolean("ldap_public_policy_enable_wifi", ldapInfo.policyEnableWifi != 0);
					sharedPref.putBoolean("ldap_public_policy_enable_lte", ldapInfo.policyEnableLTE != 0);
					sharedPref.putString("ldap_public_server_1_host_ip", ldapInfo.server1PublicIp);
					sharedPref.putString("ldap_public_server_1_host_port", ldapInfo.server1PublicPort);
					sharedPref.putString("ldap_public_server_1_host_protocol", ldapInfo.server1PublicProtocol);

					
					DirectoryLDAPInfo ldap_node_1_Info = new DirectoryLDAPInfo();

					ldap_node_1_Info.policyEnable = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_policyEnable) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_Node1_policyEnable);				
					ldap_node_1_Info.policyEnableWifi = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_policyEnableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_Node1_policyEnableWifi);
					ldap_node_1_Info.policyEnableLTE = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_policyEnableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Ldap_Node1_policyEnableLTE);

					// The Node1 host protocol starts from the default and is replaced only when
					// the profile gives one. Its port default then follows whichever protocol won.
					String strLdapNode1ServerProtocol = ServerInfoUtils.getDefaultProtocol(3);
					strLdapNode1ServerProtocol = !TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_server1HostProtocol) ? 
								lpv.strLogin_Ldap_Node1_server1HostProtocol : strLdapNode1ServerProtocol;

					// falls back to the main LDAP host protocol
					String strLdapNode1ServerPublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_server1PublicProtocol) ? 
								lpv.strLogin_Ldap_Node1_server1PublicProtocol : strLdapServerProtocol;
					
					ldap_node_1_Info.server1HostIp = lpv.strLogin_Ldap_Node1_server1HostIp;
					ldap_node_1_Info.server1HostPort = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_server1HostPort) ? ServerInfoUtils.getDefaultPort(3, strLdapNode1ServerProtocol): lpv.strLogin_Ldap_Node1_server1HostPort;
					ldap_node_1_Info.server1HostProtocol = strLdapNode1ServerProtocol;

					ldap_node_1_Info.server1PublicIp = lpv.strLogin_Ldap_Node1_server1PublicIp;
					ldap_node_1_Info.server1PublicPort = TextUtils.isEmpty(lpv.strLogin_Ldap_Node1_server1PublicPort) ? ServerInfoUtils.getDefaultPort(3, strLdapNode1ServerPublicProtocol): lpv.strLogin_Ldap_Node1_server1PublicPort;
					ldap_node_1_Info.server1PublicProtocol = strLdapNode1ServerPublicProtocol;
					
					Utils.writeLog("[AmcCommonManager] LDAP_NODE_1_Info\r\n" + ldap_node_1_Info.toString(), 1);
					sharedPref.putBoolean("ldap_node_1_policy_enable", ldap_node_1_Info.policyEnable != 0);
					sharedPref.putString("ldap_node_1_server_1_host_ip", ldap_node_1_Info.server1HostIp);
					sharedPref.putString("ldap_node_1_server_1_host_port", ldap_node_1_Info.server1HostPort);
					sharedPref.putString("ldap_node_1_server_1_host_protocol", ldap_node_1_Info.server1HostProtocol);

					sharedPref.putBoolean("ldap_node_1_public_policy_enable_wifi", ldap_node_1_Info.policyEnableWifi != 0);
					sharedPref.putBoolean("ldap_node_1_public_policy_enable_lte", ldap_node_1_Info.policyEnableLTE != 0);
					sharedPref.putString("ldap_node_1_public_server_1_host_ip", ldap_node_1_Info.server1PublicIp);
					sharedPref.putString("ldap_node_1_public_server_1_host_port", ldap_node_1_Info.server1PublicPort);
					sharedPref.putString("ldap_node_1_public_server_1_host_protocol", ldap_node_1_Info.server1PublicProtocol);
					
					DirectoryProfileImageInfo profileImageInfo = new DirectoryProfileImageInfo();

					String strProfileImageDefaultProtocol = ServerInfoUtils.getDefaultProtocol(4);
					String strProfileImageProtocol = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_protocol) ? 
								lpv.strLogin_ProfileImage_protocol : strProfileImageDefaultProtocol;

					String strProfileImagePublicProtocol = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicProtocol) ? 
								lpv.strLogin_ProfileImage_publicProtocol : strProfileImageDefaultProtocol;
					
					// Addresses and URLs default to "", while port, id and password default by
					// protocol. An empty address therefore still leaves non-empty port and
					// credential entries.
					profileImageInfo.ipAddress = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_ipAddress) ? lpv.strLogin_ProfileImage_ipAddress : "";
					profileImageInfo.port = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_port) ? lpv.strLogin_ProfileImage_port : ServerInfoUtils.getDefaultPort(4, strProfileImageProtocol);
					profileImageInfo.protocol = strProfileImageProtocol;
					profileImageInfo.urlMyImage = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_urlMyImage) ? lpv.strLogin_ProfileImage_urlMyImage : ""; 
					profileImageInfo.urlPcid = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_urlPcid) ? lpv.strLogin_ProfileImage_urlPcid : ""; 
					profileImageInfo.id = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_id) ? lpv.strLogin_ProfileImage_id : ServerInfoUtils.getDefaultId(strProfileImageProtocol);
					// These passwords are stored as given. They do not go through the decryption
					// step that the log-file and logo passwords use.
					profileImageInfo.pw = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_pw) ? lpv.strLogin_ProfileImage_pw : ServerInfoUtils.getDefaultPw(strProfileImageProtocol);

					profileImageInfo.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicIpAddress) ? lpv.strLogin_ProfileImage_publicIpAddress : "";
					profileImageInfo.publicPort = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicPort) ? lpv.strLogin_ProfileImage_publicPort : ServerInfoUtils.getDefaultPort(4, strProfileImagePublicProtocol);
					profileImageInfo.publicProtocol = strProfileImagePublicProtocol;
					profileImageInfo.publicUrlMyImage = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicUrlMyImage) ? lpv.strLogin_ProfileImage_publicUrlMyImage : ""; 
					profileImageInfo.publicUrlPcid = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicUrlPcid) ? lpv.strLogin_ProfileImage_publicUrlPcid : ""; 
					profileImageInfo.publicId = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicId) ? lpv.strLogin_ProfileImage_publicId : ServerInfoUtils.getDefaultId(strProfileImagePublicProtocol);
					profileImageInfo.publicPw = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_publicPw) ? lpv.strLogin_ProfileImage_publicPw : ServerInfoUtils.getDefaultPw(strProfileImagePublicProtocol);

					// Logged through profileImageInfoForLog so both passwords are masked. The
					// other info objects are logged with their own toString.
					Utils.writeLog("[AmcCommonManager] ProfileImage_Info\r\n" + profileImageInfoForLog(profileImageInfo), 1);
					
					sharedPref.putString("profile_image_addr_ip", profileImageInfo.ipAddress);
					sharedPref.putString("profile_image_port", profileImageInfo.port);
					sharedPref.putString("profile_image_protocol", profileImageInfo.protocol);
					sharedPref.putString("profile_image_url_myimage", profileImageInfo.urlMyImage);
					sharedPref.putString("profile_image_url_pcid", profileImageInfo.urlPcid);
					sharedPref.putString("profile_image_id", profileImageInfo.id);
					sharedPref.putString("profile_image_pw", profileImageInfo.pw);

					sharedPref.putString("profile_image_public_addr_ip", profileImageInfo.publicIpAddress);
					sharedPref.putString("profile_image_public_port", profileImageInfo.publicPort);
					sharedPref.putString("profile_image_public_protocol", profileImageInfo.publicProtocol);
					sharedPref.putString("profile_image_public_url_myimage", profileImageInfo.publicUrlMyImage);
					sharedPref.putString("profile_image_public_url_pcid", profileImageInfo.publicUrlPcid);
					sharedPref.putString("profile_image_public_id", profileImageInfo.publicId);
					sharedPref.putString("profile_image_public_pw", profileImageInfo.publicPw);


                    DirectoryProfileImageInfo profileImageNode1Info = new DirectoryProfileImageInfo();

                    String strProfileImageNode1DefaultProtocol = ServerInfoUtils.getDefaultProtocol(4);
                    String strProfileImageNode1Protocol = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_protocol) ?
                            lpv.strLogin_ProfileImage_Node1_protocol : strProfileImageNode1DefaultProtocol;

                    String strProfileImageNode1PublicProtocol = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicProtocol) ?
                            lpv.strLogin_ProfileImage_Node1_publicProtocol : strProfileImageNode1DefaultProtocol;

                    profileImageNode1Info.ipAddress = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_ipAddress) ? lpv.strLogin_ProfileImage_Node1_ipAddress : "";
                    profileImageNode1Info.port = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_port) ? lpv.strLogin_ProfileImage_Node1_port : ServerInfoUtils.getDefaultPort(4, strProfileImageNode1Protocol);
                    profileImageNode1Info.protocol = strProfileImageNode1Protocol;
                    profileImageNode1Info.urlMyImage = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_urlMyImage) ? lpv.strLogin_ProfileImage_Node1_urlMyImage : "";
                    profileImageNode1Info.urlPcid = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_urlPcid) ? lpv.strLogin_ProfileImage_Node1_urlPcid : "";
                    profileImageNode1Info.id = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_id) ? lpv.strLogin_ProfileImage_Node1_id : ServerInfoUtils.getDefaultId(strProfileImageNode1Protocol);
                    profileImageNode1Info.pw = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_pw) ? lpv.strLogin_ProfileImage_Node1_pw : ServerInfoUtils.getDefaultPw(strProfileImageNode1Protocol);

                    profileImageNode1Info.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicIpAddress) ? lpv.strLogin_ProfileImage_Node1_publicIpAddress : "";
                    profileImageNode1Info.publicPort = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicPort) ? lpv.strLogin_ProfileImage_Node1_publicPort : ServerInfoUtils.getDefaultPort(4, strProfileImageNode1PublicProtocol);
                    profileImageNode1Info.publicProtocol = strProfileImageNode1PublicProtocol;
                    profileImageNode1Info.publicUrlMyImage = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicUrlMyImage) ? lpv.strLogin_ProfileImage_Node1_publicUrlMyImage : "";
                    profileImageNode1Info.publicUrlPcid = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicUrlPcid) ? lpv.strLogin_ProfileImage_Node1_publicUrlPcid : "";
                    profileImageNode1Info.publicId = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicId) ? lpv.strLogin_ProfileImage_Node1_publicId : ServerInfoUtils.getDefaultId(strProfileImageNode1PublicProtocol);
                    profileImageNode1Info.publicPw = !TextUtils.isEmpty(lpv.strLogin_ProfileImage_Node1_publicPw) ? lpv.strLogin_ProfileImage_Node1_publicPw : ServerInfoUtils.getDefaultPw(strProfileImageNode1PublicProtocol);

                    Utils.writeLog("[AmcCommonManager] ProfileImage_Node1_Info\r\n" + profileImageInfoForLog(profileImageNode1Info), 1);

                    sharedPref.putString("profile_image_node_1_addr_ip", profileImageNode1Info.ipAddress);
                    sharedPref.putString("profile_image_node_1_port", profileImageNode1Info.port);
                    sharedPref.putString("profile_image_node_1_protocol", profileImageNode1Info.protocol);
                    sharedPref.putString("profile_image_node_1_url_myimage", profileImageNode1Info.urlMyImage);
                    sharedPref.putString("profile_image_node_1_url_pcid", profileImageNode1Info.urlPcid);
                    sharedPref.putString("profile_image_node_1_id", profileImageNode1Info.id);
                    sharedPref.putString("profile_image_node_1_pw", profileImageNode1Info.pw);

                    sharedPref.putString("profile_image_node_1_public_addr_ip", profileImageNode1Info.publicIpAddress);
                    sharedPref.putString("profile_image_node_1_public_port", profileImageNode1Info.publicPort);
                    sharedPref.putString("profile_image_node_1_public_protocol", profileImageNode1Info.publicProtocol);
                    sharedPref.putString("profile_image_node_1_public_url_myimage", profileImageNode1Info.publicUrlMyImage);
                    sharedPref.putString("profile_image_node_1_public_url_pcid", profileImageNode1Info.publicUrlPcid);
                    sharedPref.putString("profile_image_node_1_public_id", profileImageNode1Info.publicId);
                    sharedPref.putString("profile_image_node_1_public_pw", profileImageNode1Info.publicPw);


					ServiceInfo presenceInfo = new ServiceInfo();

					String strPresenceDefaultProtocol = ServerInfoUtils.getDefaultProtocol(5);
					String strPresenceProtocol = !TextUtils.isEmpty(lpv.strLogin_Presence_protocol) ? 
								lpv.strLogin_Presence_protocol : strPresenceDefaultProtocol;

					String strPresencePublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Presence_publicProtocol) ? 
								lpv.strLogin_Presence_publicProtocol : strPresenceDefaultProtocol;
					
					// Presence and location flags need exactly 1 to be true, unlike the LDAP,
					// wallboard and broadcast flags, which accept any non-zero value.
					presenceInfo.enable = TextUtils.isEmpty(lpv.strLogin_Presence_enable) ? 0 : Integer.parseInt(lpv.strLogin_Presence_enable);
					presenceInfo.enableWifi = TextUtils.isEmpty(lpv.strLogin_Presence_enableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Presence_enableWifi);
					presenceInfo.enableLTE = TextUtils.isEmpty(lpv.strLogin_Presence_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Presence_enableLTE);
					
					presenceInfo.ipAddress = !TextUtils.isEmpty(lpv.strLogin_Presence_ipAddress) ? lpv.strLogin_Presence_ipAddress : "";
					presenceInfo.port = !TextUtils.isEmpty(lpv.strLogin_Presence_port) ? lpv.strLogin_Presence_port : ServerInfoUtils.getDefaultPort(5, strPresenceProtocol);
					presenceInfo.protocol = strPresenceProtocol;
					
					presenceInfo.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_Presence_publicIpAddress) ? lpv.strLogin_Presence_publicIpAddress : "";
					presenceInfo.publicPort = !TextUtils.isEmpty(lpv.strLogin_Presence_publicPort) ? lpv.strLogin_Presence_publicPort : ServerInfoUtils.getDefaultPort(5, strPresencePublicProtocol);
					presenceInfo.publicProtocol = strPresencePublicProtocol;

					Utils.writeLog("[AmcCommonManager] presence " + presenceInfo.toString(), 1);

					sharedPref.putBoolean("presence_policy_enable", presenceInfo.enable == 1 ? true : false);
					sharedPref.putBoolean("presence_policy_enable_wifi", presenceInfo.enableWifi == 1 ? true : false);
					sharedPref.putBoolean("presence_policy_enable_lte", presenceInfo.enableLTE == 1 ? true : false);
					sharedPref.putString("presence_addr_ip", presenceInfo.ipAddress);
					sharedPref.putString("presence_port", presenceInfo.port);
					sharedPref.putString("presence_protocol", presenceInfo.protocol);
					sharedPref.putString("presence_pub_addr_ip", presenceInfo.publicIpAddress);
					sharedPref.putString("presence_pub_port", presenceInfo.publicPort);
					sharedPref.putString("presence_pub_protocol", presenceInfo.publicProtocol);


					ServiceInfo presence_node_1_Info = new ServiceInfo();

					String strPresenceNode1DefaultProtocol = ServerInfoUtils.getDefaultProtocol(5);
					String strPresenceNode1Protocol = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_protocol) ?
							lpv.strLogin_Presence_Node1_protocol : strPresenceNode1DefaultProtocol;

					String strPresenceNode1PublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_publicProtocol) ?
							lpv.strLogin_Presence_Node1_publicProtocol : strPresenceNode1DefaultProtocol;

					presence_node_1_Info.enable = TextUtils.isEmpty(lpv.strLogin_Presence_Node1_enable) ? 0 : Integer.parseInt(lpv.strLogin_Presence_Node1_enable);
					presence_node_1_Info.enableWifi = TextUtils.isEmpty(lpv.strLogin_Presence_Node1_enableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Presence_Node1_enableWifi);
					presence_node_1_Info.enableLTE = TextUtils.isEmpty(lpv.strLogin_Presence_Node1_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Presence_Node1_enableLTE);

					presence_node_1_Info.ipAddress = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_ipAddress) ? lpv.strLogin_Presence_Node1_ipAddress : "";
					presence_node_1_Info.port = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_port) ? lpv.strLogin_Presence_Node1_port : ServerInfoUtils.getDefaultPort(5, strPresenceNode1Protocol);
					presence_node_1_Info.protocol = strPresenceNode1Protocol;

					presence_node_1_Info.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_publicIpAddress) ? lpv.strLogin_Presence_Node1_publicIpAddress : "";
					presence_node_1_Info.publicPort = !TextUtils.isEmpty(lpv.strLogin_Presence_Node1_publicPort) ? lpv.strLogin_Presence_Node1_publicPort : ServerInfoUtils.getDefaultPort(5, strPresenceNode1PublicProtocol);
					presence_node_1_Info.publicProtocol = strPresenceNode1PublicProtocol;

					Utils.writeLog("[AmcCommonManager] Presence_Node1_Info\r\n" + presence_node_1_Info.toString(), 1);

					sharedPref.putBoolean("presence_node_1_policy_enable", presence_node_1_Info.enable == 1 ? true : false);
					sharedPref.putBoolean("presence_node_1_policy_enable_wifi", presence_node_1_Info.enableWifi == 1 ? true : false);
					sharedPref.putBoolean("presence_node_1_policy_enable_lte", presence_node_1_Info.enableLTE == 1 ? true : false);
					sharedPref.putString("presence_node_1_addr_ip", presence_node_1_Info.ipAddress);
					sharedPref.putString("presence_node_1_port", presence_node_1_Info.port);
					sharedPref.putString("presence_node_1_protocol", presence_node_1_Info.protocol);
					sharedPref.putString("presence_node_1_pub_addr_ip", presence_node_1_Info.publicIpAddress);
					sharedPref.putString("presence_node_1_pub_port", presence_node_1_Info.publicPort);
					sharedPref.putString("presence_node_1_pub_protocol", presence_node_1_Info.publicProtocol);


					ServiceInfo locationInfo = new ServiceInfo();

					String strLocationDefaultProtocol = ServerInfoUtils.getDefaultProtocol(6);
					String strLocationProtocol = !TextUtils.isEmpty(lpv.strLogin_Location_protocol) ? 
								lpv.strLogin_Location_protocol : strLocationDefaultProtocol;

					String strLocationPublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Location_publicProtocol) ? 
								lpv.strLogin_Location_publicProtocol : strLocationDefaultProtocol;
					
					locationInfo.enable = TextUtils.isEmpty(lpv.strLogin_Location_enable) ? 0 : Integer.parseInt(lpv.strLogin_Location_enable);
					locationInfo.enableWifi = TextUtils.isEmpty(lpv.strLogin_Location_enableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Location_enableWifi);
					locationInfo.enableLTE = TextUtils.isEmpty(lpv.strLogin_Location_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Location_enableLTE);
					
					locationInfo.ipAddress = !TextUtils.isEmpty(lpv.strLogin_Location_ipAddress) ? lpv.strLogin_Location_ipAddress : "";
					locationInfo.port = !TextUtils.isEmpty(lpv.strLogin_Location_port) ? lpv.strLogin_Location_port : ServerInfoUtils.getDefaultPort(6, strLocationProtocol);
					locationInfo.protocol = strLocationProtocol;
					
					locationInfo.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_Location_publicIpAddress) ? lpv.strLogin_Location_publicIpAddress : "";
					locationInfo.publicPort = !TextUtils.isEmpty(lpv.strLogin_Location_publicPort) ? lpv.strLogin_Location_publicPort : ServerInfoUtils.getDefaultPort(6, strLocationPublicProtocol);
					locationInfo.publicProtocol = strLocationPublicProtocol;
					
					// Location defaults for an empty profile: "500", "10", "3" and "08:00~18:00".
					// The Node1 block below uses the same defaults.
					locationInfo.configMinMeters = !TextUtils.isEmpty(lpv.strLogin_Location_configMinMeters) ? lpv.strLogin_Location_configMinMeters : "500";
					locationInfo.configMinMinutes = !TextUtils.isEmpty(lpv.strLogin_Location_configMinMinutes) ? lpv.strLogin_Location_configMinMinutes : "10";
					locationInfo.configIntervalReport = !TextUtils.isEmpty(lpv.strLogin_Location_configIntervalReport) ? lpv.strLogin_Location_configIntervalReport : "3";
					locationInfo.configServiceTime = !TextUtils.isEmpty(lpv.strLogin_Location_configServiceTime) ? lpv.strLogin_Location_configServiceTime : "08:00~18:00";
					
					// 6 matches the index used for the location default protocol and port above.
					locationInfo.serverType = 6;

					Utils.writeLog("[AmcCommonManager] Location_Info\r\n" + locationInfo.toString(), 1);

					sharedPref.putBoolean("location_policy_enable", locationInfo.enable == 1 ? true : false);
					sharedPref.putBoolean("location_policy_enable_wifi", locationInfo.enableWifi == 1 ? true : false);
					sharedPref.putBoolean("location_policy_enable_lte", locationInfo.enableLTE == 1 ? true : false);

					sharedPref.putString("location_addr_ip", locationInfo.ipAddress);
					sharedPref.putString("location_port", locationInfo.port);
					sharedPref.putString("location_protocol", locationInfo.protocol);
					sharedPref.putString("location_pub_addr_ip", locationInfo.publicIpAddress);
					sharedPref.putString("location_pub_port", locationInfo.publicPort);
					sharedPref.putString("location_pub_protocol", locationInfo.publicProtocol);

					sharedPref.putString("location_configure_min_meters", locationInfo.configMinMeters);
					sharedPref.putString("location_configure_min_minutes", locationInfo.configMinMinutes);
					sharedPref.putString("location_configure_interval_reports", locationInfo.configIntervalReport);
					sharedPref.putString("location_configure_service_time", locationInfo.configServiceTime);

					ServiceInfo location_node_1_Info = new ServiceInfo();

					String strLocationNode1DefaultProtocol = ServerInfoUtils.getDefaultProtocol(6);
					String strLocationNode1Protocol = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_protocol) ?
							lpv.strLogin_Location_Node1_protocol : strLocationNode1DefaultProtocol;

					String strLocationNode1PublicProtocol = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_publicProtocol) ?
							lpv.strLogin_Location_Node1_publicProtocol : strLocationNode1DefaultProtocol;

					location_node_1_Info.enable = TextUtils.isEmpty(lpv.strLogin_Location_Node1_enable) ? 0 : Integer.parseInt(lpv.strLogin_Location_Node1_enable);
					location_node_1_Info.enableWifi = TextUtils.isEmpty(lpv.strLogin_Location_Node1_enableWifi) ? 0 : Integer.parseInt(lpv.strLogin_Location_Node1_enableWifi);
					location_node_1_Info.enableLTE = TextUtils.isEmpty(lpv.strLogin_Location_Node1_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Location_Node1_enableLTE);

					location_node_1_Info.ipAddress = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_ipAddress) ? lpv.strLogin_Location_Node1_ipAddress : "";
					location_node_1_Info.port = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_port) ? lpv.strLogin_Location_Node1_port : ServerInfoUtils.getDefaultPort(6, strLocationNode1Protocol);
					location_node_1_Info.protocol = strLocationNode1Protocol;

					location_node_1_Info.publicIpAddress = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_publicIpAddress) ? lpv.strLogin_Location_Node1_publicIpAddress : "";
					location_node_1_Info.publicPort = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_publicPort) ? lpv.strLogin_Location_Node1_publicPort : ServerInfoUtils.getDefaultPort(6, strLocationNode1PublicProtocol);
					location_node_1_Info.publicProtocol = strLocationNode1PublicProtocol;

					location_node_1_Info.configMinMeters = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_configMinMeters) ? lpv.strLogin_Location_Node1_configMinMeters : "500";
					location_node_1_Info.configMinMinutes = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_configMinMinutes) ? lpv.strLogin_Location_Node1_configMinMinutes : "10";
					location_node_1_Info.configIntervalReport = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_configIntervalReport) ? lpv.strLogin_Location_Node1_configIntervalReport : "3";
					location_node_1_Info.configServiceTime = !TextUtils.isEmpty(lpv.strLogin_Location_Node1_configServiceTime) ? lpv.strLogin_Location_Node1_configServiceTime : "08:00~18:00";

					location_node_1_Info.serverType = 6;

					Utils.writeLog("[AmcCommonManager] Location_Node1_Info\r\n" + location_node_1_Info.toString(), 1);
					sharedPref.putBoolean("location_node_1_policy_enable", location_node_1_Info.enable == 1 ? true : false);
					sharedPref.putBoolean("location_node_1_policy_enable_wifi", location_node_1_Info.enableWifi == 1 ? true : false);
					sharedPref.putBoolean("location_node_1_policy_enable_lte", location_node_1_Info.enableLTE == 1 ? true : false);

					sharedPref.putString("location_node_1_addr_ip", location_node_1_Info.ipAddress);
					sharedPref.putString("location_node_1_port", location_node_1_Info.port);
					sharedPref.putString("location_node_1_protocol", location_node_1_Info.protocol);
					sharedPref.putString("location_node_1_pub_addr_ip", location_node_1_Info.publicIpAddress);
					sharedPref.putString("location_node_1_pub_port", location_node_1_Info.publicPort);
					sharedPref.putString("location_node_1_pub_protocol", location_node_1_Info.publicProtocol);

					sharedPref.putString("location_node_1_configure_min_meters", location_node_1_Info.configMinMeters);
					sharedPref.putString("location_node_1_configure_min_minutes", location_node_1_Info.configMinMinutes);
					sharedPref.putString("location_node_1_configure_interval_reports", location_node_1_Info.configIntervalReport);
					sharedPref.putString("location_node_1_configure_service_time", location_node_1_Info.configServiceTime);


					WallboardInfo wallboardInfo = new WallboardInfo();
					
					wallboardInfo.enable = TextUtils.isEmpty(lpv.strLogin_Wallboard_enable) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_enable);
					wallboardInfo.enableWifiPublic = TextUtils.isEmpty(lpv.strLogin_Wallboard_enableWifiPublic) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_enableWifiPublic);
					wallboardInfo.enableLTE = TextUtils.isEmpty(lpv.strLogin_Wallboard_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_enableLTE);
					
					wallboardInfo.updateURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_updateURL) ? lpv.strLogin_Wallboard_updateURL : "";
					wallboardInfo.updateURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_updateURL_Public) ? lpv.strLogin_Wallboard_updateURL_Public : "";
					wallboardInfo.searchURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_searchURL) ? lpv.strLogin_Wallboard_searchURL : "";
					wallboardInfo.searchURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_searchURL_Public) ? lpv.strLogin_Wallboard_searchURL_Public : "";
					
					wallboardInfo.configServiceRight = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configServiceRight) ? lpv.strLogin_Wallboard_configServiceRight : "1";

					wallboardInfo.configMaxSizeTitle = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configMaxSizeTitle) ? lpv.strLogin_Wallboard_configMaxSizeTitle : "200";
					wallboardInfo.configMaxSizeContent = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configMaxSizeContent) ? lpv.strLogin_Wallboard_configMaxSizeContent : "4000";
					wallboardInfo.configMaxDapartOpenCount = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configMaxDapartOpenCount) ? lpv.strLogin_Wallboard_configMaxDapartOpenCount : "50";
					wallboardInfo.configMaxDurationDay = !TextUtils.isEmpty(lpv.strLogin_Wallboard_configMaxDurationDay) ? lpv.strLogin_Wallboard_configMaxDurationDay : "90";
					
					Utils.writeLog("[AmcCommonManager] Wallboard_Info\r\n" + wallboardInfo.toString(), 1);
					
					// Wallboard flags are true for any non-zero value, so "2" also enables them.
					sharedPref.putBoolean("wallboard_policy_enable", wallboardInfo.enable == 0 ? false : true);
					sharedPref.putBoolean("wallboard_policy_enable_public_wifi", wallboardInfo.enableWifiPublic == 0 ? false : true);
					sharedPref.putBoolean("wallboard_policy_enable_lte", wallboardInfo.enableLTE == 0 ? false : true);
					
					sharedPref.putString("wallboard_update_url", wallboardInfo.updateURL);
					sharedPref.putString("wallboard_update_url_public", wallboardInfo.updateURL_Public);
					sharedPref.putString("wallboard_search_url", wallboardInfo.searchURL);
					sharedPref.putString("wallboard_search_url_public", wallboardInfo.searchURL_Public);
					
					sharedPref.putString("wallboard_service_right", wallboardInfo.configServiceRight);
					sharedPref.putString("wallboard_max_size_title", wallboardInfo.configMaxSizeTitle);
					sharedPref.putString("wallboard_max_size_content", wallboardInfo.configMaxSizeContent);
					sharedPref.putString("wallboard_max_depart_open_count", wallboardInfo.configMaxDapartOpenCount);
					sharedPref.putString("wallboard_max_duraion_day", wallboardInfo.configMaxDurationDay);					

					WallboardInfoAttached wallboardAttached = new WallboardInfoAttached();
					
					wallboardAttached.attachedURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_attachedURL) ? lpv.strLogin_Wallboard_attachedURL : "";
					wallboardAttached.attachedURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_attachedURL_Public) ? lpv.strLogin_Wallboard_attachedURL_Public : "";
					
					Utils.writeLog("[AmcCommonManager] Wallboard_Info_Attached\r\n" + wallboardAttached.toString(), 1);
					
					sharedPref.putString("wallboard_attached_url", wallboardAttached.attachedURL);
					sharedPref.putString("wallboard_attached_url_public", wallboardAttached.attachedURL_Public);

					WallboardInfo wallboard_node_1_Info = new WallboardInfo();

					wallboard_node_1_Info.enable = TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_enable) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_Node1_enable);
					wallboard_node_1_Info.enableWifiPublic = TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_enableWifiPublic) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_Node1_enableWifiPublic);
					wallboard_node_1_Info.enableLTE = TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_Wallboard_Node1_enableLTE);

					wallboard_node_1_Info.updateURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_updateURL) ? lpv.strLogin_Wallboard_Node1_updateURL : "";
					wallboard_node_1_Info.updateURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_updateURL_Public) ? lpv.strLogin_Wallboard_Node1_updateURL_Public : "";
					wallboard_node_1_Info.searchURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_searchURL) ? lpv.strLogin_Wallboard_Node1_searchURL : "";
					wallboard_node_1_Info.searchURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_searchURL_Public) ? lpv.strLogin_Wallboard_Node1_searchURL_Public : "";

					wallboard_node_1_Info.configServiceRight = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configServiceRight) ? lpv.strLogin_Wallboard_Node1_configServiceRight : "1";

					wallboard_node_1_Info.configMaxSizeTitle = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configMaxSizeTitle) ? lpv.strLogin_Wallboard_Node1_configMaxSizeTitle : "200";
					wallboard_node_1_Info.configMaxSizeContent = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configMaxSizeContent) ? lpv.strLogin_Wallboard_Node1_configMaxSizeContent : "4000";
					wallboard_node_1_Info.configMaxDapartOpenCount = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configMaxDapartOpenCount) ? lpv.strLogin_Wallboard_Node1_configMaxDapartOpenCount : "50";
					wallboard_node_1_Info.configMaxDurationDay = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_configMaxDurationDay) ? lpv.strLogin_Wallboard_Node1_configMaxDurationDay : "90";

					Utils.writeLog("[AmcCommonManager] WallBoard_NODE_1_Info\r\n" + wallboard_node_1_Info.toString(), 1);

					sharedPref.putBoolean("wallboard_node1_policy_enable", wallboard_node_1_Info.enable == 0 ? false : true);
					sharedPref.putBoolean("wallboard_node1_policy_enable_public_wifi", wallboard_node_1_Info.enableWifiPublic == 0 ? false : true);
					sharedPref.putBoolean("wallboard_node1_policy_enable_lte", wallboard_node_1_Info.enableLTE == 0 ? false : true);

					sharedPref.putString("wallboard_node1_update_url", wallboard_node_1_Info.updateURL);
					sharedPref.putString("wallboard_node1_update_url_public", wallboard_node_1_Info.updateURL_Public);
					sharedPref.putString("wallboard_node1_search_url", wallboard_node_1_Info.searchURL);
					sharedPref.putString("wallboard_node1_search_url_public", wallboard_node_1_Info.searchURL_Public);

					sharedPref.putString("wallboard_node1_service_right", wallboard_node_1_Info.configServiceRight);
					sharedPref.putString("wallboard_node1_max_size_title", wallboard_node_1_Info.configMaxSizeTitle);
					sharedPref.putString("wallboard_node1_max_size_content", wallboard_node_1_Info.configMaxSizeContent);
					sharedPref.putString("wallboard_node1_max_depart_open_count", wallboard_node_1_Info.configMaxDapartOpenCount);
					sharedPref.putString("wallboard_node1_max_duraion_day", wallboard_node_1_Info.configMaxDurationDay);

					WallboardInfoAttached wallboard_node_1_Attached = new WallboardInfoAttached();

					wallboard_node_1_Attached.attachedURL = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_attachedURL) ? lpv.strLogin_Wallboard_Node1_attachedURL : "";
					wallboard_node_1_Attached.attachedURL_Public = !TextUtils.isEmpty(lpv.strLogin_Wallboard_Node1_attachedURL_Public) ? lpv.strLogin_Wallboard_Node1_attachedURL_Public : "";

					Utils.writeLog("[AmcCommonManager] Wallboard_NODE_1_Info_Attached\r\n" + wallboard_node_1_Attached.toString(), 1);

					sharedPref.putString("wallboard_node1_attached_url", wallboard_node_1_Attached.attachedURL);
					sharedPref.putString("wallboard_node1_attached_url_public", wallboard_node_1_Attached.attachedURL_Public);

					BroadMessageInfo broadMessageInfo = new BroadMessageInfo();					
					
					broadMessageInfo.enable = TextUtils.isEmpty(lpv.strLogin_BroadMessage_enable) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_enable);
					broadMessageInfo.enableWifiPublic = TextUtils.isEmpty(lpv.strLogin_BroadMessage_enableWifiPublic) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_enableWifiPublic);
					broadMessageInfo.enableLTE = TextUtils.isEmpty(lpv.strLogin_BroadMessage_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_enableLTE);
					
					broadMessageInfo.sendURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_sendURL) ? lpv.strLogin_BroadMessage_sendURL : "";
					broadMessageInfo.sendURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_sendURL_Public) ? lpv.strLogin_BroadMessage_sendURL_Public : "";
					broadMessageInfo.readURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_readURL) ? lpv.strLogin_BroadMessage_readURL : "";
					broadMessageInfo.readURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_readURL_Public) ? lpv.strLogin_BroadMessage_readURL_Public : "";
					broadMessageInfo.attachedURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_attachedURL) ? lpv.strLogin_BroadMessage_attachedURL : "";
					broadMessageInfo.attachedURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_attachedURL_Public) ? lpv.strLogin_BroadMessage_attachedURL_Public : "";
					
					// The broadcast send right defaults to "2", while the wallboard service right
					// defaults to "1". All limits are stored as strings and are not parsed here.
					broadMessageInfo.configSendServiceRight = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_configSendServiceRight) ? lpv.strLogin_BroadMessage_configSendServiceRight : "2";
					broadMessageInfo.configMaxSizeAttached = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_configMaxSizeAttached) ? lpv.strLogin_BroadMessage_configMaxSizeAttached : "1000000";
					broadMessageInfo.configMaxSizeContent = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_configMaxSizeContent) ? lpv.strLogin_BroadMessage_configMaxSizeContent : "1000";
					
					Utils.writeLog("[AmcCommonManager] BroadMessage_Info\r\n" + broadMessageInfo.toString(), 1);

					sharedPref.putBoolean("broadmessage_policy_enable", broadMessageInfo.enable == 0 ? false : true);
					sharedPref.putBoolean("broadmessage_policy_enable_public_wifi", broadMessageInfo.enableWifiPublic == 0 ? false : true);
					sharedPref.putBoolean("broadmessage_policy_enable_lte", broadMessageInfo.enableLTE == 0 ? false : true);
					
					sharedPref.putString("broadmessage_send_url", broadMessageInfo.sendURL);
					sharedPref.putString("broadmessage_send_url_public", broadMessageInfo.sendURL_Public);
					sharedPref.putString("broadmessage_read_url", broadMessageInfo.readURL);
					sharedPref.putString("broadmessage_read_url_public", broadMessageInfo.readURL_Public);
					
					sharedPref.putString("broadmessage_attached_url", broadMessageInfo.attachedURL);
					sharedPref.putString("broadmessage_attached_url_public", broadMessageInfo.attachedURL_Public);
					
					sharedPref.putString("broadmessage_send_service_right", broadMessageInfo.configSendServiceRight);
					sharedPref.putString("broadmessage_max_size_attached", broadMessageInfo.configMaxSizeAttached);
					sharedPref.putString("broadmessage_max_size_content", broadMessageInfo.configMaxSizeContent);
										
					BroadMessageInfo broadMessage_node_1_Info = new BroadMessageInfo();

					broadMessage_node_1_Info.enable = TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_enable) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_Node1_enable);
					broadMessage_node_1_Info.enableWifiPublic = TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_enableWifiPublic) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_Node1_enableWifiPublic);
					broadMessage_node_1_Info.enableLTE = TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_enableLTE) ? 0 : Integer.parseInt(lpv.strLogin_BroadMessage_Node1_enableLTE);

					broadMessage_node_1_Info.sendURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_sendURL) ? lpv.strLogin_BroadMessage_Node1_sendURL : "";
					broadMessage_node_1_Info.sendURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_sendURL_Public) ? lpv.strLogin_BroadMessage_Node1_sendURL_Public : "";
					broadMessage_node_1_Info.readURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_readURL) ? lpv.strLogin_BroadMessage_Node1_readURL : "";
					broadMessage_node_1_Info.readURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_readURL_Public) ? lpv.strLogin_BroadMessage_Node1_readURL_Public : "";
					broadMessage_node_1_Info.attachedURL = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_attachedURL) ? lpv.strLogin_BroadMessage_Node1_attachedURL : "";
					broadMessage_node_1_Info.attachedURL_Public = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_attachedURL_Public) ? lpv.strLogin_BroadMessage_Node1_attachedURL_Public : "";

					broadMessage_node_1_Info.configSendServiceRight = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_configSendServiceRight) ? lpv.strLogin_BroadMessage_Node1_configSendServiceRight : "2";
					broadMessage_node_1_Info.configMaxSizeAttached = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_configMaxSizeAttached) ? lpv.strLogin_BroadMessage_Node1_configMaxSizeAttached : "1000000";
					broadMessage_node_1_Info.configMaxSizeContent = !TextUtils.isEmpty(lpv.strLogin_BroadMessage_Node1_configMaxSizeContent) ? lpv.strLogin_BroadMessage_Node1_configMaxSizeContent : "1000";

					Utils.writeLog("[AmcCommonManager] BroadMessage_NODE_1_Info\r\n" + broadMessage_node_1_Info.toString(), 1);

					sharedPref.putBoolean("broadmessage_node1_policy_enable", broadMessage_node_1_Info.enable == 0 ? false : true);
					sharedPref.putBoolean("broadmessage_node1_policy_enable_public_wifi", broadMessage_node_1_Info.enableWifiPublic == 0 ? false : true);
					sharedPref.putBoolean("broadmessage_node1_policy_enable_lte", broadMessage_node_1_Info.enableLTE == 0 ? false : true);

					sharedPref.putString("broadmessage_node1_send_url", broadMessage_node_1_Info.sendURL);
					sharedPref.putString("broadmessage_node1_send_url_public", broadMessage_node_1_Info.sendURL_Public);
					sharedPref.putString("broadmessage_node1_read_url", broadMessage_node_1_Info.readURL);
					sharedPref.putString("broadmessage_node1_read_url_public", broadMessage_node_1_Info.readURL_Public);

					sharedPref.putString("broadmessage_node1_attached_url", broadMessage_node_1_Info.attachedURL);
					sharedPref.putString("broadmessage_node1_attached_url_public", broadMessage_node_1_Info.attachedURL_Public);

					sharedPref.putString("broadmessage_node1_send_service_right", broadMessage_node_1_Info.configSendServiceRight);
					sharedPref.putString("broadmessage_node1_max_size_attached", broadMessage_node_1_Info.configMaxSizeAttached);
					sharedPref.putString("broadmessage_node1_max_size_content", broadMessage_node_1_Info.configMaxSizeContent);

					// An empty blacklist is stored as "0", not as "".
					String strDeviceWifiBlacklist = lpv.strLogin_DeviceWifiBlacklist;
					sharedPref.putString("device_wifi_blacklist", TextUtils.isEmpty(strDeviceWifiBlacklist) ? "0" : strDeviceWifiBlacklist);

					// VQ flags need exactly 1. A missing MOS level becomes "3.0".
					int vqPolicyEnabled = TextUtils.isEmpty(lpv.strLogin_VqInfo_policyEnable) ? 0 : Integer.parseInt(lpv.strLogin_VqInfo_policyEnable);
					int vqPolicyEnabledWifi = TextUtils.isEmpty(lpv.strLogin_VqInfo_policyEnableWifiHotspot) ? 0 : Integer.parseInt(lpv.strLogin_VqInfo_policyEnableWifiHotspot);
					int vqPolicyEnabledLTE = TextUtils.isEmpty(lpv.strLogin_VqInfo_policyEnableLTE) ? 0 : Integer.parseInt(lpv.strLogin_VqInfo_policyEnableLTE);
					String vqLevelMos = lpv.strLogin_VqInfo_levelMos;
					vqLevelMos = TextUtils.isEmpty(vqLevelMos) ? "3.0" : vqLevelMos;

					sharedPref.putBoolean("vqinfo_policy_enable", vqPolicyEnabled == 1);
					sharedPref.putBoolean("vqinfo_policy_enable_wifihotspot", vqPolicyEnabledWifi == 1);
					sharedPref.putBoolean("vqinfo_policy_enable_lte", vqPolicyEnabledLTE == 1);
					sharedPref.putString("vqinfo_level_mos", vqLevelMos);

					// Missing smart-handover values fall back to "0", "30", "3" and "25". The
					// echo-check IP and port below have no fallback, so a null value removes its
					// key.
					String strHandoverDecision = lpv.strLogin_SmartHandover_decision;
					strHandoverDecision = TextUtils.isEmpty(strHandoverDecision) ? "0" : strHandoverDecision;
					Utils.writeLog("[AmcCommonManager] SmartHandoverDecision : " + strHandoverDecision, 1);
					sharedPref.putString("smarthandover_decision_add", strHandoverDecision);

					String strHandoverRTPRate = lpv.strLogin_SmartHandover_rtpDropRatio;
					strHandoverRTPRate = TextUtils.isEmpty(strHandoverRTPRate) ? "30" : strHandoverRTPRate;
					Utils.writeLog("[AmcCommonManager] SmartHandoverrtpdropratio : " + strHandoverRTPRate, 1);
					sharedPref.putString("smarthandover_rtpdropratio", strHandoverRTPRate);

					String strHandoverCheckCount = lpv.strLogin_SmartHandover_checkCount;
					strHandoverCheckCount = TextUtils.isEmpty(strHandoverCheckCount) ? "3" : strHandoverCheckCount;
					Utils.writeLog("[AmcCommonManager] SmartHandovercheckcount : " + strHandoverCheckCount, 1);
					sharedPref.putString("smarthandover_checkcount", strHandoverCheckCount);

					String strHandoverUdpEchoTimeoutDelta = lpv.strLogin_SmartHandover_udpEchoTimeoutDelta;
					strHandoverUdpEchoTimeoutDelta = TextUtils.isEmpty(strHandoverUdpEchoTimeoutDelta) ? "25" : strHandoverUdpEchoTimeoutDelta;
					Utils.writeLog("[AmcCommonManager] SmartHandover_udpecho_timeout_delta : " + strHandoverUdpEchoTimeoutDelta, 1);
					sharedPref.putString("smarthandover_udpecho_timeout_delta", strHandoverUdpEchoTimeoutDelta);
	

					String strSmartHandoverUdpEchoCheckIp = lpv.strLogin_SmartHandover_udpEchoCheckIp;
					Utils.writeLog("[AmcCommonManager] SmartHandover_udpechocheck_ip : " + strSmartHandoverUdpEchoCheckIp, 1);
					sharedPref.putString("smarthandover_udpechocheck_ip", strSmartHandoverUdpEchoCheckIp);
	
					String strSmartHandoverUdpEchoCheckPort = lpv.strLogin_SmartHandover_udpEchoCheckPort;
					Utils.writeLog("[AmcCommonManager] SmartHandover_udpechocheck_port : " + strSmartHandoverUdpEchoCheckPort, 1);
					sharedPref.putString("smarthandover_udpechocheck_port", strSmartHandoverUdpEchoCheckPort);
							
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_MobileNo : " + lpv.strLogin_MobileNo, 1);
				 
				// Matching ignores case, but the canonical spelling is what gets stored. Anything
				// unrecognised, "" included, is stored as "scmexpress". m_strPbx_type must not be
				// null, or the outer catch ends the method.
				if(m_strPbx_type.equalsIgnoreCase("scmexpress"))
				{
					sharedPref.putString("pbx_type_setting", "scmexpress");
				}
				else if(m_strPbx_type.equalsIgnoreCase("OfficeServ"))
				{
					sharedPref.putString("pbx_type_setting", "OfficeServ");
				}
				else if(m_strPbx_type.equalsIgnoreCase("SCMv2"))
				{
					sharedPref.putString("pbx_type_setting", "SCMv2");
				}
				else
				{
					sharedPref.putString("pbx_type_setting", "scmexpress");
				}
				Utils.writeLog("[AmcCommonManager] m_strPbx_type : " + m_strPbx_type, 1);
				
				// Same pattern for the charset: "euc-kr" or "utf-8" ignoring case, and any other
				// value becomes "euc-kr".
				if(m_strCharset.equalsIgnoreCase("euc-kr"))
				{
					sharedPref.putString("charset_setting", "euc-kr");
				}
				else if(m_strCharset.equalsIgnoreCase("utf-8"))
				{
					sharedPref.putString("charset_setting", "utf-8");
				}	
				else
				{
					sharedPref.putString("charset_setting", "euc-kr");
				}
				Utils.writeLog("[AmcCommonManager] m_strCharset : " + m_strCharset, 1);
				
				sharedPref.putString("appearance_type",  (m_strAppearance_type!=null&&!m_strAppearance_type.equals("")) ? m_strAppearance_type : "");
				Utils.writeLog("[AmcCommonManager] m_strAppearance_type : " + m_strAppearance_type, 1);

				// m_Appearance_info must not be null, or the outer catch ends the method.
				int size = m_Appearance_info.size();
				
				// This number also becomes "last_provisioned_username" after the commit and is
				// passed to TlsDownload.
				String strPhoneNumber = getUserSp().getString("my_phonenumber", "");
				Utils.writeLog("[AmcCommonManager] strPhoneNumber : " + strPhoneNumber, 1);
				
				for(int i=0; i<size; i++){
					Utils.writeLog("[AmcCommonManager] m_Appearance_info.get(" + i + ").profile_id : "+ m_Appearance_info.get(i).value1, 1);
					Utils.writeLog("[AmcCommonManager] m_Appearance_info.get(" + i + ").index : "+ m_Appearance_info.get(i).value2, 1);
					Utils.writeLog("[AmcCommonManager] m_Appearance_info.get(" + i + ").name : "+ m_Appearance_info.get(i).value3, 1);
					
					// The first entry whose value1 equals the phone number, ignoring case, wins.
					// With no match, "appearance_index" and "appearance_name" keep whatever the
					// file already holds.
					if(strPhoneNumber.equalsIgnoreCase(m_Appearance_info.get(i).value1)){
						sharedPref.putString("appearance_index",  (m_Appearance_info.get(i).value2!=null&&!m_Appearance_info.get(i).value2.equals("")) ? m_Appearance_info.get(i).value2 : "");
						sharedPref.putString("appearance_name",  (m_Appearance_info.get(i).value3!=null&&!m_Appearance_info.get(i).value3.equals("")) ? m_Appearance_info.get(i).value3 : "");
						Utils.writeLog("[AmcCommonManager] Preference save appearance index : "+ m_Appearance_info.get(i).value2, 1);
						Utils.writeLog("[AmcCommonManager] Preference save appearance name : "+ m_Appearance_info.get(i).value3, 1);
						break;
					}
				}
	
				// An unset profile version is stored as "0".
				sharedPref.putString("profile_version",  (m_strProfileVer!=null&&!m_strProfileVer.equals("")) ? m_strProfileVer : "0");
				sharedPref.putString("wifi_ssid",  (m_strSSID!=null&&!m_strSSID.equals("")) ? m_strSSID : "");
				Utils.writeLog("[AmcCommonManager] m_strSSID : " + m_strSSID, 1);
				
				sharedPref.putString("wifi_ssid_list_private",  (mPrivateSSIDList!=null&&!mPrivateSSIDList.equals("")) ? mPrivateSSIDList : "");
				Utils.writeLog("[AmcCommonManager] mPrivateSSIDList : " + mPrivateSSIDList, 1);
				
				sharedPref.putString("wifi_ssid_list_public",  (mPublicSSIDList!=null&&!mPublicSSIDList.equals("")) ? mPublicSSIDList : "");
				Utils.writeLog("[AmcCommonManager] mPublicSSIDList : " + mPublicSSIDList, 1);

				sharedPref.putString("smarthandover_bssidlist_edgeap",  (mBSSIDListEdgeAP!=null&&!mBSSIDListEdgeAP.equals("")) ? mBSSIDListEdgeAP : "");
				Utils.writeLog("[AmcCommonManager] mBSSIDListEdgeAP : " + mBSSIDListEdgeAP, 1);
				
				sharedPref.putString("provision_pub_server_addr",  (mProvisionPubAddressIp!=null&&!mProvisionPubAddressIp.equals("")) ? mProvisionPubAddressIp : "");
				Utils.writeLog("[AmcCommonManager] mProvisionPubAddressIp : " + mProvisionPubAddressIp, 1);

				sharedPref.putString("provision_pub_server_port_http",  (mProvisionPubPortHttp!=null&&!mProvisionPubPortHttp.equals("")) ? mProvisionPubPortHttp : "80");
				Utils.writeLog("[AmcCommonManager] mProvisionPubPortHttp : " + mProvisionPubPortHttp, 1);
				
				sharedPref.putString("provision_pub_server_port_https",  (mProvisionPubPortHttps!=null&&!mProvisionPubPortHttps.equals("")) ? mProvisionPubPortHttps : "443");
				Utils.writeLog("[AmcCommonManager] mProvisionPubPortHttps : " + mProvisionPubPortHttps, 1);
				
				sharedPref.putString("update_server_url_private",  (mProvisionPrivateUpdateServerURL!=null&&!mProvisionPrivateUpdateServerURL.equals("")) ? mProvisionPrivateUpdateServerURL : "");
				Utils.writeLog("[AmcCommonManager] mProvisionPrivateUpdateServerURL : " + mProvisionPrivateUpdateServerURL, 1);
				
				sharedPref.putString("update_server_url_public",  (mProvisionPublicUpdateServerURL!=null&&!mProvisionPublicUpdateServerURL.equals("")) ? mProvisionPublicUpdateServerURL : "");
				Utils.writeLog("[AmcCommonManager] mProvisionPublicUpdateServerURL : " + mProvisionPublicUpdateServerURL, 1);
				
				sharedPref.putString("profile_date", Logger.getFileDate());
				
				String strDivision = lpv.strLogin_Division; 
				Utils.writeLog("[AmcCommonManager] strDivision : " + strDivision, 1);
				sharedPref.putString("sip_division", (!TextUtils.isEmpty(strDivision) ? strDivision : ""));
				
				// m_strName is reused as the export name and as the TlsDownload target, so it must
				// be set before either step.
				m_strName = SmvMain.getFileName(lpv.strLogin_ProfileFileName);
				Utils.writeLog("[AmcCommonManager] m_strName : " + m_strName, 1);
				sharedPref.putString("profilename",  (m_strName!=null&&!m_strName.equals("")) ? m_strName : "");
				
				m_strID = lpv.strLogin_ID;
				Utils.writeLog("[AmcCommonManager] m_strID : " + m_strID, 1);
				sharedPref.putString("sip_id",  (m_strID!=null&&!m_strID.equals("")) ? m_strID : "");
				
				m_strAuthId = lpv.strLogin_AuthId;
				Utils.writeLog("[AmcCommonManager] m_strAuthId : " + m_strAuthId, 1);
				sharedPref.putString("sip_authid",  (m_strAuthId!=null&&!m_strAuthId.equals("")) ? m_strAuthId : "");
				
				// The SIP password is re-read from lpv before decryption, so each run decrypts the
				// profile value and never a previous result.
				m_strPassword = lpv.strLogin_Password;
				if (isSSEnable)
				{
					CryptoUtil Crypto = new CryptoUtil();

					String newTemp = Crypto.decryptBase64Aes(
							m_strPassword, "<PROFILE_SECRET_KEY>");
					m_strPassword = newTemp;
				}

				sharedPref.putString("sip_authpwd",  (m_strPassword!=null&&!m_strPassword.equals("")) ? m_strPassword : "");
				
				m_strExtensionReplacedNumber = lpv.strLogin_ExtensionReplacedNumber;
				Utils.writeLog("[AmcCommonManager] strLogin_ExtensionReplacedNumber : " + m_strExtensionReplacedNumber, 1);
				sharedPref.putString("extension_replaced_number",  (m_strExtensionReplacedNumber!=null&&!m_strExtensionReplacedNumber.equals("")) ? m_strExtensionReplacedNumber : "");

				m_strExtensionReplacedMode = lpv.strLogin_ExtensionReplacedMode;
				Utils.writeLog("[AmcCommonManager] strLogin_ExtensionReplacedMode : " + m_strExtensionReplacedMode, 1);
				sharedPref.putString("extension_replaced_mode", (m_strExtensionReplacedMode != null && !m_strExtensionReplacedMode.equals("")) ? m_strExtensionReplacedMode : "");

				// When the division is "node_1" the two registrars trade places. The Node1 values
				// from the profile fill the primary m_strRegistarServer_1_* fields, and the
				// primary values fill the m_strRegistar_Node1_* fields. So "registar_server_1_*"
				// always holds the division's own registrar and "registar_node1_server_1_*" holds
				// the other one. A null strLogin_Division throws here, even though "sip_division"
				// above tolerated it, and the outer catch then ends the method before any commit.
				if(strDivision.equalsIgnoreCase("node_1")){
					m_strRegistarServer_1_domain= lpv.strLogin_Registar_Node1_Server_1_domain; 
					m_strRegistarServer_1_addr= lpv.strLogin_Registar_Node1_Server_1_addr; 
					m_strRegistarServer_1_protocol= lpv.strLogin_Registar_Node1_Server_1_protocol; 
					m_strRegistarServer_1_port= lpv.strLogin_Registar_Node1_Server_1_port;
					m_strRegistarServer_1_recvport= lpv.strLogin_Registar_Node1_Server_1_recvport; 
					m_strRegistarServer_1_tls_mode= lpv.strLogin_Registar_Node1_Server_1_tls_mode; 
					m_StrRegistarServer_1_FmcExpireTime= lpv.strLogin_Registar_Node1_Server_1_FmcExpireTime; 
					m_StrRegistarServer_1_push_enable_private = lpv.strLogin_Registar_Node1_Server_1_push_enable_private;
					
					m_strRegistar_Node1_Server_1_domain= lpv.strLogin_Registar_Server_1_domain; 
					m_strRegistar_Node1_Server_1_addr= lpv.strLogin_Registar_Server_1_addr; 
					m_strRegistar_Node1_Server_1_protocol= lpv.strLogin_Registar_Server_1_protocol; 
					m_strRegistar_Node1_Server_1_port= lpv.strLogin_Registar_Server_1_port; 
					m_strRegistar_Node1_Server_1_recvport= lpv.strLogin_Registar_Server_1_recvport; 
					m_strRegistar_Node1_Server_1_tls_mode= lpv.strLogin_Registar_Server_1_tls_mode; 
					m_strRegistar_Node1_Server_1_FmcExpireTime= lpv.strLogin_Registar_Server_1_FmcExpireTime; 
					m_strRegistar_Node1_Server_1_push_enable_private = lpv.strLogin_Registar_Server_1_push_enable_private;
				}
				else
				{
					m_strRegistarServer_1_domain= lpv.strLogin_Registar_Server_1_domain; 
					m_strRegistarServer_1_addr= lpv.strLogin_Registar_Server_1_addr; 
					m_strRegistarServer_1_protocol= lpv.strLogin_Registar_Server_1_protocol; 
					m_strRegistarServer_1_port= lpv.strLogin_Registar_Server_1_port; 
					m_strRegistarServer_1_recvport= lpv.strLogin_Registar_Server_1_recvport; 
					m_strRegistarServer_1_tls_mode= lpv.strLogin_Registar_Server_1_tls_mode; 					  
					m_StrRegistarServer_1_FmcExpireTime= lpv.strLogin_Registar_Server_1_FmcExpireTime; 
					m_StrRegistarServer_1_push_enable_private = lpv.strLogin_Registar_Server_1_push_enable_private;
					
					m_strRegistar_Node1_Server_1_domain= lpv.strLogin_Registar_Node1_Server_1_domain; 
					m_strRegistar_Node1_Server_1_addr= lpv.strLogin_Registar_Node1_Server_1_addr; 
					m_strRegistar_Node1_Server_1_protocol= lpv.strLogin_Registar_Node1_Server_1_protocol; 
					m_strRegistar_Node1_Server_1_port= lpv.strLogin_Registar_Node1_Server_1_port;
					m_strRegistar_Node1_Server_1_recvport= lpv.strLogin_Registar_Node1_Server_1_recvport; 
					m_strRegistar_Node1_Server_1_tls_mode= lpv.strLogin_Registar_Node1_Server_1_tls_mode; 
					m_strRegistar_Node1_Server_1_FmcExpireTime= lpv.strLogin_Registar_Node1_Server_1_FmcExpireTime; 
					m_strRegistar_Node1_Server_1_push_enable_private = lpv.strLogin_Registar_Node1_Server_1_push_enable_private;
				}

				// This runs after the division swap, so it is always the second registrar's
				// receive port that moves. It only moves when both ports are set and are equal as
				// strings. Example: "5080" and "5080" keep "sip_rcvport" at "5080" and store
				// "5090" for the Node1 receive port. Two values of "0" both stay "0". The Node1
				// value must parse as an int, or the outer catch ends the method with nothing
				// committed.
				if(!TextUtils.isEmpty(m_strRegistarServer_1_recvport) && !TextUtils.isEmpty(m_strRegistar_Node1_Server_1_recvport))
				{
					if(m_strRegistarServer_1_recvport.equals(m_strRegistar_Node1_Server_1_recvport))
					{
						Utils.writeLog("[AmcCommonManager] Same recvport between m_strRegistarServer_1_recvport and m_strRegistar_Node1_Server_1_recvport", 2);
						Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_recvport value : " + m_strRegistarServer_1_recvport, 1);

						int recvPort_pri = Integer.parseInt(m_strRegistar_Node1_Server_1_recvport);
						if(!m_strRegistarServer_1_recvport.trim().equals("0"))
						{
							recvPort_pri = recvPort_pri + 10;
						}

						m_strRegistar_Node1_Server_1_recvport = Integer.toString(recvPort_pri);
						Utils.writeLog("[AmcCommonManager] change m_strRegistar_Node1_Server_1_recvport value to : " + m_strRegistar_Node1_Server_1_recvport, 1);
					}
				}


				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_domain : " + m_strRegistarServer_1_domain, 1);
				sharedPref.putString("registar_server_1_domain",  (m_strRegistarServer_1_domain!=null&&!m_strRegistarServer_1_domain.equals("")) ? m_strRegistarServer_1_domain : "");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_addr : " + m_strRegistarServer_1_addr, 1);
				// The address is kept only if checkIPAdressType accepts it. Otherwise "" is
				// stored, even when the profile gave a value. The Node1 and public addresses
				// follow the same rule.
				sharedPref.putString("registar_server_1_addr",  new Utils(SmvMain.mContext).checkIPAdressType(m_strRegistarServer_1_addr) ? m_strRegistarServer_1_addr : "");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_protocol : " + m_strRegistarServer_1_protocol, 1);
				// Transport names map to "0" for udp, "1" for tcp and "2" for tls, ignoring case.
				// Anything else becomes "0". A null protocol throws and the outer catch ends the
				// method. After this the field holds the code, not the name, which is why later
				// TLS checks read lpv instead.
				if(m_strRegistarServer_1_protocol.equalsIgnoreCase("udp"))
					m_strRegistarServer_1_protocol = "0";
				else if(m_strRegistarServer_1_protocol.equalsIgnoreCase("tcp"))
					m_strRegistarServer_1_protocol = "1";
				else if(m_strRegistarServer_1_protocol.equalsIgnoreCase("tls"))
					m_strRegistarServer_1_protocol = "2";
				else
					m_strRegistarServer_1_protocol = "0";
				sharedPref.putString("registar_server_1_protocol",  (m_strRegistarServer_1_protocol!=null&&!m_strRegistarServer_1_protocol.equals("")) ? m_strRegistarServer_1_protocol : "0");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_port : " + m_strRegistarServer_1_port, 1);
				sharedPref.putString("registar_server_1_port",  (m_strRegistarServer_1_port!=null&&!m_strRegistarServer_1_port.equals("")) ? m_strRegistarServer_1_port : "5060");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_recvport : " + m_strRegistarServer_1_recvport, 1);
				// Default ports: server "5060", receive "5080". The Node1 receive port defaults to
				// "5090" and the public one to "0".
				sharedPref.putString("sip_rcvport",  (m_strRegistarServer_1_recvport!=null&&!m_strRegistarServer_1_recvport.equals("")) ? m_strRegistarServer_1_recvport : "5080");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistarServer_1_tls_mode : " + m_strRegistarServer_1_tls_mode, 1);
				// Stores "0" only when the value contains "normal". Empty, null or anything else
				// stores "1".
				if(!TextUtils.isEmpty(m_strRegistarServer_1_tls_mode) && m_strRegistarServer_1_tls_mode.contains("normal"))
					m_strRegistarServer_1_tls_mode = "0";
				else
					m_strRegistarServer_1_tls_mode = "1";
				
				sharedPref.putString("registar_server_1_tls_mode",  (m_strRegistarServer_1_tls_mode));
				Utils.writeLog("[AmcCommonManager] m_StrRegistarServer_1_FmcExpireTime : " + m_StrRegistarServer_1_FmcExpireTime, 1);
				// All three registrars default to an expiry of "3600".
				sharedPref.putString("registar_server_1_fmc_expire_time",  (m_StrRegistarServer_1_FmcExpireTime!=null&&!m_StrRegistarServer_1_FmcExpireTime.equals("")) ? m_StrRegistarServer_1_FmcExpireTime : "3600");
				Utils.writeLog("[AmcCommonManager] m_StrRegistarServer_1_push_enable_private : " + m_StrRegistarServer_1_push_enable_private, 1);
				// Push flags need exactly "1"; empty means off.
				sharedPref.putBoolean("registar_server_1_push_enable_private",  (!TextUtils.isEmpty(m_StrRegistarServer_1_push_enable_private) && m_StrRegistarServer_1_push_enable_private.equals("1")) ? true : false);

				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_domain : " + m_strRegistar_Node1_Server_1_domain, 1);
				sharedPref.putString("registar_node1_server_1_domain",  (m_strRegistar_Node1_Server_1_domain!=null&&!m_strRegistar_Node1_Server_1_domain.equals("")) ? m_strRegistar_Node1_Server_1_domain : "");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_addr : " + m_strRegistar_Node1_Server_1_addr, 1);
				sharedPref.putString("registar_node1_server_1_addr",  new Utils(SmvMain.mContext).checkIPAdressType(m_strRegistar_Node1_Server_1_addr) ? m_strRegistar_Node1_Server_1_addr : "");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_protocol : " + m_strRegistar_Node1_Server_1_protocol, 1);
				if(m_strRegistar_Node1_Server_1_protocol.equalsIgnoreCase("udp"))
					m_strRegistar_Node1_Server_1_protocol = "0";
				else if(m_strRegistar_Node1_Server_1_protocol.equalsIgnoreCase("tcp"))
					m_strRegistar_Node1_Server_1_protocol = "1";
				else if(m_strRegistar_Node1_Server_1_protocol.equalsIgnoreCase("tls"))
					m_strRegistar_Node1_Server_1_protocol = "2";
				else
					m_strRegistar_Node1_Server_1_protocol = "0";
				sharedPref.putString("registar_node1_server_1_protocol",  (m_strRegistar_Node1_Server_1_protocol!=null&&!m_strRegistar_Node1_Server_1_protocol.equals("")) ? m_strRegistar_Node1_Server_1_protocol : "0");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_port : " + m_strRegistar_Node1_Server_1_port, 1);
				sharedPref.putString("registar_node1_server_1_port",  (m_strRegistar_Node1_Server_1_port!=null&&!m_strRegistar_Node1_Server_1_port.equals("")) ? m_strRegistar_Node1_Server_1_port : "5060");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_recvport : " + m_strRegistar_Node1_Server_1_recvport, 1);
				sharedPref.putString("registar_node1_server_1_recvport",  (m_strRegistar_Node1_Server_1_recvport!=null&&!m_strRegistar_Node1_Server_1_recvport.equals("")) ? m_strRegistar_Node1_Server_1_recvport : "5090");
				
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_tls_mode : " + m_strRegistar_Node1_Server_1_tls_mode, 1);
				if(!TextUtils.isEmpty(m_strRegistar_Node1_Server_1_tls_mode) && m_strRegistar_Node1_Server_1_tls_mode.contains("normal"))
					m_strRegistar_Node1_Server_1_tls_mode = "0";
				else
					m_strRegistar_Node1_Server_1_tls_mode = "1";
				
				sharedPref.putString("registar_node1_server_1_tls_mode",  (m_strRegistar_Node1_Server_1_tls_mode));
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_FmcExpireTime : " + m_strRegistar_Node1_Server_1_FmcExpireTime, 1);
				sharedPref.putString("registar_node1_server_1_fmc_expire_time",  (m_strRegistar_Node1_Server_1_FmcExpireTime!=null&&!m_strRegistar_Node1_Server_1_FmcExpireTime.equals("")) ? m_strRegistar_Node1_Server_1_FmcExpireTime : "3600");
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Node1_Server_1_push_enable_private : " + m_strRegistar_Node1_Server_1_push_enable_private, 1);
				sharedPref.putBoolean("registar_node1_server_1_push_enable_private",  (!TextUtils.isEmpty(m_strRegistar_Node1_Server_1_push_enable_private) && m_strRegistar_Node1_Server_1_push_enable_private.equals("1")) ? true : false);

				m_strRegistar_Pub_Server_1_policyEnableWifi = lpv.strLogin_Registar_Pub_Server_1_policyEnableWifi;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_policyEnableWifi : " + m_strRegistar_Pub_Server_1_policyEnableWifi, 1);
				// The default is the reverse of the push flags. An empty value, or anything other
				// than "0", enables the public registrar on Wi-Fi hotspot, and only an explicit
				// "0" turns it off. The LTE flag below follows the same rule.
				sharedPref.putBoolean("registar_pub_server_1_policy_enable_wifihotspot", (TextUtils.isEmpty(m_strRegistar_Pub_Server_1_policyEnableWifi) ||!m_strRegistar_Pub_Server_1_policyEnableWifi.equals("0")));
				
				m_strRegistar_Pub_Server_1_policyEnableLTE = lpv.strLogin_Registar_Pub_Server_1_policyEnableLTE;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_policyEnableLTE : " + m_strRegistar_Pub_Server_1_policyEnableLTE, 1);
				sharedPref.putBoolean("registar_pub_server_1_policy_enable_lte",  (TextUtils.isEmpty(m_strRegistar_Pub_Server_1_policyEnableLTE) ||  !m_strRegistar_Pub_Server_1_policyEnableLTE.equals("0")));
				
				m_strRegistar_Pub_Server_1_domain = lpv.strLogin_Registar_Pub_Server_1_domain;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_domain : " + m_strRegistar_Pub_Server_1_domain, 1);
				sharedPref.putString("registar_pub_server_1_domain",  (m_strRegistar_Pub_Server_1_domain!=null&&!m_strRegistar_Pub_Server_1_domain.equals("")) ? m_strRegistar_Pub_Server_1_domain : "");
				
				m_strRegistar_Pub_Server_1_addr = lpv.strLogin_Registar_Pub_Server_1_addr;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_addr : " + m_strRegistar_Pub_Server_1_addr, 1);
				sharedPref.putString("registar_pub_server_1_addr",  new Utils(SmvMain.mContext).checkIPAdressType(m_strRegistar_Pub_Server_1_addr) ? m_strRegistar_Pub_Server_1_addr : "");
								
				m_strRegistar_Pub_Server_1_protocol = lpv.strLogin_Registar_Pub_Server_1_protocol;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_protocol : " + m_strRegistar_Pub_Server_1_protocol, 1);
				if(m_strRegistar_Pub_Server_1_protocol.equalsIgnoreCase("udp"))
				{
					m_strRegistar_Pub_Server_1_protocol = "0";
				}
				else if(m_strRegistar_Pub_Server_1_protocol.equalsIgnoreCase("tcp"))
				{
					m_strRegistar_Pub_Server_1_protocol = "1";
				}
				else if(m_strRegistar_Pub_Server_1_protocol.equalsIgnoreCase("tls"))
				{
					m_strRegistar_Pub_Server_1_protocol = "2";
				}
				else
				{
					m_strRegistar_Pub_Server_1_protocol = "0";
				}
				sharedPref.putString("registar_pub_server_1_protocol",  (m_strRegistar_Pub_Server_1_protocol != null && !m_strRegistar_Pub_Server_1_protocol.equals("")) ? m_strRegistar_Pub_Server_1_protocol : "0");
				
				m_strRegistar_Pub_Server_1_port = lpv.strLogin_Registar_Pub_Server_1_port;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_port : " + m_strRegistar_Pub_Server_1_port, 1);
				sharedPref.putString("registar_pub_server_1_port",  (m_strRegistar_Pub_Server_1_port!=null&&!m_strRegistar_Pub_Server_1_port.equals("")) ? m_strRegistar_Pub_Server_1_port : "5060");
				
				m_strRegistar_Pub_Server_1_recvport = lpv.strLogin_Registar_Pub_Server_1_recvport;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_recvport : " + m_strRegistar_Pub_Server_1_recvport, 1);
				sharedPref.putString("registar_pub_server_1_recvport",  (m_strRegistar_Pub_Server_1_recvport!=null&&!m_strRegistar_Pub_Server_1_recvport.equals("")) ? m_strRegistar_Pub_Server_1_recvport : "0");
				
				m_strRegistar_Pub_Server_1_tls_mode = lpv.strLogin_Registar_Pub_Server_1_tls_mode;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_tls_mode : " + m_strRegistar_Pub_Server_1_tls_mode, 1);
				if(!TextUtils.isEmpty(m_strRegistar_Pub_Server_1_tls_mode) && m_strRegistar_Pub_Server_1_tls_mode.contains("normal"))
				{
					m_strRegistar_Pub_Server_1_tls_mode = "0";
				}
				else
				{
					m_strRegistar_Pub_Server_1_tls_mode = "1";
				}
				sharedPref.putString("registar_pub_server_1_tls_mode",  m_strRegistar_Pub_Server_1_tls_mode);
				
				m_strRegistar_Pub_Server_1_FmcExpireTime = lpv.strLogin_Registar_Pub_Server_1_FmcExpireTime;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_FmcExpireTime : " + m_strRegistar_Pub_Server_1_FmcExpireTime, 1);
				sharedPref.putString("registar_pub_server_1_fmc_expire_time",  (m_strRegistar_Pub_Server_1_FmcExpireTime!=null&&!m_strRegistar_Pub_Server_1_FmcExpireTime.equals("")) ? m_strRegistar_Pub_Server_1_FmcExpireTime : "3600");
	
				m_strRegistar_Pub_Server_1_push_enable_wifihotspot = lpv.strLogin_Registar_Pub_Server_1_push_enable_wifihotspot;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_push_enable_wifihotspot : " + m_strRegistar_Pub_Server_1_push_enable_wifihotspot, 1);
				sharedPref.putBoolean("registar_pub_server_1_push_enable_wifihotspot",  (!TextUtils.isEmpty(m_strRegistar_Pub_Server_1_push_enable_wifihotspot) && m_strRegistar_Pub_Server_1_push_enable_wifihotspot.equals("1")) ? true : false);
				
				m_strRegistar_Pub_Server_1_push_enable_lte = lpv.strLogin_Registar_Pub_Server_1_push_enable_lte;
				Utils.writeLog("[AmcCommonManager] m_strRegistar_Pub_Server_1_push_enable_lte : " + m_strRegistar_Pub_Server_1_push_enable_lte, 1);
				sharedPref.putBoolean("registar_pub_server_1_push_enable_lte",  (!TextUtils.isEmpty(m_strRegistar_Pub_Server_1_push_enable_lte) && m_strRegistar_Pub_Server_1_push_enable_lte.equals("1")) ? true : false);

				m_strData_media = lpv.strLogin_Data_media; 
				Utils.writeLog("[AmcCommonManager] m_strData_media : " + m_strData_media, 1);
				// "srtp", ignoring case, turns on both "srtp_enable" and "aes_enable". Any other
				// value, null included, turns both off.
				if(m_strData_media != null && m_strData_media.equalsIgnoreCase("srtp"))
				{
					sharedPref.putBoolean("srtp_enable", true);
					sharedPref.putBoolean("aes_enable", true);
				}
				else
				{
					sharedPref.putBoolean("srtp_enable", false);
					sharedPref.putBoolean("aes_enable", false);
				}
				
				m_strData_dtmf = lpv.strLogin_Data_dtmf.trim(); 
				Utils.writeLog("[AmcCommonManager] m_strData_dtmf : " + m_strData_dtmf, 1);
				// An empty or missing DTMF type stores out-of-band "o". "inband", ignoring case,
				// stores "i".
				if(m_strData_dtmf != null && !m_strData_dtmf.equals(""))
				{
					if(m_strData_dtmf.equalsIgnoreCase("inband"))
					{
						sharedPref.putString("dtmf_inoutband", "i");
					}
					else if(m_strData_dtmf.equals("rfc2833"))
					{
						sharedPref.putString("dtmf_inoutband", "o");
					}
					else
					{
						Utils.writeLog("[AmcCommonManager] current dtmf type is not supported. dtmf type is changed to rfc2833!", 1);
						m_strData_dtmf = "rfc2833";
						// Writes the payload onto lpv itself, so the "data_dtmf_payload" read
						// below picks up "101". This must stay ahead of that read, or an
						// unsupported DTMF type would be saved with the profile's original
						// payload.
						lpv.strLogin_Data_dtmf_payload = "101";
						sharedPref.putString("dtmf_inoutband", "o");
					}
				}
				else
				{
					sharedPref.putString("dtmf_inoutband", "o");
				}
								
				m_strData_dtmf_payload = lpv.strLogin_Data_dtmf_payload; 
				Utils.writeLog("[AmcCommonManager] m_strData_dtmf_payload : " + m_strData_dtmf_payload, 1);
				sharedPref.putString("data_dtmf_payload",  (m_strData_dtmf_payload!=null&&!m_strData_dtmf_payload.equals("")) ? m_strData_dtmf_payload : "101");
				
				m_strData_sec_media1_type = lpv.strLogin_Data_sec_media1_type; 
				Utils.writeLog("[AmcCommonManager] m_strData_sec_media1_type : " + m_strData_sec_media1_type, 1);
				m_strData_sec_media1_enable = lpv.strLogin_Data_sec_media1_enable; 
				Utils.writeLog("[AmcCommonManager] m_strData_sec_media1_enable : " + m_strData_sec_media1_enable, 1);
				m_strData_sec_media2_type = lpv.strLogin_Data_sec_media2_type; 
				Utils.writeLog("[AmcCommonManager] m_strData_sec_media2_type : " + m_strData_sec_media2_type, 1);
				m_strData_sec_media2_enable = lpv.strLogin_Data_sec_media2_enable; 
				Utils.writeLog("[AmcCommonManager] m_strData_sec_media2_enable : " + m_strData_sec_media2_enable, 1);
				
				boolean bAriaMedia1Enable = false;
				boolean bAriaMedia2Enable = false;
				
				// A media slot counts when its enable flag is non-empty and not "0" and its type
				// is ARIA_CM_192_HMAC_SHA1_80, ignoring case. Either slot is enough to set
				// "aria_enable".
				bAriaMedia1Enable = ((m_strData_sec_media1_enable != null && !m_strData_sec_media1_enable.equals("")) && (m_strData_sec_media1_type != null && m_strData_sec_media1_type.equalsIgnoreCase("ARIA_CM_192_HMAC_SHA1_80")) && !m_strData_sec_media1_enable.equals("0"))? true : false;
				bAriaMedia2Enable = ((m_strData_sec_media2_enable != null && !m_strData_sec_media2_enable.equals("")) && (m_strData_sec_media2_type != null && m_strData_sec_media2_type.equalsIgnoreCase("ARIA_CM_192_HMAC_SHA1_80")) && !m_strData_sec_media2_enable.equals("0"))? true : false;

				if(bAriaMedia1Enable == true || bAriaMedia2Enable == true){
					sharedPref.putBoolean("aria_enable", true);
				}else{
					sharedPref.putBoolean("aria_enable", false);
				}
									
				m_strTlsDownloadInfo_Mode = lpv.strLogin_TlsDownloadInfo_Mode; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Mode : " + m_strTlsDownloadInfo_Mode, 1);
				m_strTlsDownloadInfo_Type = lpv.strLogin_TlsDownloadInfo_Type; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Type : " + m_strTlsDownloadInfo_Type, 1);
				m_strTlsDownloadInfo_Port = lpv.strLogin_TlsDownloadInfo_Port; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Port : " + m_strTlsDownloadInfo_Port, 1);
				m_strTlsDownloadInfo_Ca_Dir = lpv.strLogin_TlsDownloadInfo_Ca_Dir; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Ca_Dir : " + m_strTlsDownloadInfo_Ca_Dir, 1);
				m_strTlsDownloadInfo_Device_Ca_Dir = lpv.strLogin_TlsDownloadInfo_Device_Ca_Dir; 
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Device_Ca_Dir : " + m_strTlsDownloadInfo_Device_Ca_Dir, 1);
				
				m_strTlsDownloadInfo_Format = lpv.strLogin_TlsDownloadInfo_Format;
				Utils.writeLog("[AmcCommonManager] m_strTlsDownloadInfo_Format : " + m_strTlsDownloadInfo_Format, 1);
				// A whitespace-only format counts as empty. A real value is stored untrimmed.
				if(m_strTlsDownloadInfo_Format != null && !m_strTlsDownloadInfo_Format.trim().equals(""))
				{
					sharedPref.putString("tls_cert_format", m_strTlsDownloadInfo_Format);
				}
				else
				{
					sharedPref.putString("tls_cert_format", "");
				}
				
				m_strTlsCertInfo_Type = lpv.strLogin_TlsCertInfo_Type;
				Utils.writeLog("[AmcCommonManager] m_strTlsCertInfo_Type : " + m_strTlsCertInfo_Type, 1);
				m_strTlsCertInfo_Curve_Name = lpv.strLogin_TlsCertInfo_Curve_Name;
				Utils.writeLog("[AmcCommonManager] m_strTlsCertInfo_Curve_Name : " + m_strTlsCertInfo_Curve_Name, 1);
				
				// Download mode is on only for exactly "1". The remaining TLS values are stored as
				// given, and a null value removes its key.
				sharedPref.putBoolean("tls_cert_download_mode", !TextUtils.isEmpty(m_strTlsDownloadInfo_Mode) && m_strTlsDownloadInfo_Mode.equals("1") ? true : false);
				sharedPref.putString("tls_cert_download_type", m_strTlsDownloadInfo_Type);
				sharedPref.putString("tls_cert_download_port", m_strTlsDownloadInfo_Port);
				sharedPref.putString("tls_cert_download_ca_dir", m_strTlsDownloadInfo_Ca_Dir);
				sharedPref.putString("tls_cert_download_device_ca_dir", m_strTlsDownloadInfo_Device_Ca_Dir);
				sharedPref.putString("tls_cert_info_type", m_strTlsCertInfo_Type);
				sharedPref.putString("tls_cert_info_curve_name", m_strTlsCertInfo_Curve_Name);
				
				m_strMediaStart = lpv.strLogin_MediaStart;
				Utils.writeLog("[AmcCommonManager] m_strMediaStart : " + m_strMediaStart, 1);
				m_strMediaEnd = lpv.strLogin_MediaEnd;
				Utils.writeLog("[AmcCommonManager] m_strMediaEnd : " + m_strMediaEnd, 1);
				// Both ends must be non-empty to form a range. Example: start "16000" and end
				// "16999" store "16000-16999". A missing end stores "10000-30000" whatever the
				// start is.
				sharedPref.putString("media_port",  ((m_strMediaStart != null && !m_strMediaStart.equals("")) && (m_strMediaEnd != null && !m_strMediaEnd.equals("")) ? (m_strMediaStart+"-"+m_strMediaEnd) : "10000-30000"));
				
				m_strMultiframe_enable = lpv.strLogin_Multiframe_enable; 
				Utils.writeLog("[AmcCommonManager] m_strMultiframe_enable : " + m_strMultiframe_enable, 1);
	
				// Only exactly "1" enables multi-frame. Empty or any other value stores "0".
				if(m_strMultiframe_enable != null && !m_strMultiframe_enable.equals(""))
				{
					sharedPref.putString("multi_frame_mode", m_strMultiframe_enable.equals("1") ? "1" : "0");
				}
				else
				{
					sharedPref.putString("multi_frame_mode", "0");
				}				
				

				// Each network type defaults to a ptime of "20".
				sharedPref.putString("codec_ptime_private", TextUtils.isEmpty(lpv.strLogin_Codec_ptime_private) ? "20" : lpv.strLogin_Codec_ptime_private); 									
				sharedPref.putString("codec_ptime_public_wifihotspot", TextUtils.isEmpty(lpv.strLogin_Codec_ptime_public_wifihotspot) ? "20" : lpv.strLogin_Codec_ptime_public_wifihotspot);
				sharedPref.putString("codec_ptime_public_lte", TextUtils.isEmpty(lpv.strLogin_Codec_ptime_public_lte) ? "20" : lpv.strLogin_Codec_ptime_public_lte);

				m_strCodec_List = new ArrayList<StringPair>();
				// m_strCodec_List now refers to the list held by lpv. A null list throws at size()
				// and the outer catch ends the method.
				m_strCodec_List = lpv.strLogin_Codec_List;
				size = m_strCodec_List.size();
				for(int i=0; i<size; i++){
					Utils.writeLog("[AmcCommonManager] m_strCodec name "+i+" : " + m_strCodec_List.get(i).first, 1);
					Utils.writeLog("[AmcCommonManager] m_strCodec payload "+i+" : " + m_strCodec_List.get(i).second, 1);
				}
							
				// Only the result of processCodecPriority is saved. m_strCodec_List still holds
				// the full profile list that was logged above.
				ArrayList<StringPair> availableCodecs_tmp = new Utils(SmvMain.mContext).processCodecPriority(m_strCodec_List);
				size = availableCodecs_tmp.size();
				String strCodecAll_tmp = "";
				String strCodecPayload_tmp = "";
				// The name and payload strings stay index-aligned and follow the order
				// processCodecPriority returned. Example: [("PCMU","0"), ("G729","18")] gives
				// "PCMU;G729" and "0;18". An empty list stores "" for both.
				for(int i=0; i<size; i++){					
					strCodecAll_tmp += (strCodecAll_tmp.equals("")) ? "" : ";";
					strCodecAll_tmp += availableCodecs_tmp.get(i).first;
					strCodecPayload_tmp += (strCodecPayload_tmp.equals("")) ? "" : ";";
					strCodecPayload_tmp += availableCodecs_tmp.get(i).second;

					Utils.writeLog("[AmcCommonManager] Available Codec name "+i+" : " + availableCodecs_tmp.get(i).first, 1);						
					Utils.writeLog("[AmcCommonManager] Available Codec payload "+i+" : " + availableCodecs_tmp.get(i).second, 1);
				}				
				sharedPref.putString("audio_codec", strCodecAll_tmp);
				sharedPref.putString("audio_codec_payload", strCodecPayload_tmp);
				
				m_strAutoPrefixEnable1 = lpv.strLogin_AutoPrefixEnable1; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefixEnable1 : " + m_strAutoPrefixEnable1, 1);
				// For auto-prefix and exception switches, any non-empty value other than "0" means
				// on, and empty means off.
				if(m_strAutoPrefixEnable1 != null && !m_strAutoPrefixEnable1.equals(""))
				{
					sharedPref.putBoolean("auto_prefix_enable1", !m_strAutoPrefixEnable1.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("auto_prefix_enable1", false);
				}
				
				m_strAutoPrefix1 = lpv.strLogin_AutoPrefix1; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefix1 : " + m_strAutoPrefix1, 1);
				sharedPref.putString("auto_prefix1",  (m_strAutoPrefix1!=null&&!m_strAutoPrefix1.equals("")) ? m_strAutoPrefix1 : "");
				
				m_strAutoPrefixRules1 = lpv.strLogin_AutoPrefixRules1; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefixRules1 : " + m_strAutoPrefixRules1, 1);
				sharedPref.putString("auto_prefix_rules1",  (m_strAutoPrefixRules1!=null&&!m_strAutoPrefixRules1.equals("")) ? m_strAutoPrefixRules1 : "");
				
				m_strAutoPrefixEnable2 = lpv.strLogin_AutoPrefixEnable2; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefixEnable2 : " + m_strAutoPrefixEnable2, 1);
				if(m_strAutoPrefixEnable2 != null && !m_strAutoPrefixEnable2.equals(""))
				{
					sharedPref.putBoolean("auto_prefix_enable2", !m_strAutoPrefixEnable2.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("auto_prefix_enable2", false);
				}
				
				m_strAutoPrefix2 = lpv.strLogin_AutoPrefix2; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefix2 : " + m_strAutoPrefix2, 1);
				sharedPref.putString("auto_prefix2",  (m_strAutoPrefix2!=null&&!m_strAutoPrefix2.equals("")) ? m_strAutoPrefix2 : "");
				
				m_strAutoPrefixRules2 = lpv.strLogin_AutoPrefixRules2; 
				Utils.writeLog("[AmcCommonManager] m_strAutoPrefixRules2 : " + m_strAutoPrefixRules2, 1);
				sharedPref.putString("auto_prefix_rules2",  (m_strAutoPrefixRules2!=null&&!m_strAutoPrefixRules2.equals("")) ? m_strAutoPrefixRules2 : "");
				
				m_strExceptionEnabled = lpv.strLogin_ExceptionEnabled; 
				Utils.writeLog("[AmcCommonManager] m_strExceptionEnabled : " + m_strExceptionEnabled, 1);
				if(m_strExceptionEnabled != null && !m_strExceptionEnabled.equals(""))
				{
					sharedPref.putBoolean("exception_enable", !m_strExceptionEnabled.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("exception_enable", false);
				}

				m_strException = lpv.strLogin_Exception; 
				Utils.writeLog("[AmcCommonManager] m_strException : " + m_strException, 1);
				sharedPref.putString("exception", (m_strException != null && !m_strException.equals("")) ? m_strException : "");
				
				m_strRoamingTrigger = lpv.strLogin_RoamingTrigger; 
				Utils.writeLog("[AmcCommonManager] m_strRoamingTrigger : " + m_strRoamingTrigger, 1);
				sharedPref.putString("roaming_trigger",  (m_strRoamingTrigger!=null&&!m_strRoamingTrigger.equals("")) ? m_strRoamingTrigger : SmvMain.DEFAULT_CONFIG_ROAMING_TRIGGER);
				
				m_strRoamingDelta = lpv.strLogin_RoamingDelta; 
				Utils.writeLog("[AmcCommonManager] m_strRoamingDelta : " + m_strRoamingDelta, 1);	
				sharedPref.putString("roaming_delta",  (m_strRoamingDelta!=null&&!m_strRoamingDelta.equals("")) ? m_strRoamingDelta : SmvMain.DEFAULT_CONFIG_ROAMING_DELTA);
				
				m_strRoamingScan = lpv.strLogin_RoamingScan; 
				Utils.writeLog("[AmcCommonManager] m_strRoamingScan : " + m_strRoamingScan, 1);
				sharedPref.putString("roaming_scan",  (m_strRoamingScan!=null&&!m_strRoamingScan.equals("")) ? m_strRoamingScan : SmvMain.DEFAULT_CONFIG_ROAMING_SCAN);
				
				m_strScanChannels = lpv.strLogin_ScanChannels;			
				Utils.writeLog("[AmcCommonManager] m_strScanChannels : " + m_strScanChannels, 1);	
				// The raw channel string is stored after WifiUtils.channelListParsing. An empty
				// value stores "".
				if(m_strScanChannels != null && !m_strScanChannels.equals(""))
					sharedPref.putString("country_channel_list", new WifiUtils(SmvMain.mContext).channelListParsing(m_strScanChannels));
				else
					sharedPref.putString("country_channel_list", "");
				
				
				m_strVoice_NoiseSuppressionRx = lpv.strLogin_Voice_NoiseSuppressionRx; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_NoiseSuppressionRx : " + m_strVoice_NoiseSuppressionRx, 1);
				sharedPref.putString("micnoise_reduce_rx",  (m_strVoice_NoiseSuppressionRx!=null&&!m_strVoice_NoiseSuppressionRx.equals("")) ? m_strVoice_NoiseSuppressionRx : "");
								
				m_strVoice_NoiseSuppressionTx = lpv.strLogin_Voice_NoiseSuppressionTx; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_NoiseSuppressionTx : " + m_strVoice_NoiseSuppressionTx, 1);
				sharedPref.putString("micnoise_reduce",  (m_strVoice_NoiseSuppressionTx!=null&&!m_strVoice_NoiseSuppressionTx.equals("")) ? m_strVoice_NoiseSuppressionTx : "");
								
				m_strVoice_AECM = lpv.strLogin_Voice_AECM; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_AECM : " + m_strVoice_AECM, 1);
		
				m_strVoice_EchoSuppression = lpv.strLogin_Voice_EchoSuppression; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_EchoSuppression : " + m_strVoice_EchoSuppression, 1);
				// The voice switches default the other way: empty means on, and only "0" turns
				// them off.
				if(m_strVoice_EchoSuppression != null && !m_strVoice_EchoSuppression.equals(""))
				{
					sharedPref.putBoolean("voice_echo", !m_strVoice_EchoSuppression.equals("0") ? true : false);					
				}
				else
				{	
					sharedPref.putBoolean("voice_echo", true);
				}
				
				m_strVoice_EnableSwingFreeRx = lpv.strLogin_Voice_EnableSwingFreeRx; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_EnableSwingFreeRx : " + m_strVoice_EnableSwingFreeRx, 1);
				if(m_strVoice_EnableSwingFreeRx != null && !m_strVoice_EnableSwingFreeRx.equals(""))
				{
					sharedPref.putBoolean("voice_enable_swingfree_rx", !m_strVoice_EnableSwingFreeRx.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("voice_enable_swingfree_rx", true);
				}
				
				m_strVoice_EnableSwingFreeTx = lpv.strLogin_Voice_EnableSwingFreeTx; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_EnableSwingFreeTx : " + m_strVoice_EnableSwingFreeTx, 1);
				if(m_strVoice_EnableSwingFreeTx != null && !m_strVoice_EnableSwingFreeTx.equals(""))
				{
					sharedPref.putBoolean("voice_enable_swingfree_tx", !m_strVoice_EnableSwingFreeTx.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("voice_enable_swingfree_tx", true);
				}
				
				m_strVoice_EnableCng = lpv.strLogin_Voice_EnableCng; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_EnableCng : " + m_strVoice_EnableCng, 1);
				if(m_strVoice_EnableCng != null && !m_strVoice_EnableCng.equals(""))
				{
					sharedPref.putBoolean("enabel_cng", !m_strVoice_EnableCng.equals("0") ? true : false);
				}
				else
				{	
					sharedPref.putBoolean("enabel_cng", true);
				}
				
				m_strVoice_TOS = lpv.strLogin_Voice_TOS; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_TOS : " + m_strVoice_TOS, 1);
				// Both the media and the signalling TOS default to "192".
				if(m_strVoice_TOS != null && !m_strVoice_TOS.equals(""))
				{				
					sharedPref.putString("tos_value", m_strVoice_TOS);
				}
				else
				{	
					sharedPref.putString("tos_value", "192");
				}

				m_strVoice_TOS_Sip = lpv.strLogin_Voice_TOS_Sip; 
				Utils.writeLog("[AmcCommonManager] m_strVoice_TOS_Sip : " + m_strVoice_TOS_Sip, 1);
				if(m_strVoice_TOS_Sip != null && !m_strVoice_TOS_Sip.equals(""))
				{					
					sharedPref.putString("signal_tos_value", m_strVoice_TOS_Sip);
				}
				else
				{	
					sharedPref.putString("signal_tos_value", "192");
				}
 
				m_strMVS_Server_addr_Ip = lpv.strLogin_MVS_Server_addr_Ip; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_addr_Ip : " + m_strMVS_Server_addr_Ip, 1);
				sharedPref.putString("mvs_ip",  (m_strMVS_Server_addr_Ip!=null&&!m_strMVS_Server_addr_Ip.equals("")) ? m_strMVS_Server_addr_Ip : "");
				
				m_strMVS_Server_addr_port = lpv.strLogin_MVS_Server_addr_port; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_addr_port : " + m_strMVS_Server_addr_port, 1);
				sharedPref.putString("mvs_port",  (m_strMVS_Server_addr_port!=null&&!m_strMVS_Server_addr_port.equals("")) ? m_strMVS_Server_addr_port : "9010");
				
				m_strMVS_Server_addr_type = lpv.strLogin_MVS_Server_addr_type; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_addr_type : " + m_strMVS_Server_addr_type, 1);
				// The setting is "1" only for exactly lower-case "tls"; anything else stores "0".
				// The public setting follows the same rule.
				if(m_strMVS_Server_addr_type != null && m_strMVS_Server_addr_type.equals("tls"))
					sharedPref.putString("mvs_port_setting", "1");
				else
					sharedPref.putString("mvs_port_setting", "0");
				
				m_strMVS_Server_pub_addr_Ip = lpv.strLogin_MVS_Server_pub_addr_Ip; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_pub_addr_Ip : " + m_strMVS_Server_pub_addr_Ip, 1);
				sharedPref.putString("mvs_pub_ip", (m_strMVS_Server_pub_addr_Ip != null && !m_strMVS_Server_pub_addr_Ip.equals("")) ? m_strMVS_Server_pub_addr_Ip : "");
				
				m_strMVS_Server_pub_addr_port = lpv.strLogin_MVS_Server_pub_addr_port; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_pub_addr_port : " + m_strMVS_Server_pub_addr_port, 1);
				sharedPref.putString("mvs_pub_port", (m_strMVS_Server_pub_addr_port!=null&&!m_strMVS_Server_pub_addr_port.equals("")) ? m_strMVS_Server_pub_addr_port : "9010");
				
				m_strMVS_Server_pub_addr_type = lpv.strLogin_MVS_Server_pub_addr_type; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_Server_pub_addr_type : " + m_strMVS_Server_pub_addr_type, 1);
				if(m_strMVS_Server_pub_addr_type != null && m_strMVS_Server_pub_addr_type.equals("tls"))
					sharedPref.putString("mvs_pub_port_setting", "1");
				else
					sharedPref.putString("mvs_pub_port_setting", "0");
				
				m_strMVS_public_cidno = lpv.strLogin_MVS_public_cidno; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_public_cidno : " + m_strMVS_public_cidno, 1);
				sharedPref.putString("auto_answer_mvs_send_number",  (m_strMVS_public_cidno!=null&&!m_strMVS_public_cidno.equals("")) ? m_strMVS_public_cidno : "");
				
				// m_strMVS_enable is set here rather than read from the profile, so "mvs_enable"
				// is stored false. The "2" test below only matters if this assignment changes.
				m_strMVS_enable = "0"; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_enable : " + m_strMVS_enable, 1);
				if(m_strMVS_enable != null && !m_strMVS_enable.equals(""))
				{			
					sharedPref.putBoolean("mvs_enable", (m_strMVS_enable.equals("2")) ? true : false);			
				}
				else
				{	
					sharedPref.putBoolean("mvs_enable", false);
				}
	
				m_strMVS_disa_no = lpv.strLogin_MVS_disa_no; 
				Utils.writeLog("[AmcCommonManager] m_strMVS_disa_no : " + m_strMVS_disa_no, 1);
				sharedPref.putString("disa_number",  (m_strMVS_disa_no!=null&&!m_strMVS_disa_no.equals("")) ? m_strMVS_disa_no : "");
				
				m_strfc_vms_enable = lpv.strLogin_fc_vms_enable; 
				Utils.writeLog("[AmcCommonManager] m_strfc_vms_enable : " + m_strfc_vms_enable, 1);
				// For these feature switches only "2" means on. "1" and any other non-empty value
				// store false, and empty also stores false.
				if(m_strfc_vms_enable != null && !m_strfc_vms_enable.equals(""))
				{			
					sharedPref.putBoolean("mwi_enable", (m_strfc_vms_enable.equals("2")) ? true : false);			
				}
				else
				{	
					sharedPref.putBoolean("mwi_enable", false);
				}
	
				m_strfc_vms = lpv.strLogin_fc_vms; 
				Utils.writeLog("[AmcCommonManager] m_strfc_vms : " + m_strfc_vms, 1);
				sharedPref.putString("mwi_feature",  (m_strfc_vms!=null&&!m_strfc_vms.equals("")) ? m_strfc_vms : "");
				
				m_strfc_vms_no = lpv.strLogin_fc_vms_no; 
				Utils.writeLog("[AmcCommonManager] m_strfc_vms_no : " + m_strfc_vms_no, 1);
				sharedPref.putString("mwi_number",  (m_strfc_vms_no!=null&&!m_strfc_vms_no.equals("")) ? m_strfc_vms_no : "");
				
				m_strfc_singlestep_transfer_enable = lpv.strLogin_fc_singlestep_transfer_enable;
				Utils.writeLog("[AmcCommonManager] m_strfc_singlestep_transfer_enable : " + m_strfc_singlestep_transfer_enable, 1);
				if(m_strfc_singlestep_transfer_enable != null && !m_strfc_singlestep_transfer_enable.equals(""))
				{							
					sharedPref.putBoolean("single_step_transfer_enable", (m_strfc_singlestep_transfer_enable.equals("2")) ? true : false);	
				}
				else
				{	
					sharedPref.putBoolean("single_step_transfer_enable", false);
				}
	
				m_strfc_singlestep_transfer = lpv.strLogin_fc_singlestep_transfer; 
				Utils.writeLog("[AmcCommonManager] m_strfc_singlestep_transfer : " + m_strfc_singlestep_transfer, 1);
				sharedPref.putString("single_step_transfer",  (m_strfc_singlestep_transfer!=null&&!m_strfc_singlestep_transfer.equals("")) ? m_strfc_singlestep_transfer : "");
				
				m_strSinglestep_transfer_public_cidno = lpv.strLogin_Singlestep_transfer_public_cidno; 
				Utils.writeLog("[AmcCommonManager] m_strSinglestep_transfer_public_cidno : " + m_strSinglestep_transfer_public_cidno, 1);
				sharedPref.putString("auto_answer_mobile_send_number",  (m_strSinglestep_transfer_public_cidno!=null&&!m_strSinglestep_transfer_public_cidno.equals("")) ? m_strSinglestep_transfer_public_cidno : "");
			
				m_strLogin_fc_conference_adhoc = lpv.strLogin_fc_conference_adhoc; 
				Utils.writeLog("[AmcCommonManager] m_strLogin_fc_conference_adhoc : " + m_strLogin_fc_conference_adhoc, 1);
				sharedPref.putString("adhoc_feature_code",  (m_strLogin_fc_conference_adhoc!=null&&!m_strLogin_fc_conference_adhoc.equals("")) ? m_strLogin_fc_conference_adhoc : "");
				
				m_strLogin_fc_conference_coa = lpv.strLogin_fc_conference_coa; 
				Utils.writeLog("[AmcCommonManager] m_strLogin_fc_conference_coa : " + m_strLogin_fc_conference_coa, 1);
				sharedPref.putString("conference_feature_code",  (m_strLogin_fc_conference_coa!=null&&!m_strLogin_fc_conference_coa.equals("")) ? m_strLogin_fc_conference_coa : "");
				
				m_strfc_move_to_mtd = lpv.strLogin_fc_move_to_mtd; 
				Utils.writeLog("[AmcCommonManager] m_strfc_moveto_mtd : " + m_strfc_move_to_mtd, 1);
				sharedPref.putString("move_to_mtd_feature_code",  (m_strfc_move_to_mtd!=null&&!m_strfc_move_to_mtd.equals("")) ? m_strfc_move_to_mtd : "");
				
				m_strfc_dispatch_conference = lpv.strLogin_fc_dispatch_conference; 
				Utils.writeLog("[AmcCommonManager] m_strfc_dispatch_conference : " + m_strfc_dispatch_conference, 1);
				sharedPref.putString("dispatch_feature_code",  (m_strfc_dispatch_conference!=null&&!m_strfc_dispatch_conference.equals("")) ? m_strfc_dispatch_conference : "");
				
				m_strfc_vm_transfer = lpv.strLogin_fc_vm_transfer; 
				Utils.writeLog("[AmcCommonManager] m_strfc_vm_transfer : " + m_strfc_vm_transfer, 1);
				sharedPref.putString("vm_feature_code",  (m_strfc_vm_transfer!=null&&!m_strfc_vm_transfer.equals("")) ? m_strfc_vm_transfer : "");
				
				m_strfc_callback_set = lpv.strLogin_fc_callback_set;
				Utils.writeLog("[AmcCommonManager] m_strfc_callback_set : " + m_strfc_callback_set, 1);
				sharedPref.putString("callback_set_feature_code",  (m_strfc_callback_set!=null&&!m_strfc_callback_set.equals("")) ? m_strfc_callback_set : "");	
				
				m_strfc_callback_cancel = lpv.strLogin_fc_callback_cancel; 
				Utils.writeLog("[AmcCommonManager] m_strfc_callback_cancel : " + m_strfc_callback_cancel, 1);
				sharedPref.putString("callback_cancel_feature_code",  (m_strfc_callback_cancel!=null&&!m_strfc_callback_cancel.equals("")) ? m_strfc_callback_cancel : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_set_all : " + lpv.strLogin_fc_callfwd_set_all, 1);
				sharedPref.putString("callfwd_admin_set_all_feature_code",  (lpv.strLogin_fc_callfwd_set_all!=null&&!lpv.strLogin_fc_callfwd_set_all.equals("")) ? lpv.strLogin_fc_callfwd_set_all : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_cancel_all : " + lpv.strLogin_fc_callfwd_cancel_all, 1);
				sharedPref.putString("callfwd_admin_cancel_all_feature_code",  (lpv.strLogin_fc_callfwd_cancel_all!=null&&!lpv.strLogin_fc_callfwd_cancel_all.equals("")) ? lpv.strLogin_fc_callfwd_cancel_all : "");

				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_set_busy : " + lpv.strLogin_fc_callfwd_set_busy, 1);
				sharedPref.putString("callfwd_admin_set_busy_feature_code",  (lpv.strLogin_fc_callfwd_set_busy!=null&&!lpv.strLogin_fc_callfwd_set_busy.equals("")) ? lpv.strLogin_fc_callfwd_set_busy : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_cancel_busy : " + lpv.strLogin_fc_callfwd_cancel_busy, 1);
				sharedPref.putString("callfwd_admin_cancel_busy_feature_code",  (lpv.strLogin_fc_callfwd_cancel_busy!=null&&!lpv.strLogin_fc_callfwd_cancel_busy.equals("")) ? lpv.strLogin_fc_callfwd_cancel_busy : "");
	
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_set_noans : " + lpv.strLogin_fc_callfwd_set_noans, 1);
				sharedPref.putString("callfwd_admin_set_noans_feature_code",  (lpv.strLogin_fc_callfwd_set_noans!=null&&!lpv.strLogin_fc_callfwd_set_noans.equals("")) ? lpv.strLogin_fc_callfwd_set_noans : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_cancel_noans : " + lpv.strLogin_fc_callfwd_cancel_noans, 1);
				sharedPref.putString("callfwd_admin_cancel_noans_feature_code",  (lpv.strLogin_fc_callfwd_cancel_noans!=null&&!lpv.strLogin_fc_callfwd_cancel_noans.equals("")) ? lpv.strLogin_fc_callfwd_cancel_noans : "");
	
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_set_unreachable : " + lpv.strLogin_fc_callfwd_set_unreachable, 1);
				sharedPref.putString("callfwd_admin_set_unreachable_feature_code",  (lpv.strLogin_fc_callfwd_set_unreachable!=null&&!lpv.strLogin_fc_callfwd_set_unreachable.equals("")) ? lpv.strLogin_fc_callfwd_set_unreachable : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_callfwd_cancel_unreachable : " + lpv.strLogin_fc_callfwd_cancel_unreachable, 1);
				sharedPref.putString("callfwd_admin_cancel_unreachable_feature_code",  (lpv.strLogin_fc_callfwd_cancel_unreachable!=null&&!lpv.strLogin_fc_callfwd_cancel_unreachable.equals("")) ? lpv.strLogin_fc_callfwd_cancel_unreachable : "");
	
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_systemrecord_start : " + lpv.strLogin_fc_systemrecord_start, 1);
				sharedPref.putString("systemrecord_admin_start_feature_code",  (lpv.strLogin_fc_systemrecord_start!=null&&!lpv.strLogin_fc_systemrecord_start.equals("")) ? lpv.strLogin_fc_systemrecord_start : "");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_fc_systemrecord_stop : " + lpv.strLogin_fc_systemrecord_stop, 1);
				sharedPref.putString("systemrecord_admin_stop_feature_code",  (lpv.strLogin_fc_systemrecord_stop!=null&&!lpv.strLogin_fc_systemrecord_stop.equals("")) ? lpv.strLogin_fc_systemrecord_stop : "");
								
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_systemrecord_type : " + lpv.strLogin_systemrecord_type, 1);
				// An empty record type defaults to "conf".
				sharedPref.putString("systemrecord_type",  (lpv.strLogin_systemrecord_type!=null&&!lpv.strLogin_systemrecord_type.equals("")) ? lpv.strLogin_systemrecord_type : "conf");
				
				Utils.writeLog("[AmcCommonManager] lpv.strLogin_option_calllog_transferred_mode : " + lpv.strLogin_option_calllog_transferred_mode, 1);
				// A null mode throws to the outer catch. "held" and "referrer" are matched
				// ignoring case, and anything else is stored as "normal".
				if(lpv.strLogin_option_calllog_transferred_mode.equalsIgnoreCase("held"))
					sharedPref.putString("transferred_callloginfo_modeString", "held");
				else if(lpv.strLogin_option_calllog_transferred_mode.equalsIgnoreCase("referrer"))
					sharedPref.putString("transferred_callloginfo_modeString", "referrer");
				else
					sharedPref.putString("transferred_callloginfo_modeString", "normal");
				

				m_strTlsInfoVersion = lpv.strLogin_TlsInfoVersion; 
				Utils.writeLog("[AmcCommonManager] m_strTlsInfoVersion : " + m_strTlsInfoVersion, 1);
				// The TLS info version defaults to "1.0".
				sharedPref.putString("tls_info_version",  (m_strTlsInfoVersion!=null&&!m_strTlsInfoVersion.equals("")) ? m_strTlsInfoVersion : "1.0");
				
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrIP : " + m_strLogoFile_AddrIP, 1);
				sharedPref.putString("logo_file_ip",  (m_strLogoFile_AddrIP!=null&&!m_strLogoFile_AddrIP.equals("")) ? m_strLogoFile_AddrIP : "");
								
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrURL : " + m_strLogoFile_AddrURL, 1);
				sharedPref.putString("logo_file_url",  (m_strLogoFile_AddrURL!=null&&!m_strLogoFile_AddrURL.equals("")) ? m_strLogoFile_AddrURL : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrIP : " + m_strLogoFilePub_AddrIP, 1);
				sharedPref.putString("logo_file_pub_ip",  (m_strLogoFilePub_AddrIP!=null&&!m_strLogoFilePub_AddrIP.equals("")) ? m_strLogoFilePub_AddrIP : "");
								
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrURL : " + m_strLogoFilePub_AddrURL, 1);
				sharedPref.putString("logo_file_pub_url",  (m_strLogoFilePub_AddrURL!=null&&!m_strLogoFilePub_AddrURL.equals("")) ? m_strLogoFilePub_AddrURL : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrURLBackgroud : " + m_strLogoFile_AddrURLBackgroud, 1);
				sharedPref.putString("logo_file_url_background",  (m_strLogoFile_AddrURLBackgroud!=null&&!m_strLogoFile_AddrURLBackgroud.equals("")) ? m_strLogoFile_AddrURLBackgroud : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrURLSplash : " + m_strLogoFile_AddrURLSplash, 1);
				sharedPref.putString("logo_file_url_splash",  (m_strLogoFile_AddrURLSplash!=null&&!m_strLogoFile_AddrURLSplash.equals("")) ? m_strLogoFile_AddrURLSplash : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrProtocol : " + m_strLogoFile_AddrProtocol, 1);
				// The default protocol is written back into the field before the port, id and
				// password defaults are derived from it. Those three lookups rely on it being
				// non-empty here.
				if ( TextUtils.isEmpty(m_strLogoFile_AddrProtocol))
					m_strLogoFile_AddrProtocol = ServerInfoUtils.getDefaultProtocol(1);
				sharedPref.putString("logo_file_protocol", m_strLogoFile_AddrProtocol) ;
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrPort : " + m_strLogoFile_AddrPort, 1);
				sharedPref.putString("logo_file_port",  (m_strLogoFile_AddrPort!=null&&!m_strLogoFile_AddrPort.equals("")) ? m_strLogoFile_AddrPort : ServerInfoUtils.getDefaultPort(1, m_strLogoFile_AddrProtocol));
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrId : " + m_strLogoFile_AddrId, 1);
				sharedPref.putString("logo_file_id",  (m_strLogoFile_AddrId!=null&&!m_strLogoFile_AddrId.equals("")) ? m_strLogoFile_AddrId :  ServerInfoUtils.getDefaultId(m_strLogoFile_AddrProtocol));	
							
				Utils.writeLog("[AmcCommonManager] m_strLogoFile_AddrPw : " + (TextUtils.isEmpty(m_strLogoFile_AddrPw) ? "" : "******"), 1);
				// The logo password is decrypted in place only when security is enabled and a
				// value is present. Otherwise the protocol's default password is stored.
				if ((isSSEnable) && (!TextUtils.isEmpty(m_strLogoFile_AddrPw)))
				{
					CryptoUtil Crypto = new CryptoUtil();

					String newTemp = Crypto.decryptBase64Aes(m_strLogoFile_AddrPw, "<PROFILE_SECRET_KEY>");
					m_strLogoFile_AddrPw = newTemp;
				}
				sharedPref.putString("logo_file_pw",  (m_strLogoFile_AddrPw!=null&&!m_strLogoFile_AddrPw.equals("")) ? m_strLogoFile_AddrPw : ServerInfoUtils.getDefaultPw(m_strLogoFile_AddrProtocol));	
			
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrURLBackgroud : " + m_strLogoFilePub_AddrURLBackgroud, 1);
				sharedPref.putString("logo_file_pub_url_background",  (m_strLogoFilePub_AddrURLBackgroud!=null&&!m_strLogoFilePub_AddrURLBackgroud.equals("")) ? m_strLogoFilePub_AddrURLBackgroud : "");
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrURLSplash : " + m_strLogoFilePub_AddrURLSplash, 1);
				sharedPref.putString("logo_file_pub_url_splash",  (m_strLogoFilePub_AddrURLSplash!=null&&!m_strLogoFilePub_AddrURLSplash.equals("")) ? m_strLogoFilePub_AddrURLSplash : "");
				
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrProtocol : " + m_strLogoFilePub_AddrProtocol, 1);
				// Same ordering for the public logo server: fill in the protocol first, then
				// derive the defaults from it.
				if (TextUtils.isEmpty(m_strLogoFilePub_AddrProtocol))
					m_strLogoFilePub_AddrProtocol = ServerInfoUtils.getDefaultProtocol(1);
				sharedPref.putString("logo_file_pub_protocol", m_strLogoFilePub_AddrProtocol);
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrPort : " + m_strLogoFilePub_AddrPort, 1);
				sharedPref.putString("logo_file_pub_port",  (m_strLogoFilePub_AddrPort!=null&&!m_strLogoFilePub_AddrPort.equals("")) ? m_strLogoFilePub_AddrPort : ServerInfoUtils.getDefaultPort(1, m_strLogoFilePub_AddrProtocol));
				
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrId : " + m_strLogoFilePub_AddrId, 1);
				sharedPref.putString("logo_file_pub_id",  (m_strLogoFilePub_AddrId!=null&&!m_strLogoFilePub_AddrId.equals("")) ? m_strLogoFilePub_AddrId : ServerInfoUtils.getDefaultId(m_strLogoFilePub_AddrProtocol));	
							
				Utils.writeLog("[AmcCommonManager] m_strLogoFilePub_AddrPw : " + (TextUtils.isEmpty(m_strLogoFilePub_AddrPw) ? "" : "******"), 1);
				if ((isSSEnable) && (!TextUtils.isEmpty(m_strLogoFilePub_AddrPw)))
				{
					CryptoUtil Crypto = new CryptoUtil();

					String newTemp = Crypto.decryptBase64Aes(m_strLogoFilePub_AddrPw, "<PROFILE_SECRET_KEY>");
					m_strLogoFilePub_AddrPw = newTemp;
				}
				sharedPref.putString("logo_file_pub_pw",  (m_strLogoFilePub_AddrPw!=null&&!m_strLogoFilePub_AddrPw.equals("")) ? m_strLogoFilePub_AddrPw : ServerInfoUtils.getDefaultPw(m_strLogoFilePub_AddrProtocol));	
				
				
				
				Utils.writeLog("[AmcCommonManager] m_strChooseButtonKorCell : " + m_strChooseButtonKorCell, 1);
				sharedPref.putString("choose_menu_kor_cell",  (m_strChooseButtonKorCell!=null&&!m_strChooseButtonKorCell.equals("")) ? m_strChooseButtonKorCell : "");
				
				Utils.writeLog("[AmcCommonManager] m_strChooseButtonKorVoIP : " + m_strChooseButtonKorVoIP, 1);
				sharedPref.putString("choose_menu_kor_voip",  (m_strChooseButtonKorVoIP!=null&&!m_strChooseButtonKorVoIP.equals("")) ? m_strChooseButtonKorVoIP : "");
				
				Utils.writeLog("[AmcCommonManager] m_strChooseButtonEngCell : " + m_strChooseButtonEngCell, 1);
				sharedPref.putString("choose_menu_eng_cell",  (m_strChooseButtonEngCell!=null&&!m_strChooseButtonEngCell.equals("")) ? m_strChooseButtonEngCell : "");
				
				Utils.writeLog("[AmcCommonManager] m_strChooseButtonEngVoIP : " + m_strChooseButtonEngVoIP, 1);
				sharedPref.putString("choose_menu_eng_voip",  (m_strChooseButtonEngVoIP!=null&&!m_strChooseButtonEngVoIP.equals("")) ? m_strChooseButtonEngVoIP : "");
					
				// These read faciliProfile rather than the editor. Each key keeps the value
				// already stored in the preference file, and the given default applies only when
				// the key is absent.
				sharedPref.putBoolean("dv_use", faciliProfile.getBoolean("dv_use", DEFAULT_DIAMOND_VOICE_USE));	
				sharedPref.putBoolean("vb_in_speaker_mode", faciliProfile.getBoolean("vb_in_speaker_mode", true));							
				sharedPref.putBoolean("wifi_country", faciliProfile.getBoolean("wifi_country", DEFAULT_WIFI_COUNTRY));
				sharedPref.putBoolean("auto_answer", faciliProfile.getBoolean("auto_answer", false));				
				sharedPref.putBoolean("mvs_errorlog_view", faciliProfile.getBoolean("mvs_errorlog_view", false));
				sharedPref.putString("multi_frame_silene_level", faciliProfile.getString("multi_frame_silene_level", "400"));
				sharedPref.putString("multi_frame_silene_sample", faciliProfile.getString("multi_frame_silene_sample", "10"));	
				sharedPref.putBoolean("mcs_agent", faciliProfile.getBoolean("mcs_agent", false));
				sharedPref.putBoolean("four_digit", faciliProfile.getBoolean("four_digit", false));
				sharedPref.putBoolean("proximity_enable", faciliProfile.getBoolean("proximity_enable", true));

				sharedPref.putString("tls_cert_type", faciliProfile.getString("tls_cert_type", "0"));
				
				Version v = new Version();
				String strPack = v.getVersion(SmvMain.mContext);
				sharedPref.putString("package_version",  strPack);	
				
				Utils.writeLog("[AmcCommonManager] admin_useroption_policy_overwrite : " + lpv.strLogin_admin_useroption_policy_overwrite, 1);
				// A value that is blank after trim counts as missing and stores "0". Otherwise the
				// value is stored untrimmed. The wifihotspot, lte and forcedlte options use the
				// same rule.
				sharedPref.putString("admin_useroption_policy_overwrite",  (lpv.strLogin_admin_useroption_policy_overwrite!=null&&!lpv.strLogin_admin_useroption_policy_overwrite.trim().equals("")) ? lpv.strLogin_admin_useroption_policy_overwrite : "0");		
				
				Utils.writeLog("[AmcCommonManager] admin_useroption_network_private : " + lpv.strLogin_admin_useroption_network_private, 1);
				// Defaults to true when missing. A present value is true only when it is exactly
				// "1".
				if(lpv.strLogin_admin_useroption_network_private != null && !lpv.strLogin_admin_useroption_network_private.equals(""))
				{
					sharedPref.putBoolean("admin_useroption_network_private", (lpv.strLogin_admin_useroption_network_private.equals("1")) ? true : false);
				}
				else
				{
					sharedPref.putBoolean("admin_useroption_network_private", true);
				}
	
				Utils.writeLog("[AmcCommonManager] admin_useroption_network_wifihotspot : " + lpv.strLogin_admin_useroption_network_wifihotspot, 1);
				sharedPref.putString("admin_useroption_network_wifihotspot",  (lpv.strLogin_admin_useroption_network_wifihotspot!=null&&!lpv.strLogin_admin_useroption_network_wifihotspot.trim().equals("")) ? lpv.strLogin_admin_useroption_network_wifihotspot: "0");
				
				Utils.writeLog("[AmcCommonManager] admin_useroption_network_lte : " + lpv.strLogin_admin_useroption_network_lte, 1);
				sharedPref.putString("admin_useroption_network_lte",  (lpv.strLogin_admin_useroption_network_lte!=null&&!lpv.strLogin_admin_useroption_network_lte.trim().equals("")) ? lpv.strLogin_admin_useroption_network_lte : "0");
	
				// Forced LTE is honoured only from Android 6.0 (API 23). Earlier releases always
				// store "0".
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					Utils.writeLog("[AmcCommonManager] admin_useroption_network_forcedlte : " + lpv.strLogin_admin_useroption_network_forcedlte, 1);
					sharedPref.putString("admin_useroption_network_forcedlte", (lpv.strLogin_admin_useroption_network_forcedlte!=null&&!lpv.strLogin_admin_useroption_network_forcedlte.trim().equals("")) ? lpv.strLogin_admin_useroption_network_forcedlte : "0");
				}
				else
				{
					Utils.writeLog("[AmcCommonManager] admin_useroption_network_forcedlte for prev M-OS. Set with default value(0)!", 2);
					sharedPref.putString("admin_useroption_network_forcedlte", "0");
				}			

				// "0" maps to "v", "1" to "n" and "2" to "c". A missing or unknown value stays
				// "n".
				String strCallOutgingType = "n"; 
				String _calltype = lpv.strLogin_admin_useroption_call_outgoing_calltype;
				
				if( _calltype != null && !_calltype.equals("") )
				{
					if( _calltype.compareToIgnoreCase("0") == 0 )
					{
						strCallOutgingType = "v";
					}
					else if( _calltype.compareToIgnoreCase("1") == 0 )
					{
						strCallOutgingType = "n";
					}
					else if( _calltype.compareToIgnoreCase("2") == 0 )
					{
						strCallOutgingType = "c";
					}
				}

				Utils.writeLog("[AmcCommonManager] admin_useroption_call_outgoing_calltype : " + strCallOutgingType, 1);		
				sharedPref.putString("admin_useroption_call_outgoing_calltype", strCallOutgingType);
				
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_set : " + lpv.bLogin_admin_useroption_call_gain_rx_set, 1);		
				sharedPref.putBoolean("admin_useroption_call_gain_rx_set", lpv.bLogin_admin_useroption_call_gain_rx_set);
				
				String strCallRxGainHandset = lpv.strLogin_admin_useroption_call_gain_rx_handset;
				// The raw provisioning value is converted to the user-preference list form.
				// Whatever the conversion returns is what gets stored.
				strCallRxGainHandset = new Utils(SmvMain.mContext).ConvertCallRxGainProvisionValueToUserPrefListValue(strCallRxGainHandset);
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_handset : " + strCallRxGainHandset, 1);		
				sharedPref.putString("admin_useroption_call_gain_rx_handset", strCallRxGainHandset);
				
				String strCallRxGainSpeaker = lpv.strLogin_admin_useroption_call_gain_rx_speaker;
				strCallRxGainSpeaker = new Utils(SmvMain.mContext).ConvertCallRxGainProvisionValueToUserPrefListValue(strCallRxGainSpeaker);
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_speaker : " + strCallRxGainSpeaker, 1);		
				sharedPref.putString("admin_useroption_call_gain_rx_speaker", strCallRxGainSpeaker);

				String strCallRxGainEarset = lpv.strLogin_admin_useroption_call_gain_rx_earset;
				strCallRxGainEarset = new Utils(SmvMain.mContext).ConvertCallRxGainProvisionValueToUserPrefListValue(strCallRxGainEarset);
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_earset : " + strCallRxGainEarset, 1);		
				sharedPref.putString("admin_useroption_call_gain_rx_earset", strCallRxGainEarset);
				
				String strCallRxGainBlue = lpv.strLogin_admin_useroption_call_gain_rx_bluetooth;
				strCallRxGainBlue = new Utils(SmvMain.mContext).ConvertCallRxGainProvisionValueToUserPrefListValue(strCallRxGainBlue);
				Utils.writeLog("[AmcCommonManager] admin_useroption_call_gain_rx_bluetooth : " + strCallRxGainBlue, 1);		
				sharedPref.putString("admin_useroption_call_gain_rx_bluetooth", strCallRxGainBlue);
				
				
				Utils.writeLog("[AmcCommonManager] strLogin_rtp_reduce_mode : " + lpv.strLogin_rtp_reduce_mode, 1);
				// "on", ignoring case, enables RTP reduction. An empty silence count defaults to
				// "5".
				if (lpv.strLogin_rtp_reduce_mode != null && lpv.strLogin_rtp_reduce_mode.equalsIgnoreCase("on"))
					sharedPref.putBoolean("rtp_reduce_use", true);
				else
					sharedPref.putBoolean("rtp_reduce_use", false);

				String strSilenceCheckCount = lpv.strLogin_rtp_reduce_silence_check_count;
				Utils.writeLog("[AmcCommonManager] strLogin_rtp_reduce_silence_check_count : " + strSilenceCheckCount, 1);
				if (strSilenceCheckCount == null || strSilenceCheckCount.equals(""))
					strSilenceCheckCount = "5";
				sharedPref.putString("rtp_reduce_silence_check_count", strSilenceCheckCount);

				
				// Becomes true only after both the commit and exportDownloadedProfile succeed. In
				// TLS certificate download mode it stays false, but that path ends in TlsDownload
				// rather than in profileMappingResultProcess.
				boolean bProfileCommit = false;

				if (sharedPref.commit())
				{
					Utils.writeLog("[AmcCommonManager] Profile commit SUCCESS !!!!", 0);
					
					// Written only after a successful commit. The number is the "my_phonenumber"
					// value read before the appearance loop.
					getUserSp().edit().putString("last_provisioned_username", strPhoneNumber).commit();
					
					// This test reads the raw lpv protocol strings because the m_ copies have
					// already been rewritten to the "0"/"1"/"2" codes. It must stay identical to
					// the test before TlsDownload further down. If the two drift apart, a profile
					// could be neither exported nor sent for certificate download.
					if (m_strTlsDownloadInfo_Mode != null
							&& m_strTlsDownloadInfo_Mode.equals("1")
							&& (lpv.strLogin_Registar_Server_1_protocol.equalsIgnoreCase("tls")
									|| lpv.strLogin_Registar_Node1_Server_1_protocol.equalsIgnoreCase("tls") || lpv.strLogin_Registar_Pub_Server_1_protocol
									.equalsIgnoreCase("tls"))) {
						Utils.writeLog("[AmcCommonManager] TLS cert download mode(exportDownloadedProfile skip)", 2);
					} else {
						// The export uses m_strName, set earlier from the profile file name.
						if (exportDownloadedProfile(m_strName)) {
							bProfileCommit = true;
							Utils.writeLog("[AmcCommonManager] exportDownloadedProfile completed !!!!", 0);

							CustomSecureSharedPreference managerPrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName,
									android.content.Context.MODE_MULTI_PROCESS);
							String strAdminPolicyOverwrite = managerPrefs.getString(
									"admin_useroption_policy_overwrite", "0");
							boolean bUserPolicyisWrtie = getUserSp().getBoolean("user_useroption_policy_overwrite_iswrite", false);

							Utils.writeLog("[AmcUserPreference] strAdminPolicyOverwrite : "
											+ strAdminPolicyOverwrite,
									1);
							Utils.writeLog("[AmcUserPreference] bUserPolicyisWrtie : "	+ bUserPolicyisWrtie, 1);

							// Policy overwrite modes: "0" does nothing, "1" asks for a refresh
							// only while "user_useroption_policy_overwrite_iswrite" is still
							// false, and "2" asks every time. Per the log text, message 103 is the
							// user-option refresh. The mode comes from the manager preference
							// file, not from the editor committed above.
							if (!strAdminPolicyOverwrite.equalsIgnoreCase("0")) {
								if (strAdminPolicyOverwrite.equalsIgnoreCase("1"))
								{
									if (bUserPolicyisWrtie != true) {
										SmvMain.mMainHandler.sendEmptyMessage(103);
										Utils.writeLog("[AmcUserPreference] sendEmptyMessage : MSG_REFRESH_USEROPTION_PROFILE", 1);
									}
								}
								else if (strAdminPolicyOverwrite.equalsIgnoreCase("2"))
								{
									SmvMain.mMainHandler.sendEmptyMessage(103);
									Utils.writeLog("[AmcUserPreference] sendEmptyMessage : MSG_REFRESH_USEROPTION_PROFILE", 1);
								}
							}
							
							Boolean bAdminUserOptionRxGainSet = managerPrefs.getBoolean(
									"admin_useroption_call_gain_rx_set", false);
							Utils.writeLog("[AmcUserPreference] bAdminUserOptionRxGainSet : "
											+ bAdminUserOptionRxGainSet,
									1);
							
							if(bAdminUserOptionRxGainSet) {
								// Depends only on "admin_useroption_call_gain_rx_set" in the
								// manager file, whatever the overwrite mode.
								SmvMain.mMainHandler.sendEmptyMessage(104);
							}
								
							// This is set only after the checks above have read the flag. That is
							// what makes mode "1" refresh just once, on the first successful
							// export. Moving it earlier would suppress that refresh.
							Utils.writeLog("[AmcPreference] -------- PREF_USER_USEROPTION_POLICY_OVERWRITE_ISWRITE TRUE --------",	0);
							SharedPreferences.Editor usersharedPreferences = getUserSp().edit();
							usersharedPreferences.putBoolean("user_useroption_policy_overwrite_iswrite", true);
							usersharedPreferences.commit();

							new Utils(SmvMain.mContext).sendBroadcasting("profile_download_success");

							// Sent only after both the commit and the export succeeded, so
							// PccReceiver is never told about settings that were not saved.
							Message weWorkMessage = new Message();
							Bundle weWorkBundle = new Bundle();
							weWorkMessage.what = 5;
							weWorkBundle.putString("we_work_svr_ip", strWeWorkServerIP);
							weWorkBundle.putString("we_work_svr_port", strWeWorkServerPort);
							weWorkBundle.putString("we_work_svr_type", strWeWorkServerType);
							weWorkBundle.putString("we_work_svr_pub_ip", strWeWorkServerPubIP);
							weWorkBundle.putString("we_work_svr_pub_port", strWeWorkServerPubPort);
							weWorkBundle.putString("we_work_svr_pub_type", strWeWorkServerPubType);
							weWorkBundle.putString("we_work_usr_id", strWeWorkUsrID);
							weWorkBundle.putString("we_work_usr_pwd", strWeWorkPWD);
							weWorkBundle.putString("fmc_SSID", m_strSSID);
							weWorkMessage.obj = weWorkBundle;
							PccReceiver.mHandler.sendMessage(weWorkMessage);

							// The bundle carries the local variables: raw profile strings, or the
							// substitutes from the forced third-party branch. It does not carry
							// the "http", "80" or "0" fallbacks written to preferences, so a port
							// left empty in the profile is sent empty. The id and password sent
							// are the WeWork credentials.
							Message pcidMessage = new Message();
							Bundle pcidBundle = new Bundle();
							pcidMessage.what = 1;
							pcidBundle.putString("cid_svr_ip", strPCIDServerIP);
							pcidBundle.putString("cid_svr_port", strPCIDServerPort);
							pcidBundle.putString("cid_svr_type", strPCIDServerType);
							pcidBundle.putString("cid_pub_svr_ip", strPCIDServerIPPub);
							pcidBundle.putString("cid_pub_svr_port", strPCIDServerPortPub);
							pcidBundle.putString("cid_pub_svr_type", strPCIDServerTypePub);
							pcidBundle.putString("cid_svr_id", strWeWorkUsrID);
							pcidBundle.putString("cid_svr_pw", strWeWorkPWD);
							pcidMessage.obj = pcidBundle;
							PccReceiver.mHandler.sendMessage(pcidMessage);
						}
					}
				}
				else
				{
					Utils.writeLog("[AmcCommonManager] Profile commit FAILED !!!!", 0);
				}
				
				boolean bMvsProfileCommit = false;
				if(PREF_MVS_FILE.commit()) {
					Utils.writeLog("[AmcCommonManager] MVS Profile commit SUCCESS !!!!", 0);
					bMvsProfileCommit = true;
				}
				else
					Utils.writeLog("[AmcCommonManager] MVS Profile commit FAILED !!!!", 0);
				 
				 // The condition matches the export skip above. In TLS certificate download mode
				 // the download replaces profileMappingResultProcess, so this method does not
				 // report a result in that mode.
				 if(m_strTlsDownloadInfo_Mode != null && m_strTlsDownloadInfo_Mode.equals("1") && 
					 (lpv.strLogin_Registar_Server_1_protocol.equalsIgnoreCase("tls") || lpv.strLogin_Registar_Node1_Server_1_protocol.equalsIgnoreCase("tls") || lpv.strLogin_Registar_Pub_Server_1_protocol.equalsIgnoreCase("tls")))
				 {
					m_strVersionPathIp = SmvMain.m_strProvisionReqIP;
					Utils.writeLog("[AmcCommonManager] tls download request ip : " + m_strVersionPathIp, 1);
					
					// "https" and "http", matched after trim and case-sensitively, take the
					// provisioning request port for that scheme. Any other type keeps the port
					// from the profile.
					if(m_strTlsDownloadInfo_Type.trim().equals("https"))
					{
						m_strTlsDownloadInfo_Port = SmvMain.m_strProvisionReqPortHttps;
						Utils.writeLog("[AmcCommonManager] tls download request Port Https : " + SmvMain.m_strProvisionReqPortHttps, 1);
					}
					else if(m_strTlsDownloadInfo_Type.trim().equals("http"))
					{
						m_strTlsDownloadInfo_Port = SmvMain.m_strProvisionReqPortHttp;
						Utils.writeLog("[AmcCommonManager] tls download request Port Http : " + SmvMain.m_strProvisionReqPortHttp, 1);
					}
					else
					{
						Utils.writeLog("[AmcCommonManager] tls download request Port ftp/tftp : " + m_strTlsDownloadInfo_Port, 1);
					}
					
					
					// In edit mode the user's stored password wins, decrypted first if it was
					// stored encrypted. A blank result then falls back to the "PROV-PW" custom
					// preference.
					if( m_ProvPWUserEditMode == true)
					{
						provisioningPWD = getUserSp().getString("provision_password", "");
						if( getUserSp().getBoolean("provision_password_enc", false) == true)
						{
							provisioningPWD = new CryptoUtil("<PROFILE_SECRET_KEY>").decryptAes(provisioningPWD);
						}
					}
					if( provisioningPWD.trim().isEmpty() == true)
					{
						provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
					}				
					
					new TlsDownload(m_strName, m_strTlsDownloadInfo_Type, m_strVersionPathIp, m_strTlsDownloadInfo_Port, 
										   m_strTlsDownloadInfo_Ca_Dir, m_strTlsDownloadInfo_Device_Ca_Dir,
										   m_strTlsDownloadInfo_Format, strPhoneNumber, provisioningPWD
										  ).reqDownloadFile();
				 }	 
				 else
				 {	
					 // Success requires the main commit, the export and the MVS commit all to
					 // succeed.
					 profileMappingResultProcess(bProfileCommit && bMvsProfileCommit, bMobilProfileValue);
				 }
			}
			else
			{
				// Nothing is committed on this path and no result processing follows, so the
				// running flag is cleared here.
				Utils.writeLog("[AmcCommonManager] ProfileValue instance is null",	2);
				setSleepWakeLock(SmvMain.mContext, 1);
				SmvMain.IS_PROFILE_RUNNING = false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog(e.toString(), 3);
		}		
	}
}
