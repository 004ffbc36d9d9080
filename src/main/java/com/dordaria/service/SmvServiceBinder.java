/*
 * Exposes VoIP call control and stored configuration to bound clients as an SMVServiceStub
 * implementation. The call methods read the static registration flag and call state held in
 * SmvMain and return integer codes, with 0 meaning the request went through. Each getter opens the
 * encrypted manager preference file named by SmvMain.managerPrefFileName through SmvMain.mContext,
 * copies keys into a result object, logs it and returns it. Both kinds of method depend on SmvMain
 * having set its context and file name before a client calls in. Most configuration getters come
 * in pairs that differ only in the "node_0" or "node_1" key passed to the result constructor.
 */
package com.dordaria.service;

import android.content.Context;
import android.text.TextUtils;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.Caller;
import com.bellevik.ui.R;
import com.bellevik.ui.RegisterService;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.ServerInfoUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.bellevik.util.WifiUtils;

/**
 * Binder whose methods run for the calling client; it keeps no configuration of its own, so each
 * call reflects the values stored at that moment.
 */
public class SmvServiceBinder extends SMVServiceStub {

	/**
	 * Owning service handed in at construction; the methods here reach shared state through
	 * SmvMain and SMVService statics rather than through this field.
	 */
	final SMVService service;
	
	public SmvServiceBinder (SMVService svc) {
		service = svc;
	}

	// Voip 연결 상태 확인
	@Override
	public int getVoipState() {
		// Maps the call state to one of four values. It gives 0 when not registered or when the
		// state is in none of the lists. It gives 1 when no call is up (idle, connection failure
		// or forced close), 2 when a call is ringing or waiting to be accepted, and 3 for
		// outgoing, forwarded, active, held, transferring or dispatch calls. For example, a
		// registered client with call_state UA_STATE_HOLD_RECEIVED gets 3.
		int state = 0;
		if(SmvMain.m_bRegister == true){			
			if (SmvMain.call_state == UIConstants.UA_STATE_IDLE || SmvMain.call_state == UIConstants.UA_STATE_CONN_FAIL || SmvMain.call_state == UIConstants.UA_FORCE_CLOSE) {
				state = 1;
			} else if (SmvMain.call_state == UIConstants.UA_STATE_INCOMING_CALL || SmvMain.call_state == UIConstants.UA_STATE_CALLWAIT_ACCEPT) {
				state = 2;
			} else if (SmvMain.call_state == UIConstants.UA_STATE_OUTGOING_CALL 
					|| SmvMain.call_state == UIConstants.UA_STATE_CALL_FORWARDING 
					|| SmvMain.call_state == UIConstants.UA_STATE_INCALL 
					|| SmvMain.call_state == UIConstants.UA_STATE_HOLD_SENDED
					|| SmvMain.call_state == UIConstants.UA_STATE_HOLD_RECEIVED 
					|| SmvMain.call_state == UIConstants.UA_STATE_TRANSFER
					|| SmvMain.call_state == UIConstants.UA_STATE_DISPATCH_OUTGOING_CALL 
					|| SmvMain.call_state == UIConstants.UA_STATE_DISPATCH_INCALL) {
				state = 3;
			}
		}
		
		Utils.writeLog("[SMVService]getVoipState() : "+state, 1);
		return state;
	}
	
