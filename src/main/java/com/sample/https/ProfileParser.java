/*
 * Wraps one MVS_XMLParser and turns its results into the app's profile objects. Each parse method
 * returns false for null input or when the XML parser rejects the text, leaving this class's
 * earlier results in place. On success, parseMobileProfile stores a new MobileProfile,
 * parseLoginProfile keeps the raw text and parseVersionProfile writes into the shared state.
 * getLoginProfile builds its result only when called, from the XML parser's latest login values
 * plus that kept text, so it should follow a successful parseLoginProfile.
 */
package com.sample.https;

import java.util.ArrayList;

/**
 * Parser of the profiles that ProfileClient fetches. The XML is read by MVS_XMLParser; this
 * class hands its values on as a MobileProfile, the login profile and the version state.
 */
public class ProfileParser
{
	/**
	 * Public and returned as is by getVersionProfile, so callers see later version parses in this
	 * same object.
	 */
	public ParserState state = new ParserState();

	MVS_XMLParser xmlParser = new MVS_XMLParser();
	MobileProfile mobileProfile = new MobileProfile();
	/**
	 * Raw text of the last accepted login profile, read again by getLoginProfile for tags
	 * MVS_XMLParser skips; it is "" before any.
	 */
	String loginXml = "";

	/** The display_charset of the profile text, "" when it names none. */
	public String findCharset(String strXML)
	{
		// A null input gives "" without calling the XML parser.
		if (strXML == null)
		{
			return "";
		}
		return xmlParser.CharSetParsing(strXML);
	}

	public boolean parseMobileProfile(String strXML)
	{
		if (strXML == null || !xmlParser.MobileProfileParsing(strXML))
		{
			return false;
		}
		MVS_MobileProfileValue v = xmlParser.GetMVS_MobileProfileValue();
		MobileProfile p = new MobileProfile();
		p.displayCharset = v.strMobile_display_charset;
		p.charset = v.strMobile_display_charset;
		p.pbxType = v.strMobile_pbx_type;
		p.profileVersion = v.strMobile_update_time;
		p.ssid = v.strMobile_SSID;
		p.ssidListPrivate = v.strMobile_SSID_List_Private_Office;
		p.ssidListPublic = v.strMobile_SSID_List_Public_Hotspot;
		p.privateSsidList = v.strMobile_SSID_List_Private_Office;
		p.publicSsidList = v.strMobile_SSID_List_Public_Hotspot;
		p.versionPathIp = v.strMobile_upgrade_server_addr_ip;
		p.provisionPrivateUpdateServerUrl = v.strMobile_upgrade_server_addr_url;
		p.loginPathIp = v.strMobile_login_file_addr_ip;
		p.loginPathUrl = v.strMobile_login_file_addr_url;
		p.loginPathPubIp = v.strMobile_login_file_pub_addr_ip;
		p.loginPathPubUrl = v.strMobile_login_file_pub_addr_url;
		p.logfileAddressIp = v.strMobile_fmc_logfile_upload_addr_ip;
		p.logfileUrl = v.strMobile_fmc_logfile_upload_addr_url;
		p.logfilePort = v.strMobile_fmc_logfile_upload_addr_port;
		p.logfileProtocol = v.strMobile_fmc_logfile_upload_addr_protocol;
		p.logfileId = v.strMobile_fmc_logfile_upload_addr_id;
		p.logfilePw = v.strMobile_fmc_logfile_upload_addr_password;
		p.logfilePubAddressIp = v.strMobile_fmc_logfile_upload_pub_addr_ip;
		p.logfilePubUrl = v.strMobile_fmc_logfile_upload_pub_addr_url;
		p.logfilePubPort = v.strMobile_fmc_logfile_upload_pub_addr_port;
		p.logfilePubProtocol = v.strMobile_fmc_logfile_upload_pub_addr_protocol;
		p.logfilePubId = v.strMobile_fmc_logfile_upload_pub_addr_id;
		p.logfilePubPw = v.strMobile_fmc_logfile_upload_pub_addr_password;
		p.logoFileAddrIp = v.strMobile_logo_file_addr_ip;
		p.logoFileAddrUrl = v.strMobile_logo_file_addr_url;
		p.logoFileAddrUrlSplash = v.strMobile_logo_file_addr_url_splash;
		p.logoFileAddrUrlBackground = v.strMobile_logo_file_addr_url_background;
		p.logoFileAddrPort = v.strMobile_logo_file_addr_port;
		p.logoFileAddrProtocol = v.strMobile_logo_file_addr_protocol;
		p.logoFileAddrId = v.strMobile_logo_file_addr_id;
		p.logoFileAddrPw = v.strMobile_logo_file_addr_password;
		p.logoFilePubAddrIp = v.strMobile_logo_file_pub_addr_ip;
		p.logoFilePubAddrUrl = v.strMobile_logo_file_pub_addr_url;
		p.logoFilePubAddrUrlSplash = v.strMobile_logo_file_pub_addr_url_splash;
		p.logoFilePubAddrUrlBackground = v.strMobile_logo_file_pub_addr_url_background;
		p.logoFilePubAddrPort = v.strMobile_logo_file_pub_addr_port;
		p.logoFilePubAddrProtocol = v.strMobile_logo_file_pub_addr_protocol;
		p.logoFilePubAddrId = v.strMobile_logo_file_pub_addr_id;
		p.logoFilePubAddrPw = v.strMobile_logo_file_pub_addr_password;
		p.chooseButtonKorCell = v.strMobile_caller_screen_phrase_choose_menu_kor_cell;
		p.chooseButtonKorVoip = v.strMobile_caller_screen_phrase_choose_menu_kor_voip;
		p.chooseButtonEngCell = v.strMobile_caller_screen_phrase_choose_menu_eng_cell;
		p.chooseButtonEngVoip = v.strMobile_caller_screen_phrase_choose_menu_eng_voip;
		p.appearanceType = v.strMobile_appearance_type;
		// Copies each entry into a new MVS_Appearance_Info so the profile does not share the
		// parser's objects.
		for (MVS_Appearance_Info info : v.Appearance_Info_List)
		{
			MVS_Appearance_Info s = new MVS_Appearance_Info();
			s.profile_id = info.profile_id;
			s.index = info.index;
			s.name = info.name;
			p.appearanceInfo.add(s);
		}
		p.presenceMenusKor = given(v.strMobile_Presence_status_phrase_Presence_menu_kor_presence);
		p.presenceMenusEng = given(v.strMobile_Presence_status_phrase_Presence_menu_eng_presence);
		p.phonebookTypesKor = given(v.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type);
		p.phonebookTypesEng = given(v.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type);
		mobileProfile = p;
		return true;
	}

