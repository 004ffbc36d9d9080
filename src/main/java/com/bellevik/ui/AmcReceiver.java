/*
 * Routes system and app broadcasts into the VoIP client's shared state through one onReceive
 * dispatcher keyed on the action string. The handled events are package changes, restart and exit
 * requests, mobile, HIPRI and Wi-Fi connectivity, Bluetooth headset and audio events, dock modes,
 * MWI calls, locale changes and admin block requests. Branches read and write static fields on
 * SmvMain and AmcCommonManager, such as call_state, m_nRegisterType, m_bRegister, previousSSID and
 * the network-state and alarm flags, so each broadcast builds on what earlier ones left there. On
 * a network gain, an idle client registers again through onWifiConnectedRegister or
 * onCheckRegister, and an active call moves to the new address with onReInviteProcess. On a loss,
 * lteNetworkDisconnected and wifiNetworkDisconnected run, and delayed alarms to other receivers
 * carry the work on later.
 */
package com.bellevik.ui;

import android.app.UiModeManager;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Logger;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;
import com.bellevik.util.WeContactsManager;
import com.bellevik.util.WifiUtils;
import com.sample.https.CryptoUtil;

import java.util.List;

/**
 * Holds no fields of its own. Every piece of state it consults or changes lives in static members
 * of other classes, so a new instance per broadcast still sees the running client's state.
 */
public class AmcReceiver extends BroadcastReceiver implements UIConstants{

