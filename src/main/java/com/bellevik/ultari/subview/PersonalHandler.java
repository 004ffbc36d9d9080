/*
 * On the given looper, code 67 signs the user out completely and exits the app; the handler
 * ignores every other code. It wipes PreferenceStore and blanks the cached and stored id, password
 * and names. It then tells the organization and buddy views and stops AtSmartService. After
 * clearing several named shared-preference files, it finishes the screen and calls
 * MainActivity.exitApp. Failures are logged through the screen.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.service.AtSmartService;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.view.BuddyView;
import com.bellevik.ultari.view.OrganizationView;

class PersonalHandler extends Handler {
	final ConfigPersonal personal;

	PersonalHandler(ConfigPersonal configPersonal, Looper looper) {
		super(looper);
		this.personal = configPersonal;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			if (message.what == 67) {
				this.personal.log("[ConfigPersonal] Personalhandler stop service start", 0);
				PreferenceStore.getInstance(this.personal.getApplicationContext()).deleteAll();
				this.personal.log("[ConfigPersonal] Personalhandler stop service data delete all", 0);
				// After deleteAll, the key fields are written back as empty strings, and the
				// AppState caches are blanked to match.
				AppState.setCachedUserId("");
				AppState.setCachedUserPassword("");
				PreferenceStore.getInstance(this.personal.getApplicationContext()).setValue("USERID", "");
				PreferenceStore.getInstance(this.personal.getApplicationContext()).setValue("USERPASSWORD", "");
				PreferenceStore.getInstance(
						this.personal.getApplicationContext()).setValue("USERNAME", "");
				PreferenceStore.getInstance(this.personal.getApplicationContext()).setValue("USERNICKNAME", "");
				PreferenceStore.getInstance(this.personal.getApplicationContext()).setValue("TEMPUSERID", "");
				AppState.setUserName("");
				AppState.setUserNickName("");
				this.personal.log("[ConfigPersonal] Personalhandler stop service id,pwd,name,nick database null", 0);
				// Site code 22 also blanks its temporary id and password.
				switch (AppState.SITE_CODE) {
				case 22: // MCD
					PreferenceStore.getInstance(
							this.personal.getApplicationContext()).setValue(
							"MCDTEMPID", "");
					PreferenceStore.getInstance(
							this.personal.getApplicationContext()).setValue(
							"MCDTEMPPASSWORD", "");
					break;
				}
					
				// Both views receive the same code 67, which they handle on their own handlers.
				OrganizationView.getInstance().handler.sendEmptyMessage(67);
				BuddyView.getInstance().uiHandler.sendEmptyMessage(67);
				// The service is stopped only after the stored credentials have been blanked.
				this.personal.stopService(new Intent(this.personal.getApplicationContext(), AtSmartService.class));
				this.personal.log("[ConfigPersonal] Personalhandler stop service main service stop", 0);
				// The named preference files are cleared in order. An exception skips the files
				// that remain but is swallowed, so the exit below still runs.
				try {
					AppState.clearSharedPrefs(this.personal.getApplicationContext(), "pref");
					AppState.clearSharedPrefs(this.personal.getApplicationContext(), "talkConfig");
					AppState.clearSharedPrefs(this.personal.getApplicationContext(), "SEOULCITY_COMPANY_NAME");
					AppState.clearSharedPrefs(this.personal.getApplicationContext(), "LOTTE_ECOMMERCE_COMPANY_NAME");
					AppState.clearSharedPrefs(this.personal.getApplicationContext(), "USE_FMX_CALL_INFO");
					AppState.clearSharedPrefs(this.personal.getApplicationContext(), "PSNM_CALLLOG_PCID");
				} catch (Exception e) {
				}
				this.personal.log("[ConfigPersonal] Personalhandler stop service app Exit", 0);
				// This screen is finished before the whole app exits.
				this.personal.finish();
				MainActivity.exitApp();
			}
		} catch (Exception e) {
			this.personal.logException(e);
		}
	}
}
