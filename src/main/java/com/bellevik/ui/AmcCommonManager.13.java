package com.bellevik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.bellevik.sip.AudioCodecInfo;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.DigitMap;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;
import com.sample.https.CryptoUtil;
import com.sample.https.MvsClient;
import com.sample.https.ProfileClient;
import java.util.Vector;

/**
 * Static helpers shared by the UI and registration code; most of them log and swallow their own
 * exceptions, so callers get a default value rather than an exception.
 */
public class AmcCommonManager implements UIConstants {

    /**
     * Builds the offered audio codec list in order: the G729 entries forced by the network setting
     * first, then the configured codecs. Any exception stops the build and returns only the
     * entries added so far.
     */
    public static Vector<AudioCodecInfo> getCodecInfo(final String pTime, int regiType) {
    	Utils.writeLog("[AmcCommonManager] [getCodecInfo] pTime : "+pTime+", regiType(PRIVATE_WIFI=1, PUBLIC_WIFI=2, PUBLIC_MVOIP=3) : "+regiType, 1);

        Vector<AudioCodecInfo> res = new Vector<AudioCodecInfo>();
        try {
        	String strCodec = AmcCommonManager.getGlobalSp().getString("audio_codec", "");
        	String strCodecPayload = AmcCommonManager.getGlobalSp().getString("audio_codec_payload", "");
            Utils utils = new Utils(SmvMain.mContext);

            // With no stored codec string, both codec names and payloads come from SmvMain.rs, so
            // the two lists stay paired.
            if (strCodec.equals(""))
            {
            	strCodec = SmvMain.rs.getCodecName();
            	strCodecPayload = SmvMain.rs.getCodecPayload();
            }
            Utils.writeLog("[AmcCommonManager] [getCodecInfo] strCodec : "+strCodec, 1);
            Utils.writeLog("[AmcCommonManager] [getCodecInfo] strCodecPayload : "+strCodecPayload, 1);
            // Names and payloads are matched by position, e.g. "PCMU;PCMA" with "0;8" gives PCMU/0
            // and PCMA/8.
            String strAudioCodec[] = strCodec.split(";");
            String strAudioCodecPayload[] = strCodecPayload.split(";");
            boolean bMultiframe = false;
            int CodecCounts = 0;

            // Any stored value other than "0" turns multiframe on.
            if (AmcCommonManager.getGlobalSp().getString("multi_frame_mode", "0").equals("0"))
                bMultiframe = false;
            else
                bMultiframe = true;

            CodecCounts = strAudioCodec.length;

            boolean mvoip_codec_setting = AmcCommonManager.getUserSp().getBoolean("mvoip_codec_setting", false);
            boolean public_wifi_codec_setting = AmcCommonManager.getUserSp().getBoolean("public_wifi_codec_setting", false);
            boolean isG729Added = false;

            // On public mVoIP (3) or public Wi-Fi (2) with the matching user setting, G729 is
            // placed ahead of every configured codec.
            if (regiType == 3 &&  mvoip_codec_setting ) {
            	isG729Added = true;

        		String g729Payload = new Utils(SmvMain.mContext).getCodecPayload("G729");

        		// The "_M" multiframe variant is always added before its plain entry. An empty
        		// multiframe payload leaves nPayloadType unset rather than failing.
        		if (bMultiframe) {
	                AudioCodecInfo multiFrameAuInfo = new AudioCodecInfo();
	                multiFrameAuInfo.strCodecName = "G729" + "_M";

	                String multiPayload = utils.getMultiframePayload("G729", g729Payload);
	                if (!TextUtils.isEmpty(multiPayload))
	                	multiFrameAuInfo.nPayloadType = Integer.parseInt(multiPayload);

	                multiFrameAuInfo.strPTime = pTime;
	                res.add(multiFrameAuInfo);
        		}

        		AudioCodecInfo audioInfo = new AudioCodecInfo();
                audioInfo.strCodecName = "G729";
                // An empty or non-numeric G729 payload throws here, and the list comes back
                // without the configured codecs.
                audioInfo.nPayloadType = Integer.parseInt(g729Payload);

                audioInfo.strPTime = pTime;
                res.add(audioInfo);
            }
            else if (regiType == 2 && public_wifi_codec_setting ) {
            	isG729Added = true;

        		String g729Payload = new Utils(SmvMain.mContext).getCodecPayload("G729");

        		if (bMultiframe) {
	                AudioCodecInfo multiFrameAuInfo = new AudioCodecInfo();
	                multiFrameAuInfo.strCodecName = "G729" + "_M";

	                String multiPayload = utils.getMultiframePayload("G729", g729Payload);
	                if (!TextUtils.isEmpty(multiPayload))
	                	multiFrameAuInfo.nPayloadType = Integer.parseInt(multiPayload);

	                multiFrameAuInfo.strPTime = pTime;
	                res.add(multiFrameAuInfo);
        		}

        		AudioCodecInfo audioInfo = new AudioCodecInfo();
                audioInfo.strCodecName = "G729";
                audioInfo.nPayloadType = Integer.parseInt(g729Payload);

                audioInfo.strPTime = pTime;
                res.add(audioInfo);
            }
            else{
            	Utils.writeLog("[AmcCommonManager] G.729 setting skip(Private wifi state)", 2);
            }

            for (int i=0; i<CodecCounts; i++) {
            	// A slot with an empty name or payload is skipped, not treated as an error.
            	if (!strAudioCodec[i].equals("") && !strAudioCodecPayload[i].equals("")) {

                	// Keeps G729 from appearing twice when it was already put first above.
                	if (isG729Added && utils.isG729(strAudioCodec[i]))
                		continue;

                	String strCodecNameForNetwork = strAudioCodec[i];

                	// Every name utils.isG729 accepts goes out as "G729", so the ptime and payload
                	// lookups below see one spelling.
                	if (utils.isG729(strAudioCodec[i]))
                		strCodecNameForNetwork = "G729";

                	if (bMultiframe) {
		                AudioCodecInfo multiFrameAuInfo = new AudioCodecInfo();
		                multiFrameAuInfo.strCodecName = strCodecNameForNetwork+"_M";

		                String multiPayload = utils.getMultiframePayload(strCodecNameForNetwork,strAudioCodecPayload[i]);
		                if(!TextUtils.isEmpty(multiPayload))
		                	multiFrameAuInfo.nPayloadType = Integer.parseInt(multiPayload);

		                // Only PCMA, PCMU and G729 carry the caller's packet time; other codecs
		                // leave strPTime unset.
		                if (strCodecNameForNetwork.equalsIgnoreCase("pcma") || strCodecNameForNetwork.equalsIgnoreCase("pcmu") || strCodecNameForNetwork.equals("G729"))
		                	multiFrameAuInfo.strPTime = pTime;

		                if (multiFrameAuInfo.strCodecName.compareToIgnoreCase("amr-wb") == 0) {
		                    if (Build.VERSION.SDK_INT >= 27) {
		                        Utils.writeLog("[AmcCommonManager] getCodecInfo(): Add Codec-List AMR-WB for bMultiframe skip !", 1);
		                        // Skips to the next configured codec, so the plain entry below is
		                        // not added either.
		                        continue;
		                    } else {
		                        res.add(multiFrameAuInfo);
		                    }
		                } else {
		                        res.add(multiFrameAuInfo);
		                }
                	}

	                AudioCodecInfo audioInfo = new AudioCodecInfo();
	                audioInfo.strCodecName = strCodecNameForNetwork;
	                audioInfo.nPayloadType = Integer.parseInt(strAudioCodecPayload[i]);

	                if (strCodecNameForNetwork.equalsIgnoreCase("pcma") || strCodecNameForNetwork.equalsIgnoreCase("pcmu") || strCodecNameForNetwork.equals("G729"))
	                	audioInfo.strPTime = pTime;

                    if (audioInfo.strCodecName.compareToIgnoreCase("amr-wb") == 0) {
                        // On SDK 27 and above, plain AMR-WB is left out of the offer.
                        if (Build.VERSION.SDK_INT >= 27) {
                            Utils.writeLog("[AmcCommonManager] getCodecInfo(): Add Codec-List AMR-WB skip !", 1);
                        } else {
                            res.add(audioInfo);
                        }
                    } else {
                        res.add(audioInfo);
                    }
            	}
            }
        }
        catch (Exception e) {
            Utils.writeLog("[AmcCommonManager] getCodecInfo() error : " + e.toString(), 3);
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Handles a registration timeout on one stack (0 = primary, otherwise secondary). It clears
     * that stack's state, decides whether and when to retry, and tears down a call in progress on
     * that stack.
     */
    static public void onArrangeTimeout(int stack, int currentState, int nErrorCode) {
    	Utils.writeLog("[AmcCommonManager] ---- onArrangeTimeout (stack : "+stack+" state : "+currentState+")----", 0);

        try {
        	SmvMain.m_bRegisteringNow = false;
        	if (stack == 0) {
        	    SmvMain.m_bPrimary_Register = false;
        	    RegisterService.interval_Primary = 0;
        	}
        	else {
        	    SmvMain.m_bSecondary_Register = false;
        	    RegisterService.interval_Secondary = 0;
        	}
        	// The registration alarm for this stack is stopped first, so only the re-register
        	// alarm set below can retry.
        	alarm(0, RegisterAlarmReceiver.class, stack);

            // Error 21 stops retries entirely; every other code may schedule a re-register.
            if (nErrorCode == 21)
            {
            	alarm(0, ReRegisterReceiver.class, stack);

            	Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver stop(at onArrangeTimeout)", 1);
            }
            else {
	            // Without push on either stack, retries follow the configured interval. With push,
	            // a retry is scheduled only while unregistered, after 60000 ms (one minute).
	            if (!RegisterAlarmReceiver.IS_PRIMARY_PUSH_ENABLE && !RegisterAlarmReceiver.IS_SECONDARY_PUSH_ENABLE) {
	            	alarm(RegisterService.ReRegisterIntervalTime, ReRegisterReceiver.class, stack);

	            	Utils.writeLog("[AmcCommonManager] alarm ReRegisterReceiver start IntervalTime :"+RegisterService.ReRegisterIntervalTime+" (at onArrangeTimeout)", 1);
	        	}
	            else {
	            	if (!SmvMain.m_bRegister)
	            	{
	            		alarm(60000, ReRegisterReceiver.class, stack);

	            		Utils.writeLog("[AmcCommonManager] ReRegisterReceiver start IntervalTime(Push enabled, but Regi Failed.) :"+60000+" (at onArrangeTimeout)", 1);
	            	}
	        	}
            }

            // The overall flag is cleared only when neither stack is still registered.
            if (SmvMain.m_bPrimary_Register || SmvMain.m_bSecondary_Register) {
            }
            else {
            	SmvMain.m_bRegister = false;
            }
            Utils.writeLog("[AmcCommonManager] onArrangeTimeout (408) m_bRegistering : "+SmvMain.m_bRegister, 0);

        	// Call teardown applies only to the stack carrying the current call. It is skipped for
        	// states 0, 7 and 8 and for register try type 6.
        	if (SmvMain.m_nCurrentCall_Stack == stack) {
        		if (currentState != 0 && (currentState != 8) &&
        				(currentState != 7) && (m_nRegisterTryType[stack] != 6)) {
        			SmvMain.StopPlayFile();
        			onState(0, null);

        			SmvMain.StartPlayFile("errorsignal.ogg");

        			// Audio mode is reset only when the cellular side reports idle.
        			if (SmvMain.sfWrapper.isCDMAIdle()) {
         	        	SmvMain.setNXPMode(0);
         	        	SmvMain.setMode(0);
        			}

        			SmvMain.rs.onThreadEndCheck(0, stack);
        			if(!RegisterService.m_isStopSNAE)
        				SmvMain.rs.StopAudioSNAE();
        		}
        	}

        	// The failure notification reuses id 10001, so it replaces the earlier one. Error 21
        	// shows the profile-failure icon.
        	if (!SmvMain.m_bRegister) {
        		int icon = R.drawable.mobile_mobilevoip_landpage_ic_profile_nor;
        		if (nErrorCode == 21) {
        			icon = R.drawable.voip_landpage_ic_profilefail_nor;
        		}

                SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(
                		10001, SmvMain.mContext.getString(R.string.profile_registration_fail)+"!"+SmvMain.mContext.getString(R.string.msgbox_registration_failed), icon, 0L);
        	}
        }
        catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new thread that delivers message num after time.
     */
    static void sendMessage(int num, int time) {
        Utils.writeLog("[AmcCommonManager] sendMessage msg : "+num, 1);

        DelayedMessageThread DMT;
        DMT = new DelayedMessageThread(time, num);
        DMT.start();
    }

    /**
     * Counts as Wi-Fi only when the connection is not carried by LTE or 3G HIPRI. Any exception
     * yields false.
     */
    private static boolean isWifiConnected() {
    	try {
            WifiUtils wu = new WifiUtils(SmvMain.mContext);
            if (wu.isConnected() && !wu.isLTEHIPRIConnected() && !wu.is3GHIPRIConnected()) {
                return true;
            }
    	}
    	catch (Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
    	}

        return false;
    }

    public static Intent createIntent(Class<?> cls) {
        Intent intent = new Intent();
    	try {
            intent.setClass(SmvMain.mContext, cls);
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance and drops activities above it.
            // NEW_TASK allows starting from a non-activity context. On failure the intent is still
            // returned, possibly without its class.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch(Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[AmcCommonManager] createIntent error : " + e.toString(), 3);
        }
        return intent;
    }

    /**
     * Returns false when matching throws, which makes callers add the prefix.
     */
    public static boolean getDigitMap(String acallerForInput, String sDigitmap) {
		boolean isDigitResult = false;

		try {
			DigitMap digitMap = new DigitMap();

			isDigitResult = digitMap.matchForDigitmap(acallerForInput, sDigitmap);
    	} catch(Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[AmcCommonManager] getDigitMap error : " + e.toString(), 3);
        }
		return isDigitResult;
	}

    /**
     * Reads the prefix settings and rewrites the dialed number. It also overwrites the static
     * caller and caller_with_prefix fields, and returns "" on any exception.
     */
    public static String getRequestCallNumber2(Context context, String dialednumber) {
    	Utils.writeLog("[AmcCommonManager] ---- getRequestCallNumber2 ----"+dialednumber, 1);
		String newdialednumber = "";

        CustomSecureSharedPreference preferences;

        try {
        	Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
            preferences = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
            boolean bPrefix = preferences.getBoolean("auto_prefix_enable1", false);
            Utils.writeLog("[AmcCommonManager] bPrefix : " + bPrefix, 1);
            String strPrefix = preferences.getString("auto_prefix1", "");
            Utils.writeLog("[AmcCommonManager] strPrefix : " + strPrefix, 1);
            String sDigitmap = preferences.getString("auto_prefix_rules1", "");
            Utils.writeLog("[AmcCommonManager] sDigitmap : " + sDigitmap, 1);
            boolean bDigitMap = getDigitMap(dialednumber, sDigitmap);
            Utils.writeLog("[AmcCommonManager] bDigitMap : " + bDigitMap, 1);

            // The number is sent unchanged only when the prefix is enabled and the digit map
            // matches. Every other case prepends the stored prefix, e.g. "9" + "1234" gives
            // "91234".
            if(bPrefix) {
            	if(bDigitMap) {
            		caller_with_prefix = dialednumber;
            		caller = dialednumber;

                	Utils.writeLog("[AmcCommonManager] 1) RequestCall number : "+caller_with_prefix, 1);
            	} else {
            		caller_with_prefix = strPrefix + dialednumber;
            		caller = dialednumber;

                	Utils.writeLog("[AmcCommonManager] 2) RequestCall number : "+caller_with_prefix, 1);
            	}
            } else {
        		caller_with_prefix = strPrefix + dialednumber;
        		caller = dialednumber;

            	Utils.writeLog("[AmcCommonManager] 3) RequestCall number : "+caller_with_prefix, 1);
            }

        	Utils.writeLog("[AmcCommonManager] caller : "+caller, 1);
        	Utils.writeLog("[AmcCommonManager] caller_with_prefix : "+caller_with_prefix, 1);

    		newdialednumber = caller_with_prefix;
        } catch(NumberFormatException e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        } catch(Exception e) {
            Utils.writeLog(e.toString(), 3);
            e.printStackTrace();
        }
		return newdialednumber;
	}

    /**
     * Same prefix rule as getRequestCallNumber2, but the caller supplies the settings and the
     * digit-map result. It also sets the static caller fields.
     */
    public static String getRequestCallNumber(String phonenum, String prefix, boolean bPrefix, boolean bDigitMap) {
		String sResultNumber = "";

        try {
        	if(bPrefix) {
            	if(bDigitMap) {
            		caller_with_prefix = phonenum;
            		caller = phonenum;

                	Utils.writeLog("[Caller] 1) RequestCall number : "+caller_with_prefix, 1);
            	} else {
            		caller_with_prefix = prefix + phonenum;
            		caller = phonenum;

                	Utils.writeLog("[Caller] 2) RequestCall number : "+caller_with_prefix, 1);
            	}
            } else {
        		caller_with_prefix = prefix + phonenum;
        		caller = phonenum;

            	Utils.writeLog("[Caller] 3) RequestCall number : "+caller_with_prefix, 1);
            }

        	Utils.writeLog("[Caller] caller : "+caller, 1);
        	Utils.writeLog("[Caller] caller_with_prefix : "+caller_with_prefix, 1);

        	sResultNumber = caller_with_prefix;
        } catch (Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[AmcCommonManager] getRequestCallNumber error : " + e.toString(), 3);
        }
        return sResultNumber;
	}

    public static String caller; // just call number
    public static String caller_with_prefix; // number with prefix
    public static int[] m_nRegisterTryType;

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount reports no storage.
     */
    public static boolean hasStorage() {
    	boolean result = false;
    	try {
        	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
    	    	result = true;
    	    }
    	}
    	catch (Exception e) {
        	e.printStackTrace();
        	Utils.writeLog("[AmcCommonManager] hasStorage error : " + e.toString(), 3);
    	}
        return result;
    }

    static MvsClient mvsClient;

    /**
     * Schedules the MWI alarm from the stored period, counted in units of ten minutes.
     */
    public static void setMWIPeriod() {
    	Utils.writeLog("[AmcCommonManager] ----------<<<<< setMWIPeriod >>>>>---------- [S]", 0);
    	try {
            String sDefaultTimeSetting = "0";
            SharedPreferences.Editor editor;
            int AlarmPeriod=0;
            boolean bMJMzone = false;

        	Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : "+SmvMain.userPrefFileName, 1);
        	Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
        	Utils.writeLog("[AmcCommonManager] SmvMain.mvsPrefFileName : "+SmvMain.mvsPrefFileName, 1);

            CustomSecureSharedPreference preferences = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);

            SharedPreferences preferences1 = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
            SharedPreferences preferences2 = SmvMain.mContext.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS);

            String extension = preferences.getString("sip_id", "");
            String strMvsIP = preferences.getString("mvs_ip", "");
            String strMvsIPPUB = preferences.getString("mvs_pub_ip", "");
            String mobilenumber = preferences1.getString("my_phonenumber", "");
            boolean mvsenable = preferences.getBoolean("mvs_enable", false);
            String mwinumber = preferences.getString("mwi_number", "");

            String mwiperiod = preferences2.getString("mwi_period", sDefaultTimeSetting);

            // The MVS client is initialised when either the client or the init flag is missing.
            // The result gates scheduling below.
            if (mvsClient == null || !SmvMain.bMvsInit)
            	SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();

            Utils.writeLog("[AmcCommonManager] ---- MWI Get Info(alarm) ----", 1);
            Utils.writeLog("[AmcCommonManager] Mobile Number : "+mobilenumber, 1);
            Utils.writeLog("[AmcCommonManager] Extension Number : "+extension, 1);
            Utils.writeLog("[AmcCommonManager] MVS ENABLE : "+mvsenable, 1);
            Utils.writeLog("[AmcCommonManager] MVS Initialize : "+SmvMain.bMvsInit, 1);
            Utils.writeLog("[AmcCommonManager] MVS IP : "+strMvsIP, 1);
            Utils.writeLog("[AmcCommonManager] MVS PUB IP : "+strMvsIPPUB, 1);
        	Utils.writeLog("[AmcCommonManager] MWI Number : "+mwinumber, 1);
        	// A non-numeric period throws here, and the alarm is neither stored nor scheduled.
        	Utils.writeLog("[AmcCommonManager] MWI Period : " + (Integer.valueOf(mwiperiod)*10)+" min", 1);
            // check MWI settings and schedule the MWI alarm
            if(mvsenable && SmvMain.bMvsInit && (!strMvsIP.equals("") || !strMvsIPPUB.equals("")) && !mobilenumber.equals("") && !mwinumber.equals("")) {
            	// Example: period "3" gives 3 * 10 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes.
            	AlarmPeriod = Integer.valueOf(mwiperiod) * 10 * 60 * 1000;

            	// a zero period disables the MWI alarm
            	if (AlarmPeriod == 0)
            		bMJMzone = false;
            	else
            		bMJMzone = true;

            	Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : "+SmvMain.userPrefFileName, 1);
            	SharedPreferences pref = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
            	editor = pref.edit();
            	// mwi_alarm is committed before the alarm is set, so other processes see the flag
            	// even if scheduling fails.
            	editor.putBoolean("mwi_alarm", bMJMzone);
            	editor.commit();

            	Utils.writeLog("[AmcCommonManager] MWI Alarm Setting : " + bMJMzone, 1);
        		Utils.writeLog("[AmcCommonManager] ------ MWI Alarm Setting ------", 1);
                alarm(AlarmPeriod, MWIAlarmReceiver.class, 0);
            } else {
            	Utils.writeLog("[AmcCommonManager] MWI Alarm Setting Skip", 2);
            }
    	} catch (Exception e) {
    		Utils.writeLog("[AmcCommonManager] error : " + e.toString(), 3);
            e.printStackTrace();
    	}
    	Utils.writeLog("[AmcCommonManager] ----------<<<<< setMWIPeriod >>>>>---------- [E]", 0);
    }

