/*
 * Builds, from MVS_XMLParser's parsed login values, a profile that also carries each value under
 * further field names. The copy constructor first copies every non-static inherited field from the
 * given value. It then fills each added text field by matching key() of its name, or of its
 * SAME_AS partner, against the keys of the inherited fields, and finally copies the codec list.
 * readTextTags can afterwards fill added text fields still "" from elements of the raw XML. Fields
 * that are not String, such as the boolean and the two lists, take no part in the name matching.
 */
package com.sample.https;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The login profile as the app reads it: the values MVS_XMLParser parsed (the fields inherited
 * from MVS_LoginProfileValue) under the names that ProfileMapping, the profile compare and the
 * provisioning handler use. Each added text field takes the parsed value whose name is the same
 * once case, underscores and the "strLogin" prefix are set aside (a few named in SAME_AS); a
 * value the profile does not give stays "".
 */
public class LoginProfile extends MVS_LoginProfileValue
{
	/**
	 * accountId and sipId both resolve through SAME_AS to strLogin_ID, key "id", so they end up
	 * with the same parsed value.
	 */
	public String accountId = "";
	public String authId = "";
	public String authPwd = "";
	/**
	 * Not a String, so neither the constructor's matching nor readTextTags sets it; it stays
	 * false.
	 */
	public boolean bLogin_admin_useroption_call_gain_rx_set = false;
	/**
	 * The copy constructor fills this with copies of each parsed codec entry and then makes
	 * strLogin_Codec_List refer to this same list, so a change through either name shows in both.
	 */
	public ArrayList<Codec_Info> codecList = new ArrayList<Codec_Info>();
	/**
	 * Shares key "codecptimeprivate" with strLogin_Codec_ptime_private, and the two public ptime
	 * fields pair with theirs the same way, so each pair receives one value.
	 */
	public String codecPtimePrivate = "";
	public String codecPtimePublicLte = "";
	public String codecPtimePublicWifiHotspot = "";
	public String dataDtmfPayload = "";
	/**
	 * key() gives "devicewifiblacklist", the same as for strLogin_DeviceWifiBlacklist, so both
	 * fields hold one value despite the different capital L.
	 */
	public String deviceWifiBlackList = "";
	public String division = "";
	/**
	 * dtmfMode, encYn and mediaTransport have no SAME_AS entry; they are set only if an inherited
	 * field or an XML element has the key "dtmfmode", "encyn" or "mediatransport".
	 */
	public String dtmfMode = "";
	public String encYn = "";
	public String mediaTransport = "";
	public String multiframeEnable = "";
	/**
	 * The push and policy fields of this block reduce to keys without "server1" (e.g.
	 * "registarnode1pushenableprivate"), so they do not share a value with the
	 * strLogin_Registar_..._Server_1_ push or policy fields, whose keys keep it.
	 */
	public String registarNode1PushEnablePrivate = "";
	/**
	 * Matches strLogin_Registar_Node1_Server_1_addr, as both reduce to "registarnode1server1addr";
	 * the domain, port, protocol, TLS mode and expire-time fields pair up the same way, but
	 * FmcSipPort's key does not match the recvport field's.
	 */
	public String registarNode1Server1Addr = "";
	public String registarNode1Server1Domain = "";
	public String registarNode1Server1FmcExpireTime = "";
	public String registarNode1Server1FmcSipPort = "";
	public String registarNode1Server1Port = "";
	public String registarNode1Server1Protocol = "";
	public String registarNode1Server1TlsMode = "";
	public String registarPubPolicyEnableLte = "";
	public String registarPubPolicyEnableWifiHotspot = "";
	public String registarPubPushEnableLte = "";
	public String registarPubPushEnableWifiHotspot = "";
	/**
	 * Same pairing for the Pub server: "registarpubserver1addr" is also the key of
	 * strLogin_Registar_Pub_Server_1_addr, and transport3 joins the protocol pair through SAME_AS.
	 */
	public String registarPubServer1Addr = "";
	public String registarPubServer1Domain = "";
	public String registarPubServer1FmcExpireTime = "";
	public String registarPubServer1FmcSipPort = "";
	public String registarPubServer1Port = "";
	public String registarPubServer1Protocol = "";
	public String registarPubServer1TlsMode = "";
	public String registarPushEnablePrivate = "";
	/**
	 * registarServer1Addr, strLogin_Registar_Server_1_addr and, via SAME_AS, serverAddress all
	 * resolve to "registarserver1addr"; serverPort and transport join the port and protocol pairs
	 * the same way.
	 */
	public String registarServer1Addr = "";
	public String registarServer1Domain = "";
	public String registarServer1FmcExpireTime = "";
	public String registarServer1FmcSipPort = "";
	public String registarServer1Port = "";
	public String registarServer1Protocol = "";
	public String registarServer1TlsMode = "";
	/**
	 * In readTextTags this field matches only an element whose key is "serveraddress", because
	 * SAME_AS is applied only in the copy constructor.
	 */
	public String serverAddress = "";
	public String serverPort = "";
	public String sipId = "";
	public String sipTos = "";
	/**
	 * The BroadMessage, Location, Presence, ProfileImage and Wallboard fields come in Node1 and
	 * plain forms whose keys differ by "node1", so each form takes its own parsed value.
	 */
	public String strLogin_BroadMessage_Node1_attachedURL = "";
	public String strLogin_BroadMessage_Node1_attachedURL_Public = "";
	public String strLogin_BroadMessage_Node1_configMaxSizeAttached = "";
	public String strLogin_BroadMessage_Node1_configMaxSizeContent = "";
	public String strLogin_BroadMessage_Node1_configSendServiceRight = "";
	public String strLogin_BroadMessage_Node1_enable = "";
	public String strLogin_BroadMessage_Node1_enableLTE = "";
	public String strLogin_BroadMessage_Node1_enableWifiPublic = "";
	public String strLogin_BroadMessage_Node1_readURL = "";
	public String strLogin_BroadMessage_Node1_readURL_Public = "";
	public String strLogin_BroadMessage_Node1_sendURL = "";
	public String strLogin_BroadMessage_Node1_sendURL_Public = "";
	public String strLogin_BroadMessage_attachedURL = "";
	public String strLogin_BroadMessage_attachedURL_Public = "";
	public String strLogin_BroadMessage_configMaxSizeAttached = "";
	public String strLogin_BroadMessage_configMaxSizeContent = "";
	public String strLogin_BroadMessage_configSendServiceRight = "";
	public String strLogin_BroadMessage_enable = "";
	public String strLogin_BroadMessage_enableLTE = "";
	public String strLogin_BroadMessage_enableWifiPublic = "";
	public String strLogin_BroadMessage_readURL = "";
	public String strLogin_BroadMessage_readURL_Public = "";
	public String strLogin_BroadMessage_sendURL = "";
	public String strLogin_BroadMessage_sendURL_Public = "";
	/**
	 * After the no-arg constructor this is an empty list separate from codecList; the copy
	 * constructor makes it the same list object.
	 */
	public ArrayList<Codec_Info> strLogin_Codec_List = new ArrayList<Codec_Info>();
	public String strLogin_Codec_ptime_private = "";
	public String strLogin_Codec_ptime_public_lte = "";
	public String strLogin_Codec_ptime_public_wifihotspot = "";
	/**
	 * Key "datadtmf", which does not match dtmfMode's key "dtmfmode".
	 */
	public String strLogin_Data_dtmf = "";
	public String strLogin_Data_dtmf_payload = "";
	public String strLogin_Data_media = "";
	public String strLogin_Data_sec_media1_enable = "";
	public String strLogin_Data_sec_media1_type = "";
	public String strLogin_Data_sec_media2_enable = "";
	public String strLogin_Data_sec_media2_type = "";
	public String strLogin_DeviceWifiBlacklist = "";
	/**
	 * Key "division" with or without its SAME_AS entry, since key("strLogin_division") is also
	 * "division".
	 */
	public String strLogin_Division = "";
	public String strLogin_ExtensionReplacedMode = "";
	public String strLogin_ExtensionReplacedNumber = "";
	public String strLogin_Ldap_Node1_policyEnable = "";
	public String strLogin_Ldap_Node1_policyEnableLTE = "";
	public String strLogin_Ldap_Node1_policyEnableWifi = "";
	public String strLogin_Ldap_Node1_server1HostIp = "";
	public String strLogin_Ldap_Node1_server1HostPort = "";
	public String strLogin_Ldap_Node1_server1HostProtocol = "";
	public String strLogin_Ldap_Node1_server1PublicIp = "";
	public String strLogin_Ldap_Node1_server1PublicPort = "";
	public String strLogin_Ldap_Node1_server1PublicProtocol = "";
	public String strLogin_Ldap_policyEnable = "";
	public String strLogin_Ldap_policyEnableLTE = "";
	public String strLogin_Ldap_policyEnableWifi = "";
	public String strLogin_Ldap_server1HostIp = "";
	public String strLogin_Ldap_server1HostPort = "";
	public String strLogin_Ldap_server1HostProtocol = "";
	public String strLogin_Ldap_server1PublicIp = "";
	public String strLogin_Ldap_server1PublicPort = "";
	public String strLogin_Ldap_server1PublicProtocol = "";
	public String strLogin_Location_Node1_configIntervalReport = "";
	public String strLogin_Location_Node1_configMinMeters = "";
	public String strLogin_Location_Node1_configMinMinutes = "";
	public String strLogin_Location_Node1_configServiceTime = "";
	public String strLogin_Location_Node1_enable = "";
	public String strLogin_Location_Node1_enableLTE = "";
	public String strLogin_Location_Node1_enableWifi = "";
	public String strLogin_Location_Node1_ipAddress = "";
	public String strLogin_Location_Node1_port = "";
	public String strLogin_Location_Node1_protocol = "";
	public String strLogin_Location_Node1_publicIpAddress = "";
	public String strLogin_Location_Node1_publicPort = "";
	public String strLogin_Location_Node1_publicProtocol = "";
	public String strLogin_Location_configIntervalReport = "";
	public String strLogin_Location_configMinMeters = "";
	public String strLogin_Location_configMinMinutes = "";
	public String strLogin_Location_configServiceTime = "";
	public String strLogin_Location_enable = "";
	public String strLogin_Location_enableLTE = "";
	public String strLogin_Location_enableWifi = "";
	public String strLogin_Location_ipAddress = "";
	public String strLogin_Location_port = "";
	public String strLogin_Location_protocol = "";
	public String strLogin_Location_publicIpAddress = "";
	public String strLogin_Location_publicPort = "";
	public String strLogin_Location_publicProtocol = "";
	/**
	 * With no SAME_AS entry, each of these takes the inherited value whose key matches, e.g.
	 * "mvsserveraddrip" here, whatever the case or underscores of the inherited name.
	 */
	public String strLogin_MVS_Server_addr_Ip = "";
	public String strLogin_MVS_Server_addr_port = "";
	public String strLogin_MVS_Server_addr_type = "";
	public String strLogin_MVS_Server_pub_addr_Ip = "";
	public String strLogin_MVS_Server_pub_addr_port = "";
	public String strLogin_MVS_Server_pub_addr_type = "";
	public String strLogin_Multiframe_enable = "";
	public String strLogin_PCIDOperationType = "";
	public String strLogin_PCIDPhotoSize = "";
	public String strLogin_PCIDServerIP = "";
	public String strLogin_PCIDServerIPPub = "";
	public String strLogin_PCIDServerPort = "";
	public String strLogin_PCIDServerPortPub = "";
	public String strLogin_PCIDServerType = "";
	public String strLogin_PCIDServerTypePub = "";
	/**
	 * Through SAME_AS both this and authPwd read the parsed strLogin_password, key "password".
	 */
	public String strLogin_Password = "";
	public String strLogin_Presence_Node1_enable = "";
	public String strLogin_Presence_Node1_enableLTE = "";
	public String strLogin_Presence_Node1_enableWifi = "";
	public String strLogin_Presence_Node1_ipAddress = "";
	public String strLogin_Presence_Node1_port = "";
	public String strLogin_Presence_Node1_protocol = "";
	public String strLogin_Presence_Node1_publicIpAddress = "";
	public String strLogin_Presence_Node1_publicPort = "";
	public String strLogin_Presence_Node1_publicProtocol = "";
	public String strLogin_Presence_enable = "";
	public String strLogin_Presence_enableLTE = "";
	public String strLogin_Presence_enableWifi = "";
	public String strLogin_Presence_ipAddress = "";
	public String strLogin_Presence_port = "";
	public String strLogin_Presence_protocol = "";
	public String strLogin_Presence_publicIpAddress = "";
	public String strLogin_Presence_publicPort = "";
	public String strLogin_Presence_publicProtocol = "";
	/**
	 * readTextTags fills this from an element whose name reduces to "profilefilename", such as
	 * ProfileFileName, when the constructor left it "".
	 */
	public String strLogin_ProfileFileName = "";
	public String strLogin_ProfileImage_Node1_id = "";
	public String strLogin_ProfileImage_Node1_ipAddress = "";
	public String strLogin_ProfileImage_Node1_port = "";
	public String strLogin_ProfileImage_Node1_protocol = "";
	public String strLogin_ProfileImage_Node1_publicId = "";
	public String strLogin_ProfileImage_Node1_publicIpAddress = "";
	public String strLogin_ProfileImage_Node1_publicPort = "";
	public String strLogin_ProfileImage_Node1_publicProtocol = "";
	public String strLogin_ProfileImage_Node1_publicPw = "";
	public String strLogin_ProfileImage_Node1_publicUrlMyImage = "";
	public String strLogin_ProfileImage_Node1_publicUrlPcid = "";
	public String strLogin_ProfileImage_Node1_pw = "";
	public String strLogin_ProfileImage_Node1_urlMyImage = "";
	public String strLogin_ProfileImage_Node1_urlPcid = "";
	public String strLogin_ProfileImage_id = "";
	public String strLogin_ProfileImage_ipAddress = "";
	public String strLogin_ProfileImage_port = "";
	public String strLogin_ProfileImage_protocol = "";
	public String strLogin_ProfileImage_publicId = "";
	public String strLogin_ProfileImage_publicIpAddress = "";
	public String strLogin_ProfileImage_publicPort = "";
	public String strLogin_ProfileImage_publicProtocol = "";
	public String strLogin_ProfileImage_publicPw = "";
	public String strLogin_ProfileImage_publicUrlMyImage = "";
	public String strLogin_ProfileImage_publicUrlPcid = "";
	public String strLogin_ProfileImage_pw = "";
	public String strLogin_ProfileImage_urlMyImage = "";
	public String strLogin_ProfileImage_urlPcid = "";
	/**
	 * Key "registarnode1server1fmcexpiretime", shared with registarNode1Server1FmcExpireTime.
	 */
	public String strLogin_Registar_Node1_Server_1_FmcExpireTime = "";
	public String strLogin_Registar_Node1_Server_1_addr = "";
	public String strLogin_Registar_Node1_Server_1_domain = "";
	public String strLogin_Registar_Node1_Server_1_port = "";
	public String strLogin_Registar_Node1_Server_1_protocol = "";
	public String strLogin_Registar_Node1_Server_1_push_enable_private = "";
	/**
	 * The recvport fields have no short-name partner; the FmcSipPort fields reduce to keys ending
	 * in "fmcsipport", not "recvport".
	 */
	public String strLogin_Registar_Node1_Server_1_recvport = "";
	public String strLogin_Registar_Node1_Server_1_tls_mode = "";
	public String strLogin_Registar_Pub_Server_1_FmcExpireTime = "";
	public String strLogin_Registar_Pub_Server_1_addr = "";
	public String strLogin_Registar_Pub_Server_1_domain = "";
	public String strLogin_Registar_Pub_Server_1_policyEnableLTE = "";
	public String strLogin_Registar_Pub_Server_1_policyEnableWifi = "";
	public String strLogin_Registar_Pub_Server_1_port = "";
	public String strLogin_Registar_Pub_Server_1_protocol = "";
	public String strLogin_Registar_Pub_Server_1_push_enable_lte = "";
	public String strLogin_Registar_Pub_Server_1_push_enable_wifihotspot = "";
	public String strLogin_Registar_Pub_Server_1_recvport = "";
	public String strLogin_Registar_Pub_Server_1_tls_mode = "";
	public String strLogin_Registar_Server_1_FmcExpireTime = "";
	public String strLogin_Registar_Server_1_addr = "";
	public String strLogin_Registar_Server_1_domain = "";
	public String strLogin_Registar_Server_1_port = "";
	public String strLogin_Registar_Server_1_protocol = "";
	public String strLogin_Registar_Server_1_push_enable_private = "";
	public String strLogin_Registar_Server_1_recvport = "";
	public String strLogin_Registar_Server_1_tls_mode = "";
	public String strLogin_RoamingDelta = "";
	public String strLogin_RoamingScan = "";
	public String strLogin_RoamingTrigger = "";
	public String strLogin_ScanChannels = "";
	/**
	 * In the constructor SAME_AS points this at strLogin_profile_security, key "profilesecurity",
	 * while readTextTags still matches it by its own key "security".
	 */
	public String strLogin_Security = "";
	public String strLogin_Singlestep_transfer_public_cidno = "";
	public String strLogin_SmartHandover_checkCount = "";
	public String strLogin_SmartHandover_decision = "";
	public String strLogin_SmartHandover_rtpDropRatio = "";
	public String strLogin_SmartHandover_udpEchoCheckIp = "";
	public String strLogin_SmartHandover_udpEchoCheckPort = "";
	public String strLogin_SmartHandover_udpEchoTimeoutDelta = "";
	/**
	 * This and tlsCertInfoCurveName both reach key "tlscertcertinfocurvename" through SAME_AS; the
	 * other TlsDownloadInfo and TlsCertInfo fields pair with their tlsCert names the same way.
	 */
	public String strLogin_TlsCertInfo_Curve_Name = "";
	public String strLogin_TlsCertInfo_Type = "";
	public String strLogin_TlsDownloadInfo_Ca_Dir = "";
	public String strLogin_TlsDownloadInfo_Device_Ca_Dir = "";
	public String strLogin_TlsDownloadInfo_Format = "";
	public String strLogin_TlsDownloadInfo_Mode = "";
	public String strLogin_TlsDownloadInfo_Port = "";
	public String strLogin_TlsDownloadInfo_Type = "";
	/**
	 * Shares key "tlsinfoversion" with tlsInfoVersion without needing a SAME_AS entry.
	 */
	public String strLogin_TlsInfoVersion = "";
	public String strLogin_Voice_AECM = "";
	public String strLogin_Voice_EchoSuppression = "";
	public String strLogin_Voice_EnableCng = "";
	public String strLogin_Voice_EnableSwingFreeRx = "";
	public String strLogin_Voice_EnableSwingFreeTx = "";
	public String strLogin_Voice_NoiseSuppressionRx = "";
	public String strLogin_Voice_NoiseSuppressionTx = "";
	/**
	 * Together with voiceTos this reads strLogin_VoicePreference_TOS (key "voicepreferencetos");
	 * the Sip field and sipTos read the _SIP one.
	 */
	public String strLogin_Voice_TOS = "";
	public String strLogin_Voice_TOS_Sip = "";
	/**
	 * key("strLogin_VqInfo_levelMos") would be "vqinfolevelmos", so SAME_AS redirects it to
	 * "vqinfopolicylevelmos", the key of strLogin_VQInfo_policy_level_mos, which
	 * vqInfoPolicyLevelMos also uses.
	 */
	public String strLogin_VqInfo_levelMos = "";
	public String strLogin_VqInfo_policyEnable = "";
	public String strLogin_VqInfo_policyEnableLTE = "";
	public String strLogin_VqInfo_policyEnableWifiHotspot = "";
	public String strLogin_WaitCallEnable = "";
	public String strLogin_Wallboard_Node1_attachedURL = "";
	public String strLogin_Wallboard_Node1_attachedURL_Public = "";
	public String strLogin_Wallboard_Node1_configMaxDapartOpenCount = "";
	public String strLogin_Wallboard_Node1_configMaxDurationDay = "";
	public String strLogin_Wallboard_Node1_configMaxSizeContent = "";
	public String strLogin_Wallboard_Node1_configMaxSizeTitle = "";
	public String strLogin_Wallboard_Node1_configServiceRight = "";
	public String strLogin_Wallboard_Node1_enable = "";
	public String strLogin_Wallboard_Node1_enableLTE = "";
	public String strLogin_Wallboard_Node1_enableWifiPublic = "";
	public String strLogin_Wallboard_Node1_searchURL = "";
	public String strLogin_Wallboard_Node1_searchURL_Public = "";
	public String strLogin_Wallboard_Node1_updateURL = "";
	public String strLogin_Wallboard_Node1_updateURL_Public = "";
	public String strLogin_Wallboard_attachedURL = "";
	public String strLogin_Wallboard_attachedURL_Public = "";
	public String strLogin_Wallboard_configMaxDapartOpenCount = "";
	public String strLogin_Wallboard_configMaxDurationDay = "";
	public String strLogin_Wallboard_configMaxSizeContent = "";
	public String strLogin_Wallboard_configMaxSizeTitle = "";
	public String strLogin_Wallboard_configServiceRight = "";
	public String strLogin_Wallboard_enable = "";
	public String strLogin_Wallboard_enableLTE = "";
	public String strLogin_Wallboard_enableWifiPublic = "";
	public String strLogin_Wallboard_searchURL = "";
	public String strLogin_Wallboard_searchURL_Public = "";
	public String strLogin_Wallboard_updateURL = "";
	public String strLogin_Wallboard_updateURL_Public = "";
	public String strLogin_WeWorkPWD = "";
	public String strLogin_WeWorkServerIP = "";
	public String strLogin_WeWorkServerPort = "";
	public String strLogin_WeWorkServerPubIP = "";
	public String strLogin_WeWorkServerPubPort = "";
	public String strLogin_WeWorkServerPubType = "";
	public String strLogin_WeWorkServerType = "";
	public String strLogin_WeWorkUsrID = "";
	/**
	 * These gains are text fields and are matched by key like the rest; the boolean set flag above
	 * is not.
	 */
	public String strLogin_admin_useroption_call_gain_rx_bluetooth = "";
	public String strLogin_admin_useroption_call_gain_rx_earset = "";
	public String strLogin_admin_useroption_call_gain_rx_handset = "";
	public String strLogin_admin_useroption_call_gain_rx_speaker = "";
	public String strLogin_admin_useroption_call_outgoing_calltype = "";
	public String strLogin_admin_useroption_network_forcedlte = "";
	public String strLogin_admin_useroption_network_lte = "";
	public String strLogin_admin_useroption_network_private = "";
	public String strLogin_admin_useroption_network_wifihotspot = "";
	public String strLogin_admin_useroption_policy_overwrite = "";
	public String strLogin_fc_callfwd_cancel_all = "";
	public String strLogin_fc_callfwd_cancel_busy = "";
	public String strLogin_fc_callfwd_cancel_noans = "";
	public String strLogin_fc_callfwd_cancel_unreachable = "";
	public String strLogin_fc_callfwd_set_all = "";
	public String strLogin_fc_callfwd_set_busy = "";
	public String strLogin_fc_callfwd_set_noans = "";
	public String strLogin_fc_callfwd_set_unreachable = "";
	/**
	 * SAME_AS sends this to key "fcconferencedispatch", and the vm_transfer and vms_no fields to
	 * "fcvmtransferstart" and "fcvmspublicno".
	 */
	public String strLogin_fc_dispatch_conference = "";
	public String strLogin_fc_systemrecord_start = "";
	public String strLogin_fc_systemrecord_stop = "";
	public String strLogin_fc_vm_transfer = "";
	public String strLogin_fc_vms_no = "";
	public String strLogin_option_calllog_transferred_mode = "";
	public String strLogin_rtp_reduce_mode = "";
	public String strLogin_rtp_reduce_silence_check_count = "";
	public String strLogin_systemrecord_type = "";
	public String tlsCertDownloadCaDir = "";
	public String tlsCertDownloadDeviceCaDir = "";
	public String tlsCertDownloadMode = "";
	public String tlsCertDownloadPort = "";
	public String tlsCertDownloadType = "";
	public String tlsCertFormat = "";
	public String tlsCertInfoCurveName = "";
	public String tlsCertInfoType = "";
	public String tlsInfoVersion = "";
	/**
	 * transport, transport2 and transport3 take the protocol of registar server 1, Node1 server 1
	 * and Pub server 1 through SAME_AS; e.g. transport2 maps to
	 * strLogin_registar_node_1_server_1_protocol, key "registarnode1server1protocol".
	 */
	public String transport = "";
	public String transport2 = "";
	public String transport3 = "";
	public String voiceTos = "";
	public String vqInfoPolicyEnable = "";
	public String vqInfoPolicyEnableLte = "";
	public String vqInfoPolicyEnableWifiHotspot = "";
	public String vqInfoPolicyLevelMos = "";

