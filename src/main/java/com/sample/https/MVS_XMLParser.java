/*
 * Turns profile XML text into values held in three result objects (mobile, login and version), and
 * can also read just the display charset on its own. Each boolean parse method first clears its
 * own result object in place, then walks the document with a pull parser. It matches start tag
 * names case-insensitively and copies either the element's first text chunk (via
 * CompareParserString) or named attributes (via GetAttributeValue) into fields. Nested groups are
 * read either from their first child only or by a loop over children at one depth. The result
 * objects are created once per instance and refilled by every later parse of the same kind, so the
 * getters hand out live references. An exception that escapes a walk gives false, and fields read
 * before it keep their values.
 */
package com.sample.https;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import java.io.StringReader;
import org.xmlpull.v1.XmlPullParserFactory;

public class MVS_XMLParser {
    /**
     * Log tag used by every Log call in the class. Error logs and mobile-profile field logs add a
     * bracketed class-name prefix to the message; login and version field logs print only the
     * field name and value.
     */
    private String TAG = "SMV";
    /**
     * Target of MobileProfileParsing. It is created once with the parser and never replaced:
     * MobileProfileValueInit only rewrites its fields and clears its list.
     * GetMVS_MobileProfileValue therefore always returns this same object, whose contents change
     * with each new mobile parse on this instance.
     */
    MVS_MobileProfileValue m_MobileProfile = new MVS_MobileProfileValue();
    /**
     * Target of LoginProfileParsing, reset in place by LoginProfileValueInit at the start of each
     * call. Every parse on this instance writes into this one object, so earlier callers of
     * GetMVS_LoginProfileValue see the new values.
     */
    MVS_LoginProfileValue m_MVS_LoginProfile = new MVS_LoginProfileValue();
    /**
     * Target of VersionProfileParsing. It holds one version/path pair for the element named
     * default and one for the element named after the model; both pairs are cleared at the start
     * of each call.
     */
    MVS_VersionProfileValue m_VersionProfile = new MVS_VersionProfileValue();

    //*----------------------------------------------------------------------------
    //*  @brief      예약된 text stream 값이 있는지 조사 후 없으면 다음 블록으로 이동함
    private String CompareParserString(XmlPullParser parser)
    {
        // The result stays empty whenever the event after the start tag is not text. That covers
        // the end tag of an empty element such as <pbx_type/> or <pbx_type></pbx_type>, the start
        // tag of a nested child, and any exception thrown by next().
        String strText = "";

        try {
            // The method advances the shared parser by exactly one event, and callers depend on
            // this. For <SSID>abc</SSID> seen at its start tag, the parser lands on TEXT "abc".
            // The caller's own next() then reaches </SSID> instead of dispatching the text again.
            int eventType   = parser.next();    // Event type return

            // Any text counts, including pure whitespace. For <a> followed by a newline and an
            // indented child, the newline and spaces are returned as the value. If the child
            // follows with no whitespace at all, the parser now sits on the child's start tag. The
            // caller's next advance then moves past it, so that child is never dispatched.
            if (eventType == XmlPullParser.TEXT) {
                // 예약된 text stream 값이 존재하는 경우
                strText = parser.getText();
            }
        } catch (Exception Ex) {
            // A failure is only logged and an empty string is returned. Callers therefore cannot
            // tell a failed read from an empty element, and the parser may have been left on any
            // event.
            Log.e(TAG,"[MVS_XMLParser] CompareParserString() Exception Error ", Ex);
        }

        return strText;
    }

    //*----------------------------------------------------------------------------
    //*  @brief      파라메터로 입력한 AName 이름과 일치하는 attribute 이름의 Value 값을 반환함
    private String GetAttributeValue(XmlPullParser parser, String AName)
    {
        // Empty is also the answer when no attribute has the requested name. An attribute given as
        // name="" and a missing attribute look the same to every caller.
        String strText = "";
        String strAName = "";
        int nLoop = 0;

        try {
            // XmlPullParser reports -1 here when the current event is not START_TAG, so the loop
            // below does not run and the result stays empty. Callers must therefore ask while the
            // parser still sits on the element's start tag, before any further next() or
            // nextTag().
            int nACount = parser.getAttributeCount();   // getAttribute enum count

            // A linear scan in the order the attributes appear in the tag; the cost grows with the
            // attribute count of that one element.
            for (nLoop = 0 ; nLoop < nACount ; nLoop++) {
                strAName = parser.getAttributeName(nLoop);  // 검색 name
                // Attribute names are compared exactly, case included, unlike the case-insensitive
                // tag names used everywhere else. A lookup of "ip" does not find IP="x". With
                // attributes ip and type in that order, a lookup of "type" misses at index 0 and
                // matches at index 1.
                if (strAName.compareTo(AName) == 0) {
                    // 검색 name 성공
                    strText = parser.getAttributeValue(nLoop);
                    // The first attribute with a matching name wins. A duplicate name later in the
                    // same tag is never read.
                    break;
                }
            }
        } catch (Exception Ex) {
            // The exception is only logged. Whatever was assigned before it, usually still the
            // empty string, is returned.
            Log.e(TAG,"[MVS_XMLParser] GetAttributeValue() Exception Error ", Ex);
        }

        return strText;
    }

    //*----------------------------------------------------------------------------
    //*  @brief      Mobile Profile Value Init
    private void MobileProfileValueInit()
    {
        // Every field MobileProfileParsing can fill is set back to an empty string before a new
        // walk. An element missing from the new document then reads "" rather than keeping the
        // value from an earlier parse on this instance.
        m_MobileProfile.strMobile_display_charset = "";                     /* display charset 설정 */
        m_MobileProfile.strMobile_pbx_type = "";                            /* PBX Type 설정 */
        m_MobileProfile.strMobile_update_time = "";                         /* Profile Update Time 설정 */
        m_MobileProfile.strMobile_sw_version = "";                          /* Mobile SW Version 설정 */
        m_MobileProfile.strMobile_SSID = "";                                /* WLAN AP SSID 설정 */
        m_MobileProfile.strMobile_SSID_List_Private_Office = "";            /* Private & Office 설정 */
        m_MobileProfile.strMobile_SSID_List_Public_Hotspot = "";            /* Public & Hotspot 설정 */
        m_MobileProfile.strMobile_upgrade_server_addr_ip = "";              /* Software 다운 서버 ip 설정 */
        m_MobileProfile.strMobile_upgrade_server_addr_type = "";            /* Software 다운 서버 type 설정 */
        m_MobileProfile.strMobile_upgrade_server_addr_url = "";             /* Software 다운 서버 url 설정 */
        m_MobileProfile.strMobile_login_file_addr_ip = "";                  /* Software 업그레이드 로그인확인 서버 ip 설정 */
        m_MobileProfile.strMobile_login_file_addr_url = "";                 /* Software 업그레이드 로그인확인서버 url 설정 */
        m_MobileProfile.strMobile_login_file_pub_addr_ip = "";              /* Software pub 업그레이드 로그인확인 서버 ip 설정 */
        m_MobileProfile.strMobile_login_file_pub_addr_url = "";             /* Software pub 업그레이드 로그인확인서버 url 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_addr_ip = "";          /* 트레이스결과 upload 서버  ip 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_addr_url = "";         /* 트레이스결과 upload 서버  url 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_addr_port = "";        /* 트레이스결과 upload 서버  port 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_addr_protocol = "";    /* 트레이스결과 upload 서버  protocol 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_addr_id = "";          /* 트레이스결과 upload 서버  Login ID 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_addr_password = "";    /* 트레이스결과 upload 서버  Login 패스워드 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_ip = "";      /* 트레이스결과 pub upload 서버  ip 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_url = "";     /* 트레이스결과 pub upload 서버  url 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_port = "";    /* 트레이스결과 pub upload 서버  port 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_protocol = ""; /* 트레이스결과 pub upload 서버  protocol 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_id = "";      /* 트레이스결과 pub upload 서버  Login ID 설정 */
        m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_password = ""; /* 트레이스결과 pub upload 서버  Login 패스워드 설정 */
        m_MobileProfile.strMobile_logo_file_addr_ip = "";                   /* Logo image 서버 ip 설정 */
        m_MobileProfile.strMobile_logo_file_addr_url = "";                  /* Logo image 서버 url 설정 */
        m_MobileProfile.strMobile_logo_file_addr_url_splash = "";           /* Logo Splash image  서버 설정 */
        m_MobileProfile.strMobile_logo_file_addr_url_background = "";       /* Logo BackGround image  서버 설정 */
        m_MobileProfile.strMobile_logo_file_addr_port = "";                 /* Logo image 서버 port 설정 */
        m_MobileProfile.strMobile_logo_file_addr_protocol = "";             /* Logo image 서버 protocol 설정 */
        m_MobileProfile.strMobile_logo_file_addr_id = "";                   /* Logo image 서버 Login ID 설정 */
        m_MobileProfile.strMobile_logo_file_addr_password = "";             /* Logo image 서버 Login 패스워드 설정 */
        m_MobileProfile.strMobile_logo_file_pub_addr_ip = "";               /* pub Logo image 서버 ip 설정 */
        m_MobileProfile.strMobile_logo_file_pub_addr_url = "";              /* pub Logo image 서버 url 설정 */
        m_MobileProfile.strMobile_logo_file_pub_addr_url_splash = "";       /* pub Splash image 서버 설정 */
        m_MobileProfile.strMobile_logo_file_pub_addr_url_background = "";   /* pub BackGround image 서버 설정 */
        m_MobileProfile.strMobile_logo_file_pub_addr_port = "";             /* pub Logo image 서버 port 설정 */
        m_MobileProfile.strMobile_logo_file_pub_addr_protocol = "";         /* pub Logo image 서버 protocol 설정 */
        m_MobileProfile.strMobile_logo_file_pub_addr_id = "";               /* pub Logo image 서버 Login ID 설정 */
        m_MobileProfile.strMobile_logo_file_pub_addr_password = "";         /* pub Logo image 서버 Login 패스워드 설정 */
        m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_cell = ""; /* display cell string 설정 */
        m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_voip = ""; /* display voip string 설정 */
        m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_cell = ""; /* display cell string 설정 */
        m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_voip = ""; /* display voip string 설정 */
        m_MobileProfile.strMobile_appearance_type = "";                     /* Appearance type 설정 */
        // The list is emptied, not replaced, so appearance_info entries from a new document do not
        // pile up behind old ones. The list object itself must already exist, because clear() is
        // called on it directly.
        m_MobileProfile.Appearance_Info_List.clear();                       /* Appearance Info 설정 */

        // The loop bound comes from the Korean presence array only, yet the same index is also
        // written in the English array. The English array must be at least as long, or this throws
        // ArrayIndexOutOfBoundsException. The reset runs before MobileProfileParsing enters its
        // try block, so such an exception reaches the caller instead of turning into false.
        for (int i = 0 ; i < m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence.length ; i++) {
            /* Presence phrase */
            m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence[i] = "" ;
            m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_eng_presence[i] = "" ;
        }

        // The phonebook arrays follow the same pairing: the Korean length drives both writes. With
        // two arrays of length 4, indices 0 to 3 are cleared in each. With an English array of
        // length 3 and a Korean one of 4, the write at index 3 throws.
        for (int i = 0 ; i < m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type.length ; i++) {
            /* Phonebook phrase */
            m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type[i] = "" ;
            m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type[i] = "" ;
        }

    }