	/**
	 * Dispatches on the action through a single if/else chain, so only the first matching branch
	 * runs. Several branches return early, which skips the closing [E] log line. Any exception not
	 * caught inside a branch is logged by the outer catch and goes no further.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		try{
			Utils.writeLog("[AmcReceiver] ----------------------  onReceive  ---------------------- [S]", 2);
			// A broadcast without an action makes the first equals call throw, and the outer catch
			// ends handling with a log line.
			String intentAction = intent.getAction();

			Utils.writeLog("[AmcReceiver] intentAction : " + intentAction, 0);

			// Seeds the shared context only when none is stored yet. Most helpers below use
			// SmvMain.mContext rather than the context argument, so they keep using whichever
			// context was stored first.
			if(SmvMain.mContext == null){
				SmvMain.mContext = context;
			}

			// The data string has the form package:<name>. The two package checks are independent:
			// this app's own install shows a toast, and installing the second package named in the
			// literal binds its service right away, so it can be used without restarting the
			// client.
			if (intentAction.equals(Intent.ACTION_PACKAGE_ADDED))
			{
				if (intent.getDataString().equals("package:com.bellevik.ui"))
				{
					Utils.writeLog("[AmcReceiver] ---- ACTION_PACKAGE_ADDED ----", 0);
					Utils.writeLog("[AmcReceiver] intent getDate(at ACTION_PACKAGE_ADDED) : " + intent.getData(), 1);

					new Utils(SmvMain.mContext).showToastById(R.string.toast_install_amc,Toast.LENGTH_LONG);
				}
				Utils.writeLog("[AmcReceiver] added packageName : " + intent.getDataString(), 1);
				if (intent.getDataString().equals("package:com.sec.wecontacts"))
				{
					Utils.writeLog("[AmcReceiver] WE Contacts package added! try to bind service", 1);
					WeContactsManager.bindService(SmvMain.mContext);
				}
			}
			else if (intentAction.equals(Intent.ACTION_PACKAGE_REPLACED))
			{
				// On an update of this app, both codec preferences named in the literals are
				// forced to false. commit writes them synchronously, so the values are stored
				// before the broadcast returns.
				if (intent.getDataString().equals("package:com.bellevik.ui"))
				{
					Utils.writeLog("[AmcReceiver] ---- ACTION_PACKAGE_REPLACED ----", 0);
					Utils.writeLog("[AmcReceiver] intent getData(at ACTION_PACKAGE_REPLACED) : " + intent.getDataString(), 1);

					new Utils(SmvMain.mContext).showToastById(R.string.toast_replace_amc,Toast.LENGTH_LONG);

					Utils.writeLog("[AmcReceiver] Disable G729_CODEC_SETTING.", 1);
					SharedPreferences.Editor ed = AmcCommonManager.getUserSp().edit();
					ed.putBoolean("public_wifi_codec_setting", false);
					ed.putBoolean("mvoip_codec_setting", false);
					ed.commit();
				}
				// Same bind as the added branch, so replacing the second package also reconnects
				// its service.
				Utils.writeLog("[AmcReceiver] added packageName : " + intent.getDataString(), 1);
				if (intent.getDataString().equals("package:com.sec.wecontacts"))
				{
					Utils.writeLog("[AmcReceiver] WE Contacts package added! try to bind service", 1);
					WeContactsManager.bindService(SmvMain.mContext);
				}
			}
			else if (intentAction.equals("android.intent.action.PACKAGE_INSTALL"))
			{
				// Uses a raw action string rather than an Intent constant. It only shows a toast
				// for this app's own package and never touches registration.
				if (intent.getDataString().equals("package:com.bellevik.ui"))
				{
					Utils.writeLog("[AmcReceiver] ---- ACTION_PACKAGE_INSTALL ----", 0);
					Utils.writeLog("[AmcReceiver] intent getData(at ACTION_PACKAGE_INSTALL) : " + intent.getData(), 1);

					new Utils(SmvMain.mContext).showToastById(R.string.toast_installing_amc,Toast.LENGTH_LONG);
				}
			}
			else if (intentAction.equals("restart_program")){

				// The restart order matters. Unregister first, then clear m_bSetContext so the
				// restart starts from an unset context, then run onCheckRegister with mode 2.
				// Registering before the unregister would race the old session.
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_RESTART_PROGRAM >>>>------------------------",3);
				SmvMain.setGalaxyMode(android.os.Build.MODEL);
				AmcCommonManager.unRegister(context);

				// For restart
				AmcCommonManager.m_bSetContext = false;
				AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
			}
			else if (intentAction.equals("exit_voip")){
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_EXIT_VOIP >>>>------------------------",3);

				// A missing VOIP_ACTION extra gives null, and the equals call throws into the
				// outer catch. Of the three values, only movetotop_voip leads to a call.
				String param = intent.getStringExtra("VOIP_ACTION");

				Utils.writeLog("[AmcReceiver] VOIP_ACTION extra : " + param,1);

				if(param.equals("hangup_voip")){
				}
				else if(param.equals("answer_voip")){
				}
				else if(param.equals("movetotop_voip")){
					// MoveToTop VoIP Call
					AmcCommonManager.moveToTop();
				}
			}
			else if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ConnectivityManager.CONNECTIVITY_ACTION) >>>>------------------------",3);

				WifiUtils wUtils = null;
				Utils utils = null;

				String strTypeName = "";
				String strSubTypeName = "";

				// The network extra is required. If it is absent, getTypeName throws and the outer
				// catch ends this connectivity handling.
				NetworkInfo network = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				strTypeName = network.getTypeName();
				strSubTypeName = network.getSubtypeName();

				int nType = network.getType();

				Utils.writeLog("[AmcReceiver] network type name: " + strTypeName, 1);
				Utils.writeLog("[AmcReceiver] network sub type name: " + strSubTypeName, 1);
				Utils.writeLog("[AmcReceiver] network type : " + nType, 1);
				Utils.writeLog("[AmcReceiver] ConnectivityManager.TYPE_MOBILE type : " + ConnectivityManager.TYPE_MOBILE, 1);

				// Once the user has stopped the service, which START_STOP_FMC_CONNECTION with type
				// 0 and the block and exit actions do by setting this flag, connectivity changes
				// are ignored until type 1 clears it.
				if(PreferenceUtils.getPrefExitManual())
				{
					Utils.writeLog("[AmcReceiver] bExitManual TRUE ConnectivityManager.CONNECTIVITY_ACTION Skip",3);
					return;
				}

				// Mobile Connected
				if ((nType == ConnectivityManager.TYPE_MOBILE) || (nType == ConnectivityManager.TYPE_MOBILE_HIPRI))
				{
					// With the LTE data policy off, mobile connectivity changes are dropped before
					// any alarm or registration step.
					if(!PreferenceUtils.isLteDataPolicyEnabled())
					{
						return;
					}

					// Logger.getFileDate is compared as a string. That orders correctly only if it
					// uses the same fixed-width digit layout as the literal. On or after that day,
					// a trial build stops reacting to mobile changes.
					if(AmcCommonManager.m_bTrialVersion && Logger.getFileDate().compareTo("20181231") >= 0)
					{
						Utils.writeLog("[AmcReceiver] Not running.... trial expire========== ",3);
						return;
					}

					// Whether this is treated as a loss or a gain comes from WifiUtils' current
					// view of mobile data, not from the state carried in the broadcast.
					wUtils = new WifiUtils(SmvMain.mContext);
					if(!wUtils.isNetworkMobileConnected()){
						Utils.writeLog("[AmcReceiver] ------------------------<<<< Mobile network disconnected ------------------------<<<< ",2);
						// An LTE loss reaches lteNetworkDisconnected only on DISCONNECTED.
						// CONNECTING may arm a timer, and other states are only logged. Losses on
						// any other subtype, such as HSPA, only schedule RegisterCheckReceiver one
						// second later.
						if(strSubTypeName.equalsIgnoreCase("lte"))
						{
							if(network.getState() == NetworkInfo.State.DISCONNECTED)
							{
								Utils.writeLog("[AmcReceiver] ------------------------<<<< LTE disconnected ------------------------<<<<",0);
								lteNetworkDisconnected();
							}
							else if(network.getState() == NetworkInfo.State.CONNECTING){
								Utils.writeLog("[AmcReceiver] NetworkInfo is CONNECTING",0);

								// 1 : Connected, 2 : Connecting
								if(AmcCommonManager.prevLTENetworkState == 1){
									AmcCommonManager.prevLTENetworkState = 2;
									// alarm setting for LTE state connecting
									AmcCommonManager.alarm(10000,LteConnectingReceiver.class,0);
									AmcCommonManager.m_bLTENetworkStateAlarm = true;
								}else{
									Utils.writeLog("[AmcReceiver] SKIP CONNECTING",0);
								}

								Utils.writeLog("[AmcReceiver] prevLTENetworkState(0 : Unknown, 1 : Connected, 2 : Connecting, 3 : Disconnected) : " + AmcCommonManager.prevLTENetworkState,1);
							}
						}else{
							Utils.writeLog("[AmcReceiver] " + strSubTypeName + " disconnected", 0);

							// alarm setting
							AmcCommonManager.alarm(1000,RegisterCheckReceiver.class,0);
						}

					} else{
						Utils.writeLog("[AmcReceiver] Register type(0 : TYPE_NONE_REGI, 1 : TYPE_PRIVATE_WIFI_REGI, 2 : TYPE_PUBLIC_WIFI_REGI, 3 : TYPE_PUBLIC_MVOIP_REGI) : " + SmvMain.m_nRegisterType, 1);
						// Mobile data is up. RegisterCheckReceiver is called with a delay of 0,
						// the LTE state becomes 1, and previousSSID becomes a placeholder. The
						// next Wi-Fi CONNECTED then compares against the placeholder rather than
						// the last real SSID.
						AmcCommonManager.alarm(0, RegisterCheckReceiver.class, 0);
						AmcCommonManager.prevLTENetworkState = 1;
						AmcCommonManager.previousSSID = "@@NOSSID@@";

						String strLocalIP = "";

						// 3 : public mVoIP registration
						if (SmvMain.m_nRegisterType == 3){
							boolean bLteConnected =  new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();

							// During a call, the LTE alarm flag is cleared and both LTE receivers
							// are called with delay 0 before the reinvite decision. The call is
							// moved only when the local IP really changed; the same address needs
							// no reinvite.
							switch(SmvMain.call_state)
							{
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 10:
								case 11:
								case 12:
									AmcCommonManager.m_bLTENetworkStateAlarm = false;
									AmcCommonManager.alarm(0,LteConnectingReceiver.class,0);
									AmcCommonManager.alarm(0,LteDisconnectReceiver.class,0);

									if(bLteConnected){

										Utils.writeLog("[AmcReceiver] ------------------------<<<< 3G/4G network connected(VoIP offhook) ------------------------<<<<",2);

										strLocalIP = AmcCommonManager.getLocalIPAddress();
										if(new Utils(SmvMain.mContext).isDifferentLocalIPCheck(strLocalIP)){

											AmcCommonManager.onCheckHIPRIServiceStartStopByHandover(SmvMain.mContext);
											SmvMain.m_nRegisterType = 3;
											SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, strLocalIP);
										}
									} else{
										// Mobile is up but is neither 3G nor LTE by WifiUtils'
										// check. The user gets a toast and the no_rtp.ogg tone
										// instead of a reinvite.
										Utils.writeLog("[AmcReceiver] 3G network connected(VoIP offhook)",2);
										new Utils(SmvMain.mContext).showToastById(R.string.mobile_network_notconnected, Toast.LENGTH_LONG);
										SmvMain.StartPlayFile("no_rtp.ogg");
									}
									break;

								default:
									// Idle case: register again if the address changed. Also
									// register if the address is unchanged but m_bRegister is
									// false, for example after an earlier failed attempt on the
									// same network.
									if(bLteConnected){

										Utils.writeLog("[AmcReceiver] 4G network connected(VoIP Idle) ",2);

										strLocalIP = AmcCommonManager.getLocalIPAddress();

										if(new Utils(SmvMain.mContext).isDifferentLocalIPCheck(strLocalIP)){
											Utils.writeLog("[AmcReceiver] Local ip is different. register try",2);
											onWifiConnectedRegister();
										}else{
											if(!SmvMain.m_bRegister){
												Utils.writeLog("[AmcReceiver][DV_26] ConnectivityManager.CONNECTIVITY_ACTION(4G) ",3);
												Utils.writeLog("[AmcReceiver][DV_26] Local ip is same, but current status is not registerd. register try",2);
												onWifiConnectedRegister();
											}else{
												Utils.writeLog("[AmcReceiver] Local ip is same, status is registerd. register try skip",1);
											}
										}
									}else{
										Utils.writeLog("[AmcReceiver] 3G network connected(VoIP Idle)",2);
										break;
									}

							}

						}else	{
							// Registered on Wi-Fi or not registered at all. When idle, mobile
							// registration is tried only if both mVoIP checks pass: call type 2 is
							// allowed, and mVoIP is available.
							switch(SmvMain.call_state)
							{
								case 0:
								case 7:
								case 8:
									utils = new Utils(SmvMain.mContext);

									if(utils.isAvailableMVoipCallType(2)){
										if(utils.isAvailableMVoipCheck()){
											Utils.writeLog("[AmcReceiver][DV_26] ConnectivityManager.CONNECTIVITY_ACTION(not TYPE_PUBLIC_MVOIP_REGI) ",3);
											onWifiConnectedRegister();
										}else{
											Utils.writeLog("[AmcReceiver] mVoIP Register skip(is inavailable)",2);
										}

									}else{
										Utils.writeLog("[AmcReceiver] mVoIP Register skip(is inavailable call type)",2);
									}

									break;

								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 10:
								case 11:
								case 12:
									{
										// While either the Wi-Fi or the LTE state alarm is armed,
										// this broadcast does nothing more. A reinvite is then
										// never started on top of a pending timer.
										if(AmcCommonManager.m_bWifiNetworkStateAlarm == true || AmcCommonManager.m_bLTENetworkStateAlarm)
										{
											Utils.writeLog("[AmcReceiver] lte alarm already registered",2);
											return;
										}
										else
										{
											// Handover order: the HIPRI handover check runs first,
											// then the register type is switched to 3, and only
											// then does onReInviteProcess send the current local
											// IP for the active call.
											AmcCommonManager.onCheckHIPRIServiceStartStopByHandover(SmvMain.mContext);
											SmvMain.m_nRegisterType = 3;
											Utils.writeLog("[AmcReceiver][DV_DBG] Call ReInvite with MVoIP 2nd",1);
											SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID,AmcCommonManager.getLocalIPAddress());
										}
									}
									break;

								default:
									Utils.writeLog("[AmcReceiver] mVoIP Register skip(is not voip idle)",2);
									break;
							}

						}
					}
				}
				else{// Not Mobile Connected
					Utils.writeLog("[AmcReceiver] ---- Not mobile type ---- ",2);
				}
			}
			else if (intentAction.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION))
			{
				Utils.writeLog("[AmcReceiver] ------------<<<< SUPPLICANT_CONNECTION_CHANGE_ACTION [S]>>>>----------",3);

				// Refreshes the model-dependent mode from the device model, as restart_program
				// does, before any supplicant handling.
				SmvMain.setGalaxyMode(android.os.Build.MODEL);

				boolean bConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);

				Utils.writeLog("[AmcReceiver] bConnected : " + bConnected,1);
				Utils.writeLog("[AmcReceiver] currentSSID ------------------------------------> " + AmcCommonManager.mCurrentSSID, 1);
				Utils.writeLog("[AmcReceiver] previousSSID ------------------------------------> " + AmcCommonManager.previousSSID, 1);

				// The HIPRI service check runs for every supplicant change, connected or not,
				// before the idle private Wi-Fi test.
				AmcCommonManager.onCheckHIPRIServiceStartStop(SmvMain.mContext);

				// private Wi-Fi registration while idle
				if(!bConnected && SmvMain.m_nRegisterType == 1 && SmvMain.call_state == 0)
				{
					AmcUserPreference.g_bFTPSend = false;
					SmvMain.m_bRegisteringNow = false;
					SmvMain.m_bPrimary_Register = false;
					SmvMain.m_bSecondary_Register = false;

					SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();

					Message msg = new Message();
					msg.what = MSG_CLEAR_ALLPROCESS;
					msg.obj = false;
					SmvMain.mMainHandler.sendMessageDelayed(msg, 400);

					AmcCommonManager.alarm(1000,RegisterCheckReceiver.class,0);
				}

				Utils.writeLog("[AmcReceiver] ------------<<<< SUPPLICANT_CONNECTION_CHANGE_ACTION [E]>>>>----------",3);
			}
			else if (intentAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
			{
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// A NETWORK_STATE_CHANGED broadcast without NetworkInfo is ignored, so no state
				// field changes.
				if(networkInfo == null){
					Utils.writeLog("[AmcReceiver] ------------------------<<<< NETWORK_STATE_CHANGED_ACTION : NULL >>>>------------------------",3);
					return;
				}
				else{
					Utils.writeLog("[AmcReceiver] ------------------------<<<< NETWORK_STATE_CHANGED_ACTION : " +
							networkInfo.getState().name() + ">>>>------------------------",3);

					if(PreferenceUtils.getPrefExitManual())
					{
						Utils.writeLog("[AmcReceiver] bExitManual TRUE NETWORK_STATE_CHANGED_ACTION Skip",3);
						return;
					}

					// The HIPRI test only changes the log line. Both paths return for any in-call
					// state, so Wi-Fi transitions during a call are left to the alarms and to the
					// mobile-side branches.
					switch(SmvMain.call_state)
					{
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 10:
						case 11:
						case 12:
							if(HipriService.enabledHIPRIMobile || HipriService.connectHIPRIMobile)
							{
								Utils.writeLog("[AmcReceiver] HIPRIMobile INCALL NETWORK_STATE_CHANGED_ACTION Skip",3);
							}
							// Wi-Fi state changes are not processed during a call
							return;

						default:
							break;
					}

					// Reached only when not in a call. The HIPRI service check runs before the
					// connected, disconnected and connecting handling.
					AmcCommonManager.onCheckHIPRIServiceStartStop(SmvMain.mContext);

					if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED)
					{
						// RegisterCheckReceiver is called with delay 0 on every Wi-Fi CONNECTED,
						// before the trial check can return.
						AmcCommonManager.alarm(0, RegisterCheckReceiver.class, 0);

						if(AmcCommonManager.m_bTrialVersion && Logger.getFileDate().compareTo("20181231") >= 0)
						{
							Utils.writeLog("[AmcReceiver] Not running.... trial expire========== ",3);
							return;
						}

						Utils.writeLog("[AmcReceiver] NetworkInfo is CONNECTED", 0);

						final WifiUtils wUtils = new WifiUtils(SmvMain.mContext);
						// If mobile data is up and HIPRI is connected, Wi-Fi CONNECTED is ignored.
						// Registration and any call stay on the mobile route.
						if(wUtils.isNetworkMobileConnected() && AmcCommonManager.onCheckHIPRIConnection(SmvMain.mContext)){
							Utils.writeLog("[AmcReceiver] HIPRI mode is Enabled & Connected state. Skip Wifi Connected Intent",1);
							return;
						}

						Utils.writeLog("[AmcReceiver] Local IP : " + AmcCommonManager.getLocalIPAddress(), 1);

						boolean m_bRealConnected = false;

						// Blocks the receiving thread while it polls. There are up to ten checks
						// with a 500 ms sleep between them, at most nine sleeps, about 4.5 seconds
						// in all.
						m_bRealConnected = onWaitWifiState(context);

						Utils.writeLog("[AmcReceiver] m_bRealConnected : " + m_bRealConnected, 1);

						if (m_bRealConnected)
						{
							// isWifiNetworkState uses 0 for unknown, 1 for connected, 2 for
							// connecting and 3 for disconnected. The CONNECTING and DISCONNECTED
							// branches read it to decide whether to act.
							AmcCommonManager.isWifiNetworkState = 1;
							Utils.writeLog("[AmcReceiver] isWifiNetworkState(0 : Unknown, 1 : Connected, 2 : Connecting, 3 : Disconnected) : " + AmcCommonManager.isWifiNetworkState, 1);

							// getCurrentSSID returns null only when the first WifiManager query
							// threw and the retries never saw an SSID. That case is handled just
							// below as a registration failure.
							AmcCommonManager.mCurrentSSID = getCurrentSSID(context);

							Utils.writeLog("[AmcReceiver] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
							// The manager preference file supplies wifi_ssid, which is used as the
							// stored private SSID in the isPrivateSSID check further down.
							CustomSecureSharedPreference mSP = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4);
							String prefSSID = "";

							prefSSID = mSP.getString("wifi_ssid","");

							Utils.writeLog("[AmcReceiver] prefSSID ------------------------------------> " + prefSSID, 1);
							Utils.writeLog("[AmcReceiver] currentSSID ------------------------------------> " + AmcCommonManager.mCurrentSSID, 1);
							Utils.writeLog("[AmcReceiver] previousSSID ------------------------------------> " + AmcCommonManager.previousSSID, 1);

							// Stays 0 unless the in-call branch below picks a Wi-Fi type for a
							// reinvite. 0 means no reinvite is sent.
							int nRegisterType = 0;

							if(AmcCommonManager.mCurrentSSID == null)
							{
								AmcCommonManager.onRestrictAuth(context, R.string.wifi_state_register_fail, true, true, false);
								return;
							}

							{
								boolean strCurrentCallCrisis = false;
								// call_state is read again here, after onWaitWifiState may have
								// slept for several seconds.
								switch(SmvMain.call_state)
								{
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 10:
									case 11:
									case 12:
										strCurrentCallCrisis = true;
										break;
								}

								if(strCurrentCallCrisis)
								{
									// During a call, returning to the same SSID calls both the
									// Connection and Disconnect receivers with delay 0 and clears
									// the Wi-Fi alarm flag.
									if(AmcCommonManager.previousSSID != null && AmcCommonManager.previousSSID.equals(AmcCommonManager.mCurrentSSID))
									{
										Utils.writeLog("[AmcReceiver] Previous SSID and current SSID is same", 2);
										Utils.writeLog("[AmcReceiver] ConnectionReceiver, DisconnectReceiver Alarm init", 2);
										AmcCommonManager.alarm(0, ConnectionReceiver.class, 0);
										AmcCommonManager.alarm(0, DisconnectReceiver.class, 0);

										AmcCommonManager.m_bWifiNetworkStateAlarm = false;
									}
									else
									{
										boolean strIsPrivate = AmcCommonManager.containsSSIDList(AmcCommonManager.mCurrentSSID);
										String strLocalIP = AmcCommonManager.getLocalIPAddress();
										// True only when the SSID is in the private list and the
										// local IP changed, so the test below matches a private
										// SSID with an unchanged address.
										boolean strIsDifferentIP = ((strIsPrivate && new Utils(SmvMain.mContext).isDifferentLocalIPCheck(strLocalIP)) ? true : false);

										if((strIsPrivate && strIsDifferentIP == false))
										{
											Utils.writeLog("[AmcReceiver] ConnectionReceiver, DisconnectReceiver Alarm init", 2);
											AmcCommonManager.alarm(0, ConnectionReceiver.class, 0);
											AmcCommonManager.alarm(0, DisconnectReceiver.class, 0);

											AmcCommonManager.m_bWifiNetworkStateAlarm = false;
										}

										Utils.writeLog("[AmcReceiver] Previous SSID and current SSID is different", 2);
									}

									// Runs for every in-call reconnect, whichever of the two SSID
									// cases applied.
									AmcCommonManager.onRoamingTrigger(false);
								}
							}

							// The MVS client is re-initialised on every confirmed Wi-Fi connect,
							// before deciding whether anything changed.
							SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();

							String strLocalIP = AmcCommonManager.getLocalIPAddress();
							boolean strIsPrivate = AmcCommonManager.containsSSIDList(AmcCommonManager.mCurrentSSID);
							boolean strIsDifferentIP = new Utils(SmvMain.mContext).isDifferentLocalIPCheck(strLocalIP);
							// Example: previousSSID "A", current "A" and the same IP means nothing
							// is done. After a mobile connect, previousSSID holds the placeholder,
							// so a non-private "B" with the same IP takes the change path and
							// registers. A null previousSSID always takes the change path.
							if(!strIsDifferentIP && AmcCommonManager.previousSSID != null && (AmcCommonManager.previousSSID.equals(AmcCommonManager.mCurrentSSID) || strIsPrivate))
							{
								Utils.writeLog("[AmcReceiver] <<<<<<Local IP, SSID not change>>>>>>", 2);
							} else {
								Utils.writeLog("[AmcReceiver] <<<<<<Local IP, SSID change>>>>>>", 0);

								Utils.writeLog("[AmcReceiver] VoIP Call state : " + SmvMain.call_state, 1);
								// In a call, the new Wi-Fi is used only if it fits the current
								// register type. Otherwise the client registers again through
								// onWifiConnectedRegister.
								switch(SmvMain.call_state)
								{
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 10:
									case 11:
									case 12:
										{
											// As on the mobile side, a pending Wi-Fi or LTE alarm
											// stops this broadcast from ending or moving the call.
											if((AmcCommonManager.m_bWifiNetworkStateAlarm ||
													AmcCommonManager.m_bLTENetworkStateAlarm))
											{
												Utils.writeLog("[AmcReceiver] Call end skip(Already alarm setting)",2);
												return;
											}
											Utils.writeLog("[AmcReceiver] NETWORK STATE CHANGED WHEN NOT IDLE STATE - CALL END", 3);

											// Check is available disconnect condition
											if(SmvMain.m_nRegisterType == 1)
											{
												// Private reinvite needs three things: the current
												// type is 1, the private Wi-Fi setting is on
												// (default true), and isPrivateSSID matches the
												// current SSID against the stored SSID or the
												// private list.
												if(AmcCommonManager.getUserSp().getBoolean("setting_private_wifi_network", true))
												{
													List<String> ssidList = PreferenceUtils.getSSIDList(mSP, "wifi_ssid_list_private");
													if(WifiUtils.isPrivateSSID(AmcCommonManager.mCurrentSSID, prefSSID, ssidList))
													{
														Utils.writeLog("[AmcReceiver] ReInvite try(Private wifi network use)", 0);
														SmvMain.m_nRegisterType = 1;
														nRegisterType = 1;
													}
												}
											}else if(SmvMain.m_nRegisterType == 2
													|| SmvMain.m_nRegisterType == 3)
											{
												// Public reinvite needs type 2 or 3, the public use
												// mode stored as "1" or "2" (default "0" refuses),
												// and isAvailablePublicWifiCheck passing. The type
												// is then set to 2, even when it was 3 before.
												String result = AmcCommonManager.getUserSp().getString("setting_public_wifi_network_use_mode", "0");
												if(result.equals("1") || result.equals("2"))
												{
													if(new Utils(SmvMain.mContext).isAvailablePublicWifiCheck())
													{
														Utils.writeLog("[AmcReceiver] ReInvite try(Public wifi network use)", 0);
														SmvMain.m_nRegisterType = 2;
														nRegisterType = 2;
													}
												}
											}else
											{
												Utils.writeLog("[AmcReceiver] ReInvite not try(Non register)",2);
											}

											// do reinvite
											if(nRegisterType != 0)
											{
												SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID ,strLocalIP);
											}
											break;
										}

									default:
										Utils.writeLog("[AmcReceiver][DV_26] onWifiConnectedRegister because RCV NETWORK_STATE_CHANGED_ACTION ",3);
										onWifiConnectedRegister();
										break;
								}
							}

							// Stored after both paths, so the next CONNECTED compares against this
							// SSID. A timeout or a null SSID leaves the previous value in place.
							AmcCommonManager.previousSSID = AmcCommonManager.mCurrentSSID;
						}
						else
						{
							// A broadcast said CONNECTED but polling never confirmed it, so the
							// disconnect handling runs instead.
							Utils.writeLog("[AmcReceiver] NetworkInfo isConnected timeout", 3);
							AmcUserPreference.g_bFTPSend = false;
							wifiNetworkDisconnected();
						}
					}
					else
					{
						// The FTP send flag is reset for every Wi-Fi state other than CONNECTED.
						AmcUserPreference.g_bFTPSend = false;

						if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.DISCONNECTED)
						{
							final WifiUtils wUtils = new WifiUtils(SmvMain.mContext);
							// The broadcast says DISCONNECTED, but WifiUtils still sees a
							// connection, so it is ignored with no alarm.
							if(!wUtils.isWifiDisConnected())
							{
								Utils.writeLog("[AmcReceiver] NetworkInfo is Not DISCONNECTED",0);
								return;
							}
							// 1 : Connected, 2 : Connecting
							if(AmcCommonManager.isWifiNetworkState == 1
									|| AmcCommonManager.isWifiNetworkState == 2)
							{
								wifiNetworkDisconnected();
							}
							else
							{
								Utils.writeLog("[AmcReceiver] SKIP DISCONNECTED", 0);
							}
							// alarm setting
							AmcCommonManager.alarm(1000,RegisterCheckReceiver.class,0);
						}
						else if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTING)
						{
							Utils.writeLog("[AmcReceiver] NetworkInfo is CONNECTING", 0);

							// Mirrors the LTE logic. Only a Connected to Connecting step arms the
							// 10 second ConnectionReceiver alarm and sets the Wi-Fi alarm flag,
							// and later CONNECTING broadcasts are skipped.
							if(AmcCommonManager.isWifiNetworkState == 1){
								Utils.writeLog("[AmcReceiver] CONNECTED-CONNECTING Case : CONNECTING alarm start!!!!", 2);
								AmcCommonManager.isWifiNetworkState = 2;
								// alarm setting
								AmcCommonManager.alarm(10000,ConnectionReceiver.class,0);
								AmcCommonManager.m_bWifiNetworkStateAlarm = true;
							}
							else{
								Utils.writeLog("[AmcReceiver] SKIP CONNECTING", 0);
							}
							Utils.writeLog("[AmcReceiver] isWifiNetworkState(0 : Unknown, 1 : Connected, 2 : Connecting, 3 : Disconnected) : " + AmcCommonManager.isWifiNetworkState, 1);
						}
					}

				}
			} else if (intentAction.equals(UiModeManager.ACTION_ENTER_CAR_MODE)
					|| intentAction.equals(UiModeManager.ACTION_ENTER_DESK_MODE)) {
				// Only during a call. 0 is the value of Activity.RESULT_CANCELED, set as this
				// receiver's result for the dock broadcast, and bDockSpeak is raised for the call
				// audio.
				if(SmvMain.call_state == 3 || SmvMain.call_state == 4 ||
						SmvMain.call_state == 5 || SmvMain.call_state == 6 ||
						SmvMain.call_state == 1 || SmvMain.call_state == 2 ||
						SmvMain.call_state == 10 || SmvMain.call_state == 11 ||
						SmvMain.call_state == 12) {
					setResultCode(0);
					SmvMain.bDockSpeak = true;
				}
			}
			else if (intentAction.equals("com.android.phone.COMPLETE_AUDIO_RESET_AFTER_CALL_END"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_COMPLETE_AUDIO_RESET_AFTER_CALL_END >>>>------------------------",3);
				// The flag is set before the speaker-path broadcast, so listeners of that
				// broadcast can already read it.
				AmcCommonManager.bCallEnd_setMode_Normal = true;
				Utils.writeLog("[AmcReceiver] bCallEnd_setMode_Normal : " + AmcCommonManager.bCallEnd_setMode_Normal,3);
				// notify speakerphone is on
				new Utils(SmvMain.mContext).sendBroadcasting("action_speaker_path_change");
			}
			else if (intentAction.equals("mwi_call"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_MWI_CALL >>>>------------------------",3);
				int nResult = 0;

				try{
					// MWI calls run only when both the VoIP call_state and the telephony call
					// state are idle. Otherwise a toast explains that nothing was done.
					if (SmvMain.call_state == 0 && AmcCommonManager.getTm().getCallState() == TelephonyManager.CALL_STATE_IDLE)
					{
						if(SmvMain.m_bRegister)//vowifi
						{
							// When registered, the MWI feature code is dialed as a VoIP call. An
							// empty code shows a toast and returns without changing any caller
							// field.
							String callMwiFeature = AmcCommonManager.getGlobalSp().getString("mwi_feature","");

							Utils.writeLog("[AmcReceiver] MWI Feature Code : " + callMwiFeature, 0);
							if(callMwiFeature.equals(""))
							{
								new Utils(SmvMain.mContext).showToastById(R.string.mwi_number_mvoip, Toast.LENGTH_LONG);
								return;
							}
							else
							{
								AmcCommonManager.caller_with_prefix = callMwiFeature;
								AmcCommonManager.caller = callMwiFeature;
								AmcCommonManager.callLogNumber = callMwiFeature;

								String stack = intent.getStringExtra("stack");
								Utils.writeLog("[AmcReceiver] intent.getStringExtra(\"stack\") : "+stack,1);
								// A missing or empty stack extra passes -1. A non-numeric value
								// throws NumberFormatException, which the surrounding catch logs.
								int nStackId = -1;
								if(!TextUtils.isEmpty(stack)){
									nStackId = Integer.parseInt(stack);
								}
								nResult = RegisterService.onRequestCall(callMwiFeature, false, null, nStackId);

								// 0 means the request went out, so the state becomes 2 and
								// listeners hear incall_state. 1017, logged as an incoming call
								// during the request, leaves the state alone. Any other code
								// resets the state to 0, and 2004 also shows an error toast and
								// starts provisioning or registration again.
								if(nResult == 0)
								{
									AmcCommonManager.onState(2, AmcCommonManager.callLogNumber);
									new Utils(SmvMain.mContext).sendBroadcasting("incall_state");
									return;
								}else{
									if(nResult == 1017){
										Utils.writeLog("[AmcReceiver] IncomingCall when RequestCall",3);
									}else{
										AmcCommonManager.onState(0, null);

										if(nResult == 2004){
											Utils.writeLog("[AmcReceiver] ERR_SIP_UA_FTN_CALL_FAIL returns-3",3);
											new Utils(SmvMain.mContext).showToastById(R.string.SERVER_ERR_REQ_ERROR, Toast.LENGTH_LONG);
											SmvMain.m_bRegisteringNow = false;

											Utils.writeLog("[AmcReceiver] onProvision execute (reason : ERR_SIP_UA_FTN_CALL_FAIL)",0);
											// In the provisioning build, onCheckRegister runs only
											// when onProvision returns false. Other builds
											// register directly.
											if(AmcCommonManager.m_bProvVersion)
											{
												if(!AmcCommonManager.onProvision(SmvMain.mContext, false))
												{
													AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
												}
											}
											else
											{
												AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
											}
										}
									}
								}
							}
						}
						else//circuit
						{
							// Not registered, so the MWI number is dialed as a circuit call
							// through the platform.
							AmcCommonManager.onCallText(10005,null,0,0L);
							String callMwiNumber = AmcCommonManager.getGlobalSp().getString("mwi_number","");

							Utils.writeLog("[AmcReceiver] MWI Number : " + callMwiNumber, 0);
							if(callMwiNumber.equals(""))
							{
								new Utils(SmvMain.mContext).showToastById(R.string.mwi_number_product, Toast.LENGTH_LONG);
								return;
							}
							else
							{
								// TelecomManager.placeCall only exists from Android M on. Older
								// versions fall back to ACTION_CALL, which needs
								// FLAG_ACTIVITY_NEW_TASK because it starts from a non-activity
								// context.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
									TelecomManager tm = (TelecomManager)SmvMain.mContext.getSystemService(Context.TELECOM_SERVICE);
									Bundle bundel = new Bundle();
									bundel.putString("type","cdma");
									Uri uri = Uri.fromParts("tel", callMwiNumber, null);
									tm.placeCall(uri,bundel);
								}else{
									Intent callIntent = new Intent(Intent.ACTION_CALL,
											Uri.fromParts("tel", callMwiNumber, null));
									callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									callIntent.putExtra("type", "cdma");
									SmvMain.mContext.startActivity(callIntent);
								}
							}
						}

					}else{
						Utils.writeLog("[AmcReceiver] Call State is No Idle", 3);
						new Utils(SmvMain.mContext).showToastById(R.string.msg_mwi_no_operation, Toast.LENGTH_LONG);
					}
				}catch(Exception e){
					Utils.writeLog(e.toString(),3);
					e.printStackTrace();
				}

			}
			else if (intentAction.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< headset.action.CONNECTION_STATE_CHANGED >>>>------------------------",3);

				try
				{
					// Bluetooth is started again only when a control object exists and a call is
					// active. The 1 second delay on MSG_INIT_BLUETOOTH leaves the headset time to
					// settle after STATE_CONNECTED.
					if(AmcCommonManager.mBluetoothControl != null){
						switch(SmvMain.call_state)
						{
							case 0:
							case 7:
							case 8:
								break;
							default:
								if (intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED) == BluetoothHeadset.STATE_CONNECTED) {
									SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_INIT_BLUETOOTH, 1000L);
								}

								break;
						}
					}
				}catch(Exception e){
					Utils.writeLog(e.toString(),3);
					e.printStackTrace();
				}

			}
			else if(intentAction.equals("android.bluetooth.device.action.ACL_CONNECTED")){
				Utils.writeLog("[AmcReceiver] ------------------------<<<< BLUETOOTH_CONNECTED >>>>------------------------",3);

				try
				{
					// On a new ACL link, current Bluetooth audio is stopped and the adapter
					// closed, but the control object is kept for later use.
					if(AmcCommonManager.mBluetoothControl != null){
						AmcCommonManager.mBluetoothControl.stopBluetoothAudio();
						AmcCommonManager.mBluetoothControl.closeBluetoothAdapter();
						AmcCommonManager.mBluetoothControl.clear();
					}
				}catch(Exception e){
					Utils.writeLog(e.toString(),3);
					e.printStackTrace();
				}

			}
			else if(intentAction.equals("android.bluetooth.device.action.ACL_DISCONNECTED")){
				Utils.writeLog("[AmcReceiver] ------------------------<<<< BLUETOOTH_DISCONNECTED >>>>------------------------",3);

				try
				{
					// On ACL disconnect, the control object is released and set to null. The
					// disconnected state is posted to the main handler even when no control object
					// existed.
					if(AmcCommonManager.mBluetoothControl != null){
						AmcCommonManager.mBluetoothControl.stopBluetoothAudio();
						AmcCommonManager.mBluetoothControl.closeBluetoothAdapter();
						AmcCommonManager.mBluetoothControl.clear();

						AmcCommonManager.mBluetoothControl = null;
					}
					Message msg = new Message();
					msg.what = MSG_BLUETOOTH_STATE_CHANGED;
					msg.obj = false;//Disconnect
					SmvMain.mMainHandler.sendMessage(msg);
				}catch(Exception e){
					Utils.writeLog(e.toString(),3);
					e.printStackTrace();
				}
			}else if (intentAction.equals("MAKING_CALL_TYPE"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_MAKING_CALL_TYPE >>>>------------------------",2);

				try{
					// A missing type extra stores -1, the default per the log line.
					SmvMain.m_nMakingCallType = intent.getIntExtra("type", -1);

					Utils.writeLog("[AmcReceiver] MakingCallType(int) : " + SmvMain.m_nMakingCallType + "(-1 : default, 0 : 3G, 1 : VoIP)", 1);
				}catch(Exception e){
					Utils.writeLog("[AmcReceiver] ACTION_MAKING_CALL_TYPE error : " + e.toString() ,3);
					e.printStackTrace();
				}
			}else if(intentAction.equals("START_STOP_FMC_CONNECTION"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_START_STOP_FMC_CONNECTIONE >>>>------------------------",2);

				try{
					// A missing type extra reads as 0 and acts as a stop. Values other than 0 and
					// 1 do nothing.
					int nStart = intent.getIntExtra("type", 0);

					Utils.writeLog("[AmcReceiver] ACTION_START_STOP_FMC_CONNECTIONE (Type int) nStart : " + nStart + " (0 : default, 0 : \uc885\ub8cc, 1 : \uc2dc\uc791)", 1);

					if(nStart == 1){
						// A start clears the manual exit flag first, so the connectivity branches
						// respond again, then posts MSG_REGISTER with arg1 2 after 200 ms if not
						// registered.
						PreferenceUtils.setPrefExitManual(false);

						if(!SmvMain.m_bRegister){
							Message mRegister = new Message();
							mRegister.what = MSG_REGISTER;
							mRegister.arg1 = 2;
							SmvMain.mMainHandler.sendMessageDelayed(mRegister, 200);
						}else{
							Utils.writeLog("[AmcReceiver] ACTION_START_STOP_FMC_CONNECTIONE Register skip, m_bRegister is TRUE: ", 0);
						}
					}else if(nStart == 0){
						// A stop is honoured only when idle. It sets the exit flag, then posts
						// MSG_CLEAR_ALLPROCESS after 200 ms, and an active call is never torn down
						// here.
						if(SmvMain.call_state == 0){
							PreferenceUtils.setPrefExitManual(true);

							SmvMain.mMainHandler.sendEmptyMessageDelayed(MSG_CLEAR_ALLPROCESS, 200);
						}else{
							Utils.writeLog("[AmcReceiver] ACTION_START_STOP_FMC_CONNECTIONE ClearProcess skip, call_state is not idle: ", 0);
						}
					}
				}catch(Exception e){
					Utils.writeLog("[AmcReceiver] ACTION_START_STOP_FMC_CONNECTIONE error : " + e.toString() ,3);
					e.printStackTrace();
				}
			}
			else if (intentAction.equals("MAKING_CALL_TYPE_FOR_AIRINSIGHT"))
			{
				Utils.writeLog("[AmcReceiver] ------<<<< ACTION_MAKING_CALL_TYPE_FOR_AIRINSIGHT >>>>------",0);

				try{
					new Utils(SmvMain.mContext).showToastById(R.string.msg_airinsight, Toast.LENGTH_LONG);
					// The feature is always enabled here. Recording defaults to 0, and the path
					// and prefix stay null if their extras are absent.
					SmvMain.m_nEnableAirInsight = 1;
					SmvMain.m_nEnableVoiceRecording = intent.getIntExtra("voice_record", 0);
					SmvMain.m_strFilePath = intent.getStringExtra("filepath");
					SmvMain.m_strfilePrefix = intent.getStringExtra("fileprefix");

					Utils.writeLog("[AmcReceiver] [AirInsight] params "	+
							"(enable = " + SmvMain.m_nEnableAirInsight				+
							", record = " + SmvMain.m_nEnableVoiceRecording		+
							", filepath = " + SmvMain.m_strFilePath 				+
							", Fileprefix = " + SmvMain.m_strfilePrefix, 1);
				}catch(Exception e){
					Utils.writeLog("[AmcReceiver] ACTION_MAKING_CALL_TYPE_FOR_AIRINSIGHT error : " + e.toString() ,3);
					e.printStackTrace();
				}
			}
			else if(intentAction.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_AUDIO_STATE_CHANGED >>>>------------------------",2);
				// Missing extras default to STATE_AUDIO_DISCONNECTED, so a bare broadcast is
				// handled as a disconnect.
				int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
				int prevState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
				Utils.writeLog("[AmcReceiver][DV_BT] Bluetooth Audio State : "
						+ ((prevState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) ? "DISCONNECT" :
							(prevState == BluetoothHeadset.STATE_AUDIO_CONNECTING) ? "CONNECTING" :
								(prevState == BluetoothHeadset.STATE_AUDIO_CONNECTED) ? "CONNECTED" :
									"UNKNOWN") + "(Prev) -> " +
					((state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) ? "DISCONNECT" :
					(state == BluetoothHeadset.STATE_AUDIO_CONNECTING) ? "CONNECTING" :
							(state == BluetoothHeadset.STATE_AUDIO_CONNECTED) ? "CONNECTED" :
								"UNKNOWN") + "(Current)", 1);

				switch(state){
					case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
						// On API levels at or above the TIRAMISU check, a disconnect that the user
						// did not trigger may end the call. For call_state 2, bBtButtonCheck
						// chooses between ending the call and posting a disconnect. State 0 only
						// posts a disconnect, and other states end the call. Earlier levels always
						// post the disconnect.
						if(android.os.Build.VERSION.SDK_INT  >= Build.VERSION_CODES.TIRAMISU)
						{
							Utils.writeLog("[AmcReceiver][DV_BT] Disconnected BT event. call_state: " + SmvMain.call_state, 2);
							Utils.writeLog("[AmcReceiver][DV_BT] bUserBtClick: " + AmcCommonManager.bUserBtClick, 2);
							if(AmcCommonManager.bUserBtClick){
								Message msg = new Message();
								msg.what = MSG_BLUETOOTH_STATE_CHANGED;
								msg.obj = false;//Disconnect
								SmvMain.mMainHandler.sendMessage(msg);
							}else{
								switch(SmvMain.call_state)
								{
									case 2:
										if(AmcCommonManager.bBtButtonCheck){
											Utils.writeLog("[AmcReceiver][DV_BT] Disconnected BT without User click. Disconnect call.", 2);
											AmcCommonManager.onArrangeEndCall(true);
										}
										else{
											Message msg = new Message();
											msg.what = MSG_BLUETOOTH_STATE_CHANGED;
											msg.obj = false;//Disconnect
											SmvMain.mMainHandler.sendMessage(msg);
										}
										break;

									case 0:
									{
										Message msg = new Message();
										msg.what = MSG_BLUETOOTH_STATE_CHANGED;
										msg.obj = false;//Disconnect
										SmvMain.mMainHandler.sendMessage(msg);
										break;
									}
									default:
										Utils.writeLog("[AmcReceiver][DV_BT] Disconnected BT without User click. Disconnect call.", 2);
										AmcCommonManager.onArrangeEndCall(true);
									break;
								}

							}
						}else{
							Message msg = new Message();
							msg.what = MSG_BLUETOOTH_STATE_CHANGED;
							msg.obj = false;//Disconnect
							SmvMain.mMainHandler.sendMessage(msg);
						}
						break;
					case BluetoothHeadset.STATE_AUDIO_CONNECTED:
						// Any audio connect clears bUserBtClick. If the headset feature is off and
						// a control exists, the audio is stopped instead of announced. With the
						// feature off and no control, the connect is still posted.
						AmcCommonManager.bUserBtClick = false;
						if(!AmcCommonManager.m_useBtHeadsetFeature && (AmcCommonManager.mBluetoothControl != null)){
							Utils.writeLog("[AmcReceiver] Stop Bluetooth Audio. m_useBtHeadsetFeature is false", 1);
							AmcCommonManager.mBluetoothControl.stopBluetoothAudio();
						}else{
							Message msg = new Message();
							msg.what = MSG_BLUETOOTH_STATE_CHANGED;
							msg.obj = true;//Connect
							SmvMain.mMainHandler.sendMessage(msg);
						}
						break;
					default:
						break;
				}

			}
			else if (intentAction.equals(Intent.ACTION_LOCALE_CHANGED))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_LOCALE_CHANGED >>>>------------------------",2);

				// Rebuilds the in-service notification 10001 so its text follows the new locale.
				// m_bKepco picks which string is shown, and nothing is rebuilt when not
				// registered.
				if(SmvMain.m_bRegister){
					if(AmcCommonManager.m_bKepco)
					{
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.nt_in_service_mvoip),
								R.drawable.icon_indicator_login_s, 0L);
					}else{
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, SmvMain.mContext.getString(R.string.nt_in_service),
								R.drawable.icon_indicator_login_s, 0L);
					}
				}

			}
			else if (intentAction.equals("mvoip_register_ok"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_MVOIP_REGISTER_OK >>>>------------------------",2);

				// The success and failure actions run the same check: if either end-call
				// unregister condition holds, the client unregisters in both cases.
				if(new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() || new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()){
					Utils.writeLog("[AmcReceiver] unRegister process(Choose activity is not start)",2);
					AmcCommonManager.unRegister(SmvMain.mContext);
				}
			}
			else if (intentAction.equals("mvoip_register_fail"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_MVOIP_REGISTER_FAIL >>>>------------------------",2);
				if(new Utils(SmvMain.mContext).isMVoipEndcallUnregisterCheck() || new Utils(SmvMain.mContext).isPublicWifiEndcallUnregisterCheck()){
					Utils.writeLog("[AmcReceiver] unRegister process(Choose activity is not start)",2);
					AmcCommonManager.unRegister(SmvMain.mContext);
				}
			}
			else if (intentAction.equals("package_update"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_PACKAGE_UPDATE >>>>------------------------",2);

				// Opens the preference activity, then starts a separate thread running
				// PrefHandlerWaiter with this receiver.
				context.startActivity(AmcCommonManager.createIntent(AmcUserPreference.class));
				new Thread(new PrefHandlerWaiter(this)).start();
			}
			else if (intentAction.equals("action_black_list_toast")){
				new Utils(context).showToastById(R.string.quick_access_message_black_list, Toast.LENGTH_LONG);
			}else if (intentAction.equals("BR_ACTION_HIPRI_CONNECTED"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_HIPRI_CONNECT >>>>------------------------",3);
				Utils.writeLog("[AmcReceiver] Register type(0 : TYPE_NONE_REGI, 1 : TYPE_PRIVATE_WIFI_REGI, 2 : TYPE_PUBLIC_WIFI_REGI, 3 : TYPE_PUBLIC_MVOIP_REGI) : " + SmvMain.m_nRegisterType, 1);

				// Mirrors the mobile-connected block. The difference is that idle registration
				// calls onCheckRegister directly, without the provisioning step or the handler
				// message removal done by onWifiConnectedRegister.
				AmcCommonManager.alarm(0,RegisterCheckReceiver.class,0);

				AmcCommonManager.prevLTENetworkState = 1;

				AmcCommonManager.previousSSID = "@@NOSSID@@";

				if (SmvMain.m_nRegisterType == 3){

					boolean bLteConnected = new WifiUtils(SmvMain.mContext).is3gOrLteMobileNetworkConnected();

					switch(SmvMain.call_state)
					{
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 10:
						case 11:
						case 12:
							AmcCommonManager.m_bLTENetworkStateAlarm = false;
							AmcCommonManager.alarm(0,LteConnectingReceiver.class,0);
							AmcCommonManager.alarm(0,LteDisconnectReceiver.class,0);

							if(bLteConnected){

								Utils.writeLog("[AmcReceiver] ------------------------<<<< HIPRI(3G/4G) network connected(VoIP offhook) ------------------------<<<<",2);

								String strLocalIP = AmcCommonManager.getLocalIPAddress();
								if(new Utils(SmvMain.mContext).isDifferentLocalIPCheck(strLocalIP)){

									AmcCommonManager.onCheckHIPRIServiceStartStopByHandover(SmvMain.mContext);
									SmvMain.m_nRegisterType = 3;

									Utils.writeLog("[AmcReceiver][DV_DBG] Call ReInvite with HIPRI Connected.",1);
									SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, strLocalIP);
								}

							}else{
								Utils.writeLog("[AmcReceiver] 3G network connected(VoIP offhook)",2);
								new Utils(SmvMain.mContext).showToastById(R.string.mobile_network_notconnected, Toast.LENGTH_LONG);
								SmvMain.StartPlayFile("no_rtp.ogg");
							}
							break;

						default:
							if(bLteConnected){

								Utils.writeLog("[AmcReceiver] 4G network connected(VoIP Idle) ",2);

								// For type 3 when idle, the client registers if not registered, or
								// if registered but the local IP changed. Registered with the same
								// IP does nothing.
								if(!SmvMain.m_bRegister){
									Utils.writeLog("[AmcReceiver] current status is not registerd. register try",2);
									AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
								}else{
									String strLocalIP = AmcCommonManager.getLocalIPAddress();
									if(new Utils(SmvMain.mContext).isDifferentLocalIPCheck(strLocalIP)){
										Utils.writeLog("[AmcReceiver] Local ip is different. register try",2);
										AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
									}
								}
							}else{
								Utils.writeLog("[AmcReceiver] 3G network connected(VoIP Idle)",2);
								break;
							}

					}

				}else
				{
					switch(SmvMain.call_state)
					{
						case 0:
						case 7:
						case 8:
							Utils utils = new Utils(SmvMain.mContext);

							if(utils.isAvailableMVoipCallType(2)){

								if(utils.isAvailableMVoipCheck()){
									AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
								}else{
									Utils.writeLog("[AmcReceiver] mVoIP Register skip(is inavailable)",2);
								}

							}else{
								Utils.writeLog("[AmcReceiver] mVoIP Register skip(is inavailable call type)",2);
							}

							break;

						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 10:
						case 11:
						case 12:
							if(AmcCommonManager.m_bWifiNetworkStateAlarm == true || AmcCommonManager.m_bLTENetworkStateAlarm)
							{
								Utils.writeLog("[AmcReceiver] lte alarm already registered",2);
								return;
							}
							else
							{
								AmcCommonManager.onCheckHIPRIServiceStartStopByHandover(SmvMain.mContext);
								SmvMain.m_nRegisterType = 3;
								SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, AmcCommonManager.getLocalIPAddress());
							}
							break;

						default:
							Utils.writeLog("[AmcReceiver] mVoIP Register skip(is not voip idle)",2);
							break;
					}

				}
			}
			else if (intentAction.equals("BR_ACTION_HIPRI_DISCONNECTED"))
			{
				Utils.writeLog("[AmcReceiver] ------------------------<<<< ACTION_HIPRI_DISCONNECT >>>>------------------------",3);
				Utils.writeLog("[AmcReceiver] Register type(0 : TYPE_NONE_REGI, 1 : TYPE_PRIVATE_WIFI_REGI, 2 : TYPE_PUBLIC_WIFI_REGI, 3 : TYPE_PUBLIC_MVOIP_REGI) : " + SmvMain.m_nRegisterType, 1);

				// Unless the user exited manually, RegisterCheckReceiver is scheduled and
				// onCheckRegister runs. The registered and unregistered branches differ only in
				// their log lines.
				if(PreferenceUtils.getPrefExitManual()){
					Utils.writeLog("[AmcReceiver] bExitManual is true. Call onCheckRegister() Skip!!!", 2);
				}else{

					// alarm setting
					AmcCommonManager.alarm(1000,RegisterCheckReceiver.class,0);
					if(!SmvMain.m_bRegister){
						Utils.writeLog("[AmcReceiver] onCheckRegister() called by ACTION_HIPRI_DISCONNECT.",1);
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}else{
						Utils.writeLog("[AmcReceiver] onCheckRegister() called by ACTION_HIPRI_DISCONNECT in Register state.",1);
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}
				}
			}
			else if(intentAction.equals("wevoip_fmc_forced_block"))
			{
				Utils.writeLog("[AmcReceiver] ----------------<<<< RCV WEVOIP_FMC_FORCED_BLOCK >>>>----------------",3);
				Utils.writeLog("[AmcReceiver] User Forced Blocked by Administrator!!!", 2);
				Utils.writeLog("[AmcReceiver] Need to Unregister and Delete profiles!!!", 2);

				// Any of these extras may be absent. clearProfilesByAdmin stores only the
				// non-empty ones.
				String strProviIp = intent.getStringExtra("PROV_IP");
				String strProvId = intent.getStringExtra("PROV_ID");
				String strProvPw = intent.getStringExtra("PROV_PW");

				// 1. Mobile UI unregi
				if(SmvMain.m_bRegister){
					Utils.writeLog("[AmcReceiver] Regi Status. Need to Unregi.", 1);
					if(SmvMain.m_bPrimary_Register)
						AmcCommonManager.onCommandSIP(1, 0);
					if(SmvMain.m_bSecondary_Register)
						AmcCommonManager.onCommandSIP(1, 1);
					if(HipriService.enabledHIPRIMobile){
						Thread.sleep(500);
						Utils.writeLog("[AmcReceiver] enabledHIPRIMobile is true. Need to wait before Clear process", 1);
					}
				}

				// 2. Mobile UI profile delete
				// Clear previous prov id, pwd and ip
				clearProfilesByAdmin(strProviIp, strProvId, strProvPw);

				PreferenceUtils.setPrefExitManual(true);
				// 3. Stop Mobile UI service
				AmcCommonManager.clearAllProcessNoKill(context, false, false);
			}
			else if (intentAction.equals("exit_request_from_ultari"))
			{
				Utils.writeLog("[AmcReceiver] ----------------<<<< RCV EXIT_REQUEST_FROM_ULTARI >>>>----------------",3);
				// Same shutdown as the forced block, but profiles and stored credentials are kept.
				if(SmvMain.m_bRegister){
					Utils.writeLog("[AmcReceiver] Regi Status. Need to Unregi.", 1);
					if(SmvMain.m_bPrimary_Register)
						AmcCommonManager.onCommandSIP(1, 0);
					if(SmvMain.m_bSecondary_Register)
						AmcCommonManager.onCommandSIP(1, 1);
					if(HipriService.enabledHIPRIMobile){
						Thread.sleep(500);
						Utils.writeLog("[AmcReceiver] enabledHIPRIMobile is true. Need to wait before Clear process", 1);
					}
				}

				PreferenceUtils.setPrefExitManual(true);
				AmcCommonManager.clearAllProcessNoKill(context, false, false);
			}
			Utils.writeLog("[AmcReceiver] ----------------------  onReceive  ---------------------- [E]", 2);
		}catch (Exception e){
			Utils.writeLog("[AmcReceiver] onReceive Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}

	/**
	 * Wipes the profile directory and the shared_prefs files, then rebuilds the user preferences
	 * with only the non-empty values passed in. The password is stored as AES hex with
	 * provision_password_enc set to true.
	 */
	private void clearProfilesByAdmin(String strProviIp, String strProvId, String strProvPw){

		if(SmvMain.m_bRegister){
			AmcCommonManager.unRegister(SmvMain.mContext);
		}

		// The preference object is obtained before the files are deleted. The clear and commit
		// that follow also empty its in-memory copy, so stale values are not written back later.
		SharedPreferences sp = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);