	/** Added names whose parsed value goes by other words. */
	static final String[][] SAME_AS = {
		{ "accountId", "strLogin_ID" },
		{ "authId", "strLogin_AuthId" },
		{ "authPwd", "strLogin_password" },
		{ "strLogin_Password", "strLogin_password" },
		{ "sipId", "strLogin_ID" },
		{ "division", "strLogin_division" },
		{ "strLogin_Division", "strLogin_division" },
		{ "strLogin_Security", "strLogin_profile_security" },
		{ "serverAddress", "strLogin_registar_server_1_addr" },
		{ "serverPort", "strLogin_registar_server_1_port" },
		{ "transport", "strLogin_registar_server_1_protocol" },
		{ "transport2", "strLogin_registar_node_1_server_1_protocol" },
		{ "transport3", "strLogin_registar_pub_server_1_protocol" },
		{ "voiceTos", "strLogin_VoicePreference_TOS" },
		{ "strLogin_Voice_TOS", "strLogin_VoicePreference_TOS" },
		{ "sipTos", "strLogin_VoicePreference_TOS_SIP" },
		{ "strLogin_Voice_TOS_Sip", "strLogin_VoicePreference_TOS_SIP" },
		{ "tlsCertDownloadMode", "strLogin_tls_cert_download_info_mode" },
		{ "strLogin_TlsDownloadInfo_Mode", "strLogin_tls_cert_download_info_mode" },
		{ "tlsCertDownloadType", "strLogin_tls_cert_download_info_type" },
		{ "strLogin_TlsDownloadInfo_Type", "strLogin_tls_cert_download_info_type" },
		{ "tlsCertDownloadPort", "strLogin_tls_cert_download_info_port" },
		{ "strLogin_TlsDownloadInfo_Port", "strLogin_tls_cert_download_info_port" },
		{ "tlsCertDownloadCaDir", "strLogin_tls_cert_download_info_ca_dir" },
		{ "strLogin_TlsDownloadInfo_Ca_Dir", "strLogin_tls_cert_download_info_ca_dir" },
		{ "tlsCertDownloadDeviceCaDir", "strLogin_tls_cert_download_info_device_ca_dir" },
		{ "strLogin_TlsDownloadInfo_Device_Ca_Dir", "strLogin_tls_cert_download_info_device_ca_dir" },
		{ "tlsCertFormat", "strLogin_tls_cert_download_info_format" },
		{ "strLogin_TlsDownloadInfo_Format", "strLogin_tls_cert_download_info_format" },
		{ "tlsCertInfoType", "strLogin_tls_cert_cert_info_type" },
		{ "strLogin_TlsCertInfo_Type", "strLogin_tls_cert_cert_info_type" },
		{ "tlsCertInfoCurveName", "strLogin_tls_cert_cert_info_curve_name" },
		{ "strLogin_TlsCertInfo_Curve_Name", "strLogin_tls_cert_cert_info_curve_name" },
		{ "vqInfoPolicyEnable", "strLogin_VQInfo_policy_enable" },
		{ "vqInfoPolicyEnableLte", "strLogin_VQInfo_policy_enable_lte" },
		{ "vqInfoPolicyEnableWifiHotspot", "strLogin_VQInfo_policy_enable_wifihotspot" },
		{ "vqInfoPolicyLevelMos", "strLogin_VQInfo_policy_level_mos" },
		{ "strLogin_VqInfo_levelMos", "strLogin_VQInfo_policy_level_mos" },
		{ "strLogin_VqInfo_policyEnable", "strLogin_VQInfo_policy_enable" },
		{ "strLogin_VqInfo_policyEnableLTE", "strLogin_VQInfo_policy_enable_lte" },
		{ "strLogin_VqInfo_policyEnableWifiHotspot", "strLogin_VQInfo_policy_enable_wifihotspot" },
		{ "strLogin_fc_dispatch_conference", "strLogin_fc_conference_dispatch" },
		{ "strLogin_fc_vm_transfer", "strLogin_fc_vm_transfer_start" },
		{ "strLogin_fc_vms_no", "strLogin_fc_vms_public_no" },
	};