    /**
     * Clears every login-profile field LoginProfileParsing may write and empties the codec list,
     * all in place on the shared object. Fields whose elements are missing from the next document
     * read "" afterwards. The three roaming values must start empty, because the RoamingPreference
     * branch fills them only when they are still empty.
     */
    private void LoginProfileValueInit() {

        m_MVS_LoginProfile.strLogin_MobileNo = "";
        m_MVS_LoginProfile.strLogin_division = "";
        m_MVS_LoginProfile.strLogin_profile_security = "";
        m_MVS_LoginProfile.strLogin_Name = "";
        m_MVS_LoginProfile.strLogin_ID = "";
        m_MVS_LoginProfile.strLogin_AuthId = "";
        m_MVS_LoginProfile.strLogin_password = "";

        // The values under the we_work prefix come from the we_work_usr_id and we_work_usr_pwd
        // text elements and from the addr attributes of the we_work_server groups.
        m_MVS_LoginProfile.str_we_work_usr_id = "";
        m_MVS_LoginProfile.str_we_work_usr_pwd = "";
        m_MVS_LoginProfile.str_we_work_server_ip = "";
        m_MVS_LoginProfile.str_we_work_server_type = "";
        m_MVS_LoginProfile.str_we_work_server_port = "";
        m_MVS_LoginProfile.str_we_work_server_pub_ip = "";
        m_MVS_LoginProfile.str_we_work_server_pub_type = "";
        m_MVS_LoginProfile.str_we_work_server_pub_port = "";

        // Six values from the two fmc_pcid_svr_ip groups: ip, type and port for each of the plain
        // and _pub variants, all taken from their first addr child.
        m_MVS_LoginProfile.str_fmc_pcid_svr_ip = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_type = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_port = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_ip_pub = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_type_pub = "";
        m_MVS_LoginProfile.str_fmc_pcid_svr_port_pub = "";
        // A plain text value, filled from the Wait_call_enable element.
        m_MVS_LoginProfile.str_Wait_call_enable = "";

        // Emptied so that codec entries accumulate only from the current document. Without this,
        // every parse would append its codec children after the previous ones.
        m_MVS_LoginProfile.Codec_List.clear();

        // The three ptime values come from attributes of the codec_ptime child nested inside a
        // codec_ptime group.
        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_private_ptime = "";
        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_public_wifihotspot_ptime = "";
        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_pulbic_lte_ptime = "";

        // These codec parameters come from the first silk child of codec_SILK_Parameter and the
        // first amr child of codec_AMR-WB_Parameter.
        m_MVS_LoginProfile.str_codec_SILK_Parameter_srate = "";
        m_MVS_LoginProfile.str_codec_SILK_Parameter_maxtype = "";
        m_MVS_LoginProfile.str_codec_SILK_Parameter_usedtx = "";
        m_MVS_LoginProfile.str_codec_SILK_Parameter_usefec = "";
        m_MVS_LoginProfile.str_codec_codec_AMR_WB_Parameter_bitrate = "";
        m_MVS_LoginProfile.str_codec_codec_AMR_WB_Parameter_usedtx = "";

        // The registrar fields, then the node_1 and pub variants below, are each filled from the
        // server_1 child of their group; the pub group also supplies two policy flags.
        m_MVS_LoginProfile.strLogin_registar_server_1_domain = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_addr = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_protocol = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_port = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_FMCsipPort = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_tls_mode = "";
        m_MVS_LoginProfile.strLogin_registar_server_1_FMCExpireTime = "";

        // These node_1 registrar values stay empty unless the document has a registrar_node_1
        // group with a server_1 child.
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_domain = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_addr = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_protocol = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_port = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_FMCsipPort = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_tls_mode = "";
        m_MVS_LoginProfile.strLogin_registar_node_1_server_1_FMCExpireTime = "";

        // The two pub policy flags are read from a policy child, which may come before or after
        // server_1 inside registrar_pub.
        m_MVS_LoginProfile.strLogin_registar_pub_policy_enable_wifi_hotspot = "";
        m_MVS_LoginProfile.strLogin_registar_pub_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_domain = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_addr = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_protocol = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_port = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_FMCsipPort = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_tls_mode = "";
        m_MVS_LoginProfile.strLogin_registar_pub_server_1_FMCExpireTime = "";

        // LDAP directory values: host ip, port and protocol come from the server_1 child, and the
        // enable flags from a policy child.
        m_MVS_LoginProfile.strLogin_directory_ldap_policy_enable = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_ip = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_port = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_protocol = "";

        m_MVS_LoginProfile.strLogin_directory_ldap_pub_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_pub_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_ip = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_port = "";
        m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_protocol = "";

        // Profile image server values come from the first addr child of directory_profile_image.
        // The pub and node_1 variants further down follow the same layout.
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

        // Presence values: policy flags come from a policy child, and two address sets come from
        // the addr and addr_public children.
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

        // The node_1 copies of the directory, profile image, presence and location values mirror
        // the plain ones and are filled only from groups whose tag names end in _node_1.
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

        // Stored as one string exactly as it appears in the Device_WiFi_BlackList element's text.
        // Nothing here splits it into entries.
        m_MVS_LoginProfile.strLogin_Device_WiFi_BlackList = "";

        // The four VQInfo values come from a policy child that must be the first child of the
        // VQInfo group.
        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable = "";
        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable_wifihotspot = "";
        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable_lte = "";
        m_MVS_LoginProfile.strLogin_VQInfo_policy_level_mos = "";

        // Filled from the version attribute of the tls_info element itself, not from a child
        // element.
        m_MVS_LoginProfile.strLogin_tls_info_version = "";

        m_MVS_LoginProfile.strLogin_survivable_proxy_server_domain = "";
        m_MVS_LoginProfile.strLogin_survivable_proxy_server_addr = "";
        m_MVS_LoginProfile.strLogin_survivable_proxy_server_protocol = "";
        m_MVS_LoginProfile.strLogin_survivable_proxy_server_port = "";

        m_MVS_LoginProfile.strLogin_data_media = "";
        m_MVS_LoginProfile.strLogin_data_dtmf = "";
        m_MVS_LoginProfile.strLogin_data_dtmf_payload = "";

        // TLS certificate values: six come from a download_info child and two from a cert_info
        // child of tls_cert.
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_mode = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_type = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_port = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_ca_dir = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_device_ca_dir = "";
        m_MVS_LoginProfile.strLogin_tls_cert_download_info_format = "";

        m_MVS_LoginProfile.strLogin_tls_cert_cert_info_type = "";
        m_MVS_LoginProfile.strLogin_tls_cert_cert_info_curve_name = "";

        // The media1 and media2 pairs are assigned by position: the first and second media
        // children of data_sec.
        m_MVS_LoginProfile.strLogin_data_sec_media1_type = "";
        m_MVS_LoginProfile.strLogin_data_sec_media1_enable = "";
        m_MVS_LoginProfile.strLogin_data_sec_media2_type = "";
        m_MVS_LoginProfile.strLogin_data_sec_media2_enable = "";

        // MediaStart and MediaEnd are both plain text elements and are kept as strings.
        m_MVS_LoginProfile.strLogin_MediaStart = "";
        m_MVS_LoginProfile.strLogin_MediaEnd = "";

        // Dial prefix values are separate text elements. Their names are matched exactly, so
        // AutoPrefix1 and AutoPrefixEnable1 never catch each other's tags.
        m_MVS_LoginProfile.strLogin_AutoPrefixEnable1 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefix1 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefixRules1 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefixEnable2 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefix2 = "";
        m_MVS_LoginProfile.strLogin_AutoPrefixRules2 = "";
        m_MVS_LoginProfile.strLogin_ExceptionEnabled = "";
        m_MVS_LoginProfile.strLogin_Exception = "";

        // These four must start empty on every parse. The RoamingPreference branch writes Trigger,
        // Delta and ScanPeriod only while their length is 0, so a value left over from an earlier
        // document would block the new document's fallback values.
        m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingModel = "";
        m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger = "";
        m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta = "";
        m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod = "";

        // Both are plain text elements read directly from the main walk.
        m_MVS_LoginProfile.strLogin_ScanOnly5G = "";
        m_MVS_LoginProfile.strLogin_roam_scan_channels = "";

        // All twelve voice preference values are text children of a VoicePreference group, read by
        // its sibling loop.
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

        // Filled from the addr child of MVS_Server and MVS_Server_pub, although these fields sit
        // in the login profile object.
        m_MVS_LoginProfile.strMobile_MVS_Server_addr_ip = "";
        m_MVS_LoginProfile.strMobile_MVS_Server_addr_port = "";
        m_MVS_LoginProfile.strMobile_MVS_Server_addr_type = "";

        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_ip = "";
        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_port = "";
        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_type = "";

        // Text elements that each fill one field; a repeated element overwrites the earlier value.
        m_MVS_LoginProfile.strLogin_MVS_enable = "";
        m_MVS_LoginProfile.strLogin_MVS_disa_no = "";
        m_MVS_LoginProfile.strLogin_MVS_public_cidno = "";

        // Feature code text values. Every name is matched exactly, so fc_vms does not take the
        // fc_vms_enable element or the other way round.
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

        // Set and cancel come from text children of an fc_callback group, not from top-level
        // elements.
        m_MVS_LoginProfile.strLogin_fc_callback_set = "";
        m_MVS_LoginProfile.strLogin_fc_callback_cancel = "";

        // Enable and disable come from text children of an fc_callwait group.
        m_MVS_LoginProfile.strLogin_fc_callwait_enable = "";
        m_MVS_LoginProfile.strLogin_fc_callwait_disable = "";

    }

    /**
     * Empties both pairs. A document that lacks a default element, or lacks an element named after
     * the model, then leaves that pair at "" instead of a previous parse's values.
     */
    private void VersionProfileValueInit() {
        m_VersionProfile.strVersion_default_version = "";
        m_VersionProfile.strVersion_default_path = "";
        m_VersionProfile.strVersion_model_version = "";
        m_VersionProfile.strVersion_model_path = "";
    }



    /**
     * Returns the field itself, not a copy. A later MobileProfileParsing call on this parser
     * clears and refills the same object, which changes what any earlier caller already holds.
     */
    public MVS_MobileProfileValue GetMVS_MobileProfileValue(){
        return m_MobileProfile;
    }



    /**
     * Reads only the display_charset text and touches no result object, so it can run on its own
     * before any profile parse. Every display_charset start tag overwrites the result, so with two
     * such elements the last one's text wins. With none, or when parsing fails before one is
     * reached, it returns "".
     */
    String CharSetParsing(String strXML) {

        // A local variable despite its prefix. It lives outside the try, so a value found before a
        // later exception is still returned.
        String m_strCharSet="";

        try {
            // The factory is used with its default settings, so namespace processing stays off and
            // getName() returns a prefixed tag name whole, prefix included.
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            // A null strXML makes the StringReader constructor throw NullPointerException. The
            // outer catch logs it and the method returns "".
            parser.setInput( new StringReader(strXML));

            // The first event is START_DOCUMENT. The first real tag is reached by the next() at
            // the bottom of the loop.
            int parserEvent = parser.getEventType();

            // Each pass handles the current event and then advances once at the bottom. When
            // CompareParserString has already advanced to the text, that bottom next() resumes
            // after the text.
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                String tag;
                switch (parserEvent) {

                    case XmlPullParser.START_TAG:
                        // a failed read is logged and retried once; a second failure ends parsing
                        try {
                            // In the catch, getName() is called again on the same event. If that
                            // throws too, the exception reaches the outer catch and the walk ends
                            // with the charset found so far.
                            tag = parser.getName();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                            tag = parser.getName();
                        }

                        if (tag != null) {
                            // The match ignores case and depth, so <DISPLAY_CHARSET> nested
                            // anywhere in the document is also taken.
                            if (tag.compareToIgnoreCase("display_charset")== 0) {
                                m_strCharSet = CompareParserString(parser);
                                Log.d(TAG,"[MVS_XMLParser] m_strCharSet : "+m_strCharSet);
                            }
                        }

                        break;
                }

                // If the retried next() also fails, the exception ends the walk through the outer
                // catch. The charset already stored is then returned.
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
            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
        }

        // An empty string means no display_charset text was found before the walk ended or failed.
        return m_strCharSet;
    }


