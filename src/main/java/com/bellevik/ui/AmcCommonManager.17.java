package com.bellevik.ui;

import com.bellevik.util.Utils;
import com.sample.https.LoginProfile;
import com.sample.https.MobileProfile;
import com.sample.https.StringPair;
import java.util.ArrayList;

public class AmcCommonManager implements UIConstants {

    /**
     * Counts how many settings in the two downloaded profiles differ from the stored preferences.
     * 0 means everything matches, and any positive value means at least one setting differs. Each
     * check adds exactly 1, and every comparison is case-insensitive text, not numbers. So a port
     * of "05060" against a stored "5060" counts as a difference. A null profile or null field
     * throws inside the try, which ends the checks early.
     */
    private static int CheckRegister_ProfileValue(MobileProfile mobileProfile, LoginProfile loginProfile) {
        int iRet = 0;

        try {
            Utils.writeLog("[AmcCommonManager] ############ CheckRegisterValuse_LoginProfile [S]############ m_bForceProfileDownMode: " + SmvMain.m_bForceProfileDownMode ,0);

            // Forced mode returns 1 before any profile field is read, so callers see a difference
            // even when the profiles would match. In this mode a null profile raises no exception.
            if (SmvMain.m_bForceProfileDownMode) {
                iRet = 1;
                Utils.writeLog("[AmcCommonManager] CheckRegisterValuse_LoginProfile skip :  m_bForceProfileDownMode true", 0);
                return iRet;
            }

            // An empty charset from the profile skips the check, so it never adds to the count.
            // When nothing is stored, the "euc-kr" fallback is compared instead.
            if(!mobileProfile.displayCharset.isEmpty() && mobileProfile.displayCharset.compareToIgnoreCase(getGlobalSp().getString("charset_setting", "euc-kr")) != 0) {
            	Utils.writeLog("[AmcCommonManager] strMobile_display_charset:"+mobileProfile.displayCharset+", PREF_CHARSET_SETTING: "+getGlobalSp().getString("charset_setting","euc-kr"),  0);
                iRet++;
            }
            
            if (!mobileProfile.pbxType.isEmpty() && mobileProfile.pbxType.compareToIgnoreCase(getGlobalSp().getString("pbx_type_setting","scmexpress")) != 0 ){
                 Utils.writeLog("[AmcCommonManager] strMobile_pbx_type:"+mobileProfile.pbxType+", PREF_PBX_TYPE: "+getGlobalSp().getString("pbx_type_setting","scmexpress"),  0);
                iRet++;
            }
            
            // There is no empty-check here, unlike charset and PBX type. An empty SSID matches
            // only an empty stored value or the "" fallback, and any stored SSID then counts as a
            // difference. The same holds for the two SSID lists below.
            if (mobileProfile.ssid.compareToIgnoreCase(getGlobalSp().getString("wifi_ssid", "")) != 0){
                 Utils.writeLog("[AmcCommonManager] strMobile_SSID:"+mobileProfile.ssid+", PREF_WIFI_SSID: "+getGlobalSp().getString("wifi_ssid", ""),  0);
                iRet++;
            }
            
            if (mobileProfile.ssidListPrivate.compareToIgnoreCase(getGlobalSp().getString("wifi_ssid_list_private", "")) != 0){
                 Utils.writeLog("[AmcCommonManager] strMobile_SSID_List_Private_Office:"+mobileProfile.ssidListPrivate+", PREF_WIFI_SSID_LIST_PRIVATE: "+getGlobalSp().getString("wifi_ssid_list_private", ""),  0);
                iRet++;
            }
            
            if (mobileProfile.ssidListPublic.compareToIgnoreCase(getGlobalSp().getString("wifi_ssid_list_public", "")) != 0){
                 Utils.writeLog("[AmcCommonManager] strMobile_SSID_List_Public_Hotspot:"+mobileProfile.ssidListPublic+", PREF_WIFI_SSID_LIST_PUBLIC: "+getGlobalSp().getString("wifi_ssid_list_public", ""),  0);
                iRet++;
            }

            // Logged before the comparison, so the division appears in the log even when it
            // matches.
            Utils.writeLog("[AmcCommonManager] strLogin_division:"+loginProfile.division+", PREF_DIVISION: "+getGlobalSp().getString("sip_division",""),  0);
            if (loginProfile.division.compareToIgnoreCase(getGlobalSp().getString("sip_division","")) != 0){
                iRet++;
            }
            
            if (loginProfile.sipId.compareToIgnoreCase(getGlobalSp().getString("sip_id","")) != 0){
                 Utils.writeLog("[AmcCommonManager] strLogin_ID:"+loginProfile.sipId+", PREF_SIP_ID: "+getGlobalSp().getString("sip_id",""),  0);
                iRet++;
            }

            if (loginProfile.authId.compareToIgnoreCase(getGlobalSp().getString("sip_authid","")) != 0){
                 Utils.writeLog("[AmcCommonManager] strLogin_AuthId:"+loginProfile.authId+", PREF_SIP_AUTHID: "+getGlobalSp().getString("sip_authid",""),  0);
                iRet++;
            }

            // The password is compared but, unlike the other fields, never written to the log.
            if (loginProfile.authPwd.compareToIgnoreCase(getGlobalSp().getString("sip_authpwd","")) != 0){
                iRet++;
            }

            // In the "node_1" division the server 1 and node 1 settings of the login profile are stored swapped
            if( loginProfile.division.equalsIgnoreCase("node_1") ) {
            	// Because of the swap, the node 1 push flag is compared with the server 1 key
            	// here. Further down, the server 1 fields are compared with the
            	// registar_node1_server_1 keys. The boolean preference is turned into "0" or "1"
            	// first, so the profile field must hold exactly "0" or "1". "true", "false" or an
            	// empty string always counts as a difference.
            	if( loginProfile.registarNode1PushEnablePrivate.compareToIgnoreCase( getGlobalSp().getBoolean("registar_server_1_push_enable_private", false)==false?"0":"1" )!= 0) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_push_enable_private:"+loginProfile.registarPushEnablePrivate+", PREF_REGISTAR_SERVER_1_PUSH_ENABLE_PRIVATE: "+getGlobalSp().getBoolean("registar_server_1_push_enable_private", false) ,  0);
                	iRet++;
                }

                if( loginProfile.registarNode1Server1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_domain","")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_domain:"+loginProfile.registarServer1Domain+", PREF_REGISTAR_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_server_1_domain",""),  0);
                	iRet++;
                }
                if( loginProfile.registarNode1Server1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_addr","")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_addr:"+loginProfile.registarServer1Addr+", PREF_REGISTAR_SERVER_1_ADDR: "+getGlobalSp().getString("registar_server_1_addr",""),  0);
                	iRet++;
                }
                // The protocol maps to the stored value as udp to "0", tcp to "1" and tls to "2".
                // An empty or any other protocol skips the check entirely. With the "0" fallback,
                // a missing stored value matches only udp.
                if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("udp") ) {
                	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("0")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                else if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("tcp") ) {
                	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                else if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("tls") ) {
                	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                if( !loginProfile.registarNode1Server1Port.isEmpty() && loginProfile.registarNode1Server1Port.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_port","5060")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_port:"+loginProfile.registarServer1Port+", PREF_REGISTAR_SERVER_1_PORT: "+getGlobalSp().getString("registar_server_1_port","5060"),  0);
                	iRet++;
                }
                // In this branch the node 1 SIP port is compared with sip_rcvport (fallback
                // "5080"), the same key the other branch uses for the server 1 field. The server 1
                // field goes to registar_node1_server_1_recvport, whose fallback is "5090".
                if( !loginProfile.registarNode1Server1FmcSipPort.isEmpty() && loginProfile.registarNode1Server1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("sip_rcvport","5080")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCsipPort:"+loginProfile.registarServer1FmcSipPort+", PREF_RECVPORT: "+getGlobalSp().getString("sip_rcvport","5080"),  0);
                	iRet++;
                }
                // "normal" must pair with a stored "0", and every other value must pair with "1".
                // Unlike the protocol check, an empty field still takes the else branch and is
                // compared. With the "1" fallback, a missing stored value matches anything but
                // "normal".
                if( !loginProfile.registarNode1Server1TlsMode.isEmpty() && loginProfile.registarNode1Server1TlsMode.equalsIgnoreCase("normal") ) {
                	if( getGlobalSp().getString("registar_server_1_tls_mode","1").equalsIgnoreCase("0")==false ) {
	                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_server_1_tls_mode","1"),  0);
	                	iRet++;
	                }
                }
                else {
                	if( getGlobalSp().getString("registar_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
                        iRet++;
                    }
                }
                // Compared as text against the "3600" fallback. An empty expire time skips the
                // check.
                if( !loginProfile.registarNode1Server1FmcExpireTime.isEmpty() && loginProfile.registarNode1Server1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_fmc_expire_time","3600")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCExpireTime:"+loginProfile.registarServer1FmcExpireTime+", PREF_REGISTAR_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_server_1_fmc_expire_time","3600"),  0);
					iRet++;
				}

                // Second half of the swap: from here on the server 1 fields are compared with the
                // registar_node1_server_1 keys. The node 1 fields above were compared with the
                // registar_server_1 keys.
                if( loginProfile.registarPushEnablePrivate.compareToIgnoreCase( getGlobalSp().getBoolean("registar_node1_server_1_push_enable_private", false)==false?"0":"1" )!= 0) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_push_enable_private:"+loginProfile.registarNode1PushEnablePrivate+", PREF_REGISTAR_NODE1_SERVER_1_PUSH_ENABLE_PRIVATE: "+getGlobalSp().getBoolean("registar_node1_server_1_push_enable_private", false) ,  0);
                	iRet++;
                }

                if( loginProfile.registarServer1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_domain","")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_domain:"+loginProfile.registarNode1Server1Domain+", PREF_REGISTAR_NODE1_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_node1_server_1_domain",""),  0);
                	iRet++;
                }
                if( loginProfile.registarServer1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_addr","")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_addr:"+loginProfile.registarNode1Server1Addr+", PREF_REGISTAR_NODE1_SERVER_1_ADDR: "+getGlobalSp().getString("registar_node1_server_1_addr",""),  0);
                	iRet++;
                }
                if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("udp") ) {
                	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("0")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                else if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("tcp") ) {
                	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                else if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("tls") ) {
                	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
                    	iRet++;
                    }
                }
                if( !loginProfile.registarServer1Port.isEmpty() && loginProfile.registarServer1Port.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_port","5060")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_port:"+loginProfile.registarNode1Server1Port+", PREF_REGISTAR_NODE1_SERVER_1_PORT: "+getGlobalSp().getString("registar_node1_server_1_port","5060"),  0);
                	iRet++;
                }
                // The fallback here is "5090", while the port compared with sip_rcvport above
                // falls back to "5080".
                if( !loginProfile.registarServer1FmcSipPort.isEmpty() && loginProfile.registarServer1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_recvport","5090")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCsipPort:"+loginProfile.registarNode1Server1FmcSipPort+", PREF_REGISTAR_NODE1_SERVER_1_RECVPORT: "+getGlobalSp().getString("registar_node1_server_1_recvport","5090"),  0);
                	iRet++;
                }
                if( !loginProfile.registarServer1TlsMode.isEmpty() && loginProfile.registarServer1TlsMode.equalsIgnoreCase("normal") ) {
                	if( getGlobalSp().getString("registar_node1_server_1_tls_mode","1").equalsIgnoreCase("0")==false ) {
	                         Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_node1_server_1_tls_mode","1"),  0);
	                	iRet++;
	                }
                }
                else {
                	if( getGlobalSp().getString("registar_node1_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
                         Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_node1_server_1_tls_mode","1"),  0);
                        iRet++;
                    }
                }
                if( !loginProfile.registarServer1FmcExpireTime.isEmpty() && loginProfile.registarServer1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_fmc_expire_time","3600")) != 0 ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCExpireTime:"+loginProfile.registarNode1Server1FmcExpireTime+", PREF_REGISTAR_NODE1_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_node1_server_1_fmc_expire_time","3600"),  0);
					iRet++;
				}

            }
            else {
	            // Outside node_1 each field goes to the key of its own name: the server 1 fields
	            // to the registar_server_1 keys and, below, the node 1 fields to the
	            // registar_node1_server_1 keys.
	            if( loginProfile.registarServer1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_domain","")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_domain:"+loginProfile.registarServer1Domain+", PREF_REGISTAR_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_server_1_domain",""),  0);
	            	iRet++;
	            }
	            if( loginProfile.registarServer1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_addr","")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_addr:"+loginProfile.registarServer1Addr+", PREF_REGISTAR_SERVER_1_ADDR: "+getGlobalSp().getString("registar_server_1_addr",""),  0);
	            	iRet++;
	            }
	            if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("udp") ) {
	            	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("0")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            else if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("tcp") ) {
	            	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            else if( !loginProfile.registarServer1Protocol.isEmpty() && loginProfile.registarServer1Protocol.equalsIgnoreCase("tls") ) {
	            	if( getGlobalSp().getString("registar_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_protocol:"+loginProfile.registarServer1Protocol+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            if( !loginProfile.registarServer1Port.isEmpty() && loginProfile.registarServer1Port.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_port","5060")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_port:"+loginProfile.registarServer1Port+", PREF_REGISTAR_SERVER_1_PORT: "+getGlobalSp().getString("registar_server_1_port","5060"),  0);
	            	iRet++;
	            }
	            if( !loginProfile.registarServer1FmcSipPort.isEmpty() && loginProfile.registarServer1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("sip_rcvport","5080")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCsipPort:"+loginProfile.registarServer1FmcSipPort+", PREF_RECVPORT: "+getGlobalSp().getString("sip_rcvport","5080"),  0);
	            	iRet++;
	            }

	            if( !loginProfile.registarServer1TlsMode.isEmpty() && loginProfile.registarServer1TlsMode.equalsIgnoreCase("normal") ) {
	            	if( getGlobalSp().getString("registar_server_1_tls_mode","1").equalsIgnoreCase("0") == false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_server_1_tls_mode","1"),  0);
	                	iRet++;
	                }
	            }
	            else {
	            	if( getGlobalSp().getString("registar_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_server_1_protocol","0"),  0);
	                    iRet++;
	                }
	            }
	            if( !loginProfile.registarServer1FmcExpireTime.isEmpty() && loginProfile.registarServer1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_server_1_fmc_expire_time","3600")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_server_1_FMCExpireTime:"+loginProfile.registarServer1FmcExpireTime+", PREF_REGISTAR_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_server_1_fmc_expire_time","3600"), 0);
					iRet++;
				}

	            // In this branch only the node 1 push flag is compared; its stored value is turned
	            // into "0" or "1" just as in the node_1 branch.
	            if( loginProfile.registarNode1PushEnablePrivate.compareToIgnoreCase( getGlobalSp().getBoolean("registar_node1_server_1_push_enable_private", false)==false?"0":"1" )!= 0) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_push_enable_private:"+loginProfile.registarNode1PushEnablePrivate+", PREF_REGISTAR_NODE1_SERVER_1_PUSH_ENABLE_PRIVATE: "+getGlobalSp().getBoolean("registar_node1_server_1_push_enable_private", false) ,  0);
	            	iRet++;
	            }

	            if( loginProfile.registarNode1Server1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_domain","")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_domain:"+loginProfile.registarNode1Server1Domain+", PREF_REGISTAR_NODE1_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_node1_server_1_domain",""),  0);
	            	iRet++;
	            }
	            if( loginProfile.registarNode1Server1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_addr","")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_addr:"+loginProfile.registarNode1Server1Addr+", PREF_REGISTAR_NODE1_SERVER_1_ADDR: "+getGlobalSp().getString("registar_node1_server_1_addr",""),  0);
	            	iRet++;
	            }
	            if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("udp") ) {
	            	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("0")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            else if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("tcp") ) {
	            	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            else if( !loginProfile.registarNode1Server1Protocol.isEmpty() && loginProfile.registarNode1Server1Protocol.equalsIgnoreCase("tls") ) {
	            	if( getGlobalSp().getString("registar_node1_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_protocol:"+loginProfile.registarNode1Server1Protocol+", PREF_REGISTAR_NODE1_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_node1_server_1_protocol","0"),  0);
	                	iRet++;
	                }
	            }
	            if( !loginProfile.registarNode1Server1Port.isEmpty() && loginProfile.registarNode1Server1Port.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_port","5060")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_port:"+loginProfile.registarNode1Server1Port+", PREF_REGISTAR_NODE1_SERVER_1_PORT: "+getGlobalSp().getString("registar_node1_server_1_port","5060"),  0);
	            	iRet++;
	            }
	            if( !loginProfile.registarNode1Server1FmcSipPort.isEmpty() && loginProfile.registarNode1Server1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_recvport","5090")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_FMCsipPort:"+loginProfile.registarNode1Server1FmcSipPort+", PREF_REGISTAR_NODE1_SERVER_1_RECVPORT: "+getGlobalSp().getString("registar_node1_server_1_recvport","5090"),  0);
	            	iRet++;
	            }

	            if( !loginProfile.registarNode1Server1TlsMode.isEmpty() && loginProfile.registarNode1Server1TlsMode.equalsIgnoreCase("normal") ) {
	            	if( getGlobalSp().getString("registar_node1_server_1_tls_mode","1").equalsIgnoreCase("0") == false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_node1_server_1_tls_mode","1"),  0);
	                	iRet++;
	                }
	            }
	            else {
	            	if( getGlobalSp().getString("registar_node1_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
	                     Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_node1_server_1_tls_mode","1"),  0);
	                    iRet++;
	                }
	            }
	            if( !loginProfile.registarNode1Server1FmcExpireTime.isEmpty() && loginProfile.registarNode1Server1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_node1_server_1_fmc_expire_time","3600")) != 0 ) {
	                 Utils.writeLog("[AmcCommonManager] strLogin_registar_node_1_server_1_FMCExpireTime:"+loginProfile.registarNode1Server1FmcExpireTime+", PREF_REGISTAR_NODE1_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_node1_server_1_fmc_expire_time" , "3600"), 0);
					iRet++;
				}
	        }

            // The policy flags fall back to true and the push flags to false. With nothing stored,
            // the profile must hold "1" for the policy flags and "0" for the push flags to match.
            if( loginProfile.registarPubPolicyEnableWifiHotspot.compareToIgnoreCase(getGlobalSp().getBoolean("registar_pub_server_1_policy_enable_wifihotspot", true)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_push_enable_wifi_hotspot:"+loginProfile.registarPubPolicyEnableWifiHotspot+", PREF_REGISTAR_PUB_SERVER_1_POLICY_ENABLE_WIFIHOTSPOT: "+ getGlobalSp().getBoolean("registar_pub_server_1_policy_enable_wifihotspot", true), 0 );
            	iRet++;
            }
            if( loginProfile.registarPubPolicyEnableLte.compareToIgnoreCase(getGlobalSp().getBoolean("registar_pub_server_1_policy_enable_lte", true)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_push_enable_lte:"+loginProfile.registarPubPolicyEnableLte+", PREF_REGISTAR_PUB_SERVER_1_POLICY_ENABLE_LTE: "+getGlobalSp().getBoolean("registar_pub_server_1_policy_enable_lte", true),  0);
            	iRet++;
            }

            if( loginProfile.registarPubPushEnableWifiHotspot.compareToIgnoreCase(getGlobalSp().getBoolean("registar_pub_server_1_push_enable_wifihotspot", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_policy_enable_wifi_hotspot:"+loginProfile.registarPubPushEnableWifiHotspot+", PREF_REGISTAR_PUB_SERVER_1_PUSH_ENABLE_WIFIHOTSPOT: "+getGlobalSp().getBoolean("registar_pub_server_1_push_enable_wifihotspot", false), 0 );
            	iRet++;
            }

            if( loginProfile.registarPubPushEnableLte.compareToIgnoreCase(getGlobalSp().getBoolean("registar_pub_server_1_push_enable_lte", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_policy_enable_lte:"+loginProfile.registarPubPushEnableLte+", PREF_REGISTAR_PUB_SERVER_1_PUSH_ENABLE_LTE: "+getGlobalSp().getBoolean("registar_pub_server_1_push_enable_lte", false),  0);
            	iRet++;
            }

            if( loginProfile.registarPubServer1Domain.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_domain","")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_domain:"+loginProfile.registarPubServer1Domain+", PREF_REGISTAR_PUB_SERVER_1_DOMAIN: "+getGlobalSp().getString("registar_pub_server_1_domain",""),  0);
            	iRet++;
            }
            if( loginProfile.registarPubServer1Addr.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_addr","")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_addr:"+loginProfile.registarPubServer1Addr+", PREF_REGISTAR_PUB_SERVER_1_ADDR: "+getGlobalSp().getString("registar_pub_server_1_addr",""),  0);
            	iRet++;
            }

            if( !loginProfile.registarPubServer1Protocol.isEmpty() && loginProfile.registarPubServer1Protocol.equalsIgnoreCase("udp") ) {
            	if( getGlobalSp().getString("registar_pub_server_1_protocol","0").equalsIgnoreCase("0") == false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_protocol:"+loginProfile.registarPubServer1Protocol+", DEFAULT_REGISTAR_PUB_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_pub_server_1_protocol","0"),  0);
                	iRet++;
                }
            }
            else if( !loginProfile.registarPubServer1Protocol.isEmpty() && loginProfile.registarPubServer1Protocol.equalsIgnoreCase("tcp") ) {
            	if( getGlobalSp().getString("registar_pub_server_1_protocol","0").equalsIgnoreCase("1")==false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_protocol:"+loginProfile.registarPubServer1Protocol+", DEFAULT_REGISTAR_PUB_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_pub_server_1_protocol","0"),  0);
                	iRet++;
                }
            }
            else if( !loginProfile.registarPubServer1Protocol.isEmpty() && loginProfile.registarPubServer1Protocol.equalsIgnoreCase("tls") ) {
            	if( getGlobalSp().getString("registar_pub_server_1_protocol","0").equalsIgnoreCase("2")==false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_protocol:"+loginProfile.registarPubServer1Protocol+", DEFAULT_REGISTAR_PUB_SERVER_1_PROTOCOL: "+getGlobalSp().getString("registar_pub_server_1_protocol","0"),  0);
                	iRet++;
                }
            }
            if( !loginProfile.registarPubServer1Port.isEmpty() &&  loginProfile.registarPubServer1Port.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_port","5060")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_port:"+loginProfile.registarPubServer1Port+", PREF_REGISTAR_PUB_SERVER_1_PORT: "+getGlobalSp().getString("registar_pub_server_1_port","5060"),  0);
                iRet++;
            }
            // The public receive port falls back to "0" rather than a port number like the other
            // receive ports. An empty field skips the check.
            if( !loginProfile.registarPubServer1FmcSipPort.isEmpty() && loginProfile.registarPubServer1FmcSipPort.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_recvport","0")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_FMCsipPort:"+loginProfile.registarPubServer1FmcSipPort+", PREF_REGISTAR_PUB_SERVER_1_RECVPORT: "+getGlobalSp().getString("registar_pub_server_1_recvport","0"),  0);
            	iRet++;
            }
            if( !loginProfile.registarPubServer1TlsMode.isEmpty() && loginProfile.registarPubServer1TlsMode.equalsIgnoreCase("normal") ) {
            	if( getGlobalSp().getString("registar_pub_server_1_tls_mode","1").equalsIgnoreCase("0") == false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_PUB_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_pub_server_1_tls_mode","1"),  0);
                	iRet++;
                }
            }
            else {
            	if( getGlobalSp().getString("registar_pub_server_1_tls_mode","1").equalsIgnoreCase("1")==false ) {
                     Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_tls_mode:"+loginProfile.registarServer1Protocol+", PREF_REGISTAR_PUB_SERVER_1_TLS_MODE: "+getGlobalSp().getString("registar_pub_server_1_tls_mode","1"),  0);
                    iRet++;
                }
            }
            if( !loginProfile.registarPubServer1FmcExpireTime.isEmpty() && loginProfile.registarPubServer1FmcExpireTime.compareToIgnoreCase(getGlobalSp().getString("registar_pub_server_1_fmc_expire_time","3600")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_registar_pub_server_1_FMCExpireTime:"+loginProfile.registarPubServer1FmcExpireTime+", PREF_REGISTAR_PUB_SERVER_1_FMC_EXPIRE_TIME: "+getGlobalSp().getString("registar_pub_server_1_fmc_expire_time","3600"), 0);
				iRet++;
			}

            // There is no empty-check here, and the fallback is "0". An empty blacklist with
            // nothing stored therefore counts as a difference.
            if( loginProfile.deviceWifiBlackList.compareToIgnoreCase(getGlobalSp().getString("device_wifi_blacklist","0"))!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_Device_WiFi_BlackList:"+loginProfile.deviceWifiBlackList+", PREF_DEVICE_WIFI_BLACKLIST: "+getGlobalSp().getString("device_wifi_blacklist","0"),  0);
            	iRet++;
            }

            if( loginProfile.vqInfoPolicyEnable.compareToIgnoreCase(getGlobalSp().getBoolean("vqinfo_policy_enable", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VQInfo_policy_enable:"+loginProfile.vqInfoPolicyEnable+", PREF_VQINFO_POLICY_ENABLE: "+getGlobalSp().getBoolean("vqinfo_policy_enable", false),  0);
            	iRet++;
            }

            if( loginProfile.vqInfoPolicyEnableWifiHotspot.compareToIgnoreCase(getGlobalSp().getBoolean("vqinfo_policy_enable_wifihotspot", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VQInfo_policy_enable_wifihotspot:"+loginProfile.vqInfoPolicyEnableWifiHotspot+", PREF_VQINFO_POLICY_ENABLE_WIFIHOTSPOT: "+getGlobalSp().getBoolean("vqinfo_policy_enable_wifihotspot", false),  0);
            	iRet++;
            }

            if( loginProfile.vqInfoPolicyEnableLte.compareToIgnoreCase(getGlobalSp().getBoolean("vqinfo_policy_enable_lte", false)==false?"0":"1")!= 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VQInfo_policy_enable_lte:"+loginProfile.vqInfoPolicyEnableLte+", PREF_VQINFO_POLICY_ENABLE_LTE: "+getGlobalSp().getBoolean("vqinfo_policy_enable_lte", false),  0);
            	iRet++;
            }

            // Compared as text, so "3" and "3.0" differ even though they are the same number. An
            // empty field skips the check.
            if( !loginProfile.vqInfoPolicyLevelMos.isEmpty() && loginProfile.vqInfoPolicyLevelMos.compareToIgnoreCase(getGlobalSp().getString("vqinfo_level_mos","3.0")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VQInfo_policy_level_mos:"+loginProfile.vqInfoPolicyLevelMos+", PREF_VQINFO_LEVEL_MOS: "+getGlobalSp().getString("vqinfo_level_mos","3.0"),  0);
            	iRet++;
            }

            // Compared as text against the "1.0" fallback. An empty version skips the check.
            if( !loginProfile.tlsInfoVersion.isEmpty() && loginProfile.tlsInfoVersion.compareToIgnoreCase(getGlobalSp().getString("tls_info_version","1.0")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_info_version:"+loginProfile.tlsInfoVersion+", PREF_TLS_INFO_VERSION: "+getGlobalSp().getString("tls_info_version","1.0"),  0);
            	iRet++;
            }

            // "rtp" expects SRTP disabled, and any other transport, including an empty string,
            // expects it enabled. No log line is written for this mismatch or for the DTMF one
            // below.
            if( loginProfile.mediaTransport.equalsIgnoreCase("rtp")) {
            	if( getGlobalSp().getBoolean("srtp_enable", false) == true) {
            		iRet++;
            	}
            }
            else {
            	if( getGlobalSp().getBoolean("srtp_enable", false) == false) {
            		iRet++;
            	}
            }
            // rfc2833 counts as a difference only when the stored mode is "i", and any other DTMF
            // mode counts only when it is "o". With the "o" fallback and nothing stored, every
            // mode but rfc2833, including an empty one, counts as a difference.
            if( loginProfile.dtmfMode.equalsIgnoreCase("rfc2833")) {
            	if( getGlobalSp().getString("dtmf_inoutband", "o").equalsIgnoreCase("i") == true) {
            		iRet++;
            	}
            }
            else {
            	if( getGlobalSp().getString("dtmf_inoutband", "o").equalsIgnoreCase("o") == true) {
            		iRet++;
            	}
            }

            if( !loginProfile.dataDtmfPayload.isEmpty() && loginProfile.dataDtmfPayload.compareToIgnoreCase(getGlobalSp().getString("data_dtmf_payload","101")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_data_dtmf_payload:"+loginProfile.dataDtmfPayload+", PREF_DATA_DTMF_PAYLOAD: "+getGlobalSp().getString("data_dtmf_payload","101"),  0);
            	iRet++;
            }

            // Only the exact text "1" means download on. Any other value, including "true" or an
            // empty string, must pair with a stored false.
            if( loginProfile.tlsCertDownloadMode.compareToIgnoreCase("1") == 0) {
                if(getGlobalSp().getBoolean("tls_cert_download_mode", false) == false) {
                      Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_mode:"+loginProfile.tlsCertDownloadMode+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getBoolean("tls_cert_download_mode", false),  0);
                	iRet++;
                }
            }
            else {
                if(getGlobalSp().getBoolean("tls_cert_download_mode", false) == true) {
                      Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_mode:"+loginProfile.tlsCertDownloadMode+", PREF_TLS_CERT_DOWNLOAD_MODE: "+getGlobalSp().getBoolean("tls_cert_download_mode", false),  0);
                	iRet++;
                }
            }

            // The certificate download fields from here on have no empty-check. An empty field
            // matches only an empty stored value or the "" fallback.
            if( loginProfile.tlsCertDownloadType.compareToIgnoreCase(getGlobalSp().getString("tls_cert_download_type", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_type:"+loginProfile.tlsCertDownloadType+", PREF_TLS_CERT_DOWNLOAD_TYPE: "+getGlobalSp().getString("tls_cert_download_type", ""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertDownloadPort.compareToIgnoreCase(getGlobalSp().getString("tls_cert_download_port", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_port:"+loginProfile.tlsCertDownloadPort+", PREF_TLS_CERT_DOWNLOAD_PORT: "+getGlobalSp().getString("pbx_type_setting",""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertDownloadCaDir.compareToIgnoreCase(getGlobalSp().getString("tls_cert_download_ca_dir", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_ca_dir:"+loginProfile.tlsCertDownloadCaDir+", PREF_TLS_CERT_DOWNLOAD_CA_DIR: "+getGlobalSp().getString("tls_cert_download_ca_dir", ""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertDownloadDeviceCaDir.compareToIgnoreCase(getGlobalSp().getString("tls_cert_download_device_ca_dir", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_device_ca_dir:"+loginProfile.tlsCertDownloadDeviceCaDir+", PREF_TLS_CERT_DOWNLOAD_DEVICE_CA_DIR: "+getGlobalSp().getString("tls_cert_download_device_ca_dir", ""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertFormat.compareToIgnoreCase(getGlobalSp().getString("tls_cert_format", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_download_info_format:"+loginProfile.tlsCertFormat+", PREF_TLS_CERT_FORMAT: "+getGlobalSp().getString("tls_cert_format",""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertInfoType.compareToIgnoreCase(getGlobalSp().getString("tls_cert_info_type", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_cert_info_type:"+loginProfile.tlsCertInfoType+", PREF_TLS_CERT_INFO_TYPE: "+getGlobalSp().getString("tls_cert_info_type", ""),  0);
            	iRet++;
            }

            if( loginProfile.tlsCertInfoCurveName.compareToIgnoreCase(getGlobalSp().getString("tls_cert_info_curve_name", "")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_tls_cert_cert_info_curve_name:"+loginProfile.tlsCertInfoCurveName+", PREF_TLS_CERT_INFO_CURVE_NAME: "+getGlobalSp().getString("tls_cert_info_curve_name", ""),  0);
            	iRet++;
            }

            // An empty field skips the check; otherwise the text must equal the stored mode, which
            // falls back to "0".
            if( !loginProfile.multiframeEnable.isEmpty() && loginProfile.multiframeEnable.compareToIgnoreCase(getGlobalSp().getString("multi_frame_mode", "0")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VoicePreference_Multiframe_enable:"+loginProfile.multiframeEnable+", PREF_MULTIFRAME_MODE: "+getGlobalSp().getString("multi_frame_mode","0"),  0);
            	iRet++;
            }

            // Both TOS values fall back to "192" and are compared as text. An empty field skips
            // its check.
            if( !loginProfile.voiceTos.isEmpty() && loginProfile.voiceTos.compareToIgnoreCase(getGlobalSp().getString("tos_value", "192")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VoicePreference_TOS:"+loginProfile.voiceTos+", PREF_TOS_VALUE: "+getGlobalSp().getString("tos_value", "192"),  0);
            	iRet++;
            }
            if( !loginProfile.sipTos.isEmpty() && loginProfile.sipTos.compareToIgnoreCase(getGlobalSp().getString("signal_tos_value", "192")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_VoicePreference_TOS_SIP:"+loginProfile.sipTos+", PREF_SIGNAL_TOS_VALUE: "+getGlobalSp().getString("signal_tos_value", "192"),  0);
            	iRet++;
            }

        	String strPayload = "";
			String strName = "";
            
            ArrayList<StringPair> listCodecInfo = new ArrayList<StringPair>();
            listCodecInfo = loginProfile.codecList;

    		Utils m_objUtils = new Utils(SmvMain.mContext);
            // The joined strings follow the list this call returns, so its order, not the
            // profile's, decides whether they match the stored strings.
            listCodecInfo = m_objUtils.processCodecPriority(listCodecInfo);
            
            for(int i=0;i<listCodecInfo.size();i++) {
				// Joins in the order of the returned list, separated by ";". For example
				// [("PCMA","8"),("G729","18")] gives names "PCMA;G729" and payloads "8;18". The
				// same codecs in another order therefore count as a difference. An empty list
				// gives "", which matches a stored "" or the "" fallback.
				strName += (strName.equals("") ? "" : ";") + listCodecInfo.get(i).first;
				strPayload += (strPayload.equals("") ? "" : ";") + listCodecInfo.get(i).second;
			}
			
			Utils.writeLog("[AmcCommonManager] Available Codec name : "+strName,  1);
			Utils.writeLog("[AmcCommonManager] Available Codec payload "+strPayload,  1);
			Utils.writeLog("[AmcCommonManager] Profile Codec name :"+getGlobalSp().getString("audio_codec",""),  1);
			Utils.writeLog("[AmcCommonManager] Profile Codec payload :"+getGlobalSp().getString("audio_codec_payload",""),  1);
			// Names and payloads are checked separately, so reordering codecs whose payloads
			// differ adds 2, not 1.
			if(strName.compareToIgnoreCase(getGlobalSp().getString("audio_codec",""))!=0) {
				Utils.writeLog("[AmcCommonManager] strCodecName:"+strName+", PREF_AUDIO_CODEC: "+getGlobalSp().getString("audio_codec",""),  0);
				iRet++;
			}

			if(strPayload.compareToIgnoreCase(getGlobalSp().getString("audio_codec_payload",""))!=0) {
				Utils.writeLog("[AmcCommonManager] strCodecPayload:"+strPayload+", PREF_AUDIO_CODEC_PAYLOAD: "+getGlobalSp().getString("audio_codec_payload",""),  0);
				iRet++;
			}

            // The ptime values have no empty-check. An empty field with nothing stored counts as a
            // difference against the "20" fallback.
            if( loginProfile.codecPtimePrivate.compareToIgnoreCase(getGlobalSp().getString("codec_ptime_private", "20")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_codec_ptime_codec_ptime_private_ptime:"+loginProfile.codecPtimePrivate+", PREF_AUDIO_CODEC_PTIME_PRIVATE: "+getGlobalSp().getString("codec_ptime_private", "20"),  0);
            	iRet++;
            }

            if( loginProfile.codecPtimePublicWifiHotspot.compareToIgnoreCase(getGlobalSp().getString("codec_ptime_public_wifihotspot", "20")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_codec_ptime_codec_ptime_public_wifihotspot_ptime:"+loginProfile.codecPtimePublicWifiHotspot+", PREF_AUDIO_CODEC_PTIME_PUBLIC_WIFIHOTSPOT: "+getGlobalSp().getString("codec_ptime_public_wifihotspot", "20"),  0);
                iRet++;
            }

            if( loginProfile.codecPtimePublicLte.compareToIgnoreCase(getGlobalSp().getString("codec_ptime_public_lte", "20")) != 0 ) {
                 Utils.writeLog("[AmcCommonManager] strLogin_codec_ptime_codec_ptime_pulbic_lte_ptime:"+loginProfile.codecPtimePublicLte+", PREF_AUDIO_CODEC_PTIME_PUBLIC_LTE: "+getGlobalSp().getString("codec_ptime_public_lte", "20"),  0);
            	iRet++;
            }
            
        } catch (Exception e) {
            // An exception adds 1 so a check that stopped partway never returns 0. Checks after
            // the failing one are not counted, so the result is then the mismatches found so far
            // plus 1, not the full number of differences.
            iRet++;
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] CheckRegisterValuse_LoginProfile Exception Error :" + e.toString(), 3);
        }
        Utils.writeLog("[AmcCommonManager] ############ CheckRegisterValuse_LoginProfile [E]############ RetValue : " + iRet,  0);
        return iRet;
    }

}