	/**
	 * Leaves every added text field "", the boolean false and the two codec lists as separate
	 * empty lists; inherited fields keep their own initial values.
	 */
	public LoginProfile()
	{
	}

	/** The parsed values of v, under both sets of names. */
	public LoginProfile(MVS_LoginProfileValue v)
	{
		// Maps key() of each inherited field name to its Field, so added names can be matched
		// regardless of case, underscores or the strLogin prefix.
		HashMap<String, Field> parsed = new HashMap<String, Field>();
		for (Field f : MVS_LoginProfileValue.class.getDeclaredFields())
		{
			// Static fields belong to the class, not to v, so they are neither copied nor matched.
			if (Modifier.isStatic(f.getModifiers()))
			{
				continue;
			}
			try
			{
				// Inherited fields may be non-public; without this, get and set throw
				// IllegalAccessException for those not accessible from here.
				f.setAccessible(true);
				// For object fields this copies the reference, so lists and other objects are
				// shared with v.
				f.set(this, f.get(v));
				// When two inherited names reduce to one key, the one met later in iteration
				// replaces the earlier in this map.
				parsed.put(key(f.getName()), f);
			}
			catch (IllegalAccessException e)
			{
				// a field that cannot be copied keeps its default
			}
		}
		HashMap<String, String> same = new HashMap<String, String>();
		for (String[] pair : SAME_AS)
		{
			same.put(pair[0], pair[1]);
		}
		// getDeclaredFields on LoginProfile lists only the fields added here, not the inherited
		// ones copied above.
		for (Field f : LoginProfile.class.getDeclaredFields())
		{
			if (f.getType() != String.class || Modifier.isStatic(f.getModifiers()))
			{
				continue;
			}
			// The lookup uses the SAME_AS partner when there is one, else the field's own name;
			// e.g. serverPort becomes strLogin_registar_server_1_port, key "registarserver1port".
			Field from = parsed.get(key(same.containsKey(f.getName()) ? same.get(f.getName()) : f.getName()));
			try
			{
				// No match, a non-String inherited field or a null value leaves the "" default, so
				// none of the added text fields becomes null here.
				if (from != null && from.getType() == String.class && from.get(v) != null)
				{
					f.set(this, from.get(v));
				}
			}
			catch (IllegalAccessException e)
			{
				// stays ""
			}
		}
		// Each entry is copied into a new Codec_Info with its name and payload, so editing
		// codecList does not change v's entries, unlike the inherited Codec_List, which the copy
		// above shares with v.
		for (Codec_Info codec : v.Codec_List)
		{
			Codec_Info pair = new Codec_Info();
			pair.codec_name = codec.codec_name;
			pair.codec_payload = codec.codec_payload;
			codecList.add(pair);
		}
		// Both names now refer to one list.
		strLogin_Codec_List = codecList;
	}

