package com.sample.https;

import java.util.ArrayList;

public class MVS_MobileProfileValue {
    // [FMC Mobile]
    public String strMobile_display_charset  = "";  // Phrase 에서 내려온 Charset = 1 -> MS949, = 2 -> Unicode UTF-8
    public String strMobile_pbx_type  = "";         // Contact List수신시, PBX 종류에 따른 Text파싱을 위한 구분자 알아옴 = 1 -> Fujitsu, = 2 -> HiPath or box
    public String strMobile_update_time  = "";      // Update Time
    public String strMobile_sw_version  = "";       // 현재 앱 버전
    public String strMobile_SSID  = "";             // SSID
    public String strMobile_SSID_List_Private_Office  = "";             // SSID
    public String strMobile_SSID_List_Public_Hotspot  = "";             // SSID
    public String strMobile_upgrade_server_addr_ip  = "";
    public String strMobile_upgrade_server_addr_type  = "";     // 0 : HTTP, 1 : FTP
    public String strMobile_upgrade_server_addr_url  = "";
    public String strMobile_login_file_addr_ip  = "";
    public String strMobile_login_file_addr_url  = "";
    public String strMobile_login_file_pub_addr_ip  = "";
    public String strMobile_login_file_pub_addr_url  = "";
    public String strMobile_fmc_logfile_upload_addr_ip  = "";   // [FMC LogFile Upload] <IP>
    public String strMobile_fmc_logfile_upload_addr_url  = "";  // [FMC LogFile Upload] <url>
    public String strMobile_fmc_logfile_upload_addr_port  = "";    // [FMC LogFile Upload] <port>
    public String strMobile_fmc_logfile_upload_addr_protocol  = "";    //[FMC LogFile Upload] <protocol>
    public String strMobile_fmc_logfile_upload_addr_id  = "";    //[FMC LogFile Upload] <id>
    public String strMobile_fmc_logfile_upload_addr_password  = "";    //[FMC LogFile Upload] <password>
    public String strMobile_fmc_logfile_upload_pub_addr_ip  = "";   // [FMC LogFile Upload] <IP>
    public String strMobile_fmc_logfile_upload_pub_addr_url  = "";  // [FMC LogFile Upload] <url>
    public String strMobile_fmc_logfile_upload_pub_addr_port  = "";    // [FMC LogFile Upload] <port>
    public String strMobile_fmc_logfile_upload_pub_addr_protocol  = "";    //[FMC LogFile Upload] <protocol>
    public String strMobile_fmc_logfile_upload_pub_addr_id  = "";    //[FMC LogFile Upload] <id>
    public String strMobile_fmc_logfile_upload_pub_addr_password  = "";    //[FMC LogFile Upload] <password>
    public String strMobile_logo_file_addr_ip  = "";            // [FMC Logo] <ip>
    public String strMobile_logo_file_addr_url  = "";           // [FMC Logo] <url>
    public String strMobile_logo_file_addr_url_splash  = "";           // [FMC Logo] <url>
    public String strMobile_logo_file_addr_url_background  = "";           // [FMC Logo] <url>
    public String strMobile_logo_file_addr_port  = "";          // [FMC Logo] <port>
    public String strMobile_logo_file_addr_protocol  = "";    //[FMC Logo] <protocol>
    public String strMobile_logo_file_addr_id  = "";    //[FMC Logo] <id>
    public String strMobile_logo_file_addr_password  = "";    //[FMC Logo] <password>
    public String strMobile_logo_file_pub_addr_ip  = "";            // [FMC Logo] <ip>
    public String strMobile_logo_file_pub_addr_url  = "";           // [FMC Logo] <url>
    public String strMobile_logo_file_pub_addr_url_splash  = "";           // [FMC Logo] <url>
    public String strMobile_logo_file_pub_addr_url_background  = "";           // [FMC Logo] <url>
    public String strMobile_logo_file_pub_addr_port  = "";          // [FMC Logo] <port>
    public String strMobile_logo_file_pub_addr_protocol  = "";    //[FMC Logo] <protocol>
    public String strMobile_logo_file_pub_addr_id  = "";    //[FMC Logo] <id>
    public String strMobile_logo_file_pub_addr_password  = "";    //[FMC Logo] <password>
    public String strMobile_caller_screen_phrase_choose_menu_kor_cell = "";    // Call Screen
    public String strMobile_caller_screen_phrase_choose_menu_kor_voip = ""; // Call Screen
    public String strMobile_caller_screen_phrase_choose_menu_eng_cell = ""; // Call Screen
    public String strMobile_caller_screen_phrase_choose_menu_eng_voip = ""; // Call Screen
    public String strMobile_appearance_type  = "";     // 0 : No Share Line, 1 : Share line
    public ArrayList<MVS_Appearance_Info> Appearance_Info_List = new ArrayList<MVS_Appearance_Info>();
    public String[] strMobile_Presence_status_phrase_Presence_menu_kor_presence = new String[7];    //Presence
    public String[] strMobile_Presence_status_phrase_Presence_menu_eng_presence = new String[7];    //Presence
    public String[] strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type = new String[20];    //Directory
    public String[] strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type = new String[20];    //Directory
}
