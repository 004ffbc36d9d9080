package com.bellevik.ui;

import android.app.Service;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import com.bellevik.sip.RECEIVED_INVITE_INFO;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.zalvevel.https.PCIDInfoValue;
import com.zalvevel.ui.PccReceiver;
import com.zalvevel.ui.PopupInfo;
import com.dordaria.service.DirectoryProfileImageInfo;

public class RegisterService extends Service implements UIConstants, UIInterface
{
	/**
	 * Together with LATEST_INCOMING_NUMBER, this records the last premium CID request so a repeat
	 * for the same number and app id is skipped. Both are static, so they hold across service
	 * instances and are cleared only when a header without ';' arrives.
	 */
	public static String PREMIUM_CID_APP_ID = "";
	public static String LATEST_INCOMING_NUMBER = "";

	public static native boolean NativeInit();
	/* ---------------------------------------------------------------------------------------------- */
	/* Service Status */
	/* ---------------------------------------------------------------------------------------------- */
	public native int SNAEAndroid_GetLastError();
	public native String SNAEAndroid_getJniVersion();
	public native String SNAEAndroid_getVoiceEngineVersion();

	public native String SNAEAndroid_getNetworkInfo();
	public native int SNAEAndroid_getNetworkStatus();
	public native int SNAEAndroid_getNetworkStatus2();

	public native int[] SNAEAndroid_GetRTCPStatistics();
	/* ---------------------------------------------------------------------------------------------- */
	/* Service Control */
	/* ---------------------------------------------------------------------------------------------- */
	public native int SNAEAndroid_Initialize();
	public native int SNAEAndroid_Terminate();

	public native boolean SNAEAndroid_EnableSRTP(int nMode);
	public native boolean SNAEAndroid_DisableSRTP();

	public native boolean SNAEAndroid_EnableAria(String ablgKey, int keyLen, String withudKey,
			int keyLen2);
	public native boolean SNAEAndroid_DisableAria();
	public native boolean SNAEAndroid_setTos(int i);

	public native int SNAEAndroid_setPacketSaveMode(int nMode, int nCount, int nOption, int cycle);

	public native int SNAEAndroid_SetNetworkTestingTool(int packetSize, int mode, String remoteUri);

	public native int SNAEAndroid_getCodecCnt();
	public native int SNAEAndroid_getCodecFrequence();
	public native String SNAEAndroid_getCodecName(int dx);
	public native int SNAEAndroid_getCodecPayload(int dx);
	public native int SNAEAndroid_setPacketTime(int ptime);

	public native boolean  SNAEAndroid_StartAudio(String strRemoteSDP, String strLocalSDP, int remotePort, int localPort, int nCallID, byte[] crypto, byte[] ullKey);
	public native boolean  SNAEAndroid_StopAudio();
	public native int  SNAEAndroid_startAgent(String strLocalSDP);
	public native int SNAEAndroid_stopAgent();
	public native int SNAEAndroid_isAgentRun();
	public native int SNAEAndroid_setDeviceOpenMode(int nMode);
	public native int SNAEAndroid_getDeviceOpenMode();

	public native int SNAEAndroid_StartRecord(String strPath, int payload, int nNetwork, int port, int format);
	public native int SNAEAndroid_StopRecord();

	public native int	SNAEAndroid_AudioParamInitialize( Object obj, String strFileNane );
	public native int	SNAEAndroid_EqParamInitialize( Object obj, String strFileNane );

	public native boolean	SNAEAndroid_initDiamondVoice(int nMode);
	public native boolean	SNAEAndroid_SetModeEQFilter(int nMode);
	public native boolean	SNAEAndroid_SendDTMF(int nDTMF, boolean bAmrpt, int nDuration);
	public native boolean	SNAEAndroid_SetMute(boolean bOn);

	public native boolean	SNAEAndroid_SetUseCNG(boolean bOn);
	public native boolean	SNAEAndroid_SetUseEQFilter(boolean bOn);
	public native boolean	SNAEAndroid_SetUseFIRRx(boolean bOn);
	public native boolean	SNAEAndroid_SetUseFIRTx(boolean bOn);