		// Delete All Profiles
		Utils.deleteAllFiles(SmvMain.PACKAGE_DATA_PATH+ "profile/");
		// Delete shared_prefs
		Utils.deleteAllFiles("/data/data/com.bellevik.ui/shared_prefs/");

		sp.edit().clear().commit();

		// Delete Prov_Reject_Info
		SmvMain.mIsProvPwChangeableServer = 9990;

		// Store the new prov id, pwd and ip
		try{
			SharedPreferences.Editor editor = sp.edit();

			String strIp = strProviIp;
			String strId = strProvId;
			String strPw = strProvPw;

			if(strIp != null && !strIp.isEmpty())
				editor.putString("provision_ip", strIp);
			if(strId != null && !strId.isEmpty())
				editor.putString("my_phonenumber", strId);
			if(strPw != null && !strPw.isEmpty()){
				editor.putBoolean("provision_password_enc", true);
				editor.putString("provision_password", new CryptoUtil(SmvMain.PROV_PW_KEY).encryptAesHex(strPw));
			}

			editor.commit();

			Utils.writeLog("[AmcReceiver] clearProfilesByAdmin() save prov ip : " + strProviIp, 0);
			Utils.writeLog("[AmcReceiver] clearProfilesByAdmin() save prov id : " + strProvId, 0);

		}catch (Exception e){
			Utils.writeLog("[AmcReceiver] clearProfilesByAdmin Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the SSID with its surrounding double quotes removed, or "" when the platform reports
	 * none. Null is returned only when the first query threw and the retry loop never got a
	 * non-null SSID.
	 */
	private String getCurrentSSID(Context context) {
		Utils.writeLog("[AmcReceiver] --------<<<< getCurrentSSID >>>>--------",0);
		String strRtn = "";

		try {

			// A null context argument falls back to the shared SmvMain context.
			if(context == null){
				context = SmvMain.mContext;
			}

			int nTest = 0;
			WifiInfo wInfo = null;

			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				wInfo = wifiManager.getConnectionInfo();
				if (wInfo.getSSID() != null)
					strRtn = wInfo.getSSID().replaceAll("\"", "").trim();
				else
					strRtn = "";
			} catch (Exception e) {
				Utils.writeLog(e.toString(),3);
				e.printStackTrace();
				strRtn = null;
			}

			if (strRtn == null) {
				// wait up to 10 tries for the SSID to become available
				boolean bFound = true;
				// Retries roughly every 100 ms: nTest counts 1 to 9 with a sleep each time, and
				// reaching 10 gives up after about 900 ms. bFound records whether the loop ended
				// by finding an SSID.
				while (wInfo == null || wInfo.getSSID() == null) {
					nTest++;
					if (nTest >= 10) {
						bFound = false;
						break;
					}

					try {
						Thread.sleep(100);
						wInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bFound) {
					strRtn = wInfo.getSSID().replaceAll("\"", "").trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcReceiver] getCurrentSSID error : " + e.toString(),3);
		}
		Utils.writeLog("[AmcReceiver] strRtn (at getCurrentSSID) : " + strRtn, 1);
		return strRtn;
	}

	/**
	 * Only public mVoIP registrations, type 3, react to LTE loss. When idle, the client
	 * unregisters and checks again after one second. During a call, it moves to Wi-Fi if Wi-Fi is
	 * up with a new IP. Other types only schedule the register check.
	 */
	public void lteNetworkDisconnected()
	{
		try
		{
			// 3 : Disconnected
			AmcCommonManager.prevLTENetworkState = 3;

			Utils.writeLog("[AmcReceiver] lteNetworkDisconnected SmvMain.m_nRegisterType : "+ SmvMain.m_nRegisterType, 0);

			if(SmvMain.m_nRegisterType == 3)
			{
				switch(SmvMain.call_state)
				{
					case 0:
						Utils.writeLog("[AmcReceiver] clearAllProcess(Register type is public mVoIP) ", 2);

						// Unregister, process
						AmcCommonManager.unRegister(SmvMain.mContext);

						// alarm setting
						AmcCommonManager.alarm(1000,RegisterCheckReceiver.class,0);

						break;

					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 10:
					case 11:
					case 12:
						final WifiUtils wUtils = new WifiUtils(SmvMain.mContext);
						if(wUtils.isWifiConnected()){

							Utils.writeLog("[AmcReceiver] ------------------------<<<< isWifiConnected connected(VoIP Incall) ------------------------<<<<",2);

							String strLocalIP = AmcCommonManager.getLocalIPAddress();
							if(new Utils(SmvMain.mContext).isDifferentLocalIPCheck(strLocalIP)){
								AmcCommonManager.onCheckHIPRIServiceStartStopByHandover(SmvMain.mContext);

								// The new type follows the Wi-Fi kind: 1 for private, 2 otherwise.
								// It is set before onReInviteProcess so the reinvite carries the
								// Wi-Fi type.
								if(new WifiUtils(SmvMain.mContext).isPrivateWifiConnected() == true){
									SmvMain.m_nRegisterType = 1;
								}else{
									SmvMain.m_nRegisterType = 2;
								}
								SmvMain.rs.onReInviteProcess(AmcCommonManager.activeCallID, strLocalIP);
							}
						}

						break;

					default:
						break;
				} // switch
			}else{
				Utils.writeLog("[AmcReceiver] lteNetworkDisconnected skip(Register type is not public mVoIP) ", 2);

				// alarm setting
				AmcCommonManager.alarm(1000,RegisterCheckReceiver.class,0);
			}
		}catch (Exception e){
			Utils.writeLog("[AmcReceiver] lteNetworkDisconnected Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}

	/**
	 * Polls WifiUtils.isConnected up to ten times, 500 ms apart, and returns true on the first
	 * success. Reaching ten failures, or any exception including an interrupted sleep, returns
	 * false.
	 */
	public boolean onWaitWifiState(Context context)
	{
		boolean _bRtn = false;
		Utils.writeLog("[AmcReceiver] --------<<<< onWaitWifiState >>>>--------",0);

		try {

			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			int nTryCount = 0;

			while(true)
			{
				if(new WifiUtils(SmvMain.mContext).isConnected())
				{
					Utils.writeLog("[AmcReceiver] isConnected() OK", 2);
					_bRtn = true;
					break;
				}

				nTryCount++;

				Utils.writeLog("[AmcReceiver] isConnected() Not OK : wait count ----------------> " + nTryCount, 1);

				if(nTryCount >= 10)
				{
					break;
				}
				Thread.sleep(500);
			}
		} catch (Exception e) {
			System.err.println(e);
		}

		return _bRtn;
	}

	/**
	 * Shared entry point for registering again after a network gain. It drops any queued
	 * restrict-auth, clear-all and Wi-Fi recheck messages first, so a teardown queued earlier
	 * cannot run after the new registration starts.
	 */
	public void onWifiConnectedRegister()
	{
		try
		{
			Utils.writeLog("[AmcReceiver][DV_26] onWifiConnectedRegister", 0);

			// The profile list is only counted for the log and does not affect the flow.
			String[] strList = AmcPreference.getProfileList();
			if(strList != null)
			{
				Utils.writeLog("[AmcReceiver] strList count : " + strList.length,1);
			}

			SmvMain.mMainHandler.removeMessages(MSG_RESTRICT_AUTH);
			SmvMain.mMainHandler.removeMessages(MSG_CLEAR_ALLPROCESS);
			SmvMain.mMainHandler.removeMessages(MSG_CHECK_AGAIN_WIFI_CONNECTED);

			// In the provisioning build, waits 500 ms before onProvision and falls back to
			// onCheckRegister when it returns false. Other builds register directly with mode 2.
			if(AmcCommonManager.m_bProvVersion)
			{
				Utils.writeLog("[AmcReceiver] onProvision Execute after 500ms delay", 0);
				SystemClock.sleep(500);

				Utils.writeLog("[AmcReceiver] onProvision execute (reason : bWasWiFiOn = false, bIsWiFiOn = true)", 0);
				if(!AmcCommonManager.onProvision(SmvMain.mContext, true))
				{
					AmcCommonManager.onCheckRegister(SmvMain.mContext, true, 2);
				}
			}
			else
			{
				AmcCommonManager.onCheckRegister(SmvMain.mContext, true, 2);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[AmcReceiver] onWifiConnectedRegister : " + e.toString(),3);
		}
	}

	/**
	 * Marks Wi-Fi as disconnected and acts only for private or public Wi-Fi registrations, types 1
	 * and 2. When idle, the MVS client is re-initialised and onRestrictAuth tears the registration
	 * down. During a call, a move to mobile or a 7 second DisconnectReceiver alarm is chosen.
	 */
	public void wifiNetworkDisconnected()
	{
		try{

			// 3 : Disconnected
			AmcCommonManager.isWifiNetworkState = 3;

			// private or public Wi-Fi registration
			if((SmvMain.m_nRegisterType == 1) ||
					SmvMain.m_nRegisterType == 2)
			{
				switch(SmvMain.call_state)
				{
					case 0:
						Utils.writeLog("[AmcReceiver] CONNECTED-DISCONNECTED Case : ClearAllProcess start!!!!", 2);
						SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
						AmcCommonManager.onRestrictAuth(SmvMain.mContext, R.string.wifi_state_disconnected, SmvMain.m_bService, true, false);
						break;

					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 10:
					case 11:
					case 12:
						boolean strIsAvalibleMVoipCallType = new Utils(SmvMain.mContext).isAvailableMVoipCallType(1);
						// When mobile call type 1 is available, nothing is scheduled here, and the
						// call is left to the mobile-side reinvite path.
						if (strIsAvalibleMVoipCallType)
						{
							Utils.writeLog("[AmcReceiver] Wi-Fi disconnected process skip(Mobile network reinvite process)", 0);
						}
						else
						{
							Utils.writeLog("[AmcReceiver] CONNECTED-DISCONNECTED Case : DISCONNECTED alarm start!!!!", 2);
							// Arms the 7 second disconnect alarm, sets the Wi-Fi alarm flag that
							// blocks the other reinvite paths, and posts a toast with arg2 1 as
							// its length.
							AmcCommonManager.alarm(7000,DisconnectReceiver.class,0);
							AmcCommonManager.m_bWifiNetworkStateAlarm = true;

							Message msg = new Message();
							msg.what = MSG_SHOW_TOAST_ID;
							msg.arg1 = R.string.hipri_notify_msg;
							msg.arg2 = 1; // Toast length
							SmvMain.mMainHandler.sendMessage(msg);
						}

						break;

					default:
						break;
				}
			}
		}catch(Exception e){
			Utils.writeLog("[AmcReceiver] wifiNetworkDisconnected Error : " + e.toString(),3);
			e.printStackTrace();
		}
	}

	/**
	 * Static wrapper that logs through Utils.writeLog and swallows any exception from logging.
	 */
	public static void writeLog(String strLog, int nLogLevel) {
		try {
			Utils.writeLog(strLog, nLogLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