	// WeWork 접속정보
	@Override
	public String getWeWorkInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		String info;
		// The preference object is fetched again on every call, so values changed since the
		// previous call are picked up.
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
				SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		String serverId = pref.getString("we_work_id", "");
		String serverPw = pref.getString("we_work_pwd", "");
		String ipAddress = pref.getString("we_work_ip", "");
		String port = pref.getString("we_work_port", "");
		String type = pref.getString("we_work_type", "");
		String pub_ipAddress = pref.getString("we_work_pub_ip", "");
		String pub_port = pref.getString("we_work_pub_port", "");
		String pub_typ = pref.getString("we_work_pub_type", "");
		String ssid = pref.getString("wifi_ssid", "");
		// Fields are joined with ':' in a fixed order that differs from the read order: id,
		// password, ip, port, public ip, public port, ssid, type, public type, each followed by
		// ':'. Missing keys give empty fields, so the result always holds nine colons and a reader
		// can split by position; a value that itself contains ':' would shift every later field.
		info = serverId+":"+serverPw+":"+ipAddress+":"+port+":"
					+pub_ipAddress+":"+pub_port+":"+ssid+":"+type+":"+pub_typ+":";
		// 비밀번호는 로그에 남기지 않음
		Utils.writeLog("[SMVService]getWeWorkInfo() : "+serverId+":****:"+ipAddress+":"+port+":"
					+pub_ipAddress+":"+pub_port+":"+ssid+":"+type+":"+pub_typ+":", 1);
		return info;
	}
	
	// VoIP 내선번호 정보
	@Override
	public String getVoipExtNumber() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		String callNumber;
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
					SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Returns "" when no extension is stored.
		callNumber = pref.getString("sip_id", "");
		Utils.writeLog("[SMVService]getVoipExtNumber() : "+callNumber, 1);
		return callNumber;
	}
	
	@Override
	public int endCallVoIP() {
		// Return codes: 10 not registered, 20 no call to end, 15 the end request was refused, 18
		// an exception was thrown, 0 the end request was accepted.
		int nRetcode = 0;
		try {
			if(!SmvMain.m_bRegister) {
				nRetcode = 10;
				Utils.writeLog("[SMVService]endCallVoIP() : "+nRetcode, 1);
			} else {
				switch (SmvMain.call_state) {
				case UIConstants.UA_STATE_IDLE:
				case UIConstants.UA_FORCE_CLOSE:
				case UIConstants.UA_STATE_CONN_FAIL:
					nRetcode = 20;
					Utils.writeLog("[SMVService]endCallVoIP() : "+nRetcode, 1);
					break;
				default:
					// Every other call state, including ringing and held calls, is handed to
					// onArrangeEndCall with false.
					boolean ret = AmcCommonManager.onArrangeEndCall(false);
					if(ret) {
						// Set only on success so that the resulting call-state change is
						// broadcast; nRetcode stays 0 in this branch.
						SMVService.bCallStateBroadcast = true;
						Utils.writeLog("[SMVService]endCallVoIP() : "+nRetcode, 1);
					} else {
						nRetcode = 15;
						Utils.writeLog("[SMVService]endCallVoIP() : "+nRetcode, 1);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			nRetcode = 18;
			Utils.writeLog("[SMVService]endCallVoIP error : "+e.toString(), 3);
		}
		return nRetcode;
	}

	@Override
	public int makeCallVoIP(String strCallnumber) {
		int nResult = 0;
		try {
			Utils.writeLog("[SMVService]makeCallVoIP() callnumber : "+strCallnumber, 1);
			// Reset on every entry before any check, so the making-call type is -1 afterwards even
			// when the call is rejected below.
			SmvMain.m_nMakingCallType  = -1;
			if (!SmvMain.m_bRegister) {
				nResult = 10;
				Utils.writeLog("[SMVService]makeCallVoIP() ErrorMessage.ERR_UNREGISTER ", 3);
			} else if (SmvMain.call_state != UIConstants.UA_STATE_IDLE) {
				nResult = 20;
				Utils.writeLog("[SMVService]makeCallVoIP() ErrorMessage.ERR_IDLE_VOIP_CALLSTATE", 3);
			} else {
				// A null number throws here and ends up as 18 in the catch; a number made only of
				// spaces trims to empty and gives 12.
				String strExtraNumber = strCallnumber.trim();
                
                if (strExtraNumber != null && strExtraNumber.length() > 0) {
                	// The trimmed copy only decides emptiness; onRemoveExtraNumber receives the
                	// string as passed, and its result is kept in callLogNumber for the request,
                	// the state update and the call log.
                	AmcCommonManager.callLogNumber = Caller.onRemoveExtraNumber(strCallnumber);
                	nResult = RegisterService.onRequestCall(AmcCommonManager.callLogNumber, true, null, -1);
                	// Request results are handled three ways. 0 moves the UI state to 2 with the
                	// dialed number. 1017, which the log ties to an incoming call arriving during
                	// the request, is reported as 100 without resetting the state. Anything else
                	// resets the state to 0 and is reported as 15.
                	if(nResult == 0) {
                		AmcCommonManager.onState(2, AmcCommonManager.callLogNumber);
                	}else if(nResult == 1017){
                		nResult = 100;
                		Utils.writeLog("[SMVService]makeCallVoIP() : IncomingCall when RequestCall", 3);
                	}else{
                		AmcCommonManager.onState(0, null);
                		// For 2004 the user also sees a toast and the registering-now flag is
                		// cleared before the result becomes 15.
                		if(nResult == 2004) {
                			Utils.writeLog("[SMVService]makeCallVoIP() : ERR_SIP_UA_FTN_CALL_FAIL returns", 3);
                			Utils showToast = new Utils(SmvMain.mContext);
                			showToast.showToastById(R.string.err_requestcall, 1);
                			
                			SmvMain.m_bRegisteringNow = false;
                			
                		}
                		nResult = 15;
                	}
				} else {
					nResult = 12;
					Utils.writeLog("[SMVService]makeCallVoIP() : callnumber is Empty", 3);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			nResult = 18;
			Utils.writeLog("[SMVService]makeCallVoIP Exception error : "+e.toString(), 3);
		}
		
		return nResult;
	}

	@Override
	public int setMakeCallTypeWithIntent(int type ) {
		int nResult = 0;
		try {
			Utils.writeLog("[SMVService]setMakeCallTypeWithIntent type : "+type, 1);
			// Accepts -1 through 3 inclusive; for example 4 or -2 returns 22 and leaves the stored
			// type unchanged.
			if(type < -1 || type > 3) {
				nResult = 22;
				Utils.writeLog("[SMVService]setMakeCallTypeWithIntent ErrorMessage.ERR_INVALID_PARAMETER returns", 3);
			}else{
				SmvMain.m_nMakingCallType = type;
			}
		} catch (Exception e) {
			e.printStackTrace();
			nResult = 18;
			Utils.writeLog("[SMVService]setMakeCallTypeWithIntent Exception error : "+e.toString(), 3);
		}
		
		return nResult;
	}
	
	@Override
	public String getCharSet() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Falls back to "euc-kr" when no charset is stored.
		String charSet = pref.getString("charset_setting", "euc-kr");
		Utils.writeLog("[SMVService]getCharSet() : "+charSet, 1);
		return charSet;
	}
	@Override
	public String getPbxType() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Falls back to "scmexpress" when no PBX type is stored.
		String pbxType = pref.getString("pbx_type_setting", "scmexpress");
		Utils.writeLog("[SMVService]getPbxType() : "+pbxType, 1);
		return pbxType;
	}
	@Override
	public SSIDList getSSIDList() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		SSIDList info = new SSIDList();
		// Private and public SSID lists are read from separate keys and filled independently of
		// each other.
		info.privateList = PreferenceUtils.getSSIDList(pref,"wifi_ssid_list_private");
		info.publicList = PreferenceUtils.getSSIDList(pref, "wifi_ssid_list_public");
		
		Utils.writeLog("[SMVService]getSSIDList() : "+info.toString(), 1);
		return info;
	}
	@Override
	public DirectoryLDAPInfo getLdapInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Node-specific key reading is left to the DirectoryLDAPInfo constructor; this getter
		// reads node_0 and getLdapNode1Info reads node_1.
		DirectoryLDAPInfo info = new DirectoryLDAPInfo(pref, "node_0");
		Utils.writeLog("[SMVService]getLdapInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public ServiceInfo getPresenceServiceInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// The 5 here and the 6 in the location getters are passed to ServiceInfo together with the
		// node key; the presence and location getters differ only in that number.
		ServiceInfo info = new ServiceInfo(5, pref, "node_0");
		Utils.writeLog("[SMVService]getPresenceServiceInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public ServiceInfo getLocationServiceInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		ServiceInfo info = new ServiceInfo(6, pref, "node_0");
		Utils.writeLog("[SMVService]getLocationServiceInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public DirectoryProfileImageInfo getMyProfileImgServerInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Profile image server settings for node_0; the node_1 variant uses the same constructor.
		DirectoryProfileImageInfo info = new DirectoryProfileImageInfo(pref, "node_0");
		Utils.writeLog("[SMVService]getMyProfileImgServerInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public ServerInfo getLogFileServerInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Unlike the other server getters, ServerInfo is built from the preference alone, with no
		// node key.
		ServerInfo info = new ServerInfo(pref);
		Utils.writeLog("[SMVService]getLogFileServerInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public FmcPcidInfo getFmcPcidInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		FmcPcidInfo info = new FmcPcidInfo();

		// Addresses default to empty. Protocol types default to "http" and ports to "80", for both
		// internal and public entries, and operationType defaults to "0".
		info.ipAddress = pref.getString("pcc_ip", "");
		info.type = pref.getString("pcc_protocol_type", "http");
		info.port = pref.getString("pcc_port", "80");
		info.publicIpAddress = pref.getString("pcc_pub_ip", "");
		info.publicType = pref.getString("pcc_pub_protocol_type", "http");
		info.publicPort = pref.getString("pcc_pub_port", "80");
		info.operationType = pref.getString("pcc_operation_type", "0");
		
		Utils.writeLog("[SMVService]getFmcPcidInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public MvsServerInfo getMvsServerInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		MvsServerInfo info = new MvsServerInfo();
		
		info.ipAddress = pref.getString("mvs_ip", "");
		// Only a stored "1" selects TLS; "0", a missing key or any other value yields TCP. Both
		// ports default to "9010".
		info.type = pref.getString("mvs_port_setting", "0").equals("1") ? "TLS" : "TCP";
		info.port = pref.getString("mvs_port", "9010");
		info.publicIpAddress = pref.getString("mvs_pub_ip", "");
		info.publicType = pref.getString("mvs_pub_port_setting", "0").equals("1") ? "TLS" : "TCP";
		info.publicPort = pref.getString("mvs_pub_port", "9010");
		
		Utils.writeLog("[SMVService]getMvsServerInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public LogoServerInfo getLogoServerInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		LogoServerInfo info = new LogoServerInfo();
		
		info.protocol = pref.getString("logo_file_protocol", null);
		// Catches both a missing key (null) and a stored empty string. The resolved protocol then
		// drives the default port, id and password below, so it must be settled before them.
		if( TextUtils.isEmpty(info.protocol) ) {
			info.protocol = ServerInfoUtils.getDefaultProtocol(1);
		}

		info.ipAddress = pref.getString("logo_file_ip", "");
		// These defaults apply only when the key is absent. ServerInfoUtils picks them per
		// protocol, so the resolved protocol decides which default port is returned.
		info.port = pref.getString("logo_file_port", ServerInfoUtils.getDefaultPort(1, info.protocol));
		info.url = pref.getString("logo_file_url", "");
		info.urlSplash = pref.getString("logo_file_url_splash", "");
		info.urlBackground = pref.getString("logo_file_url_background", "");
		info.id = pref.getString("logo_file_id", ServerInfoUtils.getDefaultId(info.protocol));
		info.pw = pref.getString("logo_file_pw", ServerInfoUtils.getDefaultPw(info.protocol));
		
		// The public side is resolved the same way but independently, so it can end up with a
		// different protocol and different defaults from the internal side.
		info.publicProtocol = pref.getString("logo_file_pub_protocol", null);
		if( TextUtils.isEmpty(info.publicProtocol) ) {
			info.publicProtocol = ServerInfoUtils.getDefaultProtocol(1);
		}

		info.publicIpAddress = pref.getString("logo_file_pub_ip", "");
		info.publicPort = pref.getString("logo_file_pub_port", ServerInfoUtils.getDefaultPort(1, info.publicProtocol));
		info.publicUrl = pref.getString("logo_file_pub_url", "");
		info.publicUrlSplash = pref.getString("logo_file_pub_url_splash", "");
		info.publicUrlBackground = pref.getString("logo_file_pub_url_background", "");
		info.publicId = pref.getString("logo_file_pub_id", ServerInfoUtils.getDefaultId(info.publicProtocol));
		info.publicPw = pref.getString("logo_file_pub_pw", ServerInfoUtils.getDefaultPw(info.publicProtocol));

		Utils.writeLog("[SMVService]getLogoServerInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public CustomPhrase getPresenceMenu() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		CustomPhrase info = new CustomPhrase();
		// Korean and English labels are read from separate keys and returned side by side in one
		// CustomPhrase.
		info.kor = PreferenceUtils.getListFromPreference(pref, "presence_menu_kor");
		info.eng = PreferenceUtils.getListFromPreference(pref, "presence_menu_eng");
		
		Utils.writeLog("[SMVService]getPresenceMenu() : "+info.toString(), 1);
		return info;
	}
	@Override
	public CustomPhrase getPhonebookType() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		CustomPhrase info = new CustomPhrase();
		info.kor = PreferenceUtils.getListFromPreference(pref, "phonebook_type_kor");
		info.eng = PreferenceUtils.getListFromPreference(pref, "phonebook_type_eng");
		// Phonebook types carry two extra lists, attr and disp, besides the Korean and English
		// labels.
		info.attr = PreferenceUtils.getListFromPreference(pref, "phonebook_type_attr");
		info.disp = PreferenceUtils.getListFromPreference(pref, "phonebook_type_disp");
		
		Utils.writeLog("[SMVService]getPhonebookType() : "+info.toString(), 1);
		return info;
	}
	@Override
	public TLSCertInfo getTlsCertInfo() {

		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		
		TLSCertInfo info = new TLSCertInfo();
		// The TLS version defaults to "1.0".
		info.tlsVersion = pref.getString("tls_info_version", "1.0");
		
		// Stored as a boolean but exposed as an int: true gives 1, while false or a missing key
		// gives 0.
		info.downloadMode = pref.getBoolean("tls_cert_download_mode", false) ? 1 : 0;
		info.downloadType = pref.getString("tls_cert_download_type", "");
		
		String portStr = pref.getString("tls_cert_download_port", "");
		// An empty port leaves info.port at the value TLSCertInfo starts with. A non-numeric
		// string throws NumberFormatException, which this method does not catch, so it reaches the
		// caller.
		if( !TextUtils.isEmpty(portStr) ) { info.port = Integer.parseInt(portStr); }
		
		info.caDir = pref.getString("tls_cert_download_ca_dir", "");
		info.deviceCaDir = pref.getString("tls_cert_download_device_ca_dir", "");
		info.format = pref.getString("tls_cert_format", "");
		info.infoType = pref.getString("tls_cert_info_type", "");
		info.curveName = pref.getString("tls_cert_info_curve_name", "");
		

		Utils.writeLog("[SMVService]getTlsCertInfo() : "+info.toString(), 1);
		return info;
	}

	/**
	 * @return 어플리케이션의 버젼을 "V" + 점을 뺀 버젼 + 버젼 날짜 형태로 반환
	 */
	@Override
	public String getSmvVersion() {
		String version;
		Version appVer = new Version();
		version = appVer.getVersion(SmvMain.mContext);
		// Null becomes "Unknown", and a stored "Unknown" is returned as is without the V prefix.
		// Any other value, for example "2.1.5", becomes "V215" followed by
		// AmcCommonManager.m_strVersionDate.
		if(version == null || version.equals("Unknown")){
			if(TextUtils.isEmpty(version)) {
				version = "Unknown";
			}
		}else{
			version = "V"+version.replace(".", "")+AmcCommonManager.m_strVersionDate;
		}
        Utils.writeLog("[SMVService]getSmvVersion() : "+version, 1);
		return version;
	}
	@Override
	public String getDivision() {
		String division="";
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Only this getter guards against a null preference; in that case it returns "".
		if(pref != null) {
			division = pref.getString("sip_division", "");
		}
	  return division;
	}

	@Override
	public DirectoryLDAPInfo getLdapNode1Info() {
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Same construction as getLdapInfo but with node_1, and without the file-name log line.
		DirectoryLDAPInfo info = new DirectoryLDAPInfo(pref, "node_1");
		Utils.writeLog("[SMVService]getLdapNode1Info() : "+info.toString(), 1);
		return info;
	}

	@Override
	public DirectoryProfileImageInfo getMyProfileImgNode1ServerInfo() {
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		DirectoryProfileImageInfo info = new DirectoryProfileImageInfo(pref, "node_1");
		Utils.writeLog("[SMVService]getMyProfileImgNode1ServerInfo() : "+info.toString(), 1);
		return info;
	}

	@Override
	public ServiceInfo getPresenceServiceNode1Info() {
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Presence settings for node_1, built with the same 5 as the node_0 getter.
		ServiceInfo info = new ServiceInfo(5, pref, "node_1");
		Utils.writeLog("[SMVService]getPresenceServiceNode1Info() : "+info.toString(), 1);
		return info;
	}

	@Override
	public ServiceInfo getLocationServiceNode1Info() {
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		ServiceInfo info = new ServiceInfo(6, pref, "node_1");
		Utils.writeLog("[SMVService]getLocationServiceNode1Info() : "+info.toString(), 1);
		return info;
	}

	@Override
	public WallboardInfo getWallboardInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
				SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// The node_0 variant; getWallboardNode1Info reads node_1 through the same constructor.
		WallboardInfo info = new WallboardInfo(pref, "node_0");
		Utils.writeLog("[SMVService]getWallboardInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public WallboardInfo getWallboardNode1Info() {
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
				SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		WallboardInfo info = new WallboardInfo(pref, "node_1");
		Utils.writeLog("[SMVService]getWallboardNode1Info() : "+info.toString(), 1);
		return info;
	}
	@Override
	public WallboardInfoAttached getWallboardInfoAttached() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
				SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// The attached wallboard settings follow the same node_0 and node_1 pairing as the plain
		// ones.
		WallboardInfoAttached info = new WallboardInfoAttached(pref, "node_0");
		Utils.writeLog("[SMVService]getWallboardInfoAttached() : "+info.toString(), 1);
		return info;
	}
	@Override
	public WallboardInfoAttached getWallboardNode1InfoAttached() {
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
				SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		WallboardInfoAttached info = new WallboardInfoAttached(pref, "node_1");
		Utils.writeLog("[SMVService]getWallboardNode1InfoAttached() : "+info.toString(), 1);
		return info;
	}
	
	@Override
	public BroadMessageInfo getBroadMessageInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
				SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		// Broadcast message settings, node_0 here and node_1 in the next getter.
		BroadMessageInfo info = new BroadMessageInfo(pref, "node_0");
		Utils.writeLog("[SMVService]getBroadMessageInfo() : "+info.toString(), 1);
		return info;
	}

	@Override
	public BroadMessageInfo getBroadMessageNode1Info() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
				SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		BroadMessageInfo info = new BroadMessageInfo(pref, "node_1");
		Utils.writeLog("[SMVService]getBroadMessageNode1Info() : "+info.toString(), 1);
		return info;
	}
	@Override
	public int checkSSIDAvailZone(String ssidNm) {
		int _rc = 0;
		// The zone lookup is delegated to WifiUtils. Per the log text, the result is -1 for error,
		// 0 for none, 1 for private and 2 for public, and it is returned unchanged.
		_rc = WifiUtils.checkSSIDZoneWithProfile(ssidNm);
		Utils.writeLog("[SMVService]checkSSIDAvailZone(-1:Error, 0:NONE, 1:Private, 2:Public) : "+_rc, 1);
		 
		return _rc;
	}

	@Override
	public PresenceRGBInfo getPresenceRGBInfo(){
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		PresenceRGBInfo info = new PresenceRGBInfo();
		// The colour list is read from a single key and passed on as stored.
		info.rgb = PreferenceUtils.getListFromPreference(pref, "presence_rgb");
		Utils.writeLog("[SMVService]getPresenceRGBInfo() : "+info.toString(), 1);
		return info;
	}
	@Override
	public int isAvailableMakeCallVoIP() {
		int result = -1;
		try{
			// The result is 1 whenever this method returns normally. Because it is assigned before
			// the log call, an exception thrown while logging still leaves it at 1.
			result = 1;
			Utils.writeLog("[SMVService]isAvailableMakeCallVoIP return "+result, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[SMVService]isAvailableMakeCallVoIP Exception error : "+e.toString(), 3);
		}
		return result;
	}

	@Override
	public UpdateServerInfo getUpdateURLInfo() {
		Utils.writeLog("[SMVService]SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
		CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(
				SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE);
		UpdateServerInfo info = new UpdateServerInfo();
		// If reading fails, the partly filled object is still returned, keeping any fields set
		// before the failure.
		try {
			// Internal and public update URLs default to "" when not stored.
			info.app_updateURL = pref.getString("update_server_url_private","");
			info.app_updateURL_Public = pref.getString("update_server_url_public","");
			
			Utils.writeLog("[SMVService]getUpdateURLInfo() : "+info.toString(), 1);
	    } catch (Exception e) {
            e.printStackTrace();
			Utils.writeLog("[SMVService]getUpdateURLInfo() Exception error : "+e.toString(), 3);
	    }	    
	    
	    return info;
	}

}