	public native boolean	SNAEAndroid_SetUseDiamondVoice(boolean bOn);
	public native boolean	SNAEAndroid_SetUseVB(boolean bOn);

	public native int SNAEAndroid_setVoiceLog(boolean bOn, String strPath);

	public native int SNAEAndroid_setNetworkMos(int nTimer);
	public native int SNAEAndroid_SetWebRTCParams(int nVadMode, int nAgcMode, int nAggressiveness, int nAggressiveness5, int nAggressiveness6);

	public native int SNAEAndroid_setRxGain(int nGain);
	public native int SNAEAndroid_setRxGain2(int nGain, int nDevice);
	public native int SNAEAndroid_setTxGain2(int nGain, int nDevice);

	public native int SNAEAndroid_getRxGain();
	public native int SNAEAndroid_getTxGain();

	public native int SNAEAndroid_setTTS(int nMode);
	public native int SNAEAndroid_setVoiceBoost(boolean isOn);
	public native boolean SNAEAndroid_SetMultiFrameSetting(int frameSize, int frameIncrement, int maxCallCount);

	/**
	 * Picks the number to look up in this order: the trimmed PAI/diversion id if it is non-blank,
	 * then the FID, then the no-number string. Any exception is logged and ends processing without
	 * a popup.
	 */
	final void msgPCIDProcessIfNecessary(RECEIVED_INVITE_INFO tempRecievedMsg)
	{
		try
		{
			Utils.writeLog("[RegisterService] callReInvitePCIDProcess()", 1);
			String strWeNavisNumber = "";
			if (!tempRecievedMsg.strPAIorDiversionID.trim().equals(""))
				strWeNavisNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(tempRecievedMsg.strPAIorDiversionID.trim());
			else if (tempRecievedMsg.strFID != null && tempRecievedMsg.strFID.length() > 0)
				strWeNavisNumber = new Utils(SmvMain.mContext).getIDToPhonenumber(tempRecievedMsg.strFID);
			else
				strWeNavisNumber = SmvMain.mContext.getString(R.string.nonet_string);

			String callerName = tempRecievedMsg.strFromName;
			// An anonymous caller replaces the number with the anonymous label and clears the
			// name, so the lookup uses the label.
			if(tempRecievedMsg.strFromName.equalsIgnoreCase("anonymous")){
				strWeNavisNumber = SmvMain.mContext.getString(R.string.calling_anonymous);
				callerName = "";
			}

			Utils.writeLog("[RegisterService] callerName : "+ callerName, 0);

			// Premium CID is treated as enabled when the key is absent.
			boolean isPremiumCIDEnabled = AmcCommonManager.getUserSp().getBoolean("use_voip", true);
			Utils.writeLog("[RegisterService] isPremiumCIDEnabled : " + isPremiumCIDEnabled, 0);

			String nodeIndex = getCurrentCallNodeIndex(SmvMain.m_nCurrentCall_Stack);

			DirectoryProfileImageInfo profileInfo = new DirectoryProfileImageInfo(AmcCommonManager.getGlobalSp(), nodeIndex);
			String mOperationType = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_PRIVATE).getString("pcc_operation_type", "0");
			// An empty operation type counts as 0. A non-numeric value throws, and the outer catch
			// ends processing.
			SmvMain.m_bPcidType = Integer.parseInt(mOperationType.isEmpty() ? "0" : mOperationType);

			String strRequestPCID = "";

			// A non-empty EXT-PCID header overrides the number derived above.
			if (tempRecievedMsg.strExtPCID != null && !tempRecievedMsg.strExtPCID.isEmpty())
			{
				strRequestPCID = tempRecievedMsg.strExtPCID;
				Utils.writeLog("[RegisterService][PCID4] Replace PCID Request number: " + strWeNavisNumber + " -> EXT-PCID:" + strRequestPCID, 0);
			}
			else
			{
				strRequestPCID = strWeNavisNumber;
				Utils.writeLog("[RegisterService][PCID4] Request PCID Request number: " + strWeNavisNumber, 0);
			}

			String strSelfNumber = AmcCommonManager.getGlobalSp().getString("sip_id", "");
			// No lookup is done for the user's own sip_id.
			if (strSelfNumber != null && ! strSelfNumber.equals(strRequestPCID)) {

				// Type 1, or a profile with neither IP address set, uses the handler path (what 2,
				// arg1 1). Otherwise the directory profile is used, with isReinviteCall false.
				if (SmvMain.m_bPcidType == 1 || (TextUtils.isEmpty(profileInfo.ipAddress) && TextUtils.isEmpty(profileInfo.publicIpAddress))) {
					Utils.writeLog("[RegisterService] DirectoryPrifileImage Info IpAddress is empty", 1);
					// Premium CID using Version 4.x
					if (isPremiumCIDEnabled) {
						Utils.writeLog("[RegisterService] PremiumCID proccess under prov version 4.x", 1);

						Message msg = new Message();
						msg.what = 2;
						msg.obj = strRequestPCID;
						msg.arg1 = 1;
						PccReceiver.profileHandler.sendMessage(msg);
					}
				} else {
					if (isPremiumCIDEnabled) {
						processPremiumCID(profileInfo, strRequestPCID, tempRecievedMsg.strPSecPremiumCID, callerName, nodeIndex, false);

						Utils.writeLog("[RegisterService] PremiumCID proccess using DirectoryProfileImageInfo", 1);
					}
				}
			} else {
				Utils.writeLog("[RegisterService] PremiumCID proccess for Self Number Skip! ", 3);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[RegisterService] msgPCIDProcessIfNecessary() error : " + e.toString(), 3);
		}
	}