    /**
     * Fills m_MobileProfile from a mobile profile document. It returns true once END_DOCUMENT is
     * reached and false when an exception escapes the walk; on false, fields read before the
     * failure keep their values. Tags are dispatched by case-insensitive name at any depth, except
     * children that a group branch has already consumed with its own loop.
     */
    boolean MobileProfileParsing(String strXML) {
        // The reset runs before the try block, so anything it throws goes to the caller rather
        // than becoming a false result.
        MobileProfileValueInit();
        XmlPullParserFactory parserCreator;
        try {
            parserCreator = XmlPullParserFactory.newInstance();

            // Each call gets a fresh parser, so no parser position carries over between calls; the
            // only state kept between calls is the result object.
            XmlPullParser parser = parserCreator.newPullParser();

            // Set the xml string as input
            parser.setInput(new StringReader(strXML));
            // Get the eventType such as STARTDOCUMENT, STARTTAG etc..
            int parserEvent = parser.getEventType();


            // Main walk: every event passes through here once, unless a group branch below has
            // already moved the parser past it. Only START_TAG events do any work.
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {

                    case (XmlPullParser.START_TAG): {
                        String TempStr = null;
                        try {
                            // If the retried getName() also throws, the exception leaves through
                            // the outer catch and the method returns false.
                            TempStr = parser.getName();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                            TempStr = parser.getName();
                        }

                        // A null name skips every branch, so the event is passed over like an
                        // unknown tag.
                        if (TempStr != null) {
                            // Plain text elements: each stores the element's first text chunk. For
                            // example, <pbx_type>abc</pbx_type> gives "abc" and <pbx_type/> gives
                            // "". A repeated element overwrites the earlier value.
                            if (TempStr.compareToIgnoreCase("display_charset") == 0) {
                                m_MobileProfile.strMobile_display_charset = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] display_charset : " + m_MobileProfile.strMobile_display_charset);
                            } else if (TempStr.compareToIgnoreCase("pbx_type") == 0) {
                                m_MobileProfile.strMobile_pbx_type = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] pbx_type : " + m_MobileProfile.strMobile_pbx_type);
                            } else if (TempStr.compareToIgnoreCase("update_time") == 0) {
                                m_MobileProfile.strMobile_update_time = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] update_time : " + m_MobileProfile.strMobile_update_time);
                            } else if (TempStr.compareToIgnoreCase("sw_version") == 0) {
                                m_MobileProfile.strMobile_sw_version = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] sw_version : " + m_MobileProfile.strMobile_sw_version);
                            } else if (TempStr.compareToIgnoreCase("SSID") == 0) {
                                m_MobileProfile.strMobile_SSID = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] SSID : " + m_MobileProfile.strMobile_SSID);
                            } else if (TempStr.compareToIgnoreCase("SSID_List_Private_Office") == 0) {
                                m_MobileProfile.strMobile_SSID_List_Private_Office = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] SSID_List_Private_Office : " + m_MobileProfile.strMobile_SSID_List_Private_Office);
                            } else if (TempStr.compareToIgnoreCase("SSID_List_Public_Hotspot") == 0) {
                                m_MobileProfile.strMobile_SSID_List_Public_Hotspot = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] SSID_List_Public_Hotspot : " + m_MobileProfile.strMobile_SSID_List_Public_Hotspot);
                            } else if (TempStr.compareToIgnoreCase("upgrade_server") == 0) {
                                // Single-child group: only the first child element is examined.
                                // nextTag() skips whitespace to it; if it is <addr>, its ip, type
                                // and url attributes are read while the parser still sits on that
                                // start tag. For an empty group, nextTag() lands on
                                // </upgrade_server>, TempStr keeps "upgrade_server", and nothing
                                // is read.
                                try {
                                    parser.nextTag();
                                    // When nextTag() stops on an end tag, TempStr keeps the
                                    // group's own name, which never equals addr, so the attribute
                                    // reads below are skipped.
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    // This retry reads the name without checking the event type.
                                    // On an end tag getName() still returns that tag's name, which
                                    // is not addr, so nothing is read.
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                // Only the first child counts. Any sibling after it is left to the
                                // main loop, which has no branch for addr. With
                                // <upgrade_server><x/><addr .../></upgrade_server>, nothing is
                                // stored.
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    // These reads must come before any further advance, because
                                    // GetAttributeValue sees attributes only while the current
                                    // event is the addr start tag.
                                    m_MobileProfile.strMobile_upgrade_server_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] upgrade_server_addr_ip : " + m_MobileProfile.strMobile_upgrade_server_addr_ip);
                                    m_MobileProfile.strMobile_upgrade_server_addr_type = GetAttributeValue(parser, "type");
                                    Log.d(TAG, "[MVS_XMLParser] upgrade_server_addr_type : " + m_MobileProfile.strMobile_upgrade_server_addr_type);
                                    m_MobileProfile.strMobile_upgrade_server_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] upgrade_server_addr_url : " + m_MobileProfile.strMobile_upgrade_server_addr_url);
                                }
                            } else if (TempStr.compareToIgnoreCase("login_file") == 0) {
                                // Same first-child scheme as upgrade_server, but only ip and url
                                // are taken. Any type attribute on this addr is not read.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_login_file_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] login_file_addr_ip : " + m_MobileProfile.strMobile_login_file_addr_ip);
                                    m_MobileProfile.strMobile_login_file_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] login_file_addr_url : " + m_MobileProfile.strMobile_login_file_addr_url);
                                }
                            } else if (TempStr.compareToIgnoreCase("login_file_pub") == 0) {
                                // Reached only for a tag named exactly login_file_pub, so it never
                                // collides with the login_file branch above, whatever their order
                                // in the document.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_login_file_pub_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] login_file_pub_addr_ip : " + m_MobileProfile.strMobile_login_file_pub_addr_ip);
                                    m_MobileProfile.strMobile_login_file_pub_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] login_file_pub_addr_url : " + m_MobileProfile.strMobile_login_file_pub_addr_url);
                                }
                            } else if (TempStr.compareToIgnoreCase("fmc_logfile_upload") == 0) {
                                // Reads six attributes from the first addr child. The port is kept
                                // as a string and is not checked here, so port="abc" is stored as
                                // written.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_ip : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_ip);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_url : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_url);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_port = GetAttributeValue(parser, "port");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_port : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_port);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_protocol = GetAttributeValue(parser, "protocol");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_protocol : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_protocol);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_id = GetAttributeValue(parser, "id");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_id : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_id);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_password = GetAttributeValue(parser, "password");
                                    // The password is stored, but only a fixed mask goes to the
                                    // log.
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_password : ****");
                                }
                            } else if (TempStr.compareToIgnoreCase("fmc_logfile_upload_pub") == 0) {
                                // The pub variant of the log upload group fills a separate set of
                                // six fields, so both groups can appear in one document without
                                // overwriting each other.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_ip : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_ip);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_url : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_url);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_port = GetAttributeValue(parser, "port");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_port : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_port);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_protocol = GetAttributeValue(parser, "protocol");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_protocol : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_protocol);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_id = GetAttributeValue(parser, "id");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_id : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_id);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_password = GetAttributeValue(parser, "password");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_password : ****");
                                }
                            } else if (TempStr.compareToIgnoreCase("logo_file") == 0) {
                                // Eight attributes, including the url_splash and url_background
                                // values, come from the same first addr child.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_logo_file_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_ip : " + m_MobileProfile.strMobile_logo_file_addr_ip);
                                    m_MobileProfile.strMobile_logo_file_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_url : " + m_MobileProfile.strMobile_logo_file_addr_url);
                                    m_MobileProfile.strMobile_logo_file_addr_url_splash = GetAttributeValue(parser, "url_splash");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_url_splash : " + m_MobileProfile.strMobile_logo_file_addr_url_splash);
                                    m_MobileProfile.strMobile_logo_file_addr_url_background = GetAttributeValue(parser, "url_background");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_url_background : " + m_MobileProfile.strMobile_logo_file_addr_url_background);
                                    m_MobileProfile.strMobile_logo_file_addr_port = GetAttributeValue(parser, "port");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_port : " + m_MobileProfile.strMobile_logo_file_addr_port);
                                    m_MobileProfile.strMobile_logo_file_addr_protocol = GetAttributeValue(parser, "protocol");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_protocol : " + m_MobileProfile.strMobile_logo_file_addr_protocol);
                                    m_MobileProfile.strMobile_logo_file_addr_id = GetAttributeValue(parser, "id");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_id : " + m_MobileProfile.strMobile_logo_file_addr_id);
                                    m_MobileProfile.strMobile_logo_file_addr_password = GetAttributeValue(parser, "password");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_password : ****");
                                }
                            } else if (TempStr.compareToIgnoreCase("logo_file_pub") == 0) {
                                // The pub logo group fills its own eight fields from its first
                                // addr child, using the same attribute names as logo_file.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_logo_file_pub_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_ip : " + m_MobileProfile.strMobile_logo_file_pub_addr_ip);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_url : " + m_MobileProfile.strMobile_logo_file_pub_addr_url);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_url_splash = GetAttributeValue(parser, "url_splash");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_url_splash : " + m_MobileProfile.strMobile_logo_file_pub_addr_url_splash);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_url_background = GetAttributeValue(parser, "url_background");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_url_background : " + m_MobileProfile.strMobile_logo_file_pub_addr_url_background);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_port = GetAttributeValue(parser, "port");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_port : " + m_MobileProfile.strMobile_logo_file_pub_addr_port);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_protocol = GetAttributeValue(parser, "protocol");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_protocol : " + m_MobileProfile.strMobile_logo_file_pub_addr_protocol);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_id = GetAttributeValue(parser, "id");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_id : " + m_MobileProfile.strMobile_logo_file_pub_addr_id);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_password = GetAttributeValue(parser, "password");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_password : ****");
                                }
                            } else if (TempStr.compareToIgnoreCase("caller_screen_phrase") == 0) {
                                // Sibling-loop group: after stepping to the first child, the loop
                                // reads each child at that depth until the walk climbs back to the
                                // group's end tag. For an empty <caller_screen_phrase/>, nextTag()
                                // yields its END_TAG, and the break leaves the switch so the main
                                // loop advances past it.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        // This break leaves the switch statement, not a loop, so
                                        // control goes straight to the main loop's next().
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }

                                // Walk the sibling child tags until the depth changes
                                int currentDepth = parser.getDepth();
                                // currentDepth is the depth of the first child: 3 in
                                // <root><caller_screen_phrase><choose_menu_kor/>. The loop
                                // continues while each advance stops at that same depth, and ends
                                // on </caller_screen_phrase> at depth 2.
                                int childDepth = currentDepth;

                                // The loop body always runs at least once, because childDepth
                                // starts equal to currentDepth.
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                        if (TempStr != null) {
                                            // choose_menu_kor and choose_menu_eng each supply cell
                                            // and voip attributes. A repeated child overwrites the
                                            // earlier pair; other child names are passed over.
                                            if (TempStr.compareToIgnoreCase("choose_menu_kor") == 0) {
                                                m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_cell = GetAttributeValue(parser, "cell");
                                                Log.d(TAG, "[MVS_XMLParser] caller_screen_phrase_choose_menu_kor_cell : " + m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_cell);
                                                m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_voip = GetAttributeValue(parser, "voip");
                                                Log.d(TAG, "[MVS_XMLParser] caller_screen_phrase_choose_menu_kor_voip : " + m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_voip);
                                            } else if (TempStr.compareToIgnoreCase("choose_menu_eng") == 0) {
                                                m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_cell = GetAttributeValue(parser, "cell");
                                                Log.d(TAG, "[MVS_XMLParser] caller_screen_phrase_choose_menu_eng_cell : " + m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_cell);
                                                m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_voip = GetAttributeValue(parser, "voip");
                                                Log.d(TAG, "[MVS_XMLParser] caller_screen_phrase_choose_menu_eng_voip : " + m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_voip);
                                            }
                                        }
                                    }
                                    // Advance step shared by all sibling loops: from a start tag,
                                    // next() moves to the element's text or end tag, then
                                    // nextTag() skips whitespace to the next tag. For
                                    // <choose_menu_kor .../> followed by <choose_menu_eng .../>,
                                    // the step reaches <choose_menu_eng> at the same depth. After
                                    // the last child it reaches </caller_screen_phrase>, one level
                                    // up, which ends the loop.
                                    try {
                                        // When a text read has already left the parser on TEXT,
                                        // the extra next() is skipped, so nextTag() goes straight
                                        // to that element's end tag. That end tag is still at
                                        // child depth, so the loop takes one more round to reach
                                        // the next sibling.
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        // The catch retries nextTag() but does not refresh
                                        // childDepth. After it, the loop always runs another
                                        // round, judged on the old depth.
                                        parser.nextTag();
                                    }
                                }
                            } else if (TempStr.compareToIgnoreCase("call_appearance") == 0) {
                                // Sibling-loop group whose appearance_info children become list
                                // entries, one per child, in document order, with duplicates kept.
                                // Three appearance_info children give a list of three, the first
                                // one at index 0.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    TempStr = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }

                                // Depth of the first child. The loop below stops once an advance
                                // lands above it, normally on </call_appearance>.
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;

                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                        if (TempStr != null) {
                                            if (TempStr.compareToIgnoreCase("appearance_type") == 0) {
                                                // If appearance_type appears more than once, only
                                                // the last one's type attribute is kept.
                                                m_MobileProfile.strMobile_appearance_type = GetAttributeValue(parser, "type");
                                                Log.d(TAG, "[MVS_XMLParser] appearance_type : " + m_MobileProfile.strMobile_appearance_type);
                                            } else if (TempStr.compareToIgnoreCase("appearance_info") == 0) {
                                                // A fresh object per child. Reusing one object would
                                                // leave every list slot pointing at the last child's
                                                // values.
                                                MVS_Appearance_Info Temp = new MVS_Appearance_Info();
                                                Temp.profile_id = GetAttributeValue(parser, "profile_id");
                                                Temp.index = GetAttributeValue(parser, "index");
                                                Temp.name = GetAttributeValue(parser, "name");
                                                Log.d(TAG, "[MVS_XMLParser] appearance_info : " + Temp.profile_id + " " + Temp.index + " " + Temp.name);
                                                // Entries hold only this document's children,
                                                // because MobileProfileValueInit emptied the list
                                                // first.
                                                m_MobileProfile.Appearance_Info_List.add(Temp);
                                            }
                                        }
                                    }

                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            } else if (TempStr.compareToIgnoreCase("Presence_status_phrase") == 0) {
                                // Sibling-loop group with numbered attributes. The array length
                                // decides how many attributes are looked up on each menu child.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                // From here the loop handles the Presence_menu_kor and
                                // Presence_menu_eng children; any other child at this depth is
                                // passed over.
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;

                                while (currentDepth == childDepth) {

                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                        if (TempStr != null) {
                                            if (TempStr.compareToIgnoreCase("Presence_menu_kor") == 0) {
                                                for (int i = 0; i < m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence.length; i++) {

                                                    // Attribute names are built from 1-based positions:
                                                    // index 0 reads presence1 and index 1 reads
                                                    // presence2. An array of length 5 reads presence1 to
                                                    // presence5 and never looks at presence6. A missing
                                                    // attribute leaves that slot "".
                                                    String strAttribute = "presence" + (i + 1);
                                                    m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence[i] = GetAttributeValue(parser, strAttribute);
                                                    Log.d(TAG, "[MVS_XMLParser] Presence_status_phrase_Presence_menu_kor_presence" + (i + 1) + " : " +
                                                            m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence[i]);
                                                }
                                            } else if (TempStr.compareToIgnoreCase("Presence_menu_eng") == 0) {
                                                // Here the English loop uses its own array's length,
                                                // whereas the reset used the Korean length for both
                                                // arrays.
                                                for (int i = 0; i < m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_eng_presence.length; i++) {
                                                    String strAttribute = "presence" + (i + 1);
                                                    m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_eng_presence[i] = GetAttributeValue(parser, strAttribute);
                                                    Log.d(TAG, "[MVS_XMLParser] Presence_status_phrase_Presence_menu_eng_presence" + (i + 1) + " : " +
                                                            m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_eng_presence[i]);
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            } else if (TempStr.compareToIgnoreCase("Directory_Phonebook_phrase") == 0) {
                                // Same numbered scheme as the presence phrases, with attribute
                                // names type1, type2 and so on, one per array slot.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }

                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;

                                while (currentDepth == childDepth) {

                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                        if (TempStr != null) {
                                            if (TempStr.compareToIgnoreCase("phonebook_type_kor") == 0) {
                                                for (int i = 0; i < m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type.length; i++) {
                                                    // For index 2 the name built is type3. The number of
                                                    // attributes read always equals the length of the
                                                    // Korean phonebook array.
                                                    String strAttribute = "type" + (i + 1);
                                                    m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type[i] = GetAttributeValue(parser, strAttribute);
                                                    Log.d(TAG, "[MVS_XMLParser] Directory_Phonebook_phrase_phonebook_type_kor_type" + (i + 1) + " : " +
                                                            m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type[i]);
                                                }
                                            }
                                            // A separate if rather than else if. A tag name cannot
                                            // equal both strings, so at most one of the two blocks
                                            // runs for each child.
                                            if (TempStr.compareToIgnoreCase("phonebook_type_eng") == 0) {
                                                for (int i = 0; i < m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type.length; i++) {
                                                    String strAttribute = "type" + (i + 1);
                                                    m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type[i] = GetAttributeValue(parser, strAttribute);
                                                    Log.d(TAG, "[MVS_XMLParser] Directory_Phonebook_phrase_phonebook_type_eng_type" + (i + 1) + " : " +
                                                            m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type[i]);
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            }
                        }
                        // Ends START_TAG handling. Group branches above have left the parser on
                        // the group's end tag or on its first child, so the next() below continues
                        // from there.
                        break;
                    }
                }

                // If the retried next() also throws, the exception leaves through the outer catch
                // and the method returns false.
                try {
                    parserEvent = parser.next();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                    parserEvent = parser.next();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
            // Any exception escaping the walk ends it here. Fields already filled keep their
            // values even though the result is false.
            return false;
        }
        // Reached only after the walk saw END_DOCUMENT.
        return true;
    }

    /**
     * Returns the field itself, so the object a caller holds is cleared and refilled by the next
     * LoginProfileParsing call on this instance.
     */
    public MVS_LoginProfileValue GetMVS_LoginProfileValue(){
        return m_MVS_LoginProfile;
    }

    // Parses the login profile XML into m_MVS_LoginProfile. strModel selects the device specific roaming entry.
    // Always returns true, also when parsing stops on an error.
    boolean LoginProfileParsing(String strXML,String strModel){
        // The reset runs before the try, so an exception from it reaches the caller. It also
        // empties the three roaming values that the RoamingPreference branch tests for length 0.
        LoginProfileValueInit();
        try{
            String compare_String;

            XmlPullParserFactory parser_factory;
            XmlPullParser parser;

            // A new factory and parser for each call; only the result object persists between
            // calls.
            parser_factory = XmlPullParserFactory.newInstance();
            parser = parser_factory.newPullParser();

            // A null strXML makes the StringReader constructor throw NullPointerException, which
            // the outer catch turns into a false result.
            parser.setInput(new StringReader(strXML));

            int parser_event = parser.getEventType();

            // Main walk over all events. Each group branch may move the parser on by several
            // events before control returns to the single next() at the bottom.
            while(parser_event != XmlPullParser.END_DOCUMENT )
            {
                switch (parser_event)
                {
                    // Nothing to do; the next() at the bottom moves to the first tag.
                    case XmlPullParser.START_DOCUMENT:		// XML文書の始まりタグ(<xml>)を検出
                        break;

                    case XmlPullParser.START_TAG:			// XML文書内の開始タグ(<hello>)を検出
                        try{
                            // If this read throws and the retry in the catch throws too, the
                            // exception ends the walk through the outer catch.
                            compare_String = parser.getName();
                        }catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                            compare_String = parser.getName();
                        }
                        if(compare_String != null) {    //如果节点不为空
                            // Text elements are matched at any depth. A <Name> or <ID> anywhere
                            // that no group loop consumes also lands in these branches, and a
                            // later occurrence overwrites an earlier one.
                            if (compare_String.compareToIgnoreCase("MobileNo") == 0) {
                                m_MVS_LoginProfile.strLogin_MobileNo = CompareParserString(parser);
                                Log.d(TAG, "MobileNo : " + m_MVS_LoginProfile.strLogin_MobileNo);
                            } else if (compare_String.compareToIgnoreCase("division") == 0) {
                                m_MVS_LoginProfile.strLogin_division = CompareParserString(parser);
                                Log.d(TAG, "division : " + m_MVS_LoginProfile.strLogin_division);
                            } else if (compare_String.compareToIgnoreCase("profile_security") == 0) {
                                m_MVS_LoginProfile.strLogin_profile_security = CompareParserString(parser);
                                Log.d(TAG, "profile_security : " + m_MVS_LoginProfile.strLogin_profile_security);
                            } else if (compare_String.compareToIgnoreCase("Name") == 0) {
                                m_MVS_LoginProfile.strLogin_Name = CompareParserString(parser);
                                Log.d(TAG, "Name : " + m_MVS_LoginProfile.strLogin_Name);
                            } else if (compare_String.compareToIgnoreCase("ID") == 0) {
                                m_MVS_LoginProfile.strLogin_ID = CompareParserString(parser);
                                Log.d(TAG, "ID : " + m_MVS_LoginProfile.strLogin_ID);
                            } else if (compare_String.compareToIgnoreCase("AuthId") == 0) {
                                m_MVS_LoginProfile.strLogin_AuthId = CompareParserString(parser);
                                Log.d(TAG, "AuthId : " + m_MVS_LoginProfile.strLogin_AuthId);
                            } else if (compare_String.compareToIgnoreCase("password") == 0) {
                                // The password text is stored as read, but only a mask is written
                                // to the log.
                                m_MVS_LoginProfile.strLogin_password = CompareParserString(parser);
                                Log.d(TAG, "password : ****");
                            } else if (compare_String.compareToIgnoreCase("we_work_usr_id") == 0) {
                                // The user id is logged in full; only the password-like values get
                                // a mask.
                                m_MVS_LoginProfile.str_we_work_usr_id = CompareParserString(parser);
                                Log.d(TAG, "we_work_usr_id : " + m_MVS_LoginProfile.str_we_work_usr_id);
                            } else if (compare_String.compareToIgnoreCase("we_work_usr_pwd") == 0) {
                                m_MVS_LoginProfile.str_we_work_usr_pwd = CompareParserString(parser);
                                Log.d(TAG, "we_work_usr_pwd : ****");
                            } else if (compare_String.compareToIgnoreCase("we_work_server") == 0) {
                                // the address is the first child element
                                try {
                                    // nextTag() skips the whitespace after <we_work_server>. An
                                    // empty group yields its END_TAG instead, and the break leaves
                                    // the switch with nothing stored.
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                // If the first child is not addr, nothing is stored. The group's
                                // remaining children then pass through the main loop, which has no
                                // branch for addr.
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.str_we_work_server_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "we_work_server_ip : " + m_MVS_LoginProfile.str_we_work_server_ip);
                                        m_MVS_LoginProfile.str_we_work_server_type = GetAttributeValue(parser, "type");
                                        Log.d(TAG, "we_work_server_type : " + m_MVS_LoginProfile.str_we_work_server_type);
                                        m_MVS_LoginProfile.str_we_work_server_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "we_work_server_port : " + m_MVS_LoginProfile.str_we_work_server_port);
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("we_work_server_pub") == 0) {
                                // The pub variant fills its own three fields from its first addr
                                // child, so both groups can coexist in one document.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.str_we_work_server_pub_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "we_work_server_pub_ip : " + m_MVS_LoginProfile.str_we_work_server_pub_ip);
                                        m_MVS_LoginProfile.str_we_work_server_pub_type = GetAttributeValue(parser, "type");
                                        Log.d(TAG, "we_work_server_pub_type : " + m_MVS_LoginProfile.str_we_work_server_pub_type);
                                        m_MVS_LoginProfile.str_we_work_server_pub_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "we_work_server_pub_port : " + m_MVS_LoginProfile.str_we_work_server_pub_port);
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("fmc_pcid_svr_ip") == 0) {
                                // Although the tag name ends in ip, this is a group: ip, type and
                                // port come from attributes of its first addr child, not from text
                                // inside the tag.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.str_fmc_pcid_svr_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "fmc_pcid_svr_ip : " + m_MVS_LoginProfile.str_fmc_pcid_svr_ip);
                                        m_MVS_LoginProfile.str_fmc_pcid_svr_type = GetAttributeValue(parser, "type");
                                        Log.d(TAG, "fmc_pcid_svr_type : " + m_MVS_LoginProfile.str_fmc_pcid_svr_type);
                                        m_MVS_LoginProfile.str_fmc_pcid_svr_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "fmc_pcid_svr_port : " + m_MVS_LoginProfile.str_fmc_pcid_svr_port);
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("fmc_pcid_svr_ip_pub") == 0) {
                                // The _pub variant is a separate exact name and fills its own
                                // three fields from its first addr child.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.str_fmc_pcid_svr_ip_pub = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "fmc_pcid_svr_ip_pub : " + m_MVS_LoginProfile.str_fmc_pcid_svr_ip_pub);
                                        m_MVS_LoginProfile.str_fmc_pcid_svr_type_pub = GetAttributeValue(parser, "type");
                                        Log.d(TAG, "fmc_pcid_svr_type_pub : " + m_MVS_LoginProfile.str_fmc_pcid_svr_type_pub);
                                        m_MVS_LoginProfile.str_fmc_pcid_svr_port_pub = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "fmc_pcid_svr_port_pub : " + m_MVS_LoginProfile.str_fmc_pcid_svr_port_pub);
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("Wait_call_enable") == 0) {
                                // Text element; an element holding only whitespace stores that
                                // whitespace.
                                m_MVS_LoginProfile.str_Wait_call_enable = CompareParserString(parser);
                                Log.d(TAG, "Wait_call_enable : " + m_MVS_LoginProfile.str_Wait_call_enable);
                            } else if (compare_String.compareToIgnoreCase("codec_priority") == 0) {
                                // Sibling loop that builds Codec_List. Each codec child becomes
                                // one entry holding its name and payload attributes, and document
                                // order is the only ordering the list carries. Children <codec
                                // name="a" payload="1"/> then <codec name="b" payload="2"/> give
                                // entries a/1 then b/2.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                // read the child elements while they stay on the same depth
                                int currentDepth = parser.getDepth();
                                // Both start as the depth of the first child; the loop ends when
                                // an advance reaches </codec_priority>, one level up.
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("codec") == 0) {
                                                // A new object for each codec keeps the entries
                                                // distinct in the list.
                                                Codec_Info codec_temp = new Codec_Info();
                                                codec_temp.codec_name = GetAttributeValue(parser, "name");
                                                codec_temp.codec_payload = GetAttributeValue(parser, "payload");
                                                // Children with other names do not touch the list. A
                                                // duplicated codec is added twice.
                                                m_MVS_LoginProfile.Codec_List.add(codec_temp);

                                                Log.d(TAG, "Codec Name: " + codec_temp.codec_name + "\t\t" + "PayLoad: " + codec_temp.codec_payload);
                                            }
                                        }
                                    }
                                    try {
                                        // Codec children carry only attributes, so the current
                                        // event is their start tag and this next() steps to their
                                        // end tag before nextTag() looks for the next sibling.
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("codec_ptime") == 0) {
                                // The first child must itself be named codec_ptime, so the
                                // expected shape is <codec_ptime><codec_ptime private_ptime=...
                                // /></codec_ptime>. Attributes on the outer tag are not read.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    // The parser has already moved past the inner start tag when
                                    // control returns to the main loop, so the inner codec_ptime
                                    // element is not dispatched again as a new group.
                                    if (compare_String.compareToIgnoreCase("codec_ptime") == 0) {
                                        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_private_ptime = GetAttributeValue(parser, "private_ptime");
                                        Log.d(TAG, "codec_ptime_codec_ptime_private_ptime : " + m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_private_ptime);
                                        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_public_wifihotspot_ptime = GetAttributeValue(parser, "public_wifihotspot_ptime");
                                        Log.d(TAG, "codec_ptime_codec_ptime_public_wifihotspot_ptime : " + m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_public_wifihotspot_ptime);
                                        m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_pulbic_lte_ptime = GetAttributeValue(parser, "pulbic_lte_ptime");
                                        Log.d(TAG, "codec_ptime_codec_ptime_pulbic_lte_ptime : " + m_MVS_LoginProfile.strLogin_codec_ptime_codec_ptime_pulbic_lte_ptime);
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("codec_SILK_Parameter") == 0) {
                                // First-child group: the attributes are read only when the first
                                // child is named silk, compared case-insensitively.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    // Four attributes are read from the silk child. Their names
                                    // must match exactly, case included, because GetAttributeValue
                                    // compares case-sensitively.
                                    if (compare_String.compareToIgnoreCase("silk") == 0) {
                                        m_MVS_LoginProfile.str_codec_SILK_Parameter_srate = GetAttributeValue(parser, "srate");
                                        Log.d(TAG, "codec_SILK_Parameter_srate : " + m_MVS_LoginProfile.str_codec_SILK_Parameter_srate);
                                        m_MVS_LoginProfile.str_codec_SILK_Parameter_maxtype = GetAttributeValue(parser, "maxtype");
                                        Log.d(TAG, "codec_SILK_Parameter_maxtype : " + m_MVS_LoginProfile.str_codec_SILK_Parameter_maxtype);
                                        m_MVS_LoginProfile.str_codec_SILK_Parameter_usedtx = GetAttributeValue(parser, "usedtx");
                                        Log.d(TAG, "codec_SILK_Parameter_usedtx : " + m_MVS_LoginProfile.str_codec_SILK_Parameter_usedtx);
                                        m_MVS_LoginProfile.str_codec_SILK_Parameter_usefec = GetAttributeValue(parser, "usefec");
                                        Log.d(TAG, "codec_SILK_Parameter_usefec : " + m_MVS_LoginProfile.str_codec_SILK_Parameter_usefec);
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("codec_AMR-WB_Parameter") == 0) {
                                // The tag name contains a hyphen and is matched exactly as
                                // written, apart from case. The first child must be named amr.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    // Bitrate and usedtx are stored as strings without any range
                                    // check.
                                    if (compare_String.compareToIgnoreCase("amr") == 0) {
                                        m_MVS_LoginProfile.str_codec_codec_AMR_WB_Parameter_bitrate = GetAttributeValue(parser, "bitrate");
                                        Log.d(TAG, "codec_codec_AMR_WB_Parameter_bitrate : " + m_MVS_LoginProfile.str_codec_codec_AMR_WB_Parameter_bitrate);
                                        m_MVS_LoginProfile.str_codec_codec_AMR_WB_Parameter_usedtx = GetAttributeValue(parser, "usedtx");
                                        Log.d(TAG, "codec_codec_AMR_WB_Parameter_usedtx : " + m_MVS_LoginProfile.str_codec_codec_AMR_WB_Parameter_usedtx);
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("registrar") == 0) {
                                // Sibling loop in which only the server_1 child is stored. With
                                // <registrar><server_1 .../><server_2 .../></registrar>, server_1
                                // fills the fields and server_2 is passed over. The loop consumes
                                // both, so the main loop never sees either.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            // Seven attributes are read from server_1. Mixed-case
                                            // names such as FMCsipPort and FMCExpireTime must
                                            // match that exact spelling in the document.
                                            if (compare_String.compareToIgnoreCase("server_1") == 0) {
                                                m_MVS_LoginProfile.strLogin_registar_server_1_domain = GetAttributeValue(parser, "domain");
                                                Log.d(TAG, "registar_server_1_domain : " + m_MVS_LoginProfile.strLogin_registar_server_1_domain);
                                                m_MVS_LoginProfile.strLogin_registar_server_1_addr = GetAttributeValue(parser, "addr");
                                                Log.d(TAG, "registar_server_1_addr : " + m_MVS_LoginProfile.strLogin_registar_server_1_addr);
                                                m_MVS_LoginProfile.strLogin_registar_server_1_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "registar_server_1_protocol : " + m_MVS_LoginProfile.strLogin_registar_server_1_protocol);
                                                m_MVS_LoginProfile.strLogin_registar_server_1_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "registar_server_1_port : " + m_MVS_LoginProfile.strLogin_registar_server_1_port);
                                                m_MVS_LoginProfile.strLogin_registar_server_1_FMCsipPort = GetAttributeValue(parser, "FMCsipPort");
                                                Log.d(TAG, "registar_server_1_FMCsipPort : " + m_MVS_LoginProfile.strLogin_registar_server_1_FMCsipPort);
                                                m_MVS_LoginProfile.strLogin_registar_server_1_tls_mode = GetAttributeValue(parser, "tls_mode");
                                                Log.d(TAG, "registar_server_1_tls_mode : " + m_MVS_LoginProfile.strLogin_registar_server_1_tls_mode);
                                                m_MVS_LoginProfile.strLogin_registar_server_1_FMCExpireTime = GetAttributeValue(parser, "FMCExpireTime");
                                                Log.d(TAG, "registar_server_1_FMCExpireTime : " + m_MVS_LoginProfile.strLogin_registar_server_1_FMCExpireTime);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("registrar_node_1") == 0) {
                                // Same sibling loop as registrar, but it fills the node_1 fields.
                                // Because tag names are compared for equality, registrar and
                                // registrar_node_1 never take each other's groups.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            // server_1 inside registrar_node_1 is read only here,
                                            // since this loop consumes it before the main loop
                                            // could see it.
                                            if (compare_String.compareToIgnoreCase("server_1") == 0) {
                                                m_MVS_LoginProfile.strLogin_registar_node_1_server_1_domain = GetAttributeValue(parser, "domain");
                                                Log.d(TAG, "registar_node_1_server_1_domain : " + m_MVS_LoginProfile.strLogin_registar_node_1_server_1_domain);
                                                m_MVS_LoginProfile.strLogin_registar_node_1_server_1_addr = GetAttributeValue(parser, "addr");
                                                Log.d(TAG, "registar_node_1_server_1_addr : " + m_MVS_LoginProfile.strLogin_registar_node_1_server_1_addr);
                                                m_MVS_LoginProfile.strLogin_registar_node_1_server_1_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "registar_node_1_server_1_protocol : " + m_MVS_LoginProfile.strLogin_registar_node_1_server_1_protocol);
                                                m_MVS_LoginProfile.strLogin_registar_node_1_server_1_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "registar_node_1_server_1_port : " + m_MVS_LoginProfile.strLogin_registar_node_1_server_1_port);
                                                m_MVS_LoginProfile.strLogin_registar_node_1_server_1_FMCsipPort = GetAttributeValue(parser, "FMCsipPort");
                                                Log.d(TAG, "registar_node_1_server_1_FMCsipPort : " + m_MVS_LoginProfile.strLogin_registar_node_1_server_1_FMCsipPort);
                                                m_MVS_LoginProfile.strLogin_registar_node_1_server_1_tls_mode = GetAttributeValue(parser, "tls_mode");
                                                Log.d(TAG, "registar_node_1_server_1_tls_mode : " + m_MVS_LoginProfile.strLogin_registar_node_1_server_1_tls_mode);
                                                m_MVS_LoginProfile.strLogin_registar_node_1_server_1_FMCExpireTime = GetAttributeValue(parser, "FMCExpireTime");
                                                Log.d(TAG, "registar_node_1_server_1_FMCExpireTime : " + m_MVS_LoginProfile.strLogin_registar_node_1_server_1_FMCExpireTime);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("registrar_pub") == 0) {
                                // Sibling loop reading policy and server_1 in either order. A
                                // repeated child overwrites the values stored from the earlier
                                // one.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            // This group reads enable_wifi_hotspot, with an
                                            // underscore before hotspot, while the directory and
                                            // presence groups read enable_wifihotspot. The
                                            // document must use each spelling exactly where it
                                            // applies.
                                            if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                m_MVS_LoginProfile.strLogin_registar_pub_policy_enable_wifi_hotspot = GetAttributeValue(parser, "enable_wifi_hotspot");
                                                Log.d(TAG, "registar_pub_policy_enable_wifi_hotspot : " + m_MVS_LoginProfile.strLogin_registar_pub_policy_enable_wifi_hotspot);
                                                m_MVS_LoginProfile.strLogin_registar_pub_policy_enable_lte = GetAttributeValue(parser, "enable_lte");
                                                Log.d(TAG, "registar_pub_policy_enable_lte : " + m_MVS_LoginProfile.strLogin_registar_pub_policy_enable_lte);
                                            } else if (compare_String.compareToIgnoreCase("server_1") == 0) {
                                                m_MVS_LoginProfile.strLogin_registar_pub_server_1_domain = GetAttributeValue(parser, "domain");
                                                Log.d(TAG, "registar_pub_server_1_domain : " + m_MVS_LoginProfile.strLogin_registar_pub_server_1_domain);
                                                m_MVS_LoginProfile.strLogin_registar_pub_server_1_addr = GetAttributeValue(parser, "addr");
                                                Log.d(TAG, "registar_pub_server_1_addr : " + m_MVS_LoginProfile.strLogin_registar_pub_server_1_addr);
                                                m_MVS_LoginProfile.strLogin_registar_pub_server_1_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "registar_pub_server_1_protocol : " + m_MVS_LoginProfile.strLogin_registar_pub_server_1_protocol);
                                                m_MVS_LoginProfile.strLogin_registar_pub_server_1_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "registar_pub_server_1_port : " + m_MVS_LoginProfile.strLogin_registar_pub_server_1_port);
                                                m_MVS_LoginProfile.strLogin_registar_pub_server_1_FMCsipPort = GetAttributeValue(parser, "FMCsipPort");
                                                Log.d(TAG, "registar_pub_server_1_FMCsipPort : " + m_MVS_LoginProfile.strLogin_registar_pub_server_1_FMCsipPort);
                                                m_MVS_LoginProfile.strLogin_registar_pub_server_1_tls_mode = GetAttributeValue(parser, "tls_mode");
                                                Log.d(TAG, "registar_pub_server_1_tls_mode : " + m_MVS_LoginProfile.strLogin_registar_pub_server_1_tls_mode);
                                                m_MVS_LoginProfile.strLogin_registar_pub_server_1_FMCExpireTime = GetAttributeValue(parser, "FMCExpireTime");
                                                Log.d(TAG, "registar_pub_server_1_FMCExpireTime : " + m_MVS_LoginProfile.strLogin_registar_pub_server_1_FMCExpireTime);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("directory_ldap") == 0) {
                                // Sibling loop over server_1 and policy children. server_1
                                // supplies host ip, port and protocol, and policy supplies the
                                // single enable flag.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("server_1") == 0) {
                                                m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_ip = GetAttributeValue(parser, "host_ip");
                                                Log.d(TAG, "directory_ldap_server_1_host_ip : " + m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_ip);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_port = GetAttributeValue(parser, "host_port");
                                                Log.d(TAG, "directory_ldap_server_1_host_port : " + m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_port);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_protocol = GetAttributeValue(parser, "host_protocol");
                                                Log.d(TAG, "directory_ldap_server_1_host_protocol : " + m_MVS_LoginProfile.strLogin_directory_ldap_server_1_host_protocol);
                                            } else if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                m_MVS_LoginProfile.strLogin_directory_ldap_policy_enable = GetAttributeValue(parser, "enable");
                                                Log.d(TAG, "directory_ldap_policy_enable : " + m_MVS_LoginProfile.strLogin_directory_ldap_policy_enable);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("directory_ldap_node_1") == 0) {
                                // The node_1 copy of the LDAP group; it fills only the fields with
                                // node_1 in their names.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("server_1") == 0) {
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_ip = GetAttributeValue(parser, "host_ip");
                                                Log.d(TAG, "directory_ldap_node_1_server_1_host_ip : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_ip);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_port = GetAttributeValue(parser, "host_port");
                                                Log.d(TAG, "directory_ldap_node_1_server_1_host_port : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_port);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_protocol = GetAttributeValue(parser, "host_protocol");
                                                Log.d(TAG, "directory_ldap_node_1_server_1_host_protocol : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_server_1_host_protocol);
                                            } else if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_policy_enable = GetAttributeValue(parser, "enable");
                                                Log.d(TAG, "directory_ldap_node_1_policy_enable : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_policy_enable);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("directory_ldap_pub") == 0) {
                                // The pub LDAP group reads two policy flags, enable_wifihotspot
                                // and enable_lte, instead of a single enable.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("server_1") == 0) {
                                                m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_ip = GetAttributeValue(parser, "host_ip");
                                                Log.d(TAG, "directory_ldap_pub_server_1_host_ip : " + m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_ip);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_port = GetAttributeValue(parser, "host_port");
                                                Log.d(TAG, "directory_ldap_pub_server_1_host_port : " + m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_port);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_protocol = GetAttributeValue(parser, "host_protocol");
                                                Log.d(TAG, "directory_ldap_pub_server_1_host_protocol : " + m_MVS_LoginProfile.strLogin_directory_ldap_pub_server_1_host_protocol);
                                            } else if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                // Both flags are stored as strings as written in the
                                                // document; no value is interpreted here.
                                                m_MVS_LoginProfile.strLogin_directory_ldap_pub_policy_enable_wifihotspot = GetAttributeValue(parser, "enable_wifihotspot");
                                                Log.d(TAG, "directory_ldap_pub_policy_enable_wifihotspot : " + m_MVS_LoginProfile.strLogin_directory_ldap_pub_policy_enable_wifihotspot);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_pub_policy_enable_lte = GetAttributeValue(parser, "enable_lte");
                                                Log.d(TAG, "directory_ldap_pub_policy_enable_lte : " + m_MVS_LoginProfile.strLogin_directory_ldap_pub_policy_enable_lte);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("directory_ldap_node_1_pub") == 0) {
                                // Combines the node_1 and pub layouts: server_1 host values plus
                                // the two policy flags.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("server_1") == 0) {
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_ip = GetAttributeValue(parser, "host_ip");
                                                Log.d(TAG, "directory_ldap_node_1_pub_server_1_host_ip : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_ip);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_port = GetAttributeValue(parser, "host_port");
                                                Log.d(TAG, "directory_ldap_node_1_pub_server_1_host_port : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_port);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_protocol = GetAttributeValue(parser, "host_protocol");
                                                Log.d(TAG, "directory_ldap_node_1_pub_server_1_host_protocol : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_server_1_host_protocol);
                                            } else if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_policy_enable_wifihotspot = GetAttributeValue(parser, "enable_wifihotspot");
                                                Log.d(TAG, "directory_ldap_node_1_pub_policy_enable_wifihotspot : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_policy_enable_wifihotspot);
                                                m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_policy_enable_lte = GetAttributeValue(parser, "enable_lte");
                                                Log.d(TAG, "directory_ldap_node_1_pub_policy_enable_lte : " + m_MVS_LoginProfile.strLogin_directory_ldap_node_1_pub_policy_enable_lte);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("directory_profile_image") == 0) {
                                // First-child group: seven attributes from the first addr child,
                                // including the url_myimage and url_pcid paths. If the first child
                                // has another name, nothing is stored.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    // These attribute reads must happen while the parser sits on
                                    // the addr start tag; the main loop's next() then steps to its
                                    // end tag.
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "directory_profile_image_addr_ip : " + m_MVS_LoginProfile.strLogin_directory_profile_image_addr_ip);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "directory_profile_image_addr_port : " + m_MVS_LoginProfile.strLogin_directory_profile_image_addr_port);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_url_myimage = GetAttributeValue(parser, "url_myimage");
                                        Log.d(TAG, "directory_profile_image_addr_url_myimage : " + m_MVS_LoginProfile.strLogin_directory_profile_image_addr_url_myimage);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_url_pcid = GetAttributeValue(parser, "url_pcid");
                                        Log.d(TAG, "directory_profile_image_addr_url_pcid : " + m_MVS_LoginProfile.strLogin_directory_profile_image_addr_url_pcid);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_protocol = GetAttributeValue(parser, "protocol");
                                        Log.d(TAG, "directory_profile_image_addr_protocol : " + m_MVS_LoginProfile.strLogin_directory_profile_image_addr_protocol);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_id = GetAttributeValue(parser, "id");
                                        Log.d(TAG, "directory_profile_image_addr_id : " + m_MVS_LoginProfile.strLogin_directory_profile_image_addr_id);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_addr_password = GetAttributeValue(parser, "password");
                                        Log.d(TAG, "directory_profile_image_addr_password : ****");
                                    }
                                }

                            }  else if (compare_String.compareToIgnoreCase("directory_profile_image_pub") == 0) {
                                // The pub image group uses the same seven attribute names but
                                // stores into its own fields.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "directory_profile_image_pub_addr_ip : " + m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_ip);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "directory_profile_image_pub_addr_port : " + m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_port);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_url_myimage = GetAttributeValue(parser, "url_myimage");
                                        Log.d(TAG, "directory_profile_image_pub_addr_url_myimage : " + m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_url_myimage);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_url_pcid = GetAttributeValue(parser, "url_pcid");
                                        Log.d(TAG, "directory_profile_image_pub_addr_url_pcid : " + m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_url_pcid);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_protocol = GetAttributeValue(parser, "protocol");
                                        Log.d(TAG, "directory_profile_image_pub_addr_protocol : " + m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_protocol);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_id = GetAttributeValue(parser, "id");
                                        Log.d(TAG, "directory_profile_image_pub_addr_id : " + m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_id);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_pub_addr_password = GetAttributeValue(parser, "password");
                                        Log.d(TAG, "directory_profile_image_pub_addr_password : ****");
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("directory_profile_image_node_1") == 0) {
                                // Same first-child scheme for node_1. Tag names are compared for
                                // equality, so it never takes the
                                // directory_profile_image_node_1_pub group.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "directory_profile_image_node_1_addr_ip : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_ip);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "directory_profile_image_node_1_addr_port : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_port);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_url_myimage = GetAttributeValue(parser, "url_myimage");
                                        Log.d(TAG, "directory_profile_image_node_1_addr_url_myimage : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_url_myimage);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_url_pcid = GetAttributeValue(parser, "url_pcid");
                                        Log.d(TAG, "directory_profile_image_node_1_addr_url_pcid : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_url_pcid);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_protocol = GetAttributeValue(parser, "protocol");
                                        Log.d(TAG, "directory_profile_image_node_1_addr_protocol : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_protocol);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_id = GetAttributeValue(parser, "id");
                                        Log.d(TAG, "directory_profile_image_node_1_addr_id : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_id);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_addr_password = GetAttributeValue(parser, "password");
                                        Log.d(TAG, "directory_profile_image_node_1_addr_password : ****");
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("directory_profile_image_node_1_pub") == 0) {
                                // The last image variant; its password is stored, but only a mask
                                // is logged.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "directory_profile_image_node_1_pub_addr_ip : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_ip);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "directory_profile_image_node_1_pub_addr_port : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_port);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_url_myimage = GetAttributeValue(parser, "url_myimage");
                                        Log.d(TAG, "directory_profile_image_node_1_pub_addr_url_myimage : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_url_myimage);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_url_pcid = GetAttributeValue(parser, "url_pcid");
                                        Log.d(TAG, "directory_profile_image_node_1_pub_addr_url_pcid : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_url_pcid);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_protocol = GetAttributeValue(parser, "protocol");
                                        Log.d(TAG, "directory_profile_image_node_1_pub_addr_protocol : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_protocol);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_id = GetAttributeValue(parser, "id");
                                        Log.d(TAG, "directory_profile_image_node_1_pub_addr_id : " + m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_id);
                                        m_MVS_LoginProfile.strLogin_directory_profile_image_node_1_pub_addr_password = GetAttributeValue(parser, "password");
                                        Log.d(TAG, "directory_profile_image_node_1_pub_addr_password : ****");
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("Presence") == 0) {
                                // Sibling loop over addr, addr_public and policy. addr and
                                // addr_public are different tags that fill separate fields, even
                                // though the same ip, port and protocol attribute names are read
                                // from each.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            // Tag names are compared whole, so addr never matches
                                            // addr_public and the order of these branches does not
                                            // matter.
                                            if (compare_String.compareToIgnoreCase("addr") == 0) {
                                                m_MVS_LoginProfile.strLogin_Presence_addr_ip = GetAttributeValue(parser, "ip");
                                                Log.d(TAG, "Presence_addr_ip : " + m_MVS_LoginProfile.strLogin_Presence_addr_ip);
                                                m_MVS_LoginProfile.strLogin_Presence_addr_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "Presence_addr_port : " + m_MVS_LoginProfile.strLogin_Presence_addr_port);
                                                m_MVS_LoginProfile.strLogin_Presence_addr_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "Presence_addr_protocol : " + m_MVS_LoginProfile.strLogin_Presence_addr_protocol);
                                            } else if (compare_String.compareToIgnoreCase("addr_public") == 0) {
                                                m_MVS_LoginProfile.strLogin_Presence_addr_public_ip = GetAttributeValue(parser, "ip");
                                                Log.d(TAG, "Presence_addr_public_ip : " + m_MVS_LoginProfile.strLogin_Presence_addr_public_ip);
                                                m_MVS_LoginProfile.strLogin_Presence_addr_public_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "Presence_addr_public_port : " + m_MVS_LoginProfile.strLogin_Presence_addr_public_port);
                                                m_MVS_LoginProfile.strLogin_Presence_addr_public_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "Presence_addr_public_protocol : " + m_MVS_LoginProfile.strLogin_Presence_addr_public_protocol);
                                            } else if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                m_MVS_LoginProfile.strLogin_Presence_policy_enable = GetAttributeValue(parser, "enable");
                                                Log.d(TAG, "Presence_policy_enable : " + m_MVS_LoginProfile.strLogin_Presence_policy_enable);
                                                m_MVS_LoginProfile.strLogin_Presence_policy_enable_wifihotspot = GetAttributeValue(parser, "enable_wifihotspot");
                                                Log.d(TAG, "Presence_policy_enable_wifihotspot : " + m_MVS_LoginProfile.strLogin_Presence_policy_enable_wifihotspot);
                                                m_MVS_LoginProfile.strLogin_Presence_policy_enable_lte = GetAttributeValue(parser, "enable_lte");
                                                Log.d(TAG, "Presence_policy_enable_lte : " + m_MVS_LoginProfile.strLogin_Presence_policy_enable_lte);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("Presence_node_1") == 0) {
                                // The node_1 copy of the presence group, with the same three child
                                // kinds stored in node_1 fields.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("addr") == 0) {
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_addr_ip = GetAttributeValue(parser, "ip");
                                                Log.d(TAG, "Presence_node_1_addr_ip : " + m_MVS_LoginProfile.strLogin_Presence_node_1_addr_ip);
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_addr_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "Presence_node_1_addr_port : " + m_MVS_LoginProfile.strLogin_Presence_node_1_addr_port);
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_addr_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "Presence_node_1_addr_protocol : " + m_MVS_LoginProfile.strLogin_Presence_node_1_addr_protocol);
                                            } else if (compare_String.compareToIgnoreCase("addr_public") == 0) {
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_ip = GetAttributeValue(parser, "ip");
                                                Log.d(TAG, "Presence_node_1_addr_public_ip : " + m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_ip);
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "Presence_node_1_addr_public_port : " + m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_port);
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "Presence_node_1_addr_public_protocol : " + m_MVS_LoginProfile.strLogin_Presence_node_1_addr_public_protocol);
                                            } else if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable = GetAttributeValue(parser, "enable");
                                                Log.d(TAG, "Presence_node_1_policy_enable : " + m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable);
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable_wifihotspot = GetAttributeValue(parser, "enable_wifihotspot");
                                                Log.d(TAG, "Presence_node_1_policy_enable_wifihotspot : " + m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable_wifihotspot);
                                                m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable_lte = GetAttributeValue(parser, "enable_lte");
                                                Log.d(TAG, "Presence_node_1_policy_enable_lte : " + m_MVS_LoginProfile.strLogin_Presence_node_1_policy_enable_lte);
                                            }

                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("Location") == 0) {
                                // Sibling loop over addr, configure, addr_public and policy. The
                                // configure child supplies min_meters, min_minutes,
                                // interval_report and Service_time. All are stored as strings,
                                // with no check of their numeric meaning.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("addr") == 0) {
                                                m_MVS_LoginProfile.strLogin_Location_addr_ip = GetAttributeValue(parser, "ip");
                                                Log.d(TAG, "Location_addr_ip : " + m_MVS_LoginProfile.strLogin_Location_addr_ip);
                                                m_MVS_LoginProfile.strLogin_Location_addr_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "Location_addr_port : " + m_MVS_LoginProfile.strLogin_Location_addr_port);
                                                m_MVS_LoginProfile.strLogin_Location_addr_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "Location_addr_protocol : " + m_MVS_LoginProfile.strLogin_Location_addr_protocol);
                                            } else if (compare_String.compareToIgnoreCase("configure") == 0) {
                                                // The attribute is looked up as Service_time with a
                                                // capital S. A lowercase service_time in the
                                                // document would leave this field "".
                                                m_MVS_LoginProfile.strLogin_Location_configure_min_meters = GetAttributeValue(parser, "min_meters");
                                                Log.d(TAG, "Location_configure_min_meters : " + m_MVS_LoginProfile.strLogin_Location_configure_min_meters);
                                                m_MVS_LoginProfile.strLogin_Location_configure_min_minutes = GetAttributeValue(parser, "min_minutes");
                                                Log.d(TAG, "Location_configure_min_minutes : " + m_MVS_LoginProfile.strLogin_Location_configure_min_minutes);
                                                m_MVS_LoginProfile.strLogin_Location_configure_interval_report = GetAttributeValue(parser, "interval_report");
                                                Log.d(TAG, "Location_configure_interval_report : " + m_MVS_LoginProfile.strLogin_Location_configure_interval_report);
                                                m_MVS_LoginProfile.strLogin_Location_configure_Service_time = GetAttributeValue(parser, "Service_time");
                                                Log.d(TAG, "Location_configure_Service_time : " + m_MVS_LoginProfile.strLogin_Location_configure_Service_time);
                                            } else if (compare_String.compareToIgnoreCase("addr_public") == 0) {
                                                m_MVS_LoginProfile.strLogin_Location_addr_public_ip = GetAttributeValue(parser, "ip");
                                                Log.d(TAG, "Location_addr_public_ip : " + m_MVS_LoginProfile.strLogin_Location_addr_public_ip);
                                                m_MVS_LoginProfile.strLogin_Location_addr_public_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "Location_addr_public_port : " + m_MVS_LoginProfile.strLogin_Location_addr_public_port);
                                                m_MVS_LoginProfile.strLogin_Location_addr_public_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "Location_addr_public_protocol : " + m_MVS_LoginProfile.strLogin_Location_addr_public_protocol);
                                            } else if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                m_MVS_LoginProfile.strLogin_Location_policy_enable = GetAttributeValue(parser, "enable");
                                                Log.d(TAG, "Location_policy_enable : " + m_MVS_LoginProfile.strLogin_Location_policy_enable);
                                                m_MVS_LoginProfile.strLogin_Location_policy_enable_wifihotspot = GetAttributeValue(parser, "enable_wifihotspot");
                                                Log.d(TAG, "Location_policy_enable_wifihotspot : " + m_MVS_LoginProfile.strLogin_Location_policy_enable_wifihotspot);
                                                m_MVS_LoginProfile.strLogin_Location_policy_enable_lte = GetAttributeValue(parser, "enable_lte");
                                                Log.d(TAG, "Location_policy_enable_lte : " + m_MVS_LoginProfile.strLogin_Location_policy_enable_lte);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("Location_node_1") == 0) {
                                // The node_1 location group fills its own fields with the same
                                // four child kinds as Location.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("addr") == 0) {
                                                m_MVS_LoginProfile.strLogin_Location_node_1_addr_ip = GetAttributeValue(parser, "ip");
                                                Log.d(TAG, "Location_node_1_addr_ip : " + m_MVS_LoginProfile.strLogin_Location_node_1_addr_ip);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_addr_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "Location_node_1_addr_port : " + m_MVS_LoginProfile.strLogin_Location_node_1_addr_port);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_addr_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "Location_node_1_addr_protocol : " + m_MVS_LoginProfile.strLogin_Location_node_1_addr_protocol);
                                            } else if (compare_String.compareToIgnoreCase("configure") == 0) {
                                                m_MVS_LoginProfile.strLogin_Location_node_1_configure_min_meters = GetAttributeValue(parser, "min_meters");
                                                Log.d(TAG, "Location_node_1_configure_min_meters : " + m_MVS_LoginProfile.strLogin_Location_node_1_configure_min_meters);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_configure_min_minutes = GetAttributeValue(parser, "min_minutes");
                                                Log.d(TAG, "Location_node_1_configure_min_minutes : " + m_MVS_LoginProfile.strLogin_Location_node_1_configure_min_minutes);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_configure_interval_report = GetAttributeValue(parser, "interval_report");
                                                Log.d(TAG, "Location_node_1_configure_interval_report : " + m_MVS_LoginProfile.strLogin_Location_node_1_configure_interval_report);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_configure_Service_time = GetAttributeValue(parser, "Service_time");
                                                Log.d(TAG, "Location_node_1_configure_Service_time : " + m_MVS_LoginProfile.strLogin_Location_node_1_configure_Service_time);
                                            } else if (compare_String.compareToIgnoreCase("addr_public") == 0) {
                                                m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_ip = GetAttributeValue(parser, "ip");
                                                Log.d(TAG, "Location_node_1_addr_public_ip : " + m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_ip);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "Location_node_1_addr_public_port : " + m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_port);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_protocol = GetAttributeValue(parser, "protocol");
                                                Log.d(TAG, "Location_node_1_addr_public_protocol : " + m_MVS_LoginProfile.strLogin_Location_node_1_addr_public_protocol);
                                            } else if (compare_String.compareToIgnoreCase("policy") == 0) {
                                                m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable = GetAttributeValue(parser, "enable");
                                                Log.d(TAG, "Location_node_1_policy_enable : " + m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable_wifihotspot = GetAttributeValue(parser, "enable_wifihotspot");
                                                Log.d(TAG, "Location_node_1_policy_enable_wifihotspot : " + m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable_wifihotspot);
                                                m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable_lte = GetAttributeValue(parser, "enable_lte");
                                                Log.d(TAG, "Location_node_1_policy_enable_lte : " + m_MVS_LoginProfile.strLogin_Location_node_1_policy_enable_lte);
                                            }

                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("Device_WiFi_BlackList") == 0) {
                                // The whole first text chunk is stored as one string; any list
                                // inside it is not split here.
                                m_MVS_LoginProfile.strLogin_Device_WiFi_BlackList = CompareParserString(parser);
                                Log.d(TAG, "Device_WiFi_BlackList : " + m_MVS_LoginProfile.strLogin_Device_WiFi_BlackList);

                            } else if (compare_String.compareToIgnoreCase("VQInfo") == 0) {
                                // First-child group: the four attributes are read only when the
                                // first child is policy.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("policy") == 0) {
                                        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable = GetAttributeValue(parser, "enable");
                                        Log.d(TAG, "VQInfo_policy_enable : " + m_MVS_LoginProfile.strLogin_VQInfo_policy_enable);
                                        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable_wifihotspot = GetAttributeValue(parser, "enable_wifihotspot");
                                        Log.d(TAG, "VQInfo_policy_enable_wifihotspot : " + m_MVS_LoginProfile.strLogin_VQInfo_policy_enable_wifihotspot);
                                        m_MVS_LoginProfile.strLogin_VQInfo_policy_enable_lte = GetAttributeValue(parser, "enable_lte");
                                        Log.d(TAG, "VQInfo_policy_enable_lte : " + m_MVS_LoginProfile.strLogin_VQInfo_policy_enable_lte);
                                        m_MVS_LoginProfile.strLogin_VQInfo_policy_level_mos = GetAttributeValue(parser, "level_mos");
                                        Log.d(TAG, "VQInfo_policy_level_mos : " + m_MVS_LoginProfile.strLogin_VQInfo_policy_level_mos);
                                    }

                                }
                            } else if (compare_String.compareToIgnoreCase("tls_info") == 0) {
                                // Unlike the groups, tls_info carries its value as an attribute on
                                // itself. It is read while the parser is still on its start tag,
                                // and no child is visited.
                                m_MVS_LoginProfile.strLogin_tls_info_version = GetAttributeValue(parser, "version");
                                Log.d(TAG, "tls_info_version : " + m_MVS_LoginProfile.strLogin_tls_info_version);

                            } else if (compare_String.compareToIgnoreCase("survivable_proxy") == 0) {
                                // First-child group: domain, addr, protocol and port come from the
                                // first child, which must be named server.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("server") == 0) {
                                        m_MVS_LoginProfile.strLogin_survivable_proxy_server_domain = GetAttributeValue(parser, "domain");
                                        Log.d(TAG, "survivable_proxy_server_domain : " + m_MVS_LoginProfile.strLogin_survivable_proxy_server_domain);
                                        m_MVS_LoginProfile.strLogin_survivable_proxy_server_addr = GetAttributeValue(parser, "addr");
                                        Log.d(TAG, "survivable_proxy_server_addr : " + m_MVS_LoginProfile.strLogin_survivable_proxy_server_addr);
                                        m_MVS_LoginProfile.strLogin_survivable_proxy_server_protocol = GetAttributeValue(parser, "protocol");
                                        Log.d(TAG, "survivable_proxy_server_protocol : " + m_MVS_LoginProfile.strLogin_survivable_proxy_server_protocol);
                                        m_MVS_LoginProfile.strLogin_survivable_proxy_server_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "survivable_proxy_server_port : " + m_MVS_LoginProfile.strLogin_survivable_proxy_server_port);
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("data") == 0) {
                                // The three values are attributes of the data element itself. The
                                // main loop then steps into or past it as usual.
                                m_MVS_LoginProfile.strLogin_data_media = GetAttributeValue(parser, "media");
                                Log.d(TAG, "data_media : " + m_MVS_LoginProfile.strLogin_data_media);
                                m_MVS_LoginProfile.strLogin_data_dtmf = GetAttributeValue(parser, "dtmf");
                                Log.d(TAG, "data_dtmf : " + m_MVS_LoginProfile.strLogin_data_dtmf);
                                m_MVS_LoginProfile.strLogin_data_dtmf_payload = GetAttributeValue(parser, "dtmf_payload");
                                Log.d(TAG, "data_dtmf_payload : " + m_MVS_LoginProfile.strLogin_data_dtmf_payload);

                            } else if (compare_String.compareToIgnoreCase("tls_cert") == 0) {
                                // Sibling loop over download_info and cert_info children in either
                                // order. Other children are consumed and ignored.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            // Six attributes from download_info, such as ca_dir
                                            // and device_ca_dir, are stored as plain strings; no
                                            // path is checked here.
                                            if (compare_String.compareToIgnoreCase("download_info") == 0) {
                                                m_MVS_LoginProfile.strLogin_tls_cert_download_info_mode = GetAttributeValue(parser, "mode");
                                                Log.d(TAG, "tls_cert_download_info_mode : " + m_MVS_LoginProfile.strLogin_tls_cert_download_info_mode);
                                                m_MVS_LoginProfile.strLogin_tls_cert_download_info_type = GetAttributeValue(parser, "type");
                                                Log.d(TAG, "tls_cert_download_info_type : " + m_MVS_LoginProfile.strLogin_tls_cert_download_info_type);
                                                m_MVS_LoginProfile.strLogin_tls_cert_download_info_port = GetAttributeValue(parser, "port");
                                                Log.d(TAG, "tls_cert_download_info_port : " + m_MVS_LoginProfile.strLogin_tls_cert_download_info_port);
                                                m_MVS_LoginProfile.strLogin_tls_cert_download_info_ca_dir = GetAttributeValue(parser, "ca_dir");
                                                Log.d(TAG, "tls_cert_download_info_ca_dir : " + m_MVS_LoginProfile.strLogin_tls_cert_download_info_ca_dir);
                                                m_MVS_LoginProfile.strLogin_tls_cert_download_info_device_ca_dir = GetAttributeValue(parser, "device_ca_dir");
                                                Log.d(TAG, "tls_cert_download_info_device_ca_dir : " + m_MVS_LoginProfile.strLogin_tls_cert_download_info_device_ca_dir);
                                                m_MVS_LoginProfile.strLogin_tls_cert_download_info_format = GetAttributeValue(parser, "format");
                                                Log.d(TAG, "tls_cert_download_info_format : " + m_MVS_LoginProfile.strLogin_tls_cert_download_info_format);
                                            } else if (compare_String.compareToIgnoreCase("cert_info") == 0) {
                                                m_MVS_LoginProfile.strLogin_tls_cert_cert_info_type = GetAttributeValue(parser, "type");
                                                Log.d(TAG, "tls_cert_cert_info_type : " + m_MVS_LoginProfile.strLogin_tls_cert_cert_info_type);
                                                m_MVS_LoginProfile.strLogin_tls_cert_cert_info_curve_name = GetAttributeValue(parser, "curve_name");
                                                Log.d(TAG, "tls_cert_cert_info_curve_name : " + m_MVS_LoginProfile.strLogin_tls_cert_cert_info_curve_name);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("data_sec") == 0) {
                                // Reads up to two media children by position: the first fills
                                // media1, the next sibling fills media2. A third media child is
                                // later dispatched by the main loop, which has no branch for it.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    // The first child must be named media. Otherwise neither pair
                                    // is filled.
                                    if (compare_String.compareToIgnoreCase("media") == 0) {
                                        m_MVS_LoginProfile.strLogin_data_sec_media1_type = GetAttributeValue(parser, "type");
                                        Log.d(TAG, "data_sec_media1_type : " + m_MVS_LoginProfile.strLogin_data_sec_media1_type);
                                        m_MVS_LoginProfile.strLogin_data_sec_media1_enable = GetAttributeValue(parser, "enable");
                                        Log.d(TAG, "data_sec_media1_enable : " + m_MVS_LoginProfile.strLogin_data_sec_media1_enable);
                                        // skip the end tag of the first media element to reach the second one
                                        try {
                                            // From <media .../> the first nextTag() gives
                                            // </media>, and the second skips whitespace to the
                                            // next sibling's start tag. If the first media element
                                            // held non-whitespace text, nextTag() would meet that
                                            // text, which the pull parser reports as an exception.
                                            parser.nextTag();
                                            parser.nextTag();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                            parser.nextTag();
                                            parser.nextTag();
                                        }
                                    }
                                }

                                // This is reached on every path through the branch. If the first
                                // child was not media, the parser is still on it, its name is read
                                // again, and media2 stays empty. With a single media child the two
                                // advances end on </data_sec>, whose name is not media.
                                compare_String = parser.getName();
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("media") == 0) {
                                        m_MVS_LoginProfile.strLogin_data_sec_media2_type = GetAttributeValue(parser, "type");
                                        Log.d(TAG, "data_sec_media2_type : " + m_MVS_LoginProfile.strLogin_data_sec_media2_type);
                                        m_MVS_LoginProfile.strLogin_data_sec_media2_enable = GetAttributeValue(parser, "enable");
                                        Log.d(TAG, "data_sec_media2_enable : " + m_MVS_LoginProfile.strLogin_data_sec_media2_enable);
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("MediaStart") == 0) {
                                // MediaStart and MediaEnd are stored as text, so any number in
                                // them stays a string for later code to convert.
                                m_MVS_LoginProfile.strLogin_MediaStart = CompareParserString(parser);
                                Log.d(TAG, "MediaStart : " + m_MVS_LoginProfile.strLogin_MediaStart);

                            } else if (compare_String.compareToIgnoreCase("MediaEnd") == 0) {
                                m_MVS_LoginProfile.strLogin_MediaEnd = CompareParserString(parser);
                                Log.d(TAG, "MediaEnd : " + m_MVS_LoginProfile.strLogin_MediaEnd);

                            } else if (compare_String.compareToIgnoreCase("AutoPrefixEnable1") == 0) {
                                // The AutoPrefix elements are six separate text values, each
                                // matched by its full name.
                                m_MVS_LoginProfile.strLogin_AutoPrefixEnable1 = CompareParserString(parser);
                                Log.d(TAG, "AutoPrefixEnable1 : " + m_MVS_LoginProfile.strLogin_AutoPrefixEnable1);

                            } else if (compare_String.compareToIgnoreCase("AutoPrefix1") == 0) {
                                m_MVS_LoginProfile.strLogin_AutoPrefix1 = CompareParserString(parser);
                                Log.d(TAG, "AutoPrefix1 : " + m_MVS_LoginProfile.strLogin_AutoPrefix1);

                            } else if (compare_String.compareToIgnoreCase("AutoPrefixRules1") == 0) {
                                m_MVS_LoginProfile.strLogin_AutoPrefixRules1 = CompareParserString(parser);
                                Log.d(TAG, "AutoPrefixRules1 : " + m_MVS_LoginProfile.strLogin_AutoPrefixRules1);

                            } else if (compare_String.compareToIgnoreCase("AutoPrefixEnable2") == 0) {
                                m_MVS_LoginProfile.strLogin_AutoPrefixEnable2 = CompareParserString(parser);
                                Log.d(TAG, "AutoPrefixEnable2 : " + m_MVS_LoginProfile.strLogin_AutoPrefixEnable2);

                            } else if (compare_String.compareToIgnoreCase("AutoPrefix2") == 0) {
                                m_MVS_LoginProfile.strLogin_AutoPrefix2 = CompareParserString(parser);
                                Log.d(TAG, "AutoPrefix2 : " + m_MVS_LoginProfile.strLogin_AutoPrefix2);

                            } else if (compare_String.compareToIgnoreCase("AutoPrefixRules2") == 0) {
                                m_MVS_LoginProfile.strLogin_AutoPrefixRules2 = CompareParserString(parser);
                                Log.d(TAG, "AutoPrefixRules2 : " + m_MVS_LoginProfile.strLogin_AutoPrefixRules2);

                            } else if (compare_String.compareToIgnoreCase("ExceptionEnabled") == 0) {
                                // Matched by its full name, so it never takes the Exception
                                // element handled next.
                                m_MVS_LoginProfile.strLogin_ExceptionEnabled = CompareParserString(parser);
                                Log.d(TAG, "ExceptionEnabled : " + m_MVS_LoginProfile.strLogin_ExceptionEnabled);

                            } else if (compare_String.compareToIgnoreCase("Exception") == 0) {
                                // A tag literally named Exception; this has nothing to do with
                                // Java exceptions.
                                m_MVS_LoginProfile.strLogin_Exception = CompareParserString(parser);
                                Log.d(TAG, "Exception : " + m_MVS_LoginProfile.strLogin_Exception);

                            } else if (compare_String.compareToIgnoreCase("RoamingPreference_Model") == 0) {
                                // Sibling loop over Roaming children that picks device-specific
                                // roaming values. A child whose model is default, or whose model
                                // equals strModel ignoring case, sets Trigger, Delta and
                                // ScanPeriod from its attributes.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("Roaming") == 0) {
                                                // model is stored for every Roaming child, matched
                                                // or not, so after the loop this field holds the
                                                // last child's model value.
                                                m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingModel = GetAttributeValue(parser, "model");
                                                Log.d(TAG, "Roaming Model : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingModel);
                                                // A default entry and a matching model entry write
                                                // the same three fields, and the later child in the
                                                // document wins. With strModel "X", model="default"
                                                // Trigger="1" followed by model="X" Trigger="2"
                                                // leaves "2"; the reverse order leaves "1".
                                                if(m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingModel.compareToIgnoreCase("default") == 0){
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger = GetAttributeValue(parser, "Trigger");
                                                    Log.d(TAG, "Roaming Trigger : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger);
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta = GetAttributeValue(parser, "Delta");
                                                    Log.d(TAG, "Roaming Delta : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta);
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod = GetAttributeValue(parser, "Scan");
                                                    Log.d(TAG, "Roaming Scan : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod);

                                                }
                                                else if(m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingModel.compareToIgnoreCase(strModel) == 0){
                                                    // strModel must be non-null once a non-default
                                                    // Roaming child appears, because
                                                    // compareToIgnoreCase(null) throws
                                                    // NullPointerException. That ends the parse and the
                                                    // method returns false.
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger = GetAttributeValue(parser, "Trigger");
                                                    Log.d(TAG, "Roaming Trigger : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger);
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta = GetAttributeValue(parser, "Delta");
                                                    Log.d(TAG, "Roaming Delta : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta);
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod = GetAttributeValue(parser, "Scan");
                                                    Log.d(TAG, "Roaming Scan : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod);
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                                try {
                                    // The loop above normally stops on the end tag of
                                    // RoamingPreference_Model, and the outer loop's own next()
                                    // moves on from there. This next() runs only when the loop
                                    // stopped on some other event.
                                    if (parser.getEventType() != XmlPullParser.END_TAG) {
                                        parser.next();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    // If the retried next() also throws, the walk ends through the
                                    // outer catch with false.
                                    parser.next();
                                }

                            } else if (compare_String.compareToIgnoreCase("RoamingPreference") == 0) {
                                // Fallback roaming values as text children. They count only where
                                // RoamingPreference_Model left the field empty. Document order
                                // matters: if RoamingPreference comes first, its values are stored
                                // and then overwritten by any matching Roaming child, since that
                                // branch assigns without checking.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                // From here each RoamingTrigger, RoamingDelta or RoamingScanPeriod
                                // child is checked against the current field before it is read.
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        // values already taken from RoamingPreference_Model are kept
                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("RoamingTrigger") == 0) {
                                                // When the value is skipped, CompareParserString is
                                                // not called and the parser stays on the start tag.
                                                // The advance step then goes to the text with next()
                                                // and to the end tag with nextTag(), so the loop
                                                // stays aligned in both cases.
                                                if(m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger.length() == 0){
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger = CompareParserString(parser);
                                                    Log.d(TAG, "RoamingTrigger : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingTrigger);
                                                }
                                            }
                                            else if (compare_String.compareToIgnoreCase("RoamingDelta") == 0) {
                                                if(m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta.length() == 0){
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta = CompareParserString(parser);
                                                    Log.d(TAG, "RoamingDelta : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingDelta);
                                                }
                                            }
                                            else if (compare_String.compareToIgnoreCase("RoamingScanPeriod") == 0) {
                                                if(m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod.length() == 0){
                                                    m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod = CompareParserString(parser);
                                                    Log.d(TAG, "RoamingScanPeriod : " + m_MVS_LoginProfile.strLogin_RoamingPreference_RoamingScanPeriod);
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("ScanOnly5G") == 0) {
                                // Both are plain text values; an empty element stores "".
                                m_MVS_LoginProfile.strLogin_ScanOnly5G = CompareParserString(parser);
                                Log.d(TAG, "ScanOnly5G : " + m_MVS_LoginProfile.strLogin_ScanOnly5G);
                            }  else if (compare_String.compareToIgnoreCase("roam_scan_channels") == 0) {
                                m_MVS_LoginProfile.strLogin_roam_scan_channels = CompareParserString(parser);
                                Log.d(TAG, "roam_scan_channels : " + m_MVS_LoginProfile.strLogin_roam_scan_channels);
                            } else if (compare_String.compareToIgnoreCase("VoicePreference") == 0) {
                                // Sibling loop over text children. CompareParserString leaves the
                                // parser on TEXT, the advance step skips its extra next(), and
                                // nextTag() reaches the child's end tag at child depth. The
                                // following round moves on to the next sibling, or to
                                // </VoicePreference>, which ends the loop.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                // A child that is not among the twelve names is consumed by this
                                // loop and never reaches the main dispatch.
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            if (compare_String.compareToIgnoreCase("NoiseSuppressionRx") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_NoiseSuppressionRx = CompareParserString(parser);
                                                Log.d(TAG, "NoiseSuppressionRx : " + m_MVS_LoginProfile.strLogin_VoicePreference_NoiseSuppressionRx);
                                            }
                                            else if (compare_String.compareToIgnoreCase("NoiseSuppressionTx") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_NoiseSuppressionTx = CompareParserString(parser);
                                                Log.d(TAG, "NoiseSuppressionTx : " + m_MVS_LoginProfile.strLogin_VoicePreference_NoiseSuppressionTx);
                                            }
                                            else if (compare_String.compareToIgnoreCase("AECM") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_AECM = CompareParserString(parser);
                                                Log.d(TAG, "AECM : " + m_MVS_LoginProfile.strLogin_VoicePreference_AECM);
                                            }
                                            else if (compare_String.compareToIgnoreCase("EchoSuppression") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_EchoSuppression = CompareParserString(parser);
                                                Log.d(TAG, "EchoSuppression : " + m_MVS_LoginProfile.strLogin_VoicePreference_EchoSuppression);
                                            }
                                            else if (compare_String.compareToIgnoreCase("EnableSwingFreeRx") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_EnableSwingFreeRx = CompareParserString(parser);
                                                Log.d(TAG, "EnableSwingFreeRx : " + m_MVS_LoginProfile.strLogin_VoicePreference_EnableSwingFreeRx);
                                            }
                                            else if (compare_String.compareToIgnoreCase("EnableSwingFreeTx") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_EnableSwingFreeTx = CompareParserString(parser);
                                                Log.d(TAG, "EnableSwingFreeTx : " + m_MVS_LoginProfile.strLogin_VoicePreference_EnableSwingFreeTx);
                                            }
                                            else if (compare_String.compareToIgnoreCase("EnableCng") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_EnableCng = CompareParserString(parser);
                                                Log.d(TAG, "EnableCng : " + m_MVS_LoginProfile.strLogin_VoicePreference_EnableCng);
                                            }
                                            else if (compare_String.compareToIgnoreCase("Multiframe_enable") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_Multiframe_enable = CompareParserString(parser);
                                                Log.d(TAG, "Multiframe_enable : " + m_MVS_LoginProfile.strLogin_VoicePreference_Multiframe_enable);
                                            }
                                            else if (compare_String.compareToIgnoreCase("Multicast_enable") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_Multicast_enable = CompareParserString(parser);
                                                Log.d(TAG, "Multicast_enable : " + m_MVS_LoginProfile.strLogin_VoicePreference_Multicast_enable);
                                            }
                                            else if (compare_String.compareToIgnoreCase("TOS") == 0) {
                                                // TOS and TOS_SIP are distinct full names, so
                                                // neither branch takes the other's element.
                                                m_MVS_LoginProfile.strLogin_VoicePreference_TOS = CompareParserString(parser);
                                                Log.d(TAG, "TOS : " + m_MVS_LoginProfile.strLogin_VoicePreference_TOS);
                                            }
                                            else if (compare_String.compareToIgnoreCase("TOS_SIP") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_TOS_SIP = CompareParserString(parser);
                                                Log.d(TAG, "TOS_SIP : " + m_MVS_LoginProfile.strLogin_VoicePreference_TOS_SIP);
                                            }
                                            else if (compare_String.compareToIgnoreCase("JBThreshhold") == 0) {
                                                m_MVS_LoginProfile.strLogin_VoicePreference_JBThreshhold = CompareParserString(parser);
                                                Log.d(TAG, "JBThreshhold : " + m_MVS_LoginProfile.strLogin_VoicePreference_JBThreshhold);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("MVS_Server") == 0) {
                                // First-child group: ip, port and type come from the first addr
                                // child and go into the login profile object.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.strMobile_MVS_Server_addr_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "MVS_Server_addr_ip : " + m_MVS_LoginProfile.strMobile_MVS_Server_addr_ip);
                                        m_MVS_LoginProfile.strMobile_MVS_Server_addr_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "MVS_Server_addr_port : " + m_MVS_LoginProfile.strMobile_MVS_Server_addr_port);
                                        m_MVS_LoginProfile.strMobile_MVS_Server_addr_type = GetAttributeValue(parser, "type");
                                        Log.d(TAG, "MVS_Server_addr_type : " + m_MVS_LoginProfile.strMobile_MVS_Server_addr_type);
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("MVS_Server_pub") == 0) {
                                // The pub server group fills its own three fields with the same
                                // first-child rule.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    compare_String = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    compare_String = parser.getName();
                                }
                                if (compare_String != null) {
                                    if (compare_String.compareToIgnoreCase("addr") == 0) {
                                        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_ip = GetAttributeValue(parser, "ip");
                                        Log.d(TAG, "MVS_Server_pub_addr_ip : " + m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_ip);
                                        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_port = GetAttributeValue(parser, "port");
                                        Log.d(TAG, "MVS_Server_pub_addr_port : " + m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_port);
                                        m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_type = GetAttributeValue(parser, "type");
                                        Log.d(TAG, "MVS_Server_pub_addr_type : " + m_MVS_LoginProfile.strMobile_MVS_Server_pub_addr_type);
                                    }
                                }
                            } else if (compare_String.compareToIgnoreCase("MVS_enable") == 0) {
                                // Text elements, one field each. A repeated element keeps only its
                                // last text.
                                m_MVS_LoginProfile.strLogin_MVS_enable = CompareParserString(parser);
                                Log.d(TAG, "MVS_enable : " + m_MVS_LoginProfile.strLogin_MVS_enable);

                            } else if (compare_String.compareToIgnoreCase("MVS_disa_no") == 0) {
                                m_MVS_LoginProfile.strLogin_MVS_disa_no = CompareParserString(parser);
                                Log.d(TAG, "MVS_disa_no : " + m_MVS_LoginProfile.strLogin_MVS_disa_no);

                            } else if (compare_String.compareToIgnoreCase("MVS_public_cidno") == 0) {
                                m_MVS_LoginProfile.strLogin_MVS_public_cidno = CompareParserString(parser);
                                Log.d(TAG, "MVS_public_cidno : " + m_MVS_LoginProfile.strLogin_MVS_public_cidno);

                            } else if (compare_String.compareToIgnoreCase("fc_vms_enable") == 0) {
                                // fc_vms_enable, fc_vms and fc_vms_public_no are compared as whole
                                // names, so the shorter name never catches the longer ones.
                                m_MVS_LoginProfile.strLogin_fc_vms_enable = CompareParserString(parser);
                                Log.d(TAG, "fc_vms_enable : " + m_MVS_LoginProfile.strLogin_fc_vms_enable);

                            } else if (compare_String.compareToIgnoreCase("fc_vms") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_vms = CompareParserString(parser);
                                Log.d(TAG, "fc_vms : " + m_MVS_LoginProfile.strLogin_fc_vms);

                            } else if (compare_String.compareToIgnoreCase("fc_vm_transfer_start") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_vm_transfer_start = CompareParserString(parser);
                                Log.d(TAG, "fc_vm_transfer_start : " + m_MVS_LoginProfile.strLogin_fc_vm_transfer_start);

                            } else if (compare_String.compareToIgnoreCase("fc_vms_public_no") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_vms_public_no = CompareParserString(parser);
                                Log.d(TAG, "fc_vms_public_no : " + m_MVS_LoginProfile.strLogin_fc_vms_public_no);

                            } else if (compare_String.compareToIgnoreCase("fc_singlestep_transfer_enable") == 0) {
                                // The singlestep transfer elements are three separate text values,
                                // matched by full name.
                                m_MVS_LoginProfile.strLogin_fc_singlestep_transfer_enable = CompareParserString(parser);
                                Log.d(TAG, "fc_singlestep_transfer_enable : " + m_MVS_LoginProfile.strLogin_fc_singlestep_transfer_enable);

                            } else if (compare_String.compareToIgnoreCase("fc_singlestep_transfer") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_singlestep_transfer = CompareParserString(parser);
                                Log.d(TAG, "fc_singlestep_transfer : " + m_MVS_LoginProfile.strLogin_fc_singlestep_transfer);

                            } else if (compare_String.compareToIgnoreCase("fc_singlestep_transfer_public_cidno") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_singlestep_transfer_public_cidno = CompareParserString(parser);
                                Log.d(TAG, "fc_singlestep_transfer_public_cidno : " + m_MVS_LoginProfile.strLogin_fc_singlestep_transfer_public_cidno);

                            } else if (compare_String.compareToIgnoreCase("fc_conference_adhoc") == 0) {
                                // The conference, move and intercept elements are single text
                                // values, each stored unchanged.
                                m_MVS_LoginProfile.strLogin_fc_conference_adhoc = CompareParserString(parser);
                                Log.d(TAG, "fc_conference_adhoc : " + m_MVS_LoginProfile.strLogin_fc_conference_adhoc);

                            } else if (compare_String.compareToIgnoreCase("fc_conference_coa") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_conference_coa = CompareParserString(parser);
                                Log.d(TAG, "fc_conference_coa : " + m_MVS_LoginProfile.strLogin_fc_conference_coa);

                            } else if (compare_String.compareToIgnoreCase("fc_move_to_mtd") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_move_to_mtd = CompareParserString(parser);
                                Log.d(TAG, "fc_move_to_mtd : " + m_MVS_LoginProfile.strLogin_fc_move_to_mtd);

                            } else if (compare_String.compareToIgnoreCase("fc_nfc_move") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_nfc_move = CompareParserString(parser);
                                Log.d(TAG, "fc_nfc_move : " + m_MVS_LoginProfile.strLogin_fc_nfc_move);

                            } else if (compare_String.compareToIgnoreCase("fc_nfc_intercept") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_nfc_intercept = CompareParserString(parser);
                                Log.d(TAG, "fc_nfc_intercept : " + m_MVS_LoginProfile.strLogin_fc_nfc_intercept);

                            } else if (compare_String.compareToIgnoreCase("fc_conference_dispatch") == 0) {
                                m_MVS_LoginProfile.strLogin_fc_conference_dispatch = CompareParserString(parser);
                                Log.d(TAG, "fc_conference_dispatch : " + m_MVS_LoginProfile.strLogin_fc_conference_dispatch);

                            } else if (compare_String.compareToIgnoreCase("fc_callback") == 0) {
                                //fc_callback
                                try {
                                    // Sibling loop over text children fc_callback_set and
                                    // fc_callback_cancel. An empty group gives its end tag here
                                    // and the break leaves the switch.
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            // Each child's first text chunk is stored; the set and
                                            // cancel values may come in either order.
                                            if (compare_String.compareToIgnoreCase("fc_callback_set") == 0) {
                                                m_MVS_LoginProfile.strLogin_fc_callback_set = CompareParserString(parser);
                                                Log.d(TAG, "fc_callback_set : " + m_MVS_LoginProfile.strLogin_fc_callback_set);
                                            } else if (compare_String.compareToIgnoreCase("fc_callback_cancel") == 0) {
                                                m_MVS_LoginProfile.strLogin_fc_callback_cancel = CompareParserString(parser);
                                                Log.d(TAG, "fc_callback_cancel : " + m_MVS_LoginProfile.strLogin_fc_callback_cancel);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }

                            } else if (compare_String.compareToIgnoreCase("fc_callwait") == 0) {
                                //fc callwait info
                                try {
                                    // Same sibling loop for fc_callwait, with fc_callwait_enable
                                    // and fc_callwait_disable children.
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;
                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        compare_String = parser.getName();

                                        if (compare_String != null) {
                                            // Other children of fc_callwait are consumed by this
                                            // loop without being stored.
                                            if (compare_String.compareToIgnoreCase("fc_callwait_enable") == 0) {
                                                m_MVS_LoginProfile.strLogin_fc_callwait_enable = CompareParserString(parser);
                                                Log.d(TAG, "fc_callwait_enable : " + m_MVS_LoginProfile.strLogin_fc_callwait_enable);
                                            } else if (compare_String.compareToIgnoreCase("fc_callwait_disable") == 0) {
                                                m_MVS_LoginProfile.strLogin_fc_callwait_disable = CompareParserString(parser);
                                                Log.d(TAG, "fc_callwait_disable : " + m_MVS_LoginProfile.strLogin_fc_callwait_disable);
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            }
                        }
                        // Ends START_TAG handling. Any group loop above has already moved the
                        // parser to its group's end tag.
                        break;

                    // End tags need no action. Group loops already stop on their group's end tag,
                    // and the next() below steps past it.
                    case XmlPullParser.END_TAG:
                        break;

                    // Text is taken only inside the branches above through CompareParserString, so
                    // stray text here is passed over.
                    case XmlPullParser.TEXT:	 		// 태그 내부의 문자열(value)을 검출
                        break;
                }

                try{
                    // This advance runs once per pass of the walk, after any extra advances a
                    // branch made.
                    parser_event = parser.next();
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                    parser_event = parser.next(); // 트리에서 다음 엘리먼트로 이동
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
            // An exception reaching this point makes the method return false, with the fields
            // already read kept.
            return false;
        }

        // Reached after END_DOCUMENT.
        return true;
    }

	/**
	 * Returns the same version profile object on every call, whose pairs the next
	 * VersionProfileParsing call clears and refills.
	 */
	public MVS_VersionProfileValue GetMVS_VersionProfileValue()
	{
		return m_VersionProfile;
	}

    /* ************************************************************************************************************* */
    /* ************************************************************************************************************* */	
	/* Version Profile Parsing */
	/* ************************************************************************************************************* */
    /* ************************************************************************************************************* */
    boolean VersionProfileParsing(String strXML, String strModelName)
    {
    	// Fills the default pair from an element named default and the model pair from an element
    	// whose name equals strModelName, each from its version and path attributes. It returns
    	// false when an exception escapes. With strModelName "abc", <v><default version="1"
    	// path="p"/><ABC version="2" path="q"/></v> gives 1/p and 2/q.
    	VersionProfileValueInit();
    	
    	try 
		{
			// A fresh factory and parser for each call; the factory defaults leave namespace
			// processing off.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    XmlPullParser xpp = factory.newPullParser();
		    // A null strXML makes the StringReader constructor throw NullPointerException, and the
		    // method returns false.
		    xpp.setInput( new StringReader ( strXML ) );
		    int nEtype = xpp.getEventType();
		    
		    // Assigned afresh at every start tag before it is compared.
		    String strTag = null;
		    	    
		    // Every element at every depth is examined, so default and model elements may sit
		    // anywhere in the tree.
		    while (nEtype != XmlPullParser.END_DOCUMENT) {
		        switch (nEtype) {
		        
		        // Only start tags matter; every other event simply advances.
		        case XmlPullParser.START_TAG:
		        	
		        	// On failure, log and retry reading the tag name once
		        	try
		        	{
		        		strTag = xpp.getName();
		        	}
		        	catch(Exception e)
		        	{
		        		e.printStackTrace();
		    			Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
	                    
	                    strTag = xpp.getName();
		        	}
		        	
					// A null name is passed over like any unmatched tag.
					if(strTag != null)
					{
					    // Any element named default, at any depth, fills the default pair. A later
					    // one overwrites an earlier one.
					    if (strTag.compareToIgnoreCase("default") == 0) {
					    	// version and path are looked up with exact case, so Version="1" would
					    	// leave this field "".
					    	m_VersionProfile.strVersion_default_version = GetAttributeValue(xpp, "version");
							Log.d(TAG, "strVersion_default_version : " + m_VersionProfile.strVersion_default_version);
							
							m_VersionProfile.strVersion_default_path = GetAttributeValue(xpp, "path");
							Log.d(TAG, "strVersion_default_path : " + m_VersionProfile.strVersion_default_path);
					    }
					    else if (strTag.compareToIgnoreCase(strModelName) == 0) {
							// Tried only when the tag is not default, so a strModelName of
							// "default" can never fill the model pair. strModelName must be
							// non-null: otherwise the first tag other than default, usually the
							// root, throws NullPointerException and the method returns false.
							m_VersionProfile.strVersion_model_version = GetAttributeValue(xpp, "version");
							Log.d(TAG, "strVersion_model_version : " + m_VersionProfile.strVersion_model_version);
							
							m_VersionProfile.strVersion_model_path = GetAttributeValue(xpp, "path");
							Log.d(TAG, "strVersion_model_path : " + m_VersionProfile.strVersion_model_path);
					    }
					}
				
		            // Ends the START_TAG case. Unlike the other parse methods, no branch here
		            // advances the parser itself.
		            break;
		        }
		        
		        // On failure, log and retry advancing the parser once
		        try
	        	{
		        	nEtype = xpp.next();
	        	}
	        	catch(Exception e)
	        	{
		        	e.printStackTrace();
	    			Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                    
                    nEtype = xpp.next();
	        	}
		    }    

		} 
		catch(Exception e)
		{
			// An exception that escapes the walk, including the NullPointerException from a null
			// model name, ends the method with false. Pairs already read keep their values.
			Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
            return false;
		}
		
		// Reached after END_DOCUMENT, even when neither pair was found; in that case all four
		// fields read "".
		return true;
    }
}// End of 'class MVS_XMLParser'
