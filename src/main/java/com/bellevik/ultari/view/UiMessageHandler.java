/*
 * Runs ExAccountView's steps on the main looper, keyed by msg.what. Codes come from the screen and
 * from LoginResultReceiver. 39 completes sign-in and closes the screen. 130 shows the network
 * toast. 37, 38, 136, 137, 144, 147 and 262 pick an alert text. Unknown codes do nothing.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppCommon;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;
import com.bellevik.ultari.database.ChatDatabase;

import org.json.JSONObject;

/**
 * ExAccountView's handler on the main looper: the steps of its start, of sign-in and sign-out, and
 * the sign-in answers that LoginResultReceiver hands on (msg.what).
 */
class UiMessageHandler extends Handler {
	final ExAccountView accountView;

	UiMessageHandler(ExAccountView a, Looper looper) {
		super(looper);
		accountView = a;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.what == 9) {
				accountView.loadAccountLogo();
			} else if (msg.what == 41) {
				accountView.writeLog("[AccountView] handler AM_SEND_COMPLETE", 0);
				accountView.sendLoginBroadcast();
			} else if (msg.what == 39) {
				accountView.writeLog("[AccountView] handler AM_LOGIN", 0);
				DialogHelper.dismissProgress();
				// The signed-in state is stored and broadcast as "1" before the screen finishes.
				ChatDatabase.getInstance(accountView.appContext).setValue("STATEINFO", Integer.toString(1));
				Intent state = new Intent("msg_send_state");
				state.putExtra("VALUE", Integer.toString(1));
				state.setPackage(accountView.getPackageName());
				state.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				accountView.sendBroadcast(state);
				ChatDatabase.getInstance(accountView.appContext).setValue("ISPERSONAL", "Y");
				// 131 still arrives after finish(), because the queue belongs to the looper, not
				// to the activity.
				sendEmptyMessageDelayed(131, 5000);
				MainActivity.getInstance().selectTab(AppCommon.defaultTabIndex);
				BuddyView.getInstance().startProcess();
				accountView.finish();
			} else if (msg.what == 131) {
				MainActivity.getInstance().sendPersonalAgree();
				MainActivity.getInstance().sendDeviceMobileInfo();
			} else if (msg.what == 67) {
				DialogHelper.dismissProgress();
				accountView.clearLoginData();
			} else if (msg.what == 148) {
				accountView.finish();
				MainActivity.exitApp();
			} else if (msg.what == 85) {
				DialogHelper.dismissProgress();
			} else if (msg.what == 130) {
				accountView.writeLog("[AccountView] handler AM_NOT_NETWORK", 0);
				DialogHelper.dismissProgress();
				// The toast uses a custom layout centred on screen in place of the plain text
				// toast.
				View layout = accountView.getLayoutInflater().inflate(R.layout.dl_account_toast, (ViewGroup) accountView.findViewById(R.id.account_toast_layout));
				TextView text = (TextView) layout.findViewById(R.id.toast_text);
				text.setTypeface(AppCommon.textTypeface);
				text.setText(accountView.getString(R.string.check_network));
				Toast toast = new Toast(accountView.getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
			} else {
				String alert = null;
				if (msg.what == 37) {
					alert = accountView.getString(R.string.alert_wrong_id);
				} else if (msg.what == 38) {
					alert = accountView.getString(R.string.alert_wrong_password);
				} else if (msg.what == 136) {
					alert = accountView.getString(R.string.alert_appname) + " " + accountView.getString(R.string.alert_no_trail);
				} else if (msg.what == 137) {
					alert = accountView.getString(R.string.alert_no_copy);
				} else if (msg.what == 144) {
					alert = accountView.getString(R.string.alert_appname) + " " + accountView.getString(R.string.alert_no_grade);
				} else if (msg.what == 147) {
					alert = accountView.getString(R.string.alert_wrong_device);
				} else if (msg.what == 262) {
					// msg.obj is the JSON text from am_msg_nopassword_lock; invalid JSON throws
					// into the catch.
					JSONObject lock = new JSONObject((String) msg.obj);
					String cnt = lock.getString("CNT");
					// CNT "LOCK" picks the locked alert; otherwise, e.g. CNT "2" and TOTAL "5",
					// those numbers replace the CNT and TOTAL placeholders in the count template.
					alert = cnt.equals("LOCK") ? accountView.getString(R.string.alert_locked)
							: accountView.getString(R.string.alert_wrong_password_with_count).replaceAll("CNT", cnt).replaceAll("TOTAL", lock.getString("TOTAL"));
				}
				// An unknown code leaves alert null, so nothing is logged or shown.
				if (alert != null) {
					accountView.writeLog("[AccountView] handler " + msg.what, 0);
					DialogHelper.dismissProgress();
					DialogHelper.showAlert(accountView, alert);
				}
			}
		} catch (Exception e) {
			accountView.handleException(e);
		}
	}
}