	public boolean parseLoginProfile(String strXML, String strModel)
	{
		if (strXML == null || !xmlParser.LoginProfileParsing(strXML, strModel))
		{
			return false;
		}
		loginXml = strXML;
		return true;
	}

	/** Fills state.appVersion and state.packagePath: the entry of the model, else the default. */
	public boolean parseVersionProfile(String strXML, String strModel)
	{
		if (strXML == null || !xmlParser.VersionProfileParsing(strXML, strModel))
		{
			return false;
		}
		MVS_VersionProfileValue v = xmlParser.GetMVS_VersionProfileValue();
		// The model entry wins only when its version is non-empty, and the path comes from the
		// same entry, so version and path never mix entries; e.g. model version "" with default
		// "2.1" gives appVersion "2.1" and the default path.
		boolean model = v.strVersion_model_version != null && v.strVersion_model_version.length() > 0;
		state.appVersion = model ? v.strVersion_model_version : v.strVersion_default_version;
		state.packagePath = model ? v.strVersion_model_path : v.strVersion_default_path;
		// state has already been written when this returns false for an empty chosen version.
		return state.appVersion != null && state.appVersion.length() > 0;
	}

	/** The talk app's version page: a version profile with a default entry. */
	public boolean parseWeTalkVersion(String strXML)
	{
		// "default" is passed as the model name to VersionProfileParsing.
		return parseVersionProfile(strXML, "default");
	}

	public MobileProfile getMobileProfile()
	{
		return mobileProfile;
	}

	public LoginProfile getLoginProfile()
	{
		// Builds a new LoginProfile on each call from the parser's current login values.
		LoginProfile profile = new LoginProfile(xmlParser.GetMVS_LoginProfileValue());
		profile.readTextTags(loginXml);
		return profile;
	}

	public ParserState getVersionProfile()
	{
		return state;
	}

	/** The entries that the profile filled, in order. */
	private static String[] given(String[] values)
	{
		// Skips null and empty entries and keeps the order: {"A", "", null, "B"} gives {"A", "B"}.
		ArrayList<String> list = new ArrayList<String>();
		for (String s : values)
		{
			if (s != null && s.length() > 0)
			{
				list.add(s);
			}
		}
		return list.toArray(new String[0]);
	}
}
