/*
 * Runs the preference screen's background results and follow-up steps one message at a time, on
 * the thread that created the handler. Each what code picks a case that shows or closes a dialog,
 * saves provisioning settings, or starts a password check or change through
 * ProvPasswordCheckClient. Many cases post further messages through userPreference.m_PrefHandler,
 * so flows chain. Saving an IP, ID, password or MAC leads to MSG_PREF_DO_EXCUTE_CHECK_PROV_PW or
 * to checkProfileDelete, and failed password checks lead to case 10002. State is shared through
 * static fields of AmcUserPreference, SmvMain and AmcCommonManager, chiefly
 * SmvMain.mIsProvPwChangeableServer, which cases 10000 to 10004 set. Any exception thrown in a
 * case is caught and logged.
 */
package com.bellevik.ui;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.bellevik.util.Utils;
import com.bellevik.util.WeContactsManager;
import com.bellevik.util.WifiUtils;
import com.sample.https.CryptoUtil;

class PrefMessageHandler extends Handler {
	/**
	 * Activity that every case acts on: its dialogs, preferences, the m_PrefHandler used for
	 * follow-up messages, and its provisioning methods.
	 */
	final AmcUserPreference userPreference;

	PrefMessageHandler(AmcUserPreference userpreference) {
		super();
		userPreference = userpreference;
	}

