/*
 * Updates the ConfigPassword screen on the given looper according to message code. Codes 64 and 65
 * show and hide the progress dialog, 130 reports a connection failure, and 105 shows progress and
 * then sends login info. Codes 297 to 309 handle two-step verification: results, countdown ticks,
 * time-out and the return to the account form. PasswordBroadcastReceiver and PasswordTimerTask
 * post to this handler, and it also posts 65 to itself. An exception in any branch is logged
 * through the screen.
 */
package com.bellevik.ultari.subview;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;

class PasswordHandler extends Handler {
	final ConfigPassword password;

	PasswordHandler(ConfigPassword configPassword,
			Looper looper) {
		super(looper);
		this.password = configPassword;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			// Progress is shown only when no dialog exists or the dialog is hidden, so a second 64
			// does nothing while the dialog is up.
			if (message.what == 64) {
				if ((this.password.progressDialog== null) || (!this.password.progressDialog
						.isShowing())) {
					password.showProgress(true);
				}
			} else if (message.what == 65) {
				if ((this.password.progressDialog!= null) && (this.password.progressDialog
						.isShowing())) {
					this.password.showProgress(false);
				}
			} else if (message.what == 130) {
				if ((this.password.progressDialog!= null) && (this.password.progressDialog
						.isShowing())) {
					this.password.showProgress(false);
					LayoutInflater inflater = this.password.getLayoutInflater();
					//CustomToast 생성
					View myToastLayout = inflater.inflate(
							R.layout.mc_custom_toast, (ViewGroup)this.password.findViewById(R.id.toast_layout));
					TextView toastTextView = (TextView)myToastLayout.findViewById(R.id.toast_text);
					toastTextView.setText(this.password.getString(R.string.MC_IDS_CONNECTIONFAILURE));
					toastTextView.setTypeface(AppState.regularTypeface);
			 		
			 		//Toast띄우기
			 		Toast toast = new Toast(this.password);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(myToastLayout);
					toast.show();
				}
			} else if (message.what == 105) {
				if ((this.password.progressDialog== null) || (!this.password.progressDialog
						.isShowing())) {
					this.password.showProgress(true);
				}
				password.sendLoginInfo();
			} else if (message.what == 297) {
				this.password.log("[ConfigPassword] handler AM_TWOSTEPVERTIFICATION_SUCCESS_CODE", 0);
				this.password.handler.sendEmptyMessage(65);
				this.password.authCodeLabel.setText(this.password.getString(R.string.MC_IDS_VERFICATION_AGAIN));
				this.password.authCodeLabel.setTextColor(Color.parseColor("#74afea"));
				this.password.kakaoAuthButton.setEnabled(false);
				// A successful code request opens a 180-second window: the auth button is
				// disabled, the countdown starts, and the verify button is enabled.
				this.password.remainingSeconds = 180;
				this.password.timerTask = password.createTimerTask();
				// The new task first runs after 1000 ms and then every 1000 ms, and each run posts
				// 307.
				this.password.timer.schedule(this.password.timerTask, 1000L, 1000L);
				this.password.verifyButton.setEnabled(true);
			} else if (message.what == 304) {
				this.password.log("[ConfigPassword] handler AM_TWOSTEPVERTIFICATION_FAILED_CODE", 0);
				this.password.handler.sendEmptyMessage(65);
				// Code 304 prefixes the detail with the cert-in-use text, 305 adds " ID:" before
				// it, and 306 shows the detail alone. Each of them resets the timer even when
				// there is no detail to show.
				String detail = (String) message.obj;
				if (detail != null)
					DialogHelper.showMessage(this.password, new StringBuilder(String.valueOf(this.password.getString(R.string.MC_IDS_CERTINFOINUSE))).append(detail)
							.toString());
				this.password.resetTimer();
			} else if (message.what == 305) {
				this.password.log("[ConfigPassword] handler AM_TWOSTEPVERTIFICATION_MOBILE_EMPTY_CODE", 0);
				this.password.handler.sendEmptyMessage(65);
				String detail = (String) message.obj;
				if (detail != null)
					DialogHelper.showMessage(this.password, new StringBuilder(String.valueOf(this.password.getString(R.string.MC_IDS_CERTINFONOTINSERT))).append(" ID:").append(detail)
							.toString());
				this.password.resetTimer();
			} else if (message.what == 306) {
				this.password.log("[ConfigPassword] handler AM_TWOSTEPVERTIFICATION_FAILED_API_CODE", 0);
				this.password.handler.sendEmptyMessage(65);
				String detail = (String) message.obj;
				if (detail != null)
					DialogHelper.showMessage(this.password, detail);
				this.password.resetTimer();
			} else if (message.what == 307) {
				this.password.log("[ConfigPassword] handler AM_TWOSTEPVERTIFICATION_TIMER", 0);
				// A tick refreshes the status text from formatRemainingTime; a null result or a
				// missing status view skips the update.
				String calcTimeText = password.formatRemainingTime();
				if (calcTimeText != null) {
					this.password.log("[ConfigPassword] AM_TWOSTEPVERTIFICATION_TIMER calcTimeText:" + calcTimeText, 0);
					if (this.password.statusText != null)
						this.password.statusText.setText(calcTimeText);
				}
			} else if (message.what == 308) {
				this.password.log("[ConfigPassword] handler AM_TWOSTEPVERTIFICATION_TIMEOVER", 0);
				// Time-over shows a message and then resets the timer.
				DialogHelper.showMessage(this.password, this.password.getString(R.string.MC_IDS_VERFICATIONTIMEOVER));
				this.password.resetTimer();
			} else if (message.what == 309) {
				// Code 309 resets the timer and switches from the SMS layout back to the account
				// layout.
				this.password.resetTimer();
				this.password.accountLayout.setVisibility(View.VISIBLE);
				this.password.smsLayout.setVisibility(View.GONE);
				this.password.log("[ConfigPassword] handler AM_WAIT_MAIN. PASSWORD CHANGE CALL", 0);
			}
		} catch (Exception e) {
			password.logException(e);
		}
	}
}
