package com.bellevik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bellevik.sip.SipManager;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.ServerInfoUtils;
import com.bellevik.util.Utils;
import com.zalvevel.ui.PopupInfoList;
import com.dordaria.service.LogoServerInfo;

import java.io.File;

/**
 * Static helpers for applying profile settings, comparing versions, copying profile files and
 * ending calls. All state is held in static fields.
 */
public class AmcCommonManager implements UIConstants {

	private static TelephonyManager tm;
	
	public static PopupInfoList popupInfoList;
	
	/**
	 * Call ID that onEndCall acts on. It is set to "" once no calls remain.
	 */
	public static String activeCallID;

	/**
	 * Set values of user option changed by Profile to mobile phone
	 */
	public static void ProfileRefreshUserOption() {
		// Copies the network and call-type options from the profile file into the user
		// preferences. A failure is logged, and any edits not yet committed are dropped.
		try{

			Utils.writeLog("[AmcCommonManager] -------- ProfileRefreshUserOption [S]--------",0);

            CustomSecureSharedPreference profilePrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            Boolean bNetworkPrivate = profilePrefs.getBoolean("admin_useroption_network_private", true);
            String strNetworkPublic = profilePrefs.getString("admin_useroption_network_wifihotspot", "0");
            String strNetworkLte = profilePrefs.getString("admin_useroption_network_lte", "0");
            String strNetworkForcedLte = profilePrefs.getString("admin_useroption_network_forcedlte", "0");
            String strCallType = profilePrefs.getString("admin_useroption_call_outgoing_calltype", DEFAULT_PREF_ADMIN_USEROPTION_CALL_OUTGOING_CALLTYPE);
			
            
            SharedPreferences sp = getUserSp();
			SharedPreferences.Editor profileEditor = sp.edit();

			profileEditor.putBoolean("setting_private_wifi_network", bNetworkPrivate);
			profileEditor.putString("setting_public_wifi_network_use_mode", strNetworkPublic);
			profileEditor.putString("setting_lte_network_use_mode", strNetworkLte);
			
			// Below Android M the forced LTE option is always stored as "0". The admin value is
			// also reset in the profile file, so both files hold the same value.
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.M){
				if(!strNetworkForcedLte.equals("0")){
			        SharedPreferences.Editor profilePrefsEditor = profilePrefs.edit();
			        profilePrefsEditor.putString("admin_useroption_network_forcedlte", "0");
			        profilePrefsEditor.commit();
				}

				strNetworkForcedLte = "0";

				Utils.writeLog("[AmcCommonManager] Not support HIPRI under M-OS. Set with Default(0) value.",0);
			}
			
			profileEditor.putString("mvoip_lte_forced_connect_setting_option", strNetworkForcedLte);
			
			profileEditor.putString("call_option", strCallType);

			// Marks that the user options were last written from the profile. Both editors use
			// commit, so the writes are on disk before this method returns.
			profileEditor.putBoolean("user_useroption_policy_overwrite_iswrite", true);
			profileEditor.commit();
			Utils.writeLog("[AmcCommonManager] -------- ProfileRefreshUserOption [E]--------",0);

			
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(e.toString(),3);
		}
	}

	/**
	 * Set values of user option changed by Profile to mobile phone
	 */
	public static void ProfileRefreshUserOptionRxGain() {
		// Copies the four receive gain values into the user preferences. Each one defaults to "0"
		// when it is missing from the profile.
		try{
			
			Utils.writeLog("[AmcCommonManager] -------- ProfileRefreshUserOptionRxGain [S]--------",0);
			
			CustomSecureSharedPreference profilePrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
			String handSetGain = profilePrefs.getString("admin_useroption_call_gain_rx_handset", "0");
			String speakerGain = profilePrefs.getString("admin_useroption_call_gain_rx_speaker", "0");
			String earsetGain = profilePrefs.getString("admin_useroption_call_gain_rx_earset", "0");
			String btGain = profilePrefs.getString("admin_useroption_call_gain_rx_bluetooth", "0");
			
			SharedPreferences sp = getUserSp();
			SharedPreferences.Editor profileEditor = sp.edit();
			
			profileEditor.putString("call_gain_rx_handset", handSetGain);
			profileEditor.putString("call_gain_rx_speaker", speakerGain);			
			profileEditor.putString("call_gain_rx_earset", earsetGain);
			profileEditor.putString("call_gain_rx_bluetooth", btGain);
			
			profileEditor.commit();
			Utils.writeLog("[AmcCommonManager] -------- ProfileRefreshUserOptionRxGain [E]--------",0);
			
			
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(e.toString(),3);
		}
	}

	/**
	 * Processing result after Profile has created.<br>
	 * 
	 * @param bSuccess  Result
	 * @param bRegiTry  Profile mapping Try  
	 */
	public static void profileMappingResultProcess(boolean bSuccess, boolean bRegiTry) {
		// Toast window
    	try{			
			Utils.writeLog("[AmcCommonManager] profileMappingResultProcess bRegiTry : "+ bRegiTry,1);
			if(bSuccess){
				if(!SmvMain.m_bToastInvisible)
					new Utils(SmvMain.mContext).showToastById(R.string.toast_success_profile, 1);
			}
			else{
				if(!SmvMain.m_bToastInvisible)
					new Utils(SmvMain.mContext).showToastById(R.string.toast_fail_profile, 1);
			}
			
    	
	    	String szLogoFileIP;
	    	String szLogoFileID;
	    	String szLogoFilePW;
	    	String szLogoFileURL;
	    	String szLogoFileProtocol;
	    	String szLogoFilePort;
	    	String szLogoFileIP_Public;
	    	String szLogoFileID_Public;
	    	String szLogoFilePW_Public;
	    	String szLogoFileURL_Public;
	    	String szLogoFileProtocol_Public;
	    	String szLogoFilePort_Public;
	    	
	    
	        CustomSecureSharedPreference profilePrefs = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
	        szLogoFileIP = profilePrefs.getString("logo_file_ip", "");
	        szLogoFileURL = profilePrefs.getString("logo_file_url", "");
	        szLogoFileProtocol = profilePrefs.getString("logo_file_protocol", null);
	        // The protocol must be resolved before the port, id and password lines, because their
	        // defaults depend on it. A missing or empty protocol falls back to the default.
	        if(TextUtils.isEmpty(szLogoFileProtocol)) {
	            szLogoFileProtocol = ServerInfoUtils.getDefaultProtocol(1);
	        }
	        szLogoFilePort = profilePrefs.getString("logo_file_port", ServerInfoUtils.getDefaultPort(1, szLogoFileProtocol));
	        szLogoFileID = profilePrefs.getString("logo_file_id", ServerInfoUtils.getDefaultId(szLogoFileProtocol));
	        szLogoFilePW = profilePrefs.getString("logo_file_pw", ServerInfoUtils.getDefaultPw(szLogoFileProtocol));

	        szLogoFileIP_Public = profilePrefs.getString("logo_file_pub_ip", "");
	        szLogoFileURL_Public = profilePrefs.getString("logo_file_pub_url", "");
	        szLogoFileProtocol_Public = profilePrefs.getString("logo_file_pub_protocol", null);
	        if(TextUtils.isEmpty(szLogoFileProtocol_Public)) {
	            szLogoFileProtocol_Public = ServerInfoUtils.getDefaultProtocol(1);
	        }
	        szLogoFilePort_Public = profilePrefs.getString("logo_file_pub_port", ServerInfoUtils.getDefaultPort(1, szLogoFileProtocol_Public));
	        szLogoFileID_Public = profilePrefs.getString("logo_file_pub_id", ServerInfoUtils.getDefaultId(szLogoFileProtocol_Public));
	        szLogoFilePW_Public = profilePrefs.getString("logo_file_pub_pw", ServerInfoUtils.getDefaultPw(szLogoFileProtocol_Public));

	        LogoServerInfo logoInfo = new LogoServerInfo();
	        logoInfo.ipAddress = szLogoFileIP;
	        logoInfo.url = szLogoFileURL;
	        logoInfo.protocol = szLogoFileProtocol;
	        logoInfo.port = szLogoFilePort;
	        logoInfo.id = szLogoFileID;
	        logoInfo.pw = szLogoFilePW;
	        logoInfo.publicIpAddress = szLogoFileIP_Public;
	        logoInfo.publicUrl = szLogoFileURL_Public;
	        logoInfo.publicProtocol = szLogoFileProtocol_Public;
	        logoInfo.publicPort = szLogoFilePort_Public;
	        logoInfo.publicId = szLogoFileID_Public;
	        logoInfo.publicPw = szLogoFilePW_Public;
	    	// Both logo updates get the same server info and run before registration starts. An
	    	// exception anywhere above skips the registration thread entirely.
	    	updateLogoFile(10, logoInfo);
	    	updateLogoFile(11, logoInfo);	        

			// Registration runs on its own thread, so this method returns before it finishes.
			new Thread(new ProfileRegisterTask(bRegiTry)).start();
		} catch (Exception e) {
			Utils.writeLog(e.toString(),3);
        	e.printStackTrace();
		}
	}

	/**
	 * Comparing version of owner and received version to see
	 * if there is a difference between them.<p>
	 * This methods is used for only comparing package version.<p>
	 * 
	 * @param typeStr Data type for comparing version
	 * @param strMdmVer Profile version
	 * @param strContainerVer Container version
	 * @return {@code true} Different with each other.<p> 
	 *         {@code false} No difference with each other.<p> 
	 */
    public static boolean isDifferentPkgVersion(String typeStr,
            String strMdmVer, String strContainerVer) {
        boolean bRtn = false;

        try {
            // Dots are stripped before parsing, so "1.2.3" becomes 123 and "2.0.1" becomes 201. A
            // null, empty or non-numeric version throws, and the catch below returns false.
            long ownerVersionInt = Long.parseLong(strMdmVer.replace(".", ""));
            long recievedVersionInt =
                    Long.parseLong(strContainerVer.replace(".", ""));
            AmcReceiver.writeLog("[AmcCommonManager] isDifferentPkgVersion recievedVersionInt : "
                    + recievedVersionInt + " ownerVersionInt :"
                    + ownerVersionInt, 0);
            // Only a strictly higher received version counts as different. An equal or lower one
            // returns false, so this never triggers a downgrade.
            if (recievedVersionInt > ownerVersionInt) {
                AmcReceiver.writeLog("[AmcCommonManager] Received " + typeStr
                        + " Version is different !!! Update is necessary !!!",
                        0);
                bRtn = true;
            } else if (recievedVersionInt == ownerVersionInt) {
                AmcReceiver.writeLog("[AmcCommonManager] Received " + typeStr
                        + " Version is same !!! Update isn't necessary !!!",
                        0);
                bRtn = false;
            } else {
                AmcReceiver.writeLog("[AmcCommonManager] Received " + typeStr
                        + " Version is lower !!! Update isn't necessary !!!",
                        0);
                bRtn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AmcReceiver.writeLog("[AmcCommonManager] isDifferentPkgVersion error : " + e.toString(), 3);
            bRtn = false;
        }

        return bRtn;
    }
    
	/**
	 * Comparing version of owner and received version to see
	 * if there is a difference between them.<p>
	 * 
	 * @param typeStr Data type for comparing version
	 * @param strMdmVer Profile version
	 * @param strContainerVer Container version
	 * @return {@code true} Different with each other.<p> 
	 *         {@code false} No difference with each other.<p> 
	 */
	public static boolean isDifferentVersion(String typeStr, String strMdmVer, String strContainerVer) {					
		boolean bRtn = false;
		
		try{
		
			// Unlike isDifferentPkgVersion, any textual difference returns true, including a lower
			// version. A null argument throws and is reported as no difference.
			if(strMdmVer.compareTo(strContainerVer)!= 0 ){
				Utils.writeLog("[AmcCommonManager] Received "+ typeStr +" Version is different !!! Update is necessary !!!",  0);
				bRtn = true;
			}
			else{			
				Utils.writeLog("[AmcCommonManager] Received "+ typeStr +" Version is same !!! Update isn't necessary !!!", 0);
				bRtn = false;				
			}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] isDifferentVersion error : "+ e.toString(),3);
			bRtn = false;
			
		}
		
		return bRtn;		
	}
	
	/**
	 * Export Profile to designated folder
	 * @param name Profile name
	 * @return {@code true} Success export
	 * @return {@code false} Failure to export
	 */
    public static boolean exportDownloadedProfile(String name) {
        boolean bRtn = true;
        Utils.writeLog("[AmcCommonManager]exportDownloadedProfile name : "
                + name + "----", 0);

        // An empty name is rejected here, while importDownloadedProfile rejects only null.
        if (name == null || name.isEmpty()) {
            Utils.writeLog("[AmcCommonManager] name is null !!!! Can't execute exportDownloadedProfile",
                    3);
            bRtn = false;
            return bRtn;
        }

        try {

            File exportPathFile = new File(SmvMain.PROFILE_DATA_PATH);
            Utils.writeLog("[AmcCommonManager] new File path : "
                    + SmvMain.PROFILE_DATA_PATH, 2);
            Utils.writeLog("[AmcCommonManager] return File path : "
                    + exportPathFile.getPath(), 2);
            if (exportPathFile != null && !exportPathFile.isDirectory()) {
                exportPathFile.mkdirs();
            }
            Utils.writeLog("[AmcCommonManager] ---- make directory : "
                    + SmvMain.PROFILE_DATA_PATH + "----", 0);
            Utils utils = new Utils(SmvMain.mContext);
            Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : "
                    + SmvMain.managerPrefFileName, 1);
            Utils.writeLog("[AmcCommonManager] SmvMain.tempPrefFileFullPath : "
                    + SmvMain.tempPrefFileFullPath, 1);
            // Copy temp prefernce file to new Profile file
            // Copy temp prefernce file to manager_preference
            utils.copyFile(new File(SmvMain.tempPrefFileFullPath), new File(
                    SmvMain.PROFILE_DATA_PATH + name));
            utils.copyFile(new File(SmvMain.tempPrefFileFullPath), new File(
                    SmvMain.managerPrefFileFullPath));

            File tempPrefFile = new File(SmvMain.tempPrefFileFullPath);
            Utils.writeLog("[AmcCommonManager] new File path : "
                    + SmvMain.tempPrefFileFullPath, 2);
            Utils.writeLog("[AmcCommonManager] return File path : "
                    + tempPrefFile.getPath(), 2);
            Utils.writeLog("[AmcCommonManager] tempFile exists: "
                    + tempPrefFile.exists(), 1);
            if (tempPrefFile.exists())
                tempPrefFile.delete();

            // Called after the manager file has been replaced. The returned instance is not used.
            CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
            bRtn = false;
        }
        return bRtn;
    }

	/**
	 * Import Profile from designated folder<p>
	 * @param name Profile name
	 * @return {@code true} Success import
	 * @return {@code false} Failure to import
	 */
    private static boolean importDownloadedProfile(String name) {
        boolean bRtn = false;

        if (name == null) {
            Utils.writeLog("[AmcCommonManager] name is null !!!! Can't execute importDownloadedProfile",
                    3);
            bRtn = false;
            return bRtn;
        }

        try {

            File exportPathFile = new File(SmvMain.PROFILE_DATA_PATH);
            Utils.writeLog("[AmcCommonManager] new File path : "
                    + SmvMain.PROFILE_DATA_PATH, 2);
            Utils.writeLog("[AmcCommonManager] return File path : "
                    + exportPathFile.getPath(), 2);
            if (exportPathFile != null && !exportPathFile.isDirectory()) {
                exportPathFile.mkdirs();
            }
            Utils.writeLog("[AmcCommonManager] ---- make directory : "
                    + SmvMain.PROFILE_DATA_PATH + "----", 0);

            File sourceFile = new File(SmvMain.PROFILE_DATA_PATH + name);
            // When no profile file of that name exists, the temp file is left as it is and the
            // method still returns true.
            if (sourceFile.exists()) {

                Utils utils = new Utils(SmvMain.mContext);

                Utils.writeLog("[AmcCommonManager] SmvMain.tempPrefFileFullPath : "
                        + SmvMain.tempPrefFileFullPath, 1);
                utils.copyFile(
                        new File(SmvMain.PROFILE_DATA_PATH + name),
                        new File(SmvMain.tempPrefFileFullPath));
            }

            bRtn = true;

        } catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
            bRtn = false;
        }
        return bRtn;
    }
    
	/**
     * Runs a SIP command on a new thread
     * @param key Command key
     * @param sipCommand Command for call control  
     */
	public static void onCommandSIP(int key, int sipCommand) {
		Utils.writeLog("[AmcCommonManager] ---- onCommandSIP ----", 0);
		
		new Thread(new SipCommandTask(key, sipCommand)).start();
	}

	/**
	 * End Call
	 * @return {@code true} Success ending call
	 * @return {@code false} Failure to end call
	 */
	public static boolean onEndCall(){
		// An exception thrown before the result is set leaves it false.
		boolean rtn = false;

		Utils.writeLog("[AmcCommonManager] ---- onEndCall ----", 0);
		
    	try{   
    		// Without rs or a call list, nothing is sent and false is returned.
    		if (SmvMain.rs == null) {
	    		Utils.writeLog("[AmcCommonManager] onEndCall bRtn* : "+false,1);
	    		rtn = false;
	    	}
    		else if(SipManager.callInfoLst == null ){
    			rtn = false;
    		}
	    	else{
	    		if(SipManager.callInfoLst.size() > 0){
	    			String tempID1;
	    			String tempID2 = "";
	    			tempID1 = SipManager.callInfoLst.getCallInfo(0).strCallID;
	    			if(SipManager.callInfoLst.size() >= 2)
	    				tempID2 = SipManager.callInfoLst.getCallInfo(1).strCallID;
	    			
	    			
	    			//remove notification
	    			String toID;
	    			// The notification is keyed by phone number. The PAI or diversion ID takes
	    			// precedence; otherwise the To ID is used when nSendRecvStatus is 1, and the
	    			// From ID in every other case.
	    			if(!SipManager.callInfoLst.getCallInfo(activeCallID).strPAIorDiversionID.trim().equals("")){
	    				toID = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(activeCallID).strPAIorDiversionID.trim());
	    			}
	    			else{
	    				if(SipManager.callInfoLst.getCallInfo(activeCallID).nSendRecvStatus == 1)
	    					toID = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(activeCallID).strToID);
	    				else
	    					toID = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(activeCallID).strFID);
	    			}
	    			
	    			popupInfoList.removeById(toID);
	    			
	    			int rtn1;
	    			// Status 2, or call_state 10, cancels the call. Status 1 rejects it with 603.
	    			// Any other status terminates it.
	    			if(SipManager.callInfoLst.getCallInfo(activeCallID).nStatus == 2
								|| SmvMain.call_state == 10){
    					Utils.writeLog("[AmcCommonManager] ----- CancelCall(Call Id : "+activeCallID+") -----",1);
		    			rtn1 = RegisterService.sipManager.CancelCall(activeCallID);
		    			Utils.writeLog("[AmcCommonManager] CancelCall rtn : "+rtn1,1);
    				}else{
	    				
	    				if(SipManager.callInfoLst.getCallInfo(activeCallID).nStatus == 1){
	    					Utils.writeLog("[AmcCommonManager] ----- RejectCall(Call Id : "+activeCallID+") -----",1);
							rtn1  = SipManager.RejectCall(activeCallID, 603, 603, "None");
							Utils.writeLog("[AmcCommonManager] RejectCall rtn : "+rtn1,1);
	    				}else{
	    					Utils.writeLog("[AmcCommonManager] ----- TerminateCall(Call Id : "+activeCallID+") -----",1);
	    					String strReasonText = null;
	    					
	    					Utils.writeLog("[AmcCommonManager] SendInfo Flag : "+SmvMain.m_bSendInfoRequest,1);
	        				// The reason text is set only when an INFO request is pending. It
	        				// stays null if the telephony state matches none of the cases.
	        				if(SmvMain.m_bSendInfoRequest){
	        					// The TelephonyManager is looked up once and then kept in the
	        					// static field.
	        					if(tm == null){
	        					tm = ((TelephonyManager)SmvMain.mContext.getSystemService(Context.TELEPHONY_SERVICE));
	        					}
	        						int state = tm.getCallState();
	        						switch (state) {
	        						case TelephonyManager.CALL_STATE_IDLE :
	        							strReasonText = "Move Released";	        							
	        							break;
	        						case TelephonyManager.CALL_STATE_OFFHOOK :
	        							strReasonText = "Move Completed";
	        							break;
	        						case TelephonyManager.CALL_STATE_RINGING :
	        							strReasonText = "Move Ringing";
	        							break;
	        						}
	        						Utils.writeLog("[AmcCommonManager] sendInfoRequest is true strReasonText : "+strReasonText,1);                        					
	        				}
	
	        				rtn1 = RegisterService.sipManager.TerminateCall(activeCallID, strReasonText);   	    				
	        				Utils.writeLog("[AmcCommonManager] TerminateCall rtn : "+rtn1,1); 
	        				
	        				//init sendinfo flag
	        				if(SmvMain.m_bSendInfoRequest){
	        					SmvMain.m_bSendInfoRequest = false;
	        				}
	        				
	    				}
    				}
    				
	    			// rtn2 stays 0 when there is no second call, so it doesn't block success.
	    			int rtn2 = 0;
    				//if there is a split2 call, terminate it too.!!!!
	    			if(!tempID1.equals(activeCallID)){
	    				Utils.writeLog("[AmcCommonManager] ----- TerminateCall(Call Id : "+tempID1+") -----",1);
	    				
	    				 //remove notification
		    			String toID2;
		    			if(!SipManager.callInfoLst.getCallInfo(tempID1).strPAIorDiversionID.trim().equals("")){
		    				toID2 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID1).strPAIorDiversionID.trim());
		    			}
		    			else{
		    				if(SipManager.callInfoLst.getCallInfo(tempID1).nSendRecvStatus == 1)
		    					toID2 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID1).strToID);
		    				else
		    					toID2 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID1).strFID);
		    			}
		    			
		    			popupInfoList.removeById(toID2);
		    			
		    			
	    				rtn2 = RegisterService.sipManager.TerminateCall(tempID1, null); 
	    				Utils.writeLog("[AmcCommonManager] TerminateCall rtn : "+rtn2,1);
	    			}
	    			else if(!tempID2.equals("") && !tempID2.equals(activeCallID)){
	    				Utils.writeLog("[AmcCommonManager] ----- TerminateCall(Call Id : "+tempID2+") -----",1);
	    				
	    				 //remove notification
		    			String toID3;
		    			if(!SipManager.callInfoLst.getCallInfo(tempID2).strPAIorDiversionID.trim().equals("")){
		    				toID3 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID2).strPAIorDiversionID.trim());
		    			}
		    			else{
		    				if(SipManager.callInfoLst.getCallInfo(tempID2).nSendRecvStatus == 1)
		    					toID3 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID2).strToID);
		    				else
		    					toID3 = new Utils(SmvMain.mContext).getIDToPhonenumber(SipManager.callInfoLst.getCallInfo(tempID2).strFID);
		    			}
		    			
		    			popupInfoList.removeById(toID3);
		    			
	    				rtn2 = RegisterService.sipManager.TerminateCall(tempID2, null); 
	    				Utils.writeLog("[AmcCommonManager] TerminateCall rtn : "+rtn2,1);
	    			}
	    			
	    			// Success needs both the active call's command and the second call's terminate
	    			// to return 0.
	    			if(rtn1 == 0 && rtn2 == 0)
	    				rtn = true;
	    			
	    			// There is no call in list
					if(SipManager.callInfoLst.size() == 0 ){
						if(rtn){
							activeCallID = "";
						}
					}
	    		}else{
	    			// With an empty list there is nothing to end. The active ID is cleared, but
	    			// the method still returns false.
	    			activeCallID = "";
	    		}
				if(!rtn)
					Utils.writeLog("[AmcCommonManager] onEndCall rtn : "+rtn+" (TerminateCall method fail)",1);

	    	}
		}catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] onEndCall error : "+ e.toString(), 3);
		}
		
		return rtn;
	}

	
}