	@Override
	public void handleMessage(Message msg_recev) {
		super.handleMessage(msg_recev);		
		Utils.writeLog("[AmcUserPreference] m_PrefHandler [S] (what : "+msg_recev.what+")", 0);
		 
		try{
		 switch (msg_recev.what) {
			case AmcUserPreference.MSG_LOADING:
				userPreference.showDialog(UIConstants.DIALOG_LOADING);
				break;

			case AmcUserPreference.MSG_LOADING_END:
				userPreference.dissMissDialog(userPreference.dialog, UIConstants.DIALOG_LOADING);
				break;

			case AmcUserPreference.MSG_START_DOWNLOAD: {
				// The new dialog is stored in userPreference.dialog, so the later dismissal by
				// MSG_END_DOWNLOAD or MSG_PROGRESS_DELAY closes this one.
				userPreference.dialog = new ProgressDialog(userPreference);
				userPreference.showDialog(UIConstants.DIALOG_DOWNLOAD_PATH);
				// Both flags start false. Whichever of MSG_END_DOWNLOAD and the 2000 ms
				// MSG_PROGRESS_DELAY arrives first sets its flag, and the second one dismisses the
				// dialog, so it stays up at least two seconds. If the download ends at 500 ms,
				// bProgressResponse is set and dismissal happens at 2000 ms. If it ends at 3000
				// ms, bProgressDelay is set at 2000 ms and dismissal happens at 3000 ms.
				AmcUserPreference.bProgressResponse = false;
				AmcUserPreference.bProgressDelay = false;
				// dismiss the progress dialog after a minimum delay
				Message msgDelay = new Message();
				msgDelay.what = AmcUserPreference.MSG_PROGRESS_DELAY;
				// arg1 carries the dialog id, which MSG_PROGRESS_DELAY hands to dissMissDialog.
				msgDelay.arg1 = UIConstants.DIALOG_DOWNLOAD_PATH;
				userPreference.m_PrefHandler.sendMessageDelayed(msgDelay, 2000);
			}
			break;

			case AmcUserPreference.MSG_END_DOWNLOAD:
				// Minimum delay not yet over, so the response is only recorded and
				// MSG_PROGRESS_DELAY closes the dialog later.
				if (AmcUserPreference.bProgressDelay == false) {
					AmcUserPreference.bProgressResponse = true;
				} else {
					userPreference.dissMissDialog(userPreference.dialog, UIConstants.DIALOG_DOWNLOAD_PATH);
				}
				break;

			case AmcUserPreference.MSG_FINISH_ACTIVITY:
				userPreference.finish();
				break;

			case AmcUserPreference.MSG_PBX_MISMATCH:
				userPreference.showDialog(UIConstants.DIALOG_PBXTYPE_MISMATCH);
				break;

			case AmcUserPreference.MSG_UPDATE_PACKAGE:
				userPreference.onAppUpdate();
				break;

			case AmcUserPreference.MSG_PROGRESS_DELAY:
				// Response not yet in, so the elapsed delay is only recorded and MSG_END_DOWNLOAD
				// closes the dialog later.
				if (AmcUserPreference.bProgressResponse == false) {
					AmcUserPreference.bProgressDelay = true;
				} else {
					userPreference.dissMissDialog(userPreference.dialog, msg_recev.arg1);
				}
				break;

			case AmcUserPreference.MSG_PROVISION_RESULT:
				// Only status 401 is acted on, and only while mIsProvPwChangeableServer is 9993 or
				// 9992. The value is then set to 9992, notification 10001 and onCallText are
				// updated and a live registration is dropped, as in case 10002. The difference is
				// that the ID/PW input dialog is shown instead of the change dialog.
				if (msg_recev.arg1 == 401) {
					if(SmvMain.mIsProvPwChangeableServer == 9993 || SmvMain.mIsProvPwChangeableServer == 9992){
						SmvMain.mIsProvPwChangeableServer = 9992;
						SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0L);
						AmcCommonManager.onCallText(10006, null, 0, 0L);
						AmcCommonManager.onCallText(10002, null, 0, 0L);
						AmcCommonManager.onCallText(10001, null, 0, 0L);
						if(SmvMain.m_bRegister){
							AmcCommonManager.unRegister(SmvMain.mContext);
						}
						Utils.writeLog("[AmcUserPreference] MSG_PROVISION_RESULT show Auth Dialog", 0);
						userPreference.showProvisiningIDPWInputDialog();
					}
				}
				break;

			case AmcUserPreference.MSG_SHOW_DIALOG_INSTALL_WE_CONTACTS:
				WeContactsManager.showInstallGuideDialog(userPreference, true);
				break;

			case AmcUserPreference.MSG_SHOW_CALLFWD_DIALOG: {
				Bundle data = (Bundle) msg_recev.obj;
				userPreference.showDialog(UIConstants.DIALOG_SET_CALLFWD, data);
			}
			break;

			case AmcUserPreference.MSG_PREF_UPDATE_LTE_NETOPTION:
				userPreference.EnableHIPRIModeWithPreference();
				userPreference.reload();
				userPreference.updateSummaries();
				break;

			case AmcUserPreference.MSG_PREF_UPDATE_SUMMARY:
				userPreference.updateSummaries();
				break;

			case AmcUserPreference.MSG_PREF_CALLFWD_UPDATE_SUMMARY:
				userPreference.updateSummariesCallFwdMain();
				break;

			case AmcUserPreference.MSG_PREF_DO_EXCUTE_PROVISIONING:
				userPreference.doExcuteProvisioning();
				break;

			case AmcUserPreference.MSG_PREF_DO_CHECK_PASSWORD_LOCAL:{
				// A missing Bundle skips the whole check.
				Bundle param = (Bundle) msg_recev.obj;
				if (param != null) {
					String strOld = param.getString("strOldPW");
					String strNew = param.getString("strNewPW");
					String strNewConfirm = param.getString("strNewConfirmPW");

					// only the presence of each password is logged, never its content
					Utils.writeLog("[AmcUserPreference] MSG_PREF_DO_CHECK_P_LOCAL strOld : " + ((strOld != null && strOld.length() > 0)?"*":""), 0);
					Utils.writeLog("[AmcUserPreference] MSG_PREF_DO_CHECK_P_LOCAL strNew : " + ((strNew != null && strNew.length() > 0)?"*":""), 0);
					Utils.writeLog("[AmcUserPreference] MSG_PREF_DO_CHECK_P_LOCAL strNewConfirm : " + ((strNewConfirm != null && strNewConfirm.length() > 0)?"*":""), 0);

					// The stored password is AES-encrypted when provision_password_enc is true, so
					// it is decrypted with PROV_PW_KEY before comparing.
					String saved_password = userPreference.getUserPreferences().getString("provision_password", "");
					if(userPreference.getUserPreferences().getBoolean("provision_password_enc", false)){
						saved_password = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(saved_password);
					}
					// the built-in password stands for a blank one, as in the check of 707
					if (saved_password.trim().isEmpty())
						saved_password = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");

					// Checks run in this order. The first failure shows a toast, posts 10002 to
					// show the password change dialog, and breaks out of the switch, skipping the
					// remaining checks.
					if (strOld.isEmpty()) {
						new Utils(SmvMain.mContext).showToastById(R.string.provisiningID_empty_pw_check_error, Toast.LENGTH_LONG);
						userPreference.m_PrefHandler.sendEmptyMessage(10002);
						break;
					}

					if (!strOld.equals(saved_password)) {
						new Utils(SmvMain.mContext).showToastById(R.string.provisiningID_PW_check_noti_notmatch_old_pw_msg, Toast.LENGTH_LONG);
						userPreference.m_PrefHandler.sendEmptyMessage(10002);
						break;
					}

					// The new password must differ from the old one and have at least 4
					// characters; for example "abc" is rejected and "abcd" passes.
					if (strOld.equals(strNew) || strNew.isEmpty() || strNew.length() < 4) {
						new Utils(SmvMain.mContext).showToastById(R.string.provisiningID_changed_pw_check_error, Toast.LENGTH_LONG);
						userPreference.m_PrefHandler.sendEmptyMessage(10002);
						break;
					}

					// The confirmation must equal the new password; at this point strNewConfirm
					// equals strNew, and it is the value sent below.
					if (!strNew.equals(strNewConfirm) || strNewConfirm.isEmpty()) {
						new Utils(SmvMain.mContext).showToastById(R.string.provisiningID_new_pwdiff_check_error, Toast.LENGTH_LONG);
						userPreference.m_PrefHandler.sendEmptyMessage(10002);
						break;
					}

					// The client is created once and kept on the activity. Its callback handler is
					// set again on every use, including when it is reused.
					if(userPreference.mPasswordCheckClient == null){
						userPreference.mPasswordCheckClient = new ProvPasswordCheckClient(userPreference.m_PrefHandler);
					}

					userPreference.mPasswordCheckClient.setCallbackHandler(userPreference.m_PrefHandler);

					TelephonyManager tm = AmcCommonManager.getTm();
					// The device line number is normalised by getPhoneNumber for
					// SmvMain.nGalaxyType and sent along with the stored my_phonenumber.
					String phoneNum = tm.getLine1Number();
					phoneNum = AmcCommonManager.getPhoneNumber(phoneNum, SmvMain.nGalaxyType);

					String myPhoneNum = userPreference.getUserPreferences().getString("my_phonenumber", "");

					// The MAC address is upper-cased and then passed through
					// filterNumberOrMacAddress before being sent.
					String mac_address = WifiUtils.getMacAddressID(SmvMain.mContext).toUpperCase();

					Utils utils = new Utils( SmvMain.mContext );
					mac_address = utils.filterNumberOrMacAddress(mac_address);

					// setProvisionInfo runs before the change thread starts, as it does before the
					// check thread in MSG_PREF_DO_EXCUTE_CHECK_PROV_PW.
					AmcCommonManager.setProvisionInfo();
					userPreference.mPasswordCheckClient.startProvPWChangeThread(
							SmvMain.m_strProvisionReqIP,
							18202, mac_address, phoneNum, myPhoneNum, strOld, strNewConfirm);
				}
			}
			break;

			case AmcUserPreference.MSG_PREF_SAVE_PROV_IP:{
				Bundle param = (Bundle) msg_recev.obj;
				String strOld_ip = param.getString("old_ip");
				String strNew_ip = param.getString("new_ip");

				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_PROV_IP old_ip : " + strOld_ip, 1);
				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_PROV_IP new_ip : " + strNew_ip, 1);

				String strMacInfo = userPreference.getUserPreferences().getString("mac_info", "");

				// An unchanged IP needs no work. If the old IP is empty and the new one is set,
				// the IP is saved, the screen reloaded and the password checked 1000 ms later. In
				// every other case (both set, or new empty), checkProfileDelete gets the new IP
				// with a blank ID and password.
				if (strOld_ip.equals(strNew_ip)) {
					break;
				}
				if(strOld_ip.isEmpty() && strNew_ip.isEmpty() == false){
					SharedPreferences.Editor prefEdit = userPreference.getUserPreferences().edit();
					prefEdit.putString("provision_ip", strNew_ip);
					prefEdit.commit();

					userPreference.reload();
					userPreference.updateSummaries();
					userPreference.m_PrefHandler.sendEmptyMessageDelayed(AmcUserPreference.MSG_PREF_DO_EXCUTE_CHECK_PROV_PW, 1000);
				}else if(strOld_ip.isEmpty() == false && strNew_ip.isEmpty() == false){
					userPreference.checkProfileDelete(strNew_ip, "", "", strMacInfo);
				}else if(strNew_ip.isEmpty()){
					userPreference.checkProfileDelete(strNew_ip, "", "", strMacInfo);
				}
			}
			break;

			case AmcUserPreference.MSG_PREF_SAVE_PROV_ID:{
				Bundle param = (Bundle) msg_recev.obj;
				String strOld_id = param.getString("old_id");
				String strNew_id = param.getString("new_id");

				String strMacInfo = userPreference.getUserPreferences().getString("mac_info", "");

				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_PROV_ID old_id : " + strOld_id, 1);
				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_PROV_ID new_id : " + strNew_id, 1);

				// An unchanged ID goes straight to the password check. A new one goes to
				// checkProfileDelete with the stored provision_ip (DEFAULT_PROVISION_IP if none)
				// and a blank password.
				if (strOld_id.equals(strNew_id)) {
					userPreference.m_PrefHandler.sendEmptyMessage(AmcUserPreference.MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
					break;
				}

				String provision_url = userPreference.getUserPreferences().getString("provision_ip", AmcUserPreference.DEFAULT_PROVISION_IP);
				userPreference.checkProfileDelete(provision_url, strNew_id, "", strMacInfo);
			}
			break;

			case AmcUserPreference.MSG_PREF_SAVE_PROV_ID_PW:{
				Bundle param = (Bundle) msg_recev.obj;
				String strProv_ip = param.getString("prov_ip");
				String strOld_ip = param.getString("old_prov_ip");
				String strProv_id = param.getString("user_id");
				String strOld_id = param.getString("old_user_id");
				String strProv_pw = param.getString("user_pw");
				String strOld_pw = param.getString("old_user_pw");

				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_PROV_ID_PW prov_ip : " + strProv_ip, 1);
				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_PROV_ID_PW old_prov_ip : " + strOld_ip, 1);
				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_PROV_ID_PW user_id : " + strProv_id, 1);
				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_PROV_ID_PW old_user_id : " + strOld_id, 1);

				// A missing ID, password or IP is reported as MSG_PROVISION_RESULT with status
				// 401. Pending results are removed first, so only this one stays queued.
				if(strProv_id.isEmpty() || strProv_pw.isEmpty() || strProv_ip.isEmpty()){
					Message msgCheck = new Message();
					msgCheck.what = AmcUserPreference.MSG_PROVISION_RESULT;
					msgCheck.arg1 = 401;
					userPreference.m_PrefHandler.removeMessages(AmcUserPreference.MSG_PROVISION_RESULT);
					userPreference.m_PrefHandler.sendMessage(msgCheck);
					break;
				}

				// With the same IP and ID only the password can have changed. It is stored
				// encrypted as hex when it differs from the old one, and the check then runs
				// without touching the profile.
				if(strProv_ip.equals(strOld_ip) && strProv_id.equals(strOld_id) && !strProv_pw.isEmpty()){
					if(strProv_pw.equals(strOld_pw) == false) {
						SharedPreferences.Editor prefEdit = userPreference.getUserPreferences().edit();
						prefEdit.putBoolean("provision_password_enc", true);
						prefEdit.putString("provision_password", new CryptoUtil(SmvMain.PROV_PW_KEY).encryptAesHex(strProv_pw));
						prefEdit.commit();
					}
					userPreference.m_PrefHandler.sendEmptyMessage(AmcUserPreference.MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
					break;
				}

				// By this point all three values are non-empty, so a changed IP or ID reaches
				// checkProfileDelete together with the new password.
				if(strProv_ip.isEmpty() == false && strProv_id.isEmpty() == false && strProv_pw.isEmpty() == false){
					String strMacInfo = userPreference.getUserPreferences().getString("mac_info", "");
					userPreference.checkProfileDelete(strProv_ip, strProv_id, strProv_pw, strMacInfo);
				}

				break;
			}

			case AmcUserPreference.MSG_PREF_DO_EXCUTE_CHECK_PROV_PW:{
				String myPhoneNum = userPreference.getUserPreferences().getString("my_phonenumber", "");

				// Created lazily, as in the local password check, with m_PrefHandler as its
				// callback.
				if(userPreference.mPasswordCheckClient == null){
					userPreference.mPasswordCheckClient = new ProvPasswordCheckClient(userPreference.m_PrefHandler);
				}

				AmcCommonManager.setProvisionInfo();
				// the check sends the stored password, as the provisioning that follows it does
				if(AmcCommonManager.m_ProvPWUserEditMode) {
					AmcCommonManager.provisioningPWD = userPreference.getUserPreferences().getString("provision_password", "");
					if(userPreference.getUserPreferences().getBoolean("provision_password_enc", false))
						AmcCommonManager.provisioningPWD = new CryptoUtil(SmvMain.PROV_PW_KEY).decryptAes(AmcCommonManager.provisioningPWD);
				}
				// Outside edit mode, whatever value provisioningPWD already holds after
				// setProvisionInfo is the one checked.
				if(AmcCommonManager.provisioningPWD.trim().isEmpty())
					AmcCommonManager.provisioningPWD = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
				userPreference.mPasswordCheckClient.setCallbackHandler(userPreference.m_PrefHandler);
				userPreference.mPasswordCheckClient.startProvPWCheckThread(
						SmvMain.m_strProvisionReqIP,
						18202, myPhoneNum);

			}
			break;

			case AmcUserPreference.MSG_PREF_DO_EXCUTE_PROV_OR_REGISTER:{
				// Clears the flag that a successful change in case 10004 sets, before
				// onCheckProvOrRegiTry chooses between provisioning and registering.
				AmcUserPreference.doRegisterAfterProvisioning = false;
				userPreference.onCheckProvOrRegiTry();
			}
			break;

			case AmcUserPreference.MSG_PREF_SAVE_MAC_INFO:{
				Bundle param = (Bundle) msg_recev.obj;
				String strOld_mac = param.getString("old_mac");
				String strNew_mac = param.getString("new_mac");

				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_MAC_INFO old_mac : " + strOld_mac, 1);
				Utils.writeLog("[AmcUserPreference] MSG_PREF_SAVE_MAC_INFO new_mac : " + strNew_mac, 1);

				// An unchanged MAC goes straight to the password check. A new one goes to
				// checkProfileDelete with the stored IP, my_phonenumber as the ID and a blank
				// password.
				if (strOld_mac.equals(strNew_mac)) {
					userPreference.m_PrefHandler.sendEmptyMessage(AmcUserPreference.MSG_PREF_DO_EXCUTE_CHECK_PROV_PW);
					break;
				}

				String strProv_ip = userPreference.getUserPreferences().getString("provision_ip", AmcUserPreference.DEFAULT_PROVISION_IP);
				String strProv_id = userPreference.getUserPreferences().getString("my_phonenumber", "");
				userPreference.checkProfileDelete(strProv_ip, strProv_id, "", strNew_mac);
			}
			break;

			case AmcUserPreference.MSG_PREF_DOZE_ALARM_TEST:{
				// The three doze alarm tests differ only in request code and AlarmManager method.
				// The alarmType extra names that method for RegisterAlarmReceiver.
				Intent intent = new Intent(SmvMain.mContext, RegisterAlarmReceiver.class);
				intent.putExtra("dozeAlarm", true);
				intent.putExtra("alarmType", "set");
				// Request codes 1200, 1300 and 1400 keep the three PendingIntents apart, since
				// extras alone do not make them distinct. FLAG_UPDATE_CURRENT refreshes the extras
				// of an existing one.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(SmvMain.mContext, 1200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) SmvMain.mContext.getSystemService(Context.ALARM_SERVICE);
				// Cancelling first replaces any pending alarm of this test. The new one wakes the
				// device 5000 ms of elapsed time from now.
				alarmManager.cancel(alarmIntent);
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, alarmIntent);
			}
			break;

			case AmcUserPreference.MSG_PREF_DOZE_ALARM2_TEST:{
				Intent intent = new Intent(SmvMain.mContext, RegisterAlarmReceiver.class);
				intent.putExtra("dozeAlarm", true);
				intent.putExtra("alarmType", "setAndAllowWhileIdle");
				PendingIntent alarmIntent = PendingIntent.getBroadcast(SmvMain.mContext, 1300, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) SmvMain.mContext.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(alarmIntent);
				// setAndAllowWhileIdle may fire while the device is in Doze, though not at an
				// exact time.
				alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, alarmIntent);
			}
			break;

			case AmcUserPreference.MSG_PREF_DOZE_ALARM3_TEST:{
				Intent intent = new Intent(SmvMain.mContext, RegisterAlarmReceiver.class);
				intent.putExtra("dozeAlarm", true);
				intent.putExtra("alarmType", "setExactAndAllowWhileIdle");
				PendingIntent alarmIntent = PendingIntent.getBroadcast(SmvMain.mContext, 1400, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) SmvMain.mContext.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(alarmIntent);
				// setExactAndAllowWhileIdle fires at the given time even in Doze.
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, alarmIntent);
			}
			break;

			case AmcUserPreference.MSG_FINISH:
				// Processes are cleared before the activity finishes.
				AmcCommonManager.clearAllProcess(userPreference, false);
				userPreference.finish();
				break;

			case 10000:{
				// Status 9991 is recorded first. Auth info is initialised only when no profile
				// exists: the default PROV-PW value is stored encrypted as the provisioning
				// password.
				SmvMain.mIsProvPwChangeableServer = 9991;
				boolean isExists = AmcUserPreference.isProfileExists();
				if(isExists == false){

					userPreference.reload();
					userPreference.updateSummaries();

					userPreference.setProvCertNumber();
					String defaultPwd = new Utils(SmvMain.mContext).getCustomPreference("PROV-PW");
					SharedPreferences.Editor prefEdit = userPreference.getUserPreferences().edit();
					prefEdit.putBoolean("provision_password_enc", true);
					prefEdit.putString("provision_password", new CryptoUtil(SmvMain.PROV_PW_KEY).encryptAesHex(defaultPwd));
					prefEdit.commit();
				}else{
					Utils.writeLog("[AmcUserPreference] profile exists do not initialize prov auth info!", 2);
				}

				// A pending manual provisioning takes precedence. Its flag is cleared so it runs
				// once, and the return skips both the registration check and the closing log line.
				if(AmcUserPreference.mIsManualProv){
					AmcUserPreference.mIsManualProv = false;
					userPreference.doExcuteManualProvisioning();
					return;
				}
				// Otherwise provisioning or registration is tried only while not registered.
				if (!SmvMain.m_bRegister) {
					Utils.writeLog("[AmcUserPreference] need to register. call onCheckProvOrRegiTry()", 1);
					userPreference.onCheckProvOrRegiTry();
				}
			}
			break;

			case 10001:{
				// Same follow-up as case 10000, but with status 9993 and no change to the stored
				// auth info.
				SmvMain.mIsProvPwChangeableServer = 9993;
				if(AmcUserPreference.mIsManualProv){
					AmcUserPreference.mIsManualProv = false;
					userPreference.doExcuteManualProvisioning();
					return;
				}
				if (!SmvMain.m_bRegister) {
					Utils.writeLog("[AmcUserPreference] need to register. call onCheckProvOrRegiTry()", 1);
					userPreference.onCheckProvOrRegiTry();
				}
			}
			break;

			case 10002:{
				// Marks status 9992, updates notification 10001 and onCallText, and unregisters if
				// registered, before showing the change dialog. The failed local checks above and
				// the 401 and 404 results of case 10004 lead here.
				SmvMain.mIsProvPwChangeableServer = 9992;
				SmvMain.rs.mainNotificationCreateOrUpdateOrDelete(10001, null, 0, 0L);
				AmcCommonManager.onCallText(10006, null, 0, 0L);
				AmcCommonManager.onCallText(10002, null, 0, 0L);
				AmcCommonManager.onCallText(10001, null, 0, 0L);
				if(SmvMain.m_bRegister){
					AmcCommonManager.unRegister(SmvMain.mContext);
				}
				userPreference.showProvisiningPWChangeDialog();
			}
			break;

			case 10003:{
				// arg2 equal to 1 asks for a toast; arg1 holds the status code.
				int showToast = msg_recev.arg2;

				SmvMain.mIsProvPwChangeableServer = 9990;

				int textId = -1;

				// 400 reopens the ID/PW input dialog, and any other code is logged. Either way
				// textId is set, so only showToast decides whether a toast appears.
				if (msg_recev.arg1 == 400) {
					textId = R.string.provisiningID_PW_check_noti_auth_error_msg;
					userPreference.showProvisiningIDPWInputDialog();
				} else {
					textId = R.string.provisiningID_PW_check_noti_unknown_error_msg;
					Utils.writeLog("[AmcUserPreference] PROV_PW_CHECK_CLIENT_RESULT_PW_CHECK_RESULT Unknown response Code: "+msg_recev.arg1, 0);
				}
				if (textId >= 0 && showToast == 1) {
					new Utils(SmvMain.mContext).showToastById(textId, Toast.LENGTH_LONG);
				}

			}
			break;

			case 10004:{

				Bundle changeReq = (Bundle) msg_recev.obj;
				// Stays empty when no Bundle comes with the message.
				String savedPW = "";
				if (changeReq != null) {
					savedPW = changeReq.getString("SavePassword");
				}

				int showToast = msg_recev.arg2;
				int textId = -1;
				// On code 0, notification 10011 is cancelled, status 9993 is set and the new
				// password is stored encrypted. Provisioning is then posted with
				// doRegisterAfterProvisioning true, so registration follows the profile download.
				if (msg_recev.arg1 == 0) {
					
					final NotificationManager mManager = (NotificationManager) SmvMain.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					mManager.cancel(10011);
					
					SmvMain.mIsProvPwChangeableServer = 9993;
					textId = R.string.provisiningID_PW_Change_Success_msg;

					SharedPreferences.Editor prefEdit = userPreference.getUserPreferences().edit();
					prefEdit.putBoolean("provision_password_enc", true);
					prefEdit.putString("provision_password", new CryptoUtil(SmvMain.PROV_PW_KEY).encryptAesHex(savedPW));
					prefEdit.commit();
					
					userPreference.reload();
					userPreference.updateSummaries();
					
					Utils.writeLog("[AmcUserPreference] PROV_P_CHECK_CLIENT_RESULT_P_CHANGE_RESULT success. do provisioning", 0);
					Utils.writeLog("[AmcUserPreference] doRegisterAfterProvisioning. do provisioning and register after profile download success!", 0);
					AmcUserPreference.doRegisterAfterProvisioning = true;
					// Removing queued provisioning before posting with zero delay leaves exactly
					// one run in the queue.
					userPreference.m_PrefHandler.removeMessages(AmcUserPreference.MSG_PREF_DO_EXCUTE_PROVISIONING);
					userPreference.m_PrefHandler.sendEmptyMessageDelayed(AmcUserPreference.MSG_PREF_DO_EXCUTE_PROVISIONING, 0);
						
				} else if (msg_recev.arg1 == 400) {
					textId = R.string.provisiningID_PW_check_noti_auth_error_msg;
					userPreference.showProvisiningIDPWInputDialog();
				} else if (msg_recev.arg1 == 401) {
					textId = R.string.provisiningID_PW_check_noti_notmatch_old_pw_msg;
					// Removing pending 10002 messages first keeps a single request for the change
					// dialog queued; 404 does the same.
					userPreference.m_PrefHandler.removeMessages(10002);
					userPreference.m_PrefHandler.sendEmptyMessage(10002);
				} else if (msg_recev.arg1 == 402) {
					textId = R.string.provisiningID_PW_check_noti_dupplicated_msg;
				} else if (msg_recev.arg1 == 403) {
					textId = R.string.provisiningID_PW_check_noti_pw_lenth_msg;
				} else if (msg_recev.arg1 == 404) {
					textId = R.string.provisiningID_PW_check_noti_server_error_msg;
					userPreference.m_PrefHandler.removeMessages(10002);
					userPreference.m_PrefHandler.sendEmptyMessage(10002);
				} else {
					textId = R.string.provisiningID_PW_check_noti_unknown_error_msg;
					Utils.writeLog("[AmcUserPreference] PROV_P_CHECK_CLIENT_RESULT_P_CHANGE_RESULT Unknown response Code: "+msg_recev.arg1, 0);
				}

				if (textId >= 0 && showToast == 1) {
					new Utils(SmvMain.mContext).showToastById(textId, Toast.LENGTH_LONG);
				}

			}
			break;

			case 10005:{
				// Cases 10005 and 10006 differ only in passing true or false to
				// provPWCheckDialogProcess.
				userPreference.provPWCheckDialogProcess(true);
			}
			break;

			case 10006:{
				userPreference.provPWCheckDialogProcess(false);
			}
			break;

			default:
				break;
				}
		}catch (Exception e){
			// An exception from any case is logged at level 3 and printed, and the closing log
			// line below still runs.
			Utils.writeLog("[AmcUserPreference] m_PrefHandler Error : "+e.toString(), 3);
			e.printStackTrace();
		}
		Utils.writeLog("[AmcUserPreference] m_PrefHandler [E] (what : "+msg_recev.what+")", 0);
	}

}
