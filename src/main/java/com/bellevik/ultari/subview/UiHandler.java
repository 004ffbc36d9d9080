package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.bellevik.ultari.R;

/**
 * Wait states of the public-number screen: 64 shows the wait dialog, 65 hides it, 130 (no answer
 * within 11 s) hides it and says the connection failed. For the name login: 39 (signed in)
 * closes it; 37, 38, 137, 147 and 262 say why the sign-in was refused.
 */
class UiHandler extends Handler {
	final ConfigPublicNumber screen;
	final NameLoginDialog login;

	UiHandler(ConfigPublicNumber screen, Looper looper) {
		super(looper);
		this.screen = screen;
		this.login = null;
	}

	UiHandler(NameLoginDialog login, Looper looper) {
		super(looper);
		this.screen = null;
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		if (login != null) {
			int text = msg.what == 37 ? R.string.error_no_user : msg.what == 38 ? R.string.error_no_password
					: msg.what == 137 ? R.string.error_product_no_copy : msg.what == 147 ? R.string.error_product_no_device
					: msg.what == 262 ? R.string.error_password_lock : 0;
			if (msg.what == 39) {
				login.finish();
			} else if (text != 0) {
				Toast.makeText(login.getApplicationContext(), login.getString(text), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (msg.what == 64) {
			screen.showProgress(true);
		} else if (msg.what == 65) {
			if (screen.progressDialog != null) {
				screen.showProgress(false);
			}
		} else if (msg.what == 130) {
			if (screen.progressDialog != null) {
				screen.showProgress(false);
			}
			Toast.makeText(screen.getApplicationContext(), screen.getString(R.string.MC_IDS_CONNECTIONFAILURE), Toast.LENGTH_SHORT).show();
		}
	}
}
