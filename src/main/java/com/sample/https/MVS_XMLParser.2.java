package com.sample.https;

import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MVS_XMLParser {

    /**
     * Every log line from this class uses this tag.
     */
    private String TAG = "SMV";

    /**
     * These three profile objects are created once per parser instance and reused. The Init
     * methods reset them in place instead of allocating new ones.
     */
    MVS_MobileProfileValue m_MobileProfile = new MVS_MobileProfileValue();
    MVS_LoginProfileValue m_MVS_LoginProfile = new MVS_LoginProfileValue();
    MVS_VersionProfileValue m_VersionProfile = new MVS_VersionProfileValue();

    /**
     * Sets every string field of the login profile to "" and empties the codec list. A value from
     * an earlier fill therefore cannot survive into the next one. A field added to
     * MVS_LoginProfileValue needs a matching line here, or it keeps its old value across resets.
     */
    private void LoginProfileValueInit() {

        m_MVS_LoginProfile.strLogin_MobileNo = "";
        m_MVS_LoginProfile.strLogin_division = "";
        m_MVS_LoginProfile.strLogin_profile_security = "";
        m_MVS_LoginProfile.strLogin_Name = "";
        m_MVS_LoginProfile.strLogin_ID = "";
        m_MVS_LoginProfile.strLogin_AuthId = "";
        m_MVS_LoginProfile.strLogin_password = "";

        m_MVS_LoginProfile.str_we_work_usr_id = "";
        m_MVS_LoginProfile.str_we_work_usr_pwd = "";
        m_MVS_LoginProfile.str_we_work_server_ip = "";
        m_MVS_LoginProfile.str_we_work_server_type = "";
        m_MVS_LoginProfile.str_we_work_server_port = "";
        m_MVS_LoginProfile.str_we_work_server_pub_ip = "";
        m_MVS_LoginProfile.str_we_work_server_pub_type = "";
        m_MVS_LoginProfile.str_we_work_server_pub_port = "";

        m_MVS_LoginProfile.str_fmc_pcid_svr_ip = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_type = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_port = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_ip_pub = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_type_pub = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_port_pub = "";
        m_MVS_LoginProfile.str_Wait_call_enable = "";

        // The list is emptied in place rather than replaced. Any code still holding a reference to
        // Codec_List sees it empty after this call.
        m_MVS_LoginProfile.Codec_List.clear();

        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_private_ptime = "";
        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_public_wifihotspot_ptime = "";
        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_pulbic_lte_ptime = "";

        m_MVS_LoginProfile.str_codec_SILK_Parameter_srate = "";
        m_MVS_LoginProfile.str_codec_SILK_Parameter_maxtype = "";
        m_MVS_LoginProfile.str_codec_SILK_Parameter_usedtx = "";
        m_MVS_LoginProfile.str_codec_SILK_Parameter_usefec = "";
        m_MVS_LoginProfile.str_codec_codec_AMR_WB_Parameter_bitrate = "";
        m_MVS_LoginProfile.str_codec_codec_AMR_WB_Parameter_usedtx = "";

        m_MVS_LoginProfile.strLogin_registar_server_1_domain = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_addr = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_protocol = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_port = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_FMCsipPort = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_tls_mode = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_FMCExpireTime = "";

        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_domain = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_addr = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_protocol = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_port = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_FMCsipPort = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_tls_mode = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_FMCExpireTime = "";

        m_MVS_LoginProfile.strLogin_registar_pub_policy_enable_wifi_hotspot = "";
        m_MVS_LoginProfile.strLogin_registar_pub_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_domain = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_addr = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_protocol = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_port = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_FMCsipPort = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_tls_mode = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_FMCExpireTime = "";

        m_MVS_LoginProfile.strLogin_directory_ldap_policy_enable = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_ip = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_port = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_protocol = "";

        m_MVS_LoginProfile.strLogin_directory_ldap_pub_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_pub_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_ip = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_port = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_protocol = "";

        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_ip = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_port = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_url_myimage = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_url_pcid = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_protocol = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_id = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_password = "";

        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_ip = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_port = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_url_myimage = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_url_pcid = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_protocol = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_id = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_password = "";

        m_MVS_LoginProfile.strLogin_Presence_policy_enable = "";
        m_MVS_LoginProfile.strLogin_Presence_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_Presence_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_Presence_addr_ip = "";
        m_MVS_LoginProfile.strLogin_Presence_addr_port = "";
        m_MVS_LoginProfile.strLogin_Presence_addr_protocol = "";

        m_MVS_LoginProfile.strLogin_Presence_addr_public_ip = "";
        m_MVS_LoginProfile.strLogin_Presence_addr_public_port = "";
        m_MVS_LoginProfile.strLogin_Presence_addr_public_protocol = "";

        m_MVS_LoginProfile.strLogin_Location_policy_enable = "";
        m_MVS_LoginProfile.strLogin_Location_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_Location_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_Location_configure_min_meters = "";
        m_MVS_LoginProfile.strLogin_Location_configure_min_minutes = "";
        m_MVS_LoginProfile.strLogin_Location_configure_interval_report = "";
        m_MVS_LoginProfile.strLogin_Location_configure_Service_time = "";

        m_MVS_LoginProfile.strLogin_Location_addr_ip = "";
        m_MVS_LoginProfile.strLogin_Location_addr_port = "";
        m_MVS_LoginProfile.strLogin_Location_addr_protocol = "";

        m_MVS_LoginProfile.strLogin_Location_addr_public_ip = "";
        m_MVS_LoginProfile.strLogin_Location_addr_public_port = "";
        m_MVS_LoginProfile.strLogin_Location_addr_public_protocol = "";

        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_policy_enable = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_ip = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_port = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_protocol = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_ip = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_port = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_protocol = "";

        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_ip = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_port = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_url_myimage = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_url_pcid = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_protocol = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_id = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_password = "";

        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_ip = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_port = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_url_myimage = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_url_pcid = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_protocol = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_id = "";
        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_password = "";

        m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable = "";
        m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_Presence_node_1_addr_ip = "";
        m_MVS_LoginProfile.strLogin_Presence_node_1_addr_port = "";
        m_MVS_LoginProfile.strLogin_Presence_node_1_addr_protocol = "";

        m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_ip = "";
        m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_port = "";
        m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_protocol = "";

        m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_configure_min_meters = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_configure_min_minutes = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_configure_interval_report = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_configure_Service_time = "";

        m_MVS_LoginProfile.strLogin_Location_node_1_addr_ip = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_addr_port = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_addr_protocol = "";

        m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_ip = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_port = "";
        m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_protocol = "";

        m_MVS_LoginProfile.strLogin_Device_WiFi_BlackList = "";

        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable = "";
        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_VQInfo_policy_level_mos = "";

        m_MVS_LoginProfile.strLogin_tls_info_version = "";

        m_MVS_LoginProfile.strLogin_survivable_proxy_server_domain = "";
        m_MVS_LoginProfile.strLogin_survivable_proxy_server_addr = "";
        m_MVS_LoginProfile.strLogin_survivable_proxy_server_protocol = "";
        m_MVS_LoginProfile.strLogin_survivable_proxy_server_port = "";

        m_MVS_LoginProfile.strLogin_data_media = "";
        m_MVS_LoginProfile.strLogin_data_dtmf = "";
        m_MVS_LoginProfile.strLogin_data_dtmf_payload = "";

        m_MVS_LoginProfile.strLogin_tls_cert_download_info_mode = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_type = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_port = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_ca_dir = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_device_ca_dir = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_format = "";

        m_MVS_LoginProfile.strLogin_tls_cert_cert_info_type = "";
        m_MVS_LoginProfile.strLogin_tls_cert_cert_info_curve_name = "";

        m_MVS_LoginProfile.strLogin_data_sec_media1_type = "";
        m_MVS_LoginProfile.strLogin_data_sec_media1_enable = "";
        m_MVS_LoginProfile.strLogin_data_sec_media2_type = "";
        m_MVS_LoginProfile.strLogin_data_sec_media2_enable = "";

        m_MVS_LoginProfile.strLogin_MediaStart = "";
        m_MVS_LoginProfile.strLogin_MediaEnd = "";

        m_MVS_LoginProfile.strLogin_AutoPrefixEnable1 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefix1 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefixRules1 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefixEnable2 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefix2 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefixRules2 = "";
        m_MVS_LoginProfile.strLogin_ExceptionEnabled = "";
        m_MVS_LoginProfile.strLogin_Exception = "";

        m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingModel = "";
        m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger = "";
        m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta = "";
        m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod = "";

        m_MVS_LoginProfile.strLogin_ScanOnly5G = "";
        m_MVS_LoginProfile.strLogin_roam_scan_channels = "";

        m_MVS_LoginProfile.strLogin_VoicePreference_NoiseSuppressionRx = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_NoiseSuppressionTx = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_AECM = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_EchoSuppression = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_EnableSwingFreeRx = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_EnableSwingFreeTx = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_EnableCng = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_Multiframe_enable = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_Multicast_enable = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_TOS = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_TOS_SIP = "";
        m_MVS_LoginProfile.strLogin_VoicePreference_JBThreshhold = "";

        m_MVS_LoginProfile.strMobile_MVS_Server_addr_ip = "";
        m_MVS_LoginProfile.strMobile_MVS_Server_addr_port = "";
        m_MVS_LoginProfile.strMobile_MVS_Server_addr_type = "";

        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_ip = "";
        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_port = "";
        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_type = "";

        m_MVS_LoginProfile.strLogin_MVS_enable = "";
        m_MVS_LoginProfile.strLogin_MVS_disa_no = "";
        m_MVS_LoginProfile.strLogin_MVS_public_cidno = "";

        m_MVS_LoginProfile.strLogin_fc_vms_enable = "";
        m_MVS_LoginProfile.strLogin_fc_vms = "";
        m_MVS_LoginProfile.strLogin_fc_vm_transfer_start = "";
        m_MVS_LoginProfile.strLogin_fc_vms_public_no = "";

        m_MVS_LoginProfile.strLogin_fc_singlestep_transfer_enable = "";
        m_MVS_LoginProfile.strLogin_fc_singlestep_transfer = "";
        m_MVS_LoginProfile.strLogin_fc_singlestep_transfer_public_cidno = "";

        m_MVS_LoginProfile.strLogin_fc_conference_adhoc = "";
        m_MVS_LoginProfile.strLogin_fc_conference_coa = "";
        m_MVS_LoginProfile.strLogin_fc_move_to_mtd = "";
        m_MVS_LoginProfile.strLogin_fc_nfc_move = "";
        m_MVS_LoginProfile.strLogin_fc_nfc_intercept = "";
        m_MVS_LoginProfile.strLogin_fc_conference_dispatch = "";

        m_MVS_LoginProfile.strLogin_fc_callback_set = "";
        m_MVS_LoginProfile.strLogin_fc_callback_cancel = "";

        m_MVS_LoginProfile.strLogin_fc_callwait_enable = "";
        m_MVS_LoginProfile.strLogin_fc_callwait_disable = "";

    }

    /**
     * Sets the four version fields to "" so that values from an earlier fill do not remain.
     */
    private void VersionProfileValueInit() {
        m_VersionProfile.strVersion_default_version = "";
        m_VersionProfile.strVersion_default_path = "";
        m_VersionProfile.strVersion_model_version = "";
        m_VersionProfile.strVersion_model_path = "";
    }



    /**
     * Returns the object this parser holds, not a copy. Later changes made through this parser are
     * visible to the caller, and changes by the caller are visible to the parser.
     */
    public MVS_MobileProfileValue GetMVS_MobileProfileValue(){
        return m_MobileProfile;
    }



    /**
     * Scans the whole XML text for a display_charset start tag and returns the value
     * CompareParserString reads at that tag. It never throws; on any failure it returns what it
     * had found so far.
     */
    String CharSetParsing(String strXML) {

        // This value is returned when no display_charset tag is seen, and also when parsing stops
        // before one is reached.
        String m_strCharSet="";

        try {
            // A new factory and parser are created on each call, so no parse state carries over
            // between calls.
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            parser.setInput( new StringReader(strXML));

            int parserEvent = parser.getEventType();

            // Only START_TAG events are acted on. Text, end tags and all other events fall through
            // the switch and are skipped by next().
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                String tag;
                switch (parserEvent) {

                    case XmlPullParser.START_TAG:
                        // a failed read is logged and retried once; a second failure ends parsing
                        try {
                            tag = parser.getName();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                            tag = parser.getName();
                        }

                        // This guard keeps compareToIgnoreCase from being called on a null name.
                        if (tag != null) {
                            // The match is case-insensitive, so "DISPLAY_CHARSET" also counts.
                            // Each later match overwrites the earlier one, so the last
                            // display_charset in the document wins.
                            if (tag.compareToIgnoreCase("display_charset")== 0) {
                                m_strCharSet = CompareParserString(parser);
                                // The charset is logged at debug level each time a match is found.
                                Log.d(TAG,"[MVS_XMLParser] m_strCharSet : "+m_strCharSet);
                            }
                        }

                        break;
                }

                // A failed next() is logged and retried once. If the retry also throws, the outer
                // catch ends the scan, and whatever charset was already found is still returned.
                try {
                    parserEvent = parser.next();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                    parserEvent = parser.next();
                }
            }
        }catch (Exception e) {
            // Every failure ends here and is only logged, including the NullPointerException a
            // null strXML raises in the StringReader constructor. The caller gets "" both when the
            // tag is absent and when parsing fails before reaching it, and cannot tell the two
            // apart.
            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
        }

        return m_strCharSet;
    }

}