    public static ProfileClient mvsProvClient;
    public static boolean m_ProvPWUserEditMode = true;
    public static String provisioningPWD;

    /**
     * Starts a profile request. A true result means the request was issued, not that it succeeded.
     */
    public static boolean profileRequest(boolean isToast, boolean isUpdate) {
    	boolean bReqRet = false;

        try {
        	// Provisioning info is loaded first, because the address check below reads what it
        	// sets.
        	setProvisionInfo();

            String strMobileNumber = AmcCommonManager.getUserSp().getString("my_phonenumber", "");

            // In user-edit mode the password comes from user preferences and is decrypted when
            // flagged as encrypted. Otherwise provisioningPWD must already hold a value; null ends
            // in the catch and returns false.
            if (m_ProvPWUserEditMode) { // user input
	  			provisioningPWD = AmcCommonManager.getUserSp().getString("provision_password", "");
	  			boolean isEncrypted = AmcCommonManager.getUserSp().getBoolean("provision_password_enc", false);
	  			if (isEncrypted)
	  				provisioningPWD = new CryptoUtil("<PROFILE_CRYPTO_KEY>").decryptAes(provisioningPWD);
  			}

  			// A blank password falls back to the PROV-PW custom preference.
  			if (provisioningPWD.trim().isEmpty()) {
  				Utils utils = new Utils(SmvMain.mContext);
  				provisioningPWD = utils.getCustomPreference("PROV-PW");
  			}

        	Utils.writeLog("[AmcCommonManager] strProvIp : " + SmvMain.m_strProvisionReqIP, 1);
        	Utils.writeLog("[AmcCommonManager] strProvPortHttp : " + SmvMain.m_strProvisionReqPortHttp, 1);
        	Utils.writeLog("[AmcCommonManager] strProvPortHttps : " + SmvMain.m_strProvisionReqPortHttps, 1);
        	Utils.writeLog("[AmcCommonManager] strMobileNumber : " + strMobileNumber, 1);
            if (!SmvMain.m_strProvisionReqIP.equals("")
            		&& !strMobileNumber.equals("")) {

            	// Update Check
            	Utils utils = new Utils(SmvMain.mContext);
        	    utils.checkPackageUpdateVersion(false);

            	// hide the toast
                if (isToast) {
                	SmvMain.m_bToastInvisible = true;
                	Utils.writeLog("[AmcCommonManager] Toast Invisible : "+SmvMain.m_bToastInvisible, 1);
                }

            	// The running flag is raised before the request goes out, so it is already set
            	// while the request is in flight.
            	SmvMain.IS_PROFILE_RUNNING = true;

            	Utils.writeLog("[AmcCommonManager] Profile Request with HTTPS", 1);
            	mvsProvClient.connectProfile(1, strMobileNumber, provisioningPWD, "inner_build", Build.MODEL, isUpdate, false);

            	bReqRet = true;
            }
            else {
            	Utils.writeLog("[AmcCommonManager] strProvIP or strMobileNumber is null", 3);

            	bReqRet = false;
            }
        }
        catch (Exception e) {
        	Utils.writeLog("[AmcCommonManager] profileRequest error : " + e.toString(), 3);
            e.printStackTrace();
            bReqRet = false;
        }

    	return bReqRet;
    }
}
