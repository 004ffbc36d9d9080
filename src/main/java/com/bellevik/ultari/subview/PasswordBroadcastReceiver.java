/*
 * Turns broadcasts about password-change and two-step verification results into UI feedback on the
 * ConfigPassword screen. Every broadcast first removes any queued message 130, which
 * PasswordHandler would turn into a connection-failure toast, so a reply cancels that toast while
 * it is still queued. A completed change stores the new password in PreferenceStore and AppState,
 * shows a toast and closes the screen. A failed change only shows a toast. Verification broadcasts
 * become messages 297, 304, 305 and 306 on the screen's handler, which processes them on its own
 * looper.
 */
package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

class PasswordBroadcastReceiver extends BroadcastReceiver {
	final ConfigPassword password;

	PasswordBroadcastReceiver(ConfigPassword configPassword) {
		this.password = configPassword;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String messageObj = null;
		ArrayList<String> contentList = null;
		Bundle extras = intent.getExtras();
		this.password.log("[ConfigPassword] Broadcast:" + action, 0);
		try {
			// The optional content extra is a string list; it is only logged here and read by the
			// verification branches below.
			if (intent.hasExtra("content"))
				contentList = extras.getStringArrayList("content");
			if (contentList != null)
				this.password.log("[ConfigPassword] action:" + action + ", param:" + contentList, 0);
			else {
				this.password.log("[ConfigPassword] action:" + action, 0);
			}
			// The queued failure message is removed for every action, including actions that match
			// no branch below.
			this.password.handler.removeMessages(130);
			if (action.equals("msg_pwdComplete_broadcast")) {
				this.password.handler.removeMessages(130);
				// Message 65 makes the handler hide the progress dialog if it is showing.
				this.password.handler.sendEmptyMessage(65);
				// The password is read from the input field at reply time and trimmed, so "  abc "
				// is stored as "abc" in both PreferenceStore and the AppState cache.
				String newPassword = this.password.newPwdInput.getText().toString().trim();
				PreferenceStore.getInstance(this.password.getApplicationContext()).setValue("USERPASSWORD", newPassword);
				AppState.setCachedUserPassword(newPassword);
				this.password.log("[ConfigPassword] MSG_PWD_COMPLETE id:" + AppState.getUserId(this.password.getApplicationContext()), 0);
				// Site code 22 additionally keeps a copy under MCDTEMPPASSWORD.
				switch(AppState.SITE_CODE) {
				case 22: // MCD
					PreferenceStore.getInstance(context).setValue(
							"MCDTEMPPASSWORD", newPassword);
					break;
				}
				// Builds a centred short toast from the shared custom layout, with the
				// change-complete text in the app's regular typeface.
				LayoutInflater inflater = this.password.getLayoutInflater();
				//CustomToast 생성
				View myToastLayout = inflater.inflate(
						R.layout.mc_custom_toast, (ViewGroup)this.password.findViewById(R.id.toast_layout));
				TextView toastTextView = (TextView)myToastLayout.findViewById(R.id.toast_text);
				toastTextView.setText(this.password.getString(R.string.MC_IDS_PWDCHANGECOMPLETE));
		 		toastTextView.setTypeface(AppState.regularTypeface);
		 		
		 		//Toast띄우기
		 		Toast toast = new Toast(this.password.getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(myToastLayout);
				toast.show();
				
				// The screen closes only on success; on failure below it stays open so the user
				// can try again.
				this.password.finish();
			} else if (action.equals("msg_pwdFail_broadcast")) {
				this.password.handler.removeMessages(130);
				this.password.handler.sendEmptyMessage(65);
				LayoutInflater inflater = this.password.getLayoutInflater();
				//CustomToast 생성
				View myToastLayout = inflater.inflate(
						R.layout.mc_custom_toast, (ViewGroup)this.password.findViewById(R.id.toast_layout));
				TextView toastTextView = (TextView)myToastLayout.findViewById(R.id.toast_text);
				toastTextView.setText(this.password.getString(R.string.MC_IDS_PWDNOCHANGECOMPLETE));
		 		toastTextView.setTypeface(AppState.regularTypeface);
		 		
		 		//Toast띄우기
		 		Toast toast = new Toast(this.password.getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(myToastLayout);
				toast.show();
			}
			else if (action.equals("am_twostep_vertification_authcode")) {
				// Authcode success is forwarded as message 297; messageObj is never assigned, so
				// the message carries no object.
				Message message = this.password.handler.obtainMessage(297, messageObj);
				this.password.handler.sendMessage(message);
			} else if (action.equals("am_twostep_vertification_failed")) {
				// The detail is the first content entry, and the handler shows it only when it is
				// non-null. If the broadcast had no content extra, contentList is null here and
				// the exception is logged by the catch below.
				String result = contentList.get(0);
				Message message = this.password.handler.obtainMessage(304, null);
				if (result != null)
					message.obj = result;
				this.password.handler.sendMessage(message);
			} else if (action.equals("am_twostep_vertification_mobile_empty")) {
				String result = contentList.get(0);
				Message message = this.password.handler.obtainMessage(305, null);
				if (result != null)
					message.obj = result;
				this.password.handler.sendMessage(message);
			} else if (action.equals("am_twostep_vertification_failed_api")) {
				String result = contentList.get(0);
				Message message = this.password.handler.obtainMessage(306, null);
				if (result != null)
					message.obj = result;
				this.password.handler.sendMessage(message);
			}
			return;
		} catch (Exception e) {
			// Any exception raised while handling the broadcast is logged through the screen and
			// does not leave onReceive.
			this.password.logException(e);
		}
	}
}