	/**
	 * Runs only when pSecPremiumCID contains ';'. Any other header, including null or empty,
	 * resets both markers to "". isReinviteCall is passed through unchanged to the popup message.
	 */
	private void processPremiumCID(DirectoryProfileImageInfo profileInfo, String strRequestPCID, String pSecPremiumCID, String callerName, String nodeIndex, boolean isReinviteCall ) {

		boolean bNeedPcidAction = true;

		Utils.writeLog( "[RegisterService] pSecPremiumCID : " + pSecPremiumCID, 1);
		try {
			if (!TextUtils.isEmpty(pSecPremiumCID) && pSecPremiumCID.contains(";")) {
				PCIDInfoValue getCallerInfoVal = new PCIDInfoValue(pSecPremiumCID);

				Utils.writeLog("[RegisterService] latest incoming number : "+ LATEST_INCOMING_NUMBER +", current incomingNumber : "+ strRequestPCID, 2);
				Utils.writeLog("[RegisterService] latest pcid app id : "+ PREMIUM_CID_APP_ID +", current pcid app id : "+getCallerInfoVal.str_app_id, 2);
				// With an empty app id, a popup carrying only popupId is sent once per new number.
				// Repeats for the same number are ignored.
				if (TextUtils.isEmpty(getCallerInfoVal.str_app_id)) {
					if ( LATEST_INCOMING_NUMBER.equals (strRequestPCID ) ) {
						Utils.writeLog("[RegisterService] processPremiumCID skip! app_id is empty. same incoming number", 2);
					} else {
						Utils.writeLog("[RegisterService] processPremiumCID skip! app_id is empty. incoming number is changed send message", 2);
						PREMIUM_CID_APP_ID = getCallerInfoVal.str_app_id;
						LATEST_INCOMING_NUMBER = strRequestPCID;

						PopupInfo imagePopupInfo = new PopupInfo();
						imagePopupInfo.popupId = strRequestPCID;

						sendMessageToIncallScreen(imagePopupInfo, false, isReinviteCall);
					}
				} else if (!TextUtils.isEmpty(getCallerInfoVal.str_app_id) && PREMIUM_CID_APP_ID.equals(getCallerInfoVal.str_app_id) && LATEST_INCOMING_NUMBER.equals(strRequestPCID) ){
					Utils.writeLog("[RegisterService] processPremiumCID skip! because appId and incoming number is same before request info", 1);
				} else {
					// Both markers are updated before the cache check and before validation. A
					// later invalid header for the same number and app id therefore hits the skip
					// branch above instead of being retried.
					PREMIUM_CID_APP_ID = getCallerInfoVal.str_app_id;
					LATEST_INCOMING_NUMBER = strRequestPCID;

					// Reuse the cached popup info if app id and photo url are unchanged, otherwise drop it
					if (AmcCommonManager.popupInfoList.size() > 0) {
						// A cached popup is reused only when both its app id and photo url still
						// match. Reuse sends needServer false and returns without adding a new
						// entry. On a mismatch, the entry is dropped and rebuilt below.
						if (AmcCommonManager.popupInfoList.contains(strRequestPCID)) {
							PopupInfo imagePopupInfo = AmcCommonManager.popupInfoList.get(strRequestPCID);
							if (imagePopupInfo.appId.equals(getCallerInfoVal.str_app_id) && imagePopupInfo.photoUrl.equals(getCallerInfoVal.str_photo_url)) {
								sendMessageToIncallScreen(imagePopupInfo, false, isReinviteCall);

								Utils.writeLog("[RegisterService] use previous popupInfo", 2);
								return;
							} else {
								AmcCommonManager.popupInfoList.remove(strRequestPCID);

								Utils.writeLog("[RegisterService] remove previous popupInfo caused by app_id or photo_url is changed", 2);
							}
						}
					}

					if (getCallerInfoVal.isVaildPCIDInfo()) {
						if (TextUtils.isEmpty(getCallerInfoVal.str_realname)) {
							// Falls back to the local contact name only when the header carries no
							// real name. An empty contact name leaves str_realname unchanged.
							String contactName = InCallScreen.getContactName(AmcCommonManager.caller, callerName);
							Utils.writeLog("[RegisterService] contactName : " + contactName, 1);
							if (!TextUtils.isEmpty(contactName)) {
								getCallerInfoVal.str_realname = contactName;
							}
						}

						PopupInfo imagePopupInfo = new PopupInfo(getCallerInfoVal);
						imagePopupInfo.popupId = strRequestPCID;

						// Register type 1 takes the private id and pw from the profile. Every
						// other type takes the public pair.
						if(SmvMain.m_nRegisterType == 1){
							imagePopupInfo.title = profileInfo.id;
							imagePopupInfo.content = profileInfo.pw;
						}else{
							imagePopupInfo.title = profileInfo.publicId;
							imagePopupInfo.content = profileInfo.publicPw;
						}

						if (PreferenceUtils.isLocationServiceEnabled(nodeIndex)) {
							imagePopupInfo.imageName = Utils.convertAddress(getCallerInfoVal.str_location_latitude, getCallerInfoVal.str_location_longitude);
							Utils.writeLog("[RegisterService] convert location to address result : " + imagePopupInfo.imageName, 1);
						}

						// PREMIUM_CID_APP_ID was set to this header's app id above, so the lookup
						// keys on the current caller.
						imagePopupInfo.photoBitmap = com.bellevik.util.WeContactsManager.getProfileImage(SmvMain.mContext, PREMIUM_CID_APP_ID, getCallerInfoVal.str_photo_url, imagePopupInfo.imageChangedTime);
						if(imagePopupInfo.photoBitmap != null) {
							Utils.writeLog("[RegisterService] profileImage bitmap is not null", 0);
						}
						else {
							Utils.writeLog("[RegisterService] profileImage bitmap is null", 0);
						}

						//register uri & popup info
						AmcCommonManager.popupInfoList.add(imagePopupInfo);

						// Asks for a server fetch only when no local profile image was found.
						sendMessageToIncallScreen(imagePopupInfo, imagePopupInfo.photoBitmap == null, isReinviteCall);

					} else {
						Utils.writeLog("[RegisterService] VoipPopup skip pSecPremiumCID is invaild info", 2);
					}
				}
			} else {
				Utils.writeLog("[RegisterService] VoipPopup skip pSecPremiumCID is null", 2);
				PREMIUM_CID_APP_ID = "";
				LATEST_INCOMING_NUMBER = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RegisterService] processPremiunCID error : "+e.toString(), 3);
			// The header is parsed again and the popup rebuilt without the cache lookup. This path
			// also requires a non-empty app id, so an empty one never updates the markers here.
			if (!TextUtils.isEmpty(pSecPremiumCID) && pSecPremiumCID.contains(";")) {
				PCIDInfoValue getCallerInfoVal = new PCIDInfoValue(pSecPremiumCID);
				if (!TextUtils.isEmpty(getCallerInfoVal.str_app_id) && getCallerInfoVal.isVaildPCIDInfo()) {
					PREMIUM_CID_APP_ID = getCallerInfoVal.str_app_id;
					LATEST_INCOMING_NUMBER = strRequestPCID;

					if (TextUtils.isEmpty(getCallerInfoVal.str_realname)) {
						String contactName = InCallScreen.getContactName(AmcCommonManager.caller, callerName);
						Utils.writeLog("[RegisterService] contactName : " + contactName, 1);
						if (!TextUtils.isEmpty(contactName)) {
							getCallerInfoVal.str_realname = contactName;
						}
					}

					PopupInfo imagePopupInfo = new PopupInfo(getCallerInfoVal);
					imagePopupInfo.popupId = strRequestPCID;

					if (SmvMain.m_nRegisterType == 1) {
						imagePopupInfo.title = profileInfo.id;
						imagePopupInfo.content = profileInfo.pw;
					} else {
						imagePopupInfo.title = profileInfo.publicId;
						imagePopupInfo.content = profileInfo.publicPw;
					}

					if (PreferenceUtils.isLocationServiceEnabled(nodeIndex)) {
						imagePopupInfo.imageName = Utils.convertAddress(getCallerInfoVal.str_location_latitude, getCallerInfoVal.str_location_longitude);
						Utils.writeLog("[RegisterService] convert location to address result : " + imagePopupInfo.imageName, 1);
					}

					imagePopupInfo.photoBitmap = com.bellevik.util.WeContactsManager.getProfileImage(SmvMain.mContext, PREMIUM_CID_APP_ID, getCallerInfoVal.str_photo_url, imagePopupInfo.imageChangedTime);
					if(imagePopupInfo.photoBitmap != null) {
						Utils.writeLog("[RegisterService] profileImage bitmap is not null", 0);
					}
					else {
						Utils.writeLog("[RegisterService] profileImage bitmap is null", 0);
					}

					//register uri & popup info
					AmcCommonManager.popupInfoList.add(imagePopupInfo);

					// Same rule as the normal path: a server fetch is requested only when the
					// bitmap is missing.
					if (imagePopupInfo.photoBitmap != null) {
						bNeedPcidAction = false;
					}
					sendMessageToIncallScreen(imagePopupInfo, bNeedPcidAction, isReinviteCall);

				} else {
					Utils.writeLog("[RegisterService] VoipPopup skip pSecPremiumCID is invaild info", 2);
				}
			} else {
				Utils.writeLog("[RegisterService] VoipPopup skip pSecPremiumCID is null", 2);
			}
		}
	}

	/**
	 * The completion message carries popupId, and arg1 is 1 for a re-INVITE and 0 otherwise. Image
	 * loading runs on a new thread per call so the caller is not blocked.
	 */
	private void sendMessageToIncallScreen(PopupInfo imagePopupInfo, boolean needServer, boolean isReinviteCall) {
		try {
			Message complete = new Message();
			complete.what = 215;
			complete.obj = imagePopupInfo.popupId;
			complete.arg1 = isReinviteCall ? 1 : 0;

			Thread pcidLoadThread = new Thread(new PcidImageLoadRunnable(this, needServer, imagePopupInfo, isReinviteCall, complete));
			pcidLoadThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RegisterService] sendMessageToIncallScreen() error : "+e.toString(), 3);
		}
	}

}
