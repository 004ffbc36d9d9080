/*
 * Processes results from the MVS client together with local follow-up messages. Message 96 places
 * a tel call with a cdma type extra when a DISA number is stored. Message 4001 reads the response
 * from AmcCommonManager.mvsClient, handles MWI, click to dial and cancel click to dial results,
 * and otherwise reports a failure chosen by arg1. Messages 4002 and 4003 handle socket timeouts
 * and request failures, retrying click to dial and MWI requests up to three times each. State is
 * shared through static flags in AmcCommonManager, SmvMain and DialogActivity, and a failed click
 * to dial posts 96 to AmcCommonManager.m_MvsReceivehandler.
 */
package com.bellevik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telecom.TelecomManager;
import android.widget.Toast;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;

class MvsReceiveHandler extends Handler {

	@Override
	public void handleMessage(Message msgQueue) {
		super.handleMessage(msgQueue);
		Utils.writeLog("[AmcCommonManager] ----------------<<<< MVS Receiver Handler [S] >>>>----------------", 0);
		String strLog = null;
		
		try {
			Utils.writeLog("[AmcCommonManager] Msg what : " + msgQueue.what, 0);
			Utils.writeLog("[AmcCommonManager] Msg.arg1 : " + msgQueue.arg1, 0);
			// The label lets the MWI and click to dial cases leave the outer switch directly,
			// skipping the arg1 failure switch that the other 4001 responses fall into.
			dispatch:
			switch(msgQueue.what) {
				// Click to dial failed: fall back to a DISA call if a DISA number is set
				case 96: {
					// DialogActivity's handler receives message 91 before the fallback; the same
					// message is sent after a successful click to dial below.
					DialogActivity.m_MvsHandler.sendEmptyMessage(91);
					String strDisaNumber = AmcCommonManager.getGlobalSp().getString("disa_number", "");
					
					Utils.writeLog("[AmcCommonManager] Disa Number : " + strDisaNumber, 1);

					// With an empty DISA number the callee number is cleared, so nothing is dialed
					// and the pending number is dropped.
					if (!strDisaNumber.equals("")) {						
						SmvMain.bDisaOn = true;
						
						// Make a call by CDMA
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							TelecomManager telecomManager = (TelecomManager) SmvMain.mContext.getSystemService(Context.TELECOM_SERVICE);
							Bundle params = new Bundle();
							params.putString("type", "cdma");
							telecomManager.placeCall(Uri.fromParts("tel", SmvMain.strCalleeNumber, null), params);		
						}
						else {
							Intent callintent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", SmvMain.strCalleeNumber, null));
							callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							callintent.putExtra("type", "cdma");
							SmvMain.mContext.startActivity(callintent);
						}
					}
					else {
						SmvMain.strCalleeNumber = null;
					}
					break;
				}
				// MVS_RESPONSED_EVENT
				case 4001: {
					// The response is kept in AmcCommonManager.mvsMsg, so code reading that field
					// sees the latest response.
					AmcCommonManager.mvsMsg = AmcCommonManager.mvsClient.getMessage();
					Utils.writeLog("[AmcCommonManager] ############ MVS_RESPONSED_EVENT ############", 0);
					Utils.writeLog("[AmcCommonManager] MVS Message Type : " + AmcCommonManager.mvsMsg.type, 1);
					switch (AmcCommonManager.mvsMsg.type) {
						case -1560149503:
							Utils.writeLog("[AmcCommonManager] ------------ MVS_RES_GET_MWI_INFO ------------", 0);
							AmcCommonManager.mResGetMWIInfo = AmcCommonManager.mvsMsg.mwiInfo;
							try {
								String result = String.valueOf(AmcCommonManager.mResGetMWIInfo.result);
								int mwi = AmcCommonManager.mResGetMWIInfo.mwi;
								int newmsgs = AmcCommonManager.mResGetMWIInfo.newmsgs;
								int oldmsgs = AmcCommonManager.mResGetMWIInfo.oldmsgs;
								String reason = AmcCommonManager.mResGetMWIInfo.reason;
								Utils.writeLog("[AmcCommonManager] ResGetMWIInfo.result(NOK=0, OK=1) : " + result, 1);
								Utils.writeLog("[AmcCommonManager] ResGetMWIInfo.mwi(1:MWI on, 0:MWI off) : " + mwi, 1);
								Utils.writeLog("[AmcCommonManager] ResGetMWIInfo.newmsgs : " + newmsgs, 1);
								Utils.writeLog("[AmcCommonManager] ResGetMWIInfo.oldmsgs : " + oldmsgs, 1);
								Utils.writeLog("[AmcCommonManager] ResGetMWIInfo.reason : " + reason, 1);
								// Only a result of 1 counts as success, and a notification is
								// posted only when newmsgs is above zero. For example, 2 new and 5
								// old messages fill mwi_notification_msg with 2 and 5.
								if(result.equals("1")) {
									if(newmsgs > 0) {
										SmvMain.bMWIStackNotifySetting = false;	// Release MWI notification setting
										AmcCommonManager.onCallText(10005, SmvMain.mContext.getString(R.string.mwi_notification_msg, newmsgs, oldmsgs) , R.drawable.ic_launcher, 0L);
									}
								}
							}
							catch (Exception e) {
								e.printStackTrace();
								strLog = "MVS_RES_GET_MWI_INFO error (reason : " + e.toString() + ")";
								Utils.writeLog("[AmcCommonManager] " + strLog, 3);
							}
							// A handled MWI response skips the request failure check below
							break dispatch;
	
						case -1560149759:
							// A click to dial response is ignored unless a remote dial request is
							// still pending.
							if(AmcCommonManager.bRemoteDialRequest) {
								AmcCommonManager.mResClickToDial = AmcCommonManager.mvsMsg.clickToDialRes;
								Utils.writeLog("[AmcCommonManager] ------------ MVS_RES_CLICK_TO_DIAL ------------", 0);
								try {
									String result = String.valueOf(AmcCommonManager.mResClickToDial.result);
									String reason = AmcCommonManager.mResClickToDial.reason;
									Utils.writeLog("[AmcCommonManager] ResClickToDial result(NOK=0, OK=1) : " + result, 1);
									Utils.writeLog("[AmcCommonManager] ResClickToDial.reason : " + reason, 0);

									// The pending flag is cleared before the result is checked, so
									// a later duplicate response fails the check above and is
									// ignored.
									AmcCommonManager.bRemoteDialRequest = false;
									if(result.equals("1")) {
										// On a small cover, message 91 is sent every time; on a
										// large cover, only while the cover is open.
										if (!SViewCoverScreen.isLargeSizeSCoverScreen()) {
											DialogActivity.m_MvsHandler.sendEmptyMessage(91);
										}
										else {
											if(SViewCoverScreen.isCoveOpen()) {
												DialogActivity.m_MvsHandler.sendEmptyMessage(91);
											}
										}
										new Utils(SmvMain.mContext).showToastById(R.string.remote_dial_ok, Toast.LENGTH_LONG);
										// After a success, SmvMain's main handler receives message
										// 98 after 400 ms.
										SmvMain.mMainHandler.sendEmptyMessageDelayed(98, 400);
									}
									else {
										// A rejected click to dial falls back through message 96
										// and also shows the MVS error for this response.
										AmcCommonManager.m_MvsReceivehandler.sendEmptyMessage(96);
										AmcCommonManager.MVSErrorMessage(-1560149759, AmcCommonManager.mResClickToDial.result, AmcCommonManager.mResClickToDial.reason);
									}
								}
								catch (Exception e) {
									strLog = "ERROR ON MVS_RES_CLICK_TO_DIAL : " + e.toString();
									Utils.writeLog("[AmcCommonManager] " + strLog, 3);
									e.printStackTrace();
								}
							}
							// A click to dial response skips the request failure check below
							break dispatch;
	
						case -1560149758:
							AmcCommonManager.mResCancelClickToDial = AmcCommonManager.mvsMsg.cancelClickToDialRes;
							Utils.writeLog("[AmcCommonManager] ------------ MVS_RES_CANCEL_CLICK_TO_DIAL ------------", 0);
							try {
								String result = String.valueOf(AmcCommonManager.mResCancelClickToDial.result);
								String reason = AmcCommonManager.mResCancelClickToDial.reason;
								Utils.writeLog("[AmcCommonManager] ResCancelClickToDial result(NOK=0, OK=1) : " + result, 1);
								Utils.writeLog("[AmcCommonManager] ResCancelClickToDial.reason : " + reason, 0);

								AmcCommonManager.bRemoteDialRequest = false;	// 원격다이얼 요청 플래그 초기화
								SmvMain.bRemoteDialWait = false;
								
								if(result.equals("1")) {
									// Cancel toasts appear only when DialogActivity asked for
									// them. The flag is reset after each cancel response, so later
									// responses stay quiet unless it is set again.
									if(DialogActivity.m_bCancelRequestToastView) {
										new Utils(SmvMain.mContext).showToastById(R.string.remote_dial_cancel, Toast.LENGTH_LONG);
									}
								}
								else {
									if(DialogActivity.m_bCancelRequestToastView) {
										AmcCommonManager.MVSErrorMessage(-1560149758, AmcCommonManager.mResCancelClickToDial.result, AmcCommonManager.mResCancelClickToDial.reason);
									}
								}
								DialogActivity.m_bCancelRequestToastView = false;
							}
							catch (Exception e) {
								strLog = "ERROR ON MVS_RES_CANCEL_CLICK_TO_DIAL : " + e.toString();
								Utils.writeLog("[AmcCommonManager] " + strLog, 3);
								e.printStackTrace();
							}						
							// Unlike the two cases above, a cancel response, and any other type,
							// goes on to the arg1 switch below.
							break;
						default:
							break;
					}
					
					// arg1 selects which request failure to report; default logs any other value.
					// A click to dial failure falls back through 96 and shows an error only while
					// a request is pending.
					switch (msgQueue.arg1) {
						case -1560215039:
							Utils.writeLog("[AmcCommonManager] ------------ MVS_REQ_GET_MWI_INFO Fail ------------", 3);
							break;
			
						case -1560215295:
							if(AmcCommonManager.bRemoteDialRequest) {
								Utils.writeLog("[AmcCommonManager] ------------ MVS_REQ_CLICK_TO_DIAL Fail ------------", 3);
								AmcCommonManager.m_MvsReceivehandler.sendEmptyMessage(96);
								new Utils(SmvMain.mContext).showToastById(R.string.remote_dial_err, Toast.LENGTH_LONG);
								AmcCommonManager.bRemoteDialRequest = false;	// 원격다이얼 요청 플래그 초기화
								SmvMain.bRemoteDialWait = false;
							}
							break;
			
						case -1560215294:
							Utils.writeLog("[AmcCommonManager] ------------ MVS_REQ_CANCEL_CLICK_TO_DIAL Fail ------------", 3);					
							if(DialogActivity.m_bCancelRequestToastView) {
								new Utils(SmvMain.mContext).showToastById(R.string.remote_dial_cancel_err, Toast.LENGTH_LONG);
							}
							
							DialogActivity.m_bCancelRequestToastView = false;
							AmcCommonManager.bRemoteDialRequest = false;	// 원격다이얼 요청 플래그 초기화
							SmvMain.bRemoteDialWait = false;
							break;
			
						default:
							Utils.writeLog("[AmcCommonManager] ------------ " + msgQueue.arg1 + " Fail ------------", 3);
							break;
					}
					break;
				}
				
				// MVS_REQUEST_FAIL, MVS_SOCKET_TIMEOUT
				case 4003:
				case 4002: {
					String strNetworkErrorString = null;
					
					// 4002 is the socket timeout and 4003 the request failure; the two differ only
					// in the text appended to the final error toast.
					if(msgQueue.what == 4002) {
						Utils.writeLog("[AmcCommonManager] ############ MVS_SOCKET_TIMEOUT ############", 0);
						strNetworkErrorString = SmvMain.mContext.getString(R.string.remote_dial_socket_time_out_err);
					} else {
						Utils.writeLog("[AmcCommonManager] ############ MVS_REQUEST_FAIL ############", 0);
						strNetworkErrorString = SmvMain.mContext.getString(R.string.remote_dial_socket_err);
					}
					
					Utils.writeLog("[AmcCommonManager] SmvMain.managerPrefFileName : " + SmvMain.managerPrefFileName, 1);
					Utils.writeLog("[AmcCommonManager] SmvMain.userPrefFileName : " + SmvMain.userPrefFileName, 1);
				
					// Credentials and the mobile number are read again from the manager and user
					// preference files for use in a retry.
					final CustomSecureSharedPreference managerSp = CustomSecureSharedPreference.getPreference(SmvMain.mContext , SmvMain.managerPrefFileName, Context.MODE_MULTI_PROCESS);
					final SharedPreferences userSp = SmvMain.mContext.getSharedPreferences(SmvMain.userPrefFileName, Context.MODE_MULTI_PROCESS);
									
					String strUserId = managerSp.getString("sip_id", "");
					String strPwd = managerSp.getString("sip_authpwd", "");
					String strMobileNumber = userSp.getString("my_phonenumber", "");
									
					switch (msgQueue.arg1) {
						// A failed cancel is not retried; it only reports the failure and clears
						// the remote dial flags.
						case -1560215294:
							Utils.writeLog("[AmcCommonManager] ------------ MVS_REQ_CANCEL_CLICK_TO_DIAL Fail ------------", 3);
							if(DialogActivity.m_bCancelRequestToastView) {
								new Utils(SmvMain.mContext).showToastById(R.string.remote_dial_cancel_err, Toast.LENGTH_LONG);
							}
							
							DialogActivity.m_bCancelRequestToastView = false;
							AmcCommonManager.bRemoteDialRequest = false;
							SmvMain.bRemoteDialWait = false;
							break;
						case -1560215295:
							if(AmcCommonManager.bRemoteDialRequest) {
								Utils.writeLog("[AmcCommonManager] ---- MVS_REQ_CLICK_TO_DIAL ----", 3);
								// The counter persists across failures and is reset only when
								// retries run out. Starting from 0, failures raise it to 1, 2 and
								// 3, each time resending the request; the fourth failure finds 3,
								// resets it to 0 and gives up.
								if (AmcCommonManager.nMVS_ClickToDdial_Count < 3) {
									AmcCommonManager.nMVS_ClickToDdial_Count++;
									Utils.writeLog("[AmcCommonManager] ------------ MVS_REQ_CLICK_TO_DIAL RETRY------------", 0);
									boolean bEnabledMVS = managerSp.getBoolean("mvs_enable", false);
									Utils.writeLog("[AmcCommonManager] Mobile Number : " + strMobileNumber, 1);
									Utils.writeLog("[AmcCommonManager] Extension Number : " + strUserId, 1);
									Utils.writeLog("[AmcCommonManager] Callee Number : " + SmvMain.strCalleeNumber, 1);
									Utils.writeLog("[AmcCommonManager] MVS ENABLE : " + bEnabledMVS, 1);
									Utils.writeLog("[AmcCommonManager] MVS Initialize : " + SmvMain.bMvsInit, 1);
									// The callee number goes through getRequestCallNumber before
									// it is resent, so the retry uses that result rather than the
									// raw number.
									String tempNumber = AmcCommonManager.getRequestCallNumber(SmvMain.mContext , SmvMain.strCalleeNumber);
									Utils.writeLog("[AmcCommonManager] tempNumber(number to RequestCall) : " + tempNumber, 1);
									AmcCommonManager.mvsClient.requestClickToDial(strMobileNumber, strUserId, strPwd, tempNumber);
								}
								else {
									AmcCommonManager.nMVS_ClickToDdial_Count = 0;
									SmvMain.bRemoteDialWait = false;
									AmcCommonManager.bRemoteDialRequest = false;
									// irmc_err_msg is appended only when no DISA number is stored.
									// Either way message 96 follows, and it dials only if a DISA
									// number exists.
									if(!AmcCommonManager.getGlobalSp().getString("disa_number", "").equals("")) {
										new Utils(SmvMain.mContext).showToastByString( SmvMain.mContext.getString(R.string.remote_dial_err) + " " + strNetworkErrorString, Toast.LENGTH_LONG);
									}
									else {
										new Utils(SmvMain.mContext).showToastByString( SmvMain.mContext.getString(R.string.remote_dial_err) + " " + strNetworkErrorString + " " + SmvMain.mContext.getString(R.string.irmc_err_msg), Toast.LENGTH_LONG);
									}
									AmcCommonManager.m_MvsReceivehandler.sendEmptyMessage(96);
								}
							}
							break;
	
						case -1560215039:
							Utils.writeLog("[AmcCommonManager] ---- MVS_REQ_GET_MWI_INFO ----", 3);
							// MWI requests follow the same three-retry limit with their own
							// counter; once the limit is reached the counter resets without
							// telling the user.
							if(AmcCommonManager.nMVS_getMWIInfo_Count < 3) {
								Utils.writeLog("[AmcCommonManager] ------------ MVS_REQ_GET_MWI_INFO RETRY------------", 0);
								AmcCommonManager.nMVS_getMWIInfo_Count++;
								Utils.writeLog("[AmcCommonManager] Mobile Number : " + strMobileNumber, 1);
								Utils.writeLog("[AmcCommonManager] Extension Number : " + strUserId, 1);
								AmcCommonManager.mvsClient.requestGetMwiInfo(strMobileNumber, strUserId, strPwd);
							}
							else {
								AmcCommonManager.nMVS_getMWIInfo_Count = 0;
							}
							break;
					}				
					break;
				}
				default:
					// Any other what value is only logged.
					Utils.writeLog("[AmcCommonManager] ############ " + msgQueue.what + " Fail ############", 0);
					break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AmcCommonManager] " + "m_MvsReceivehandler error : " + e.toString(), 3);
		}
		Utils.writeLog("[AmcCommonManager] ----------------<<<< MVS Receiver Handler [E] >>>>----------------", 0);
	}
	
}
