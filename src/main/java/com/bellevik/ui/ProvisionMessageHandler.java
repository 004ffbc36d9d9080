/*
 * Handles the result codes that a provisioning client posts, acting on downloads of mobile, login
 * and version profiles, and on cancels, timeouts and HTTPS or port failures. On a success it reads
 * the parsed profile from AmcCommonManager.mvsProvClient.parser, copies its values into static
 * fields of AmcCommonManager and queues follow-up work. On a failure it builds an error text and
 * then either starts SIP registration with a saved profile or stops the provisioning service. All
 * state lives in shared static fields of AmcCommonManager, SmvMain, AmcUserPreference and
 * ProfileClient; the failure and cancel paths reset bRequestProfileClick, m_bToastInvisible and
 * IS_PROFILE_RUNNING before the next request. Timeouts and port failures are fed back as new
 * messages to AmcCommonManager.m_Receivehandler, going from 408 to either 3012 and a new
 * connectProfile call or to 7 when no port is left.
 */
package com.bellevik.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.sample.https.CryptoUtil;
import com.sample.https.ProfileClient;

/**
 * Keeps no fields of its own, so any instance behaves the same; everything it reads or changes is
 * static state on other classes.
 */
class ProvisionMessageHandler extends Handler {

	/**
	 * Dispatches on msg.what; every branch runs inside one try, so an exception in any case is
	 * logged by the outer catch instead of reaching the looper.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Declared before the switch because cases 408, 3011 and 3012 each assign them; cases
		// share one scope, so each must assign before reading.
		boolean nForceProfileDown;
		boolean bRetryWithHTTP;
		// Paired with the "[E]" log at the end; a case that returns early skips that closing log
		// line.
		Utils.writeLog("[AmcRecever] m_Receivehandler [S] (what : " + msg.what + ")", 0);
		try {
			switch(msg.what) {
			case 1: // Mobile 프로파일 성공
				Utils.writeLog("[AmcCommonManager] ############ REQUEST_MOBILE_SUCCESS ############",0);
				Utils.writeLog("[AmcCommonManager] Toast Visible : " + SmvMain.m_bToastInvisible,1);

				// Remembers which port answered, so a later request can start from the port that
				// last worked.
				ProfileClient.lastSuccessPortIndex = ProfileClient.portIndex;
				AmcCommonManager.mMobileProfileValue = AmcCommonManager.mvsProvClient.parser.getMobileProfile();

				// An empty pbxType or profileVersion is treated as a failed download even though
				// the request itself succeeded; the block below mirrors the mobile-failure
				// handling and then returns before any field is copied.
				if(AmcCommonManager.mMobileProfileValue.pbxType.equals("") || AmcCommonManager.mMobileProfileValue.profileVersion.equals("") ) {
					// A non-empty list of saved profiles means registration can still go ahead
					// with earlier settings; a null or empty list means nothing can be registered.
					String[] strList = AmcPreference.getProfileList();
					if (AmcCommonManager.prefHandler != null)
						AmcCommonManager.prefHandler.sendEmptyMessage(AmcUserPreference.MSG_END_DOWNLOAD);
					if(strList != null) Utils.writeLog("[AmcCommonManager] strList count : " + strList.length,1);

					if(strList != null && strList.length > 0 ) {
						// Registration is started again when the device address differs from the
						// one SIP last used, or when not yet registered; only when already
						// registered on the same address does the service stop instead.
						if(AmcCommonManager.getLocalIPAddress().equals(AmcCommonManager.getSipLocalIP())==false) {
							if (!SmvMain.m_bToastInvisible)
								new Utils(SmvMain.mContext).showToastByString(SmvMain.mContext.getString(R.string.prov_failed)+" "+SmvMain.mContext.getString(R.string.register_progress), Toast.LENGTH_LONG);
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						} else if (!SmvMain.m_bRegister) {
							if (!SmvMain.m_bToastInvisible)
								new Utils(SmvMain.mContext).showToastByString(
										SmvMain.mContext.getString(R.string.prov_failed)+" "+SmvMain.mContext.getString(R.string.register_progress), 1);
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						} else {
							if(!SmvMain.m_bToastInvisible)
							{
								new Utils(SmvMain.mContext).showToastById(R.string.prov_failed, Toast.LENGTH_LONG);
							}
							AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
							AmcCommonManager.onStopProvisioningService(); // 프로파일 다운로드 완료 시 서비스 정지
						}
					} else {
						new Utils(SmvMain.mContext).showToastById(R.string.prov_failed, Toast.LENGTH_LONG);
						AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
						AmcCommonManager.onStopProvisioningService(); // 프로파일 다운로드 완료 시 서비스 정지
					}

					// Clears the request flags so a later request shows its toasts again and is
					// not blocked as still running.
					AmcUserPreference.bRequestProfileClick = false;
					SmvMain.m_bToastInvisible = false;
					Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible,1);
					SmvMain.IS_PROFILE_RUNNING = false;
					// Returning here skips the field copy and profileCompare below, so no part of
					// the empty profile reaches AmcCommonManager.
					return;
				}

				// Copies every parsed mobile profile value into the AmcCommonManager statics that
				// the rest of the app reads; the copy must finish before profileCompare runs
				// below.
				AmcCommonManager.m_strPbx_type 						= 	AmcCommonManager.mMobileProfileValue.pbxType;
				AmcCommonManager.m_strCharset						= 	AmcCommonManager.mMobileProfileValue.charset;

				AmcCommonManager.m_strAppearance_type 				= 	AmcCommonManager.mMobileProfileValue.appearanceType;
				AmcCommonManager.m_Appearance_info 					= 	AmcCommonManager.mMobileProfileValue.appearanceInfo;

				AmcCommonManager.m_strLogoFile_AddrIP				= AmcCommonManager.mMobileProfileValue.logoFileAddrIp;
				AmcCommonManager.m_strLogoFile_AddrURL				= AmcCommonManager.mMobileProfileValue.logoFileAddrUrl;
				AmcCommonManager.m_strLogoFile_AddrURLBackgroud		= AmcCommonManager.mMobileProfileValue.logoFileAddrUrlBackground;
				AmcCommonManager.m_strLogoFile_AddrURLSplash			= AmcCommonManager.mMobileProfileValue.logoFileAddrUrlSplash;
				AmcCommonManager.m_strLogoFile_AddrPort				= AmcCommonManager.mMobileProfileValue.logoFileAddrPort;
				AmcCommonManager.m_strLogoFile_AddrProtocol			= AmcCommonManager.mMobileProfileValue.logoFileAddrProtocol;
				AmcCommonManager.m_strLogoFile_AddrId				= AmcCommonManager.mMobileProfileValue.logoFileAddrId;
				AmcCommonManager.m_strLogoFile_AddrPw				= AmcCommonManager.mMobileProfileValue.logoFileAddrPw;

				AmcCommonManager.m_strLogoFilePub_AddrIP				= AmcCommonManager.mMobileProfileValue.logoFilePubAddrIp;
				AmcCommonManager.m_strLogoFilePub_AddrURL			= AmcCommonManager.mMobileProfileValue.logoFilePubAddrUrl;
				AmcCommonManager.m_strLogoFilePub_AddrURLBackgroud	= AmcCommonManager.mMobileProfileValue.logoFilePubAddrUrlBackground;
				AmcCommonManager.m_strLogoFilePub_AddrURLSplash		= AmcCommonManager.mMobileProfileValue.logoFilePubAddrUrlSplash;
				AmcCommonManager.m_strLogoFilePub_AddrPort			= AmcCommonManager.mMobileProfileValue.logoFilePubAddrPort;
				AmcCommonManager.m_strLogoFilePub_AddrProtocol		= AmcCommonManager.mMobileProfileValue.logoFilePubAddrProtocol;
				AmcCommonManager.m_strLogoFilePub_AddrId				= AmcCommonManager.mMobileProfileValue.logoFilePubAddrId;
				AmcCommonManager.m_strLogoFilePub_AddrPw				= AmcCommonManager.mMobileProfileValue.logoFilePubAddrPw;

				AmcCommonManager.m_strChooseButtonKorCell			= AmcCommonManager.mMobileProfileValue.chooseButtonKorCell;
				AmcCommonManager.m_strChooseButtonKorVoIP			= AmcCommonManager.mMobileProfileValue.chooseButtonKorVoip;
				AmcCommonManager.m_strChooseButtonEngCell			= AmcCommonManager.mMobileProfileValue.chooseButtonEngCell;
				AmcCommonManager.m_strChooseButtonEngVoIP			= AmcCommonManager.mMobileProfileValue.chooseButtonEngVoip;

				AmcCommonManager.mPresenceMenusKor					= AmcCommonManager.mMobileProfileValue.presenceMenusKor;
				AmcCommonManager.mPresenceMenusEng					= AmcCommonManager.mMobileProfileValue.presenceMenusEng;
				AmcCommonManager.mPresenceRGBs						= AmcCommonManager.mMobileProfileValue.presenceRgbs;
				AmcCommonManager.mPhonebookTypesKor					= AmcCommonManager.mMobileProfileValue.phonebookTypesKor;
				AmcCommonManager.mPhonebookTypesEng					= AmcCommonManager.mMobileProfileValue.phonebookTypesEng;
				AmcCommonManager.mPhonebookTypeAttr					= AmcCommonManager.mMobileProfileValue.phonebookTypeAttr;
				AmcCommonManager.mPhonebookTypeDisp					= AmcCommonManager.mMobileProfileValue.phonebookTypeDisp;

				AmcCommonManager.mLogfileAddressIp					= AmcCommonManager.mMobileProfileValue.logfileAddressIp;
				AmcCommonManager.mLogfilePort						= AmcCommonManager.mMobileProfileValue.logfilePort;
				AmcCommonManager.mLogfileProtocol					= AmcCommonManager.mMobileProfileValue.logfileProtocol;
				AmcCommonManager.mLogfileUrl							= AmcCommonManager.mMobileProfileValue.logfileUrl;
				AmcCommonManager.mLogfileId							= AmcCommonManager.mMobileProfileValue.logfileId;
				AmcCommonManager.mLogfilePw							= AmcCommonManager.mMobileProfileValue.logfilePw;

				AmcCommonManager.mLogfilePubAddressIp				= AmcCommonManager.mMobileProfileValue.logfilePubAddressIp;
				AmcCommonManager.mLogfilePubPort						= AmcCommonManager.mMobileProfileValue.logfilePubPort;
				AmcCommonManager.mLogfilePubProtocol					= AmcCommonManager.mMobileProfileValue.logfilePubProtocol;
				AmcCommonManager.mLogfilePubUrl						= AmcCommonManager.mMobileProfileValue.logfilePubUrl;
				AmcCommonManager.mLogfilePubId						= AmcCommonManager.mMobileProfileValue.logfilePubId;
				AmcCommonManager.mLogfilePubPw						= AmcCommonManager.mMobileProfileValue.logfilePubPw;

				AmcCommonManager.mProvisionPubAddressIp			= AmcCommonManager.mMobileProfileValue.provisionPubAddressIp;
				AmcCommonManager.mProvisionPubPortHttp			= AmcCommonManager.mMobileProfileValue.provisionPubPortHttp;
				AmcCommonManager.mProvisionPubPortHttps			= AmcCommonManager.mMobileProfileValue.provisionPubPortHttps;
				AmcCommonManager.mProvisionPrivateUpdateServerURL= AmcCommonManager.mMobileProfileValue.provisionPrivateUpdateServerUrl;
				AmcCommonManager.mProvisionPublicUpdateServerURL = AmcCommonManager.mMobileProfileValue.provisionPublicUpdateServerUrl;

				AmcCommonManager.m_strVersionPathIp				= AmcCommonManager.mMobileProfileValue.versionPathIp;
				Utils.writeLog("[AmcCommonManager] m_strVersionPathIp : " + AmcCommonManager.m_strVersionPathIp,1);

				// String.valueOf turns a null msg.obj into the text "null" instead of throwing, so
				// profileCompare always gets a non-null string.
				AmcCommonManager.profileCompare(String.valueOf(msg.obj));
				break;
			case 2: // Mobile 프로파일 실패
				Utils.writeLog("[AmcCommonManager] ############ REQUEST_MOBILE_FAIL ############",3);
					// Ends the download progress on the preference screen whenever one is
					// attached; a null prefHandler means no such screen is waiting.
					if (AmcCommonManager.prefHandler != null)
						AmcCommonManager.prefHandler.sendEmptyMessage(AmcUserPreference.MSG_END_DOWNLOAD);
					// The base error text gains the register_progress suffix only on the paths
					// that start registration, so the toast tells the user a retry is under way.
					String sError =SmvMain.mContext.getString(R.string.mobile_prov_failed);
					String[] strList = AmcPreference.getProfileList();
					if(strList != null) Utils.writeLog("[AmcCommonManager] strList count : " + strList.length,1);

					if(strList != null && strList.length > 0 ) {
						if(AmcCommonManager.getLocalIPAddress().equals(AmcCommonManager.getSipLocalIP())==false) {
							sError = sError + " "+SmvMain.mContext.getString(R.string.register_progress);
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						} else if (!SmvMain.m_bRegister) {
							sError = sError + " "+SmvMain.mContext.getString(R.string.register_progress);
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);

						} else {
							AmcCommonManager.onStopProvisioningService(); // 프로파일 다운로드 완료 시 서비스 정지
						}
					} else {
						AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
						AmcCommonManager.onStopProvisioningService(); // 프로파일 다운로드 완료 시 서비스 정지
					}

					// One toast is shown after the branch, so every path reports the same composed
					// sError.
					if(!SmvMain.m_bToastInvisible)
					{
						new Utils(SmvMain.mContext).showToastByString(sError, Toast.LENGTH_LONG);
					}

				AmcUserPreference.bRequestProfileClick = false;
				SmvMain.m_bToastInvisible = false;
				Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible,1);

				SmvMain.IS_PROFILE_RUNNING = false;
				break;
			case 3: // Login 프로파일 성공
				Utils.writeLog("[AmcCommonManager] ############ REQUEST_LOGIN_SUCCESS ############",0);
				Utils.writeLog("[AmcCommonManager] Toast Visible : " + SmvMain.m_bToastInvisible,1);

				// Unlike the mobile case, the login case signals MSG_END_DOWNLOAD before the
				// validity check, so the progress ends whether the profile is usable or not.
				AmcCommonManager.mLoginProfileValue = AmcCommonManager.mvsProvClient.parser.getLoginProfile();

				if (AmcCommonManager.prefHandler != null)
					AmcCommonManager.prefHandler.sendEmptyMessage(AmcUserPreference.MSG_END_DOWNLOAD);
				// A login profile is usable only when accountId, serverAddress and serverPort are
				// all non-empty; any blank one takes the failure handling below.
				if(AmcCommonManager.mLoginProfileValue.accountId.equals("") || AmcCommonManager.mLoginProfileValue.serverAddress.equals("") || AmcCommonManager.mLoginProfileValue.serverPort.equals("") ) {
					String[] strList1 = AmcPreference.getProfileList();
					if(strList1 != null) Utils.writeLog("[AmcCommonManager] strList count : " + strList1.length,1);

					if(strList1 != null && strList1.length > 0 ) {
						Utils.writeLog("[AmcCommonManager] AmcCommonManager.registerAfterProvision : " + AmcCommonManager.registerAfterProvision, 1);
						// The first empty login profile after a provision only re-arms
						// registerAfterProvision and skips registration; registration is tried
						// again only while the flag is already true.
						if(AmcCommonManager.registerAfterProvision == false) {
							AmcCommonManager.registerAfterProvision = true;
							Utils.writeLog("[AmcCommonManager] Register Skipped!" + AmcCommonManager.registerAfterProvision, 1);
						}else if(AmcCommonManager.getLocalIPAddress().equals(AmcCommonManager.getSipLocalIP())==false) {
							if (!SmvMain.m_bToastInvisible)
								new Utils(SmvMain.mContext).showToastByString(SmvMain.mContext.getString(R.string.prov_failed)+" "+SmvMain.mContext.getString(R.string.register_progress), Toast.LENGTH_LONG);
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						} else if (!SmvMain.m_bRegister) {
							if (!SmvMain.m_bToastInvisible)
								new Utils(SmvMain.mContext).showToastByString(
										SmvMain.mContext.getString(R.string.prov_failed)+" "+SmvMain.mContext.getString(R.string.register_progress), 1);
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						} else {
							if(!SmvMain.m_bToastInvisible)
							{
								new Utils(SmvMain.mContext).showToastById(R.string.prov_failed, Toast.LENGTH_LONG);
							}
							AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
							AmcCommonManager.onStopProvisioningService(); // 프로파일 다운로드 완료 시 서비스 정지
						}

						AmcUserPreference.bRequestProfileClick = false;
						SmvMain.m_bToastInvisible = false;
						Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible,1);
						SmvMain.IS_PROFILE_RUNNING = false;
						return;
					}else {
						// With no saved profile, the toast depends on whether the user pressed the
						// request button, not on m_bToastInvisible as in the other branches.
						if (AmcUserPreference.bRequestProfileClick == true)
							new Utils(SmvMain.mContext).showToastById(R.string.prov_failed, Toast.LENGTH_LONG);
						AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
						AmcCommonManager.onStopProvisioningService(); // 프로파일 다운로드 완료 시 서비스 정지
						AmcUserPreference.bRequestProfileClick = false;
						SmvMain.m_bToastInvisible = false;
						SmvMain.IS_PROFILE_RUNNING = false;
						return;
					}
				}
                // The data file is written in every case except when encYn is "1" and at least one
                // of transport, transport2 or transport3 is "tls" (case ignored); for example
                // encYn "1" with transport2 "TLS" skips the save.
                String enc_yn = AmcCommonManager.mLoginProfileValue.encYn;
                if(enc_yn!=null && enc_yn.equals("1")){
					if(
						AmcCommonManager.mLoginProfileValue.transport.equalsIgnoreCase("tls") ||
					   AmcCommonManager.mLoginProfileValue.transport2.equalsIgnoreCase("tls") ||
							   AmcCommonManager.mLoginProfileValue.transport3.equalsIgnoreCase("tls")
					){
						Utils.writeLog("[AmcCommonManager] TLS cert download mode(saveDataFile skip)", 2);
					}else {
						AmcCommonManager.saveDateFile();
					}
                }else{
                    AmcCommonManager.saveDateFile();
                }

				//Login success toast
				if(AmcUserPreference.bRequestProfileClick == true && !SmvMain.m_bToastInvisible) {
					new Utils(SmvMain.mContext).showToastById(R.string.prov_success, Toast.LENGTH_LONG);
				}
				// Queues message 100 instead of mapping at once; case 100 of this handler then
				// calls ProfileMapping with mLoginProfileValue once the current message is done.
				AmcCommonManager.m_Receivehandler.sendEmptyMessage(100);

				// A completed login profile clears the flag that would force another download
				// after a reboot.
				SmvMain.bNeedProfileUpdateAfterReboot = false;


				break;
			case 4: // Login 프로파일 실패
				Utils.writeLog("[AmcCommonManager] ############ REQUEST_LOGIN_FAIL ############",3);
					if (AmcCommonManager.prefHandler != null)
						AmcCommonManager.prefHandler.sendEmptyMessage(AmcUserPreference.MSG_END_DOWNLOAD);
					String sLoginError = SmvMain.mContext.getString(R.string.login_prov_failed);
					String[] strList2 = AmcPreference.getProfileList();
					if(strList2 != null) Utils.writeLog("[AmcCommonManager] strList count : " + strList2.length,1);
					if(strList2 != null && strList2.length > 0 ) {
						if(AmcCommonManager.getLocalIPAddress().equals(AmcCommonManager.getSipLocalIP())==false) {
							sLoginError = sLoginError + " "+SmvMain.mContext.getString(R.string.register_progress);
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						} else if (!SmvMain.m_bRegister) {
							sLoginError = sLoginError + " "+SmvMain.mContext.getString(R.string.register_progress);
							AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
						} else {
							AmcCommonManager.onStopProvisioningService(); // 프로파일 다운로드 완료 시 서비스 정지
						}
					} else {
						// With no saved profile the service is stopped, and no registration is
						// started for a failed login download.
						AmcCommonManager.onStopProvisioningService(); // 프로파일 다운로드 완료 시 서비스 정지
					}
					if(!SmvMain.m_bToastInvisible)
					{
						new Utils(SmvMain.mContext).showToastByString(sLoginError, Toast.LENGTH_LONG);
					}

				AmcUserPreference.bRequestProfileClick = false;
				SmvMain.m_bToastInvisible = false;
				Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible,1);

				SmvMain.IS_PROFILE_RUNNING = false;
				break;

			case 5: // Version check 프로파일 성공
				// Version results are ignored entirely while m_bUltari is set.
				if(AmcCommonManager.m_bUltari)
					break;

				Utils.writeLog("[AmcCommonManager] ############ REQUEST_VERSION_SUCCESS ############",0);
				// arg1 == 1 marks a check the user asked for, which should show the up-to-date
				// toast; any other value keeps the check silent.
				boolean bToast = msg.arg1 == 1 ? true: false;
				Utils.writeLog("[AmcCommonManager] VERSIONPROFILE_SUCCESS bToast : " + bToast,1);

				AmcCommonManager.mVersionProfileValue = AmcCommonManager.mvsProvClient.parser.getVersionProfile();

				AmcCommonManager.app_version = new Version().getVersion(SmvMain.mContext);

				// An empty appVersion leaves m_strAppVer at its previous value, so the comparison
				// below may use a version from an earlier check.
				if(AmcCommonManager.mVersionProfileValue.appVersion.equals("") == false)
					AmcCommonManager.m_strAppVer = AmcCommonManager.mVersionProfileValue.appVersion;

				// Drops the first character whenever a v or V appears; for example "v2.1.0"
				// becomes "2.1.0".
				if(AmcCommonManager.m_strAppVer.contains("v") || AmcCommonManager.m_strAppVer.contains("V"))
					AmcCommonManager.m_strAppVer = AmcCommonManager.m_strAppVer.substring(1);

				Utils.writeLog("[AmcCommonManager] Current App Version : " + AmcCommonManager.app_version,1);
				Utils.writeLog("[AmcCommonManager] Version.xml Application Version : " + AmcCommonManager.m_strAppVer,1);

				// Ensures exactly one slash joins server and package path; "srv" plus "app.apk"
				// becomes "srv/app.apk", and "srv/" is left unchanged.
				if(AmcCommonManager.m_strUpdateServerInfo.endsWith("/") == false)
					AmcCommonManager.m_strUpdateServerInfo = AmcCommonManager.m_strUpdateServerInfo + "/";

				AmcCommonManager.m_strUpdatePackageFullPath = AmcCommonManager.m_strUpdateServerInfo + AmcCommonManager.mVersionProfileValue.packagePath;
				Utils.writeLog("[AmcUserPreference] m_strUpdatePackageFullPath : " + AmcCommonManager.m_strUpdatePackageFullPath,1);

				// A differing version opens the update popup from the stored context, while a
				// matching one only posts MSG_SHOW_TOAST_ID to the main handler with the
				// app_update_latest string id.
				if(AmcCommonManager.isDifferentVersion("App", AmcCommonManager.app_version, AmcCommonManager.m_strAppVer)) {
					Intent i = AmcCommonManager.createIntent(UpdatePbxPopupActivity.class);
					SmvMain.mContext.startActivity(i);
				} else {
					if(bToast) {
						// arg2 = 1 is passed on with the string id to the main handler, which
						// decides how to use it.
						Message msg1 = new Message();
						msg1.what = UIConstants.MSG_SHOW_TOAST_ID;
						msg1.arg1 = R.string.app_update_latest;
						msg1.arg2 = 1;
						SmvMain.mMainHandler.sendMessage(msg1);
					}
				}


				break;
			// Behaves like case 5 except that packagePath is used on its own as the full update
			// path, without the update server prefix.
			case 8: // Version check 프로파일 성공
				if(AmcCommonManager.m_bUltari)
					break;
				Utils.writeLog("[AmcCommonManager] ############ REQUEST_VERSION_SUCCESS_WETALK ############",0);
				// bToast was declared in case 5 and is in scope here because switch cases share
				// one block; it must be reassigned because case 5's statements do not run on this
				// path.
				bToast = msg.arg1 == 1 ? true: false;
				Utils.writeLog("[AmcCommonManager] VERSIONPROFILE_SUCCESS bToast : " + bToast,1);

				AmcCommonManager.mVersionProfileValue = AmcCommonManager.mvsProvClient.parser.getVersionProfile();

				AmcCommonManager.app_version = new Version().getVersion(SmvMain.mContext);

				if(AmcCommonManager.mVersionProfileValue.appVersion.equals("") == false)
					AmcCommonManager.m_strAppVer = AmcCommonManager.mVersionProfileValue.appVersion;

				if(AmcCommonManager.m_strAppVer.contains("v") || AmcCommonManager.m_strAppVer.contains("V"))
					AmcCommonManager.m_strAppVer = AmcCommonManager.m_strAppVer.substring(1);

				Utils.writeLog("[AmcCommonManager] Current App Version : " + AmcCommonManager.app_version,1);
				Utils.writeLog("[AmcCommonManager] Version.xml Application Version : " + AmcCommonManager.m_strAppVer,1);

				AmcCommonManager.m_strUpdatePackageFullPath = AmcCommonManager.mVersionProfileValue.packagePath;

				Utils.writeLog("[AmcUserPreference] WETALK m_strUpdatePackageFullPath : " + AmcCommonManager.m_strUpdatePackageFullPath,1);

				if(AmcCommonManager.isDifferentVersion("App", AmcCommonManager.app_version, AmcCommonManager.m_strAppVer)) {
					Intent i = AmcCommonManager.createIntent(UpdatePbxPopupActivity.class);
					SmvMain.mContext.startActivity(i);
				} else {
					if(bToast) {
						Message msg1 = new Message();
						msg1.what = UIConstants.MSG_SHOW_TOAST_ID;
						msg1.arg1 = R.string.app_update_latest;
						msg1.arg2 = 1;
						SmvMain.mMainHandler.sendMessage(msg1);
					}
				}

				break;
			case 6: // Version check 프로파일 실패
				Utils.writeLog("[AmcCommonManager] ############ REQUEST_VERSION_FAIL ############",0);
				bToast = msg.arg1 == 1 ? true: false;
				Utils.writeLog("[AmcCommonManager] VERSIONPROFILE_SUCCESS bToastFail : " + bToast,1);
				// A failed version check is reported only when the user asked for it (arg1 == 1).
				if(bToast)
					new Utils(SmvMain.mContext).showToastById(R.string.version_check_fail, Toast.LENGTH_LONG);
				break;
			case 7: // 기타 다양한 실패 케이스
				// arg1 carries a reason code, either an HTTP-like status or a negative local code,
				// which selects the error text below.
				Utils.writeLog("[AmcCommonManager] ############ REQUEST_ETC_FAIL ############" + " reason code:" + msg.arg1,3);
				String sEtcError = SmvMain.mContext.getString(R.string.default_error) + " ";

				// Each known code maps to its own string resource, and any other code falls to
				// default_error_unknown; for example 408 selects
				// default_error_dm_server_connect_fail.
				if(msg.arg1 == 400) {
					sEtcError = SmvMain.mContext.getString(R.string.default_error_dm_id_err);
				} else if(msg.arg1 == 401) {
					sEtcError = SmvMain.mContext.getString(R.string.default_error_dm_pw_err);
				} else if(msg.arg1 == 404) {
					sEtcError = SmvMain.mContext.getString(R.string.default_error_dm_url_err);
				} else if(msg.arg1 == 408) {
					sEtcError = SmvMain.mContext.getString(R.string.default_error_dm_server_connect_fail);
				} else if(msg.arg1 == -1) {
					sEtcError = SmvMain.mContext.getString(R.string.default_error_network);
				} else if(msg.arg1 == -11) {
					sEtcError = SmvMain.mContext.getString(R.string.default_error_phone_status_not_ready);
				} else {
					sEtcError = SmvMain.mContext.getString(R.string.default_error_unknown);
				}

				if (AmcCommonManager.prefHandler != null) {
					AmcCommonManager.prefHandler.sendEmptyMessage(AmcUserPreference.MSG_END_DOWNLOAD);
					Message msg2 = new Message();
					msg2.what = AmcUserPreference.MSG_PROVISION_RESULT;
					msg2.arg1 = msg.arg1;
					// Removes any MSG_PROVISION_RESULT still pending, so the preference screen
					// receives only this latest result code.
					AmcCommonManager.prefHandler.removeMessages(AmcUserPreference.MSG_PROVISION_RESULT);
					AmcCommonManager.prefHandler.sendMessage(msg2);
				}

				String[] strList3 = AmcPreference.getProfileList();
				if(strList3 != null) Utils.writeLog("[AmcCommonManager] strList count : " + strList3.length,1);
				// Same choice as the other failure cases between registering with a saved profile
				// and stopping the service, with register_progress appended to the message when
				// registration starts.
				if(strList3 != null && strList3.length > 0 ) {
					if(AmcCommonManager.getLocalIPAddress().equals(AmcCommonManager.getSipLocalIP())==false) {
						sEtcError = sEtcError + " "+SmvMain.mContext.getString(R.string.register_progress);
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					} else if (!SmvMain.m_bRegister) {
						sEtcError = sEtcError + " "+SmvMain.mContext.getString(R.string.register_progress);
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					} else {
						AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
						AmcCommonManager.onStopProvisioningService();
					}
				} else {
					AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
					AmcCommonManager.onStopProvisioningService();
				}

				Utils.writeLog("[AmcCommonManager] Error Text : " + sEtcError,1);
				Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible,1);
				if(!SmvMain.m_bToastInvisible)
				{
					new Utils(SmvMain.mContext).showToastByStringWithAppName(sEtcError, Toast.LENGTH_LONG);
				}
				AmcUserPreference.bRequestProfileClick = false;
				SmvMain.m_bToastInvisible = false;
				SmvMain.IS_PROFILE_RUNNING = false;

				// When m_bKepco is set, the failure is also sent as an explicit broadcast to the
				// com.bellevik.ui package, so another component can react to it.
				if(AmcCommonManager.m_bKepco)
				{
					Utils.writeLog("[AmcCommonManager][AB_PROV] send WEVOIP_PROVISION_FAIL." , 1);
					Intent intent = new Intent("wevoip_provision_fail");
					new Utils(SmvMain.mContext).sendBroadcastExplicit(intent, "com.bellevik.ui");
				}
				break;
			case 100:
				Utils.writeLog("[AmcCommonManager] ############ MSG_EXPORT_PROFILE ############",0);

				// Runs after a login success queues 100; it takes the stored mLoginProfileValue,
				// not anything in msg.
				AmcCommonManager.ProfileMapping(AmcCommonManager.mLoginProfileValue);
				Utils.writeLog("[AmcCommonManager] m_strName : " + AmcCommonManager.m_strName,1);
				Utils.writeLog("[AmcCommonManager] m_strID : " + AmcCommonManager.m_strID,1);
				break;
			case 400: // User 쪽에서 요청 취소
				Utils.writeLog("[AmcCommonManager] ############ CANCEL_REQUEST ############",0);
				// Its own try makes the log name a cancel error; the flags after the interrupt are
				// reset only when the interrupt does not throw.
				try {
					// Interrupts the download thread only while it is alive, so a finished or
					// missing worker is just logged.
					if(AmcCommonManager.mvsProvClient.worker != null && AmcCommonManager.mvsProvClient.worker.isAlive()) {
						Utils.writeLog("[AmcCommonManager] Thread interrupt",0);
						AmcCommonManager.mvsProvClient.worker.interrupt();
					} else {
						Utils.writeLog("[AmcCommonManager] Thread is not alive",0);
					}
					AmcUserPreference.bRequestProfileClick = false;
					SmvMain.m_bToastInvisible = false;
					Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible,1);

					AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
					SmvMain.IS_PROFILE_RUNNING = false;

				} catch(Exception e) {
					e.printStackTrace();
					Utils.writeLog("[AmcCommonManager] Cancel request error : " + e.toString(),3);
				}
				break;
			case 408: // Timeout 발생
				Utils.writeLog("[AmcCommonManager] ############ MSG_TIMEOUT ############",0);
				try {
					if(AmcCommonManager.mvsProvClient.worker != null && AmcCommonManager.mvsProvClient.worker.isAlive()) {
						Utils.writeLog("[AmcCommonManager] Thread interrupt",0);
						AmcCommonManager.mvsProvClient.worker.interrupt();
					} else {
						Utils.writeLog("[AmcCommonManager] Thread is not alive",0);
					}
					// The timeout message packs the request type in arg1, the index of the port
					// that timed out in arg2 and the profile id in obj.
					int type = msg.arg1;
					int portIndex = msg.arg2;
					String strProfileID = (String) msg.obj;

					if(type == 1) { // login process
						// Gives up once no next port exists; with three ports, a timeout at index
						// 2 gives 2 + 1 >= 3 and sends case 7 with code 408, while index 0 or 1
						// retries.
						if(portIndex + 1 >= ProfileClient.ports.length) {
							Message msg100 = Message.obtain(AmcCommonManager.m_Receivehandler, 7);
							msg100.arg1 = 408;
							msg100.arg2 = msg.arg1;
							AmcCommonManager.m_Receivehandler.sendMessage(msg100);
							break;
						}

						// TO-DO : 다음 포트 정보로 시도해볼 지 여부 판단
						Message msg100 = Message.obtain(AmcCommonManager.m_Receivehandler, 3012);
						nForceProfileDown = SmvMain.m_bForceProfileDownMode ? true : false;
						msg100.arg1 = nForceProfileDown ? 1 : 0;
						msg100.arg2 = type;
						Bundle retryBundle = new Bundle();
						retryBundle.putBoolean("Retry", true);
						msg100.obj = retryBundle;
						// counted as the connect thread counts a failed port, so the retries end
						++ProfileClient.portTryCount;
						AmcCommonManager.m_Receivehandler.sendMessage(msg100);
						Utils.writeLog("[AmcCommonManager] requestType : " + type,3);


					} else { // mobile 또는 version check process
						// Mobile and version requests are not retried on another port; they go
						// straight to the general failure case with code 408.
						Message msg100 = Message.obtain(AmcCommonManager.m_Receivehandler, 7);
						msg100.arg1 = 408;
						msg100.arg2 = msg.arg1;
						AmcCommonManager.m_Receivehandler.sendMessage(msg100);
					}

				} catch(Exception e) {
					e.printStackTrace();
					Utils.writeLog("[AmcCommonManager] Timeout stop error : " + e.toString(),3);
				}
				break;
			case 3011: // HTTPS 실패 시 HTTP로 재시도
				Utils.writeLog("[AmcCommonManager] ############ HTTPS FAIL OR TIMEOUT ############",3);
				nForceProfileDown = msg.arg1 == 1? true: false;
				Utils.writeLog("[AmcCommonManager] nForced ProfileDownload : " + nForceProfileDown,1);

				// A missing obj means no retry; a non-Bundle obj would throw here, and the outer
				// catch logs it.
				bRetryWithHTTP = msg.obj == null ? false : ((Bundle)msg.obj).getBoolean("Retry");
				Utils.writeLog("[AmcCommonManager] HTTPS Fail & Need to Retry HTTP? : " + bRetryWithHTTP,1);

				// Retries only for login requests (arg2 == 1) that asked for it; otherwise the
				// running flag is cleared and the service stopped.
				if(msg.arg2 == 1 && bRetryWithHTTP){
					// Reloads provisioning settings before the retry, then takes the phone number
					// from user preferences as the id.
					AmcCommonManager.setProvisionInfo();
					String strIMSI = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
					// In edit mode the password comes from user preferences, AES-decrypted with
					// SmvMain.PROV_PW_KEY when it was stored encrypted.
					if(AmcCommonManager.m_ProvPWUserEditMode) {
						AmcCommonManager.provisioningPWD = AmcCommonManager.getUserSp().getString("provision_password", "");

						boolean provision_password_enc = AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false);
						if(provision_password_enc)
							AmcCommonManager.provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(AmcCommonManager.provisioningPWD);
					}
					// A blank password after trimming falls back to the PROV-PW custom preference.
					if(AmcCommonManager.provisioningPWD.trim().isEmpty())
						AmcCommonManager.provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");

					Utils.writeLog("[AmcCommonManager] HTTPS Prov Fail >>>>> Retry with HTTP Prov!",1);
					// Starts a new login download (type 1) that passes on the force flag; the
					// trailing true marks it as a retry.
					AmcCommonManager.mvsProvClient.connectProfile(1, strIMSI, AmcCommonManager.provisioningPWD, "inner_build", Build.MODEL, nForceProfileDown, true);
				} else {
					SmvMain.IS_PROFILE_RUNNING = false;
					AmcCommonManager.onStopProvisioningService();
				}
				break;
			// Has no break, so an SSL exception logs its own banner and then runs the 3012
			// handling below.
			case 3010:
				Utils.writeLog("[AmcCommonManager] ############ SSL_EXCEPTION ############",3);
			case 3012:
				Utils.writeLog("[AmcCommonManager] ############ SSL_EXCEPTION OR PROV_FAIL ############",3);
				nForceProfileDown = msg.arg1 == 1? true: false;
				Utils.writeLog("[AmcCommonManager] nForced ProfileDownload : " + nForceProfileDown,1);

				bRetryWithHTTP = msg.obj == null ? false : ((Bundle)msg.obj).getBoolean("Retry");
				Utils.writeLog("[AmcCommonManager] HTTPS Fail & Need to Retry HTTP? : " + bRetryWithHTTP,1);

				// Same password lookup and connectProfile call as case 3011; only the log text
				// differs.
				if(msg.arg2 == 1 && bRetryWithHTTP){
					AmcCommonManager.setProvisionInfo();
					String strIMSI = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
					if(AmcCommonManager.m_ProvPWUserEditMode) {
						AmcCommonManager.provisioningPWD = AmcCommonManager.getUserSp().getString("provision_password", "");

						boolean provision_password_enc = AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false);
						if(provision_password_enc)
							AmcCommonManager.provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(AmcCommonManager.provisioningPWD);
					}
					if(AmcCommonManager.provisioningPWD.trim().isEmpty())
						AmcCommonManager.provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");

					Utils.writeLog("[AmcCommonManager] Prov Fail >>>>> Retry with another port!",1);
					AmcCommonManager.mvsProvClient.connectProfile(1, strIMSI, AmcCommonManager.provisioningPWD, "inner_build", Build.MODEL, nForceProfileDown, true);
				} else {
					SmvMain.IS_PROFILE_RUNNING = false;
					AmcCommonManager.onStopProvisioningService();
				}
				break;

			// Any unknown code just resets the shared request state, so a stray message cannot
			// leave IS_PROFILE_RUNNING stuck at true.
			default:
				AmcUserPreference.bRequestProfileClick = false;
				SmvMain.m_bToastInvisible = false;
				Utils.writeLog("[AmcCommonManager] Toast Invisible : " + SmvMain.m_bToastInvisible,1);
				AmcCommonManager.setSleepWakeLock(SmvMain.mContext, 1);
				SmvMain.IS_PROFILE_RUNNING = false;
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] m_Receivehandler error : " + e.toString(),3);
		}

		Utils.writeLog("[AmcCommonManager] m_Receivehandler [E] (what : " + msg.what + ")",0);
	} //public void handleMessage(Message msg)

}
