package com.sample.https;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class MVS_XMLParser {
    private String TAG = "SMV";
    /**
     * These profile objects live as long as this parser; the init method clears their fields in
     * place instead of replacing them, so anyone holding a reference sees the reset.
     */
    MVS_MobileProfileValue m_MobileProfile = new MVS_MobileProfileValue();
    MVS_LoginProfileValue m_MVS_LoginProfile = new MVS_LoginProfileValue();
    MVS_VersionProfileValue m_VersionProfile = new MVS_VersionProfileValue();

    //*----------------------------------------------------------------------------
    //*  @brief      예약된 text stream 값이 있는지 조사 후 없으면 다음 블록으로 이동함
    private String CompareParserString(XmlPullParser parser)
    {
        // "" is returned for a missing text event, for empty text and for a parse error alike, so
        // callers cannot tell these apart.
        String strText = "";

        try {
            // Always moves the parser one event forward, even when no text follows, so a call made
            // on a start tag with no text consumes the next tag or end tag instead.
            int eventType   = parser.next();    // Event type return

            // Only a TEXT event directly after the current position counts; comments or other
            // events in between make the result "".
            if (eventType == XmlPullParser.TEXT) {
                // 예약된 text stream 값이 존재하는 경우
                strText = parser.getText();
            }
        } catch (Exception Ex) {
            Log.e(TAG,"[MVS_XMLParser] CompareParserString() Exception Error ", Ex);
        }

        return strText;
    }

    //*----------------------------------------------------------------------------
    //*  @brief      파라메터로 입력한 AName 이름과 일치하는 attribute 이름의 Value 값을 반환함
    private String GetAttributeValue(XmlPullParser parser, String AName)
    {
        // "" stands for both "attribute absent" and "attribute present but empty"; this method
        // never moves the parser.
        String strText = "";
        String strAName = "";
        int nLoop = 0;

        try {
            // XmlPullParser returns -1 here when the current event is not a start tag, so the loop
            // never runs and "" is returned.
            int nACount = parser.getAttributeCount();   // getAttribute enum count

            for (nLoop = 0 ; nLoop < nACount ; nLoop++) {
                strAName = parser.getAttributeName(nLoop);  // 검색 name
                // Exact, case-sensitive name match; a null AName throws inside compareTo and is
                // caught below, giving "".
                if (strAName.compareTo(AName) == 0) {
                    // 검색 name 성공
                    strText = parser.getAttributeValue(nLoop);
                    // Stops at the first match, so with duplicate attribute names only the first
                    // value is returned.
                    break;
                }
            }
        } catch (Exception Ex) {
            Log.e(TAG,"[MVS_XMLParser] GetAttributeValue() Exception Error ", Ex);
        }

        return strText;
    }

    //*----------------------------------------------------------------------------
    //*  @brief      Mobile Profile Value Init
    private void MobileProfileValueInit()
    {
        // Every field is reset to "" so values from a previously parsed profile cannot survive
        // into the next one when a tag is absent.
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
        // The list is emptied in place; entries appended later by the parser start from zero.
        m_MobileProfile.Appearance_Info_List.clear();                       /* Appearance Info 설정 */

        // The kor array length bounds both arrays, so each eng array must be at least as long as
        // its kor partner or this loop throws, and that throw is not caught here.
        for (int i = 0 ; i < m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence.length ; i++) {
            /* Presence phrase */
            m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence[i] = "" ;
            // Entries are reset to "" rather than null, keeping the arrays free of nulls.
            m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_eng_presence[i] = "" ;
        }

        for (int i = 0 ; i < m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type.length ; i++) {
            /* Phonebook phrase */
            m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type[i] = "" ;
            m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type[i] = "" ;
        }

    }
}// End of 'class MVS_XMLParser'
