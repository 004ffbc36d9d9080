/*
 * Handles the messenger service's answers to ExAccountView's sign-in. Each answer first cancels
 * the pending 130 timeout. It then either sends a follow-up request, opens the name choice window,
 * stores the signed-in user and starts the app's services, or maps the answer to a uiHandler code.
 * Any exception goes to the screen's handleException.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.bellevik.ultari.AppCommon;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.database.ChatDatabase;
import com.bellevik.ultari.subview.NameLoginDialog;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * ExAccountView's receiver of the messenger service's sign-in answers: it stores a passport's user
 * and hands each answer to the screen's uiHandler as a message code.
 */
class LoginResultReceiver extends BroadcastReceiver {
	final ExAccountView accountView;

	LoginResultReceiver(ExAccountView a) {
		accountView = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		try {
			// Actions without a list leave this null; the branches that read it then throw into
			// the catch below.
			ArrayList<String> list = intent.getStringArrayListExtra("content");
			String password = accountView.passwordInput.getText().toString().trim();
			accountView.writeLog("[AccountView] action:" + action, 0);
			// Any answer cancels the no-network timeout that is waiting on this sign-in.
			accountView.uiHandler.removeMessages(130);

			if (action.equals("am_msg_login")) {
				// the server named the user id of the name given: sign in under it
				accountView.userIdCache = list.get(0);
				// The request line is tab-separated: "Login", user id, password, push token,
				// "Android", "1".
				send(context, "am_request_login", "Login\t" + accountView.userIdCache + "\t" + password + "\t" + AppCommon.fcmToken + "\tAndroid\t1");
			} else if (action.equals("am_msg_logout")) {
				// The 1-second delay lets the logout settle before 67 clears the stored sign-in
				// data.
				accountView.uiHandler.sendEmptyMessageDelayed(67, 1000);
			} else if (action.equals("am_msg_multiuser")) {
				String names = "";
				for (String name : list) {
					// Names are joined with a trailing tab, e.g. ["A","B"] becomes "A\tB\t".
					names += name + "\t";
				}
				Intent nameWindow = new Intent(context, NameLoginDialog.class);
				// The window is started from the application context, which needs
				// FLAG_ACTIVITY_NEW_TASK.
				nameWindow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nameWindow.putExtra("tempId", accountView.userIdInput.getText().toString());
				nameWindow.putExtra("pass", password);
				nameWindow.putExtra("regid", AppCommon.fcmToken);
				nameWindow.putExtra("value", Integer.toString(1));
				nameWindow.putExtra("name", names);
				accountView.getApplicationContext().startActivity(nameWindow);
				accountView.uiHandler.sendEmptyMessage(85);
			} else if (action.equals("am_msg_passport")) {
				if (!AppCommon.suppressLoginResult) {
					accountView.userNameCache = list.get(0);
					// The nickname is optional; a one-element list leaves it "".
					accountView.userNicknameCache = list.size() > 1 ? list.get(1) : "";
					String userId = accountView.userIdInput.getText().toString().trim();
					// Outside "ID" mode, the id comes from the one am_msg_login stored, not from
					// the typed text.
					if (!AppCommon.loginMode.equals("ID")) {
						userId = accountView.userIdCache;
					}
					if (AppCommon.useLowerCaseId()) {
						userId = userId.toLowerCase();
					}
					// If both case settings are on, upper case wins, because it is applied last.
					if (AppCommon.useUpperCaseId()) {
						userId = userId.toUpperCase();
					}
					accountView.userPasswordCache = password;

					ChatDatabase.getInstance(context).setValue("USERID", userId);
					ChatDatabase.getInstance(context).setValue("USERPASSWORD", password);
					ChatDatabase.getInstance(context).setValue("USERNAME", TextUtil.extractName(accountView.userNameCache));
					ChatDatabase.getInstance(context).setValue("USERNICKNAME", accountView.userNicknameCache);
					// TEMPUSERID keeps the text exactly as typed, before trimming and case
					// changes.
					ChatDatabase.getInstance(context).setValue("TEMPUSERID", accountView.userIdInput.getText().toString());
					AppCommon.setUserId(userId);
					AppCommon.setUserPassword(password);
					AppCommon.setUserName(TextUtil.extractName(accountView.userNameCache));
					AppCommon.setUserNickname(accountView.userNicknameCache);

					// Registration is sent before the other services start, and 39 comes last
					// because it closes this screen.
					send(context, "am_register", null);
					MainActivity.getInstance().startWeVoip();
					MessageHub.getInstance().messageHandler.sendEmptyMessage(54);
					ChatRoomManager.getInstance().chatHandler.sendEmptyMessage(54);
					MainActivity.getInstance().startPreloadTask();
					accountView.uiHandler.sendEmptyMessage(39);
				}
			} else if (action.equals("am_msg_deviceinfo")) {
				if (!AppCommon.suppressLoginResult) {
					TelephonyManager telephony = (TelephonyManager) accountView.getSystemService(Context.TELEPHONY_SERVICE);
					String imei = telephony.getDeviceId();
					String phoneNumber = telephony.getLine1Number();
					JSONObject obj = new JSONObject();
					obj.put("ID", accountView.userIdInput.getText().toString().trim());
					// Unknown phone number and IMEI are sent as "" so the JSON always has every
					// key.
					obj.put("PHONE_NUM", phoneNumber == null ? "" : phoneNumber);
					obj.put("IMEI", imei == null ? "" : imei);
					obj.put("UUID", "");
					obj.put("TYPE", "Android");
					send(context, "msg_device_info", "DEVICE_INFO\t" + obj.toString());
					// The device info request gets its own 5-second no-network timeout.
					accountView.uiHandler.sendEmptyMessageDelayed(130, 5000);
				}
			} else if (action.equals("am_msg_nopassword_lock")) {
				if (!AppCommon.suppressLoginResult) {
					// The first list element travels as msg.obj; the handler parses it as JSON
					// with CNT and TOTAL.
					accountView.uiHandler.sendMessage(accountView.uiHandler.obtainMessage(262, list.get(0)));
				}
			} else {
				// as on the other sign-in screens, suppressLoginResult holds back the named answers
				boolean held = AppCommon.suppressLoginResult;
				int what = 0;
				// The digit actions always map; the named ones only when not held; notrail and
				// nograde always. An unknown action leaves 0 and posts nothing.
				if (action.equals("0")) {
					what = 39;
				} else if (action.equals("1") || (action.equals("am_msg_nouser") && !held)) {
					what = 37;
				} else if (action.equals("2") || (action.equals("am_msg_nopassword") && !held)) {
					what = 38;
				} else if (action.equals("3") || (action.equals("am_msg_no_copy") && !held)) {
					what = 137;
				} else if (action.equals("4") || (action.equals("am_msg_no_device") && !held)) {
					what = 147;
				} else if (action.equals("am_msg_notrail")) {
					what = 136;
				} else if (action.equals("am_msg_nograde")) {
					what = 144;
				}
				if (what != 0) {
					accountView.uiHandler.sendEmptyMessage(what);
				}
			}
		} catch (Exception e) {
			accountView.handleException(e);
		}
	}

	private void send(Context context, String action, String content) {
		Intent intent = new Intent(action);
		if (content != null) {
			intent.putExtra("content", content);
		}
		// setPackage keeps the broadcast inside this app, and the flag limits it to receivers
		// registered at run time.
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(intent);
	}
}