	/**
	 * Text elements of the login profile XML that MVS_XMLParser does not read (such as
	 * ProfileFileName): each goes to every added text field of the same key that is still "".
	 */
	public void readTextTags(String xml)
	{
		// Unlike the constructor, this groups the added fields by their own key with no SAME_AS,
		// and one key may hold several fields, e.g. "registarserver1port" holds
		// registarServer1Port and strLogin_Registar_Server_1_port.
		HashMap<String, ArrayList<Field>> own = new HashMap<String, ArrayList<Field>>();
		for (Field f : LoginProfile.class.getDeclaredFields())
		{
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()))
			{
				String k = key(f.getName());
				if (!own.containsKey(k))
				{
					own.put(k, new ArrayList<Field>());
				}
				own.get(k).add(f);
			}
		}
		// Any exception, including malformed XML or a null xml, ends reading; fields set before it
		// keep their values.
		try
		{
			org.xmlpull.v1.XmlPullParser parser = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new java.io.StringReader(xml));
			// Name of the element whose first text is still awaited; null once that text has been
			// used or the element has closed.
			String tag = null;
			for (int e = parser.getEventType(); e != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; e = parser.next())
			{
				if (e == org.xmlpull.v1.XmlPullParser.START_TAG)
				{
					tag = parser.getName();
				}
				else if (e == org.xmlpull.v1.XmlPullParser.TEXT && tag != null && parser.getText().trim().length() > 0)
				{
					ArrayList<Field> fields = own.get(key(tag));
					for (int i = 0; fields != null && i < fields.size(); i++)
					{
						Field f = fields.get(i);
						// Only fields still "" are set, so values from the parsed profile win, and
						// among repeated elements with one key the first non-blank one wins.
						if ("".equals(f.get(this)))
						{
							f.set(this, parser.getText().trim());
						}
					}
					// Clearing the tag means only the first text run directly after a start tag
					// counts; text after a child element's end tag is ignored.
					tag = null;
				}
				else if (e == org.xmlpull.v1.XmlPullParser.END_TAG)
				{
					tag = null;
				}
			}
		}
		catch (Exception e)
		{
			// a profile that does not parse keeps what MVS_XMLParser read
		}
	}

	/** The name without case, underscores and the strLogin prefix. */
	static String key(String name)
	{
		// Locale.ROOT keeps the lowercasing the same under every default locale; under a Turkish
		// locale, for example, "I" would otherwise become a dotless i.
		String k = name.toLowerCase(Locale.ROOT).replace("_", "");
		// "strlogin" is 8 characters; e.g. "strLogin_Registar_Server_1_addr" becomes
		// "strloginregistarserver1addr" and then "registarserver1addr", the same key as
		// registarServer1Addr.
		return k.startsWith("strlogin") ? k.substring(8) : k;
	}
}
