/*
 * Holds the mobile profile settings that ProfileParser.parseMobileProfile copies out of
 * MVS_XMLParser's parsed values, as plain public fields. Text fields start as "" and array fields
 * as empty arrays, so a field the parser does not assign keeps that value rather than null.
 */
package com.sample.https;

import java.util.ArrayList;

/**
 * Settings of the mobile profile, filled by ProfileParser from the profile XML that
 * MVS_XMLParser reads. Text fields are "" when the profile leaves them out.
 */
public class MobileProfile extends SmvStatus
{
	/**
	 * parseMobileProfile sets both from the same display_charset value.
	 */
	public String displayCharset = "";
	public String charset = "";
	public String pbxType = "";
	public String profileVersion = "";
	public String ssid = "";
	/**
	 * parseMobileProfile fills ssidListPrivate and privateSsidList from one parsed value, and the
	 * two public lists likewise.
	 */
	public String ssidListPrivate = "";
	public String ssidListPublic = "";
	public String privateSsidList = "";
	public String publicSsidList = "";

	public String versionPathIp = "";
	public String provisionPrivateUpdateServerUrl = "";
	public String provisionPublicUpdateServerUrl = "";
	public String provisionPubAddressIp = "";
	public String provisionPubPortHttp = "";
	public String provisionPubPortHttps = "";

	public String loginPathIp = "";
	public String loginPathUrl = "";
	public String loginPathPubIp = "";
	public String loginPathPubUrl = "";

	public String logfileAddressIp = "";
	public String logfileUrl = "";
	public String logfilePort = "";
	public String logfileProtocol = "";
	public String logfileId = "";
	public String logfilePw = "";
	public String logfilePubAddressIp = "";
	public String logfilePubUrl = "";
	public String logfilePubPort = "";
	public String logfilePubProtocol = "";
	public String logfilePubId = "";
	public String logfilePubPw = "";

	public String logoFileAddrIp = "";
	public String logoFileAddrUrl = "";
	public String logoFileAddrUrlSplash = "";
	public String logoFileAddrUrlBackground = "";
	public String logoFileAddrPort = "";
	public String logoFileAddrProtocol = "";
	public String logoFileAddrId = "";
	public String logoFileAddrPw = "";
	public String logoFilePubAddrIp = "";
	public String logoFilePubAddrUrl = "";
	public String logoFilePubAddrUrlSplash = "";
	public String logoFilePubAddrUrlBackground = "";
	public String logoFilePubAddrPort = "";
	public String logoFilePubAddrProtocol = "";
	public String logoFilePubAddrId = "";
	public String logoFilePubAddrPw = "";

	public String chooseButtonKorCell = "";
	public String chooseButtonKorVoip = "";
	public String chooseButtonEngCell = "";
	public String chooseButtonEngVoip = "";

	public String appearanceType = "";
	/**
	 * Holds copies of the parsed appearance entries made in parseMobileProfile, not the XML
	 * parser's own objects.
	 */
	public ArrayList<MVS_Appearance_Info> appearanceInfo = new ArrayList<MVS_Appearance_Info>();

	/**
	 * parseMobileProfile fills the presence-menu and phonebook-type arrays with only the non-empty
	 * parsed entries, in their order.
	 */
	public String[] presenceMenusKor = new String[0];
	public String[] presenceMenusEng = new String[0];
	public String[] presenceRgbs = new String[0];
	public String[] phonebookTypesKor = new String[0];
	public String[] phonebookTypesEng = new String[0];
	public String[] phonebookTypeAttr = new String[0];
	public String[] phonebookTypeDisp = new String[0];
}
