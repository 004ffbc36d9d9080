/*
 * Handles messages for the ConfigVersion screen on its looper: code 53 runs the version check, and
 * code 130 shows a centred network-connection failure toast. Other codes are ignored, and
 * exceptions are logged through the screen.
 */
package com.bellevik.ultari.subview;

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

class VersionHandler extends Handler {
	final ConfigVersion version;

	VersionHandler(ConfigVersion configVersion, Looper looper) {
		super(looper);
		this.version = configVersion;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			// Code 53 runs checkVersion on this handler's looper thread.
			if (message.what == 53)
				this.version.checkVersion();
			else if (message.what == 130) {
				LayoutInflater layoutInflater;
				View myToastLayout;
				TextView toastTextView;
				Toast myToast;
				// Unlike PasswordHandler, this handler shows the toast unconditionally, without
				// checking any progress dialog.
				layoutInflater = this.version.getLayoutInflater();
				//CustomToast 생성
				myToastLayout = layoutInflater.inflate(
						R.layout.mc_custom_toast, (ViewGroup)this.version.findViewById(R.id.toast_layout));
				toastTextView = (TextView)myToastLayout.findViewById(R.id.toast_text);
				toastTextView.setTypeface(AppState.regularTypeface);
				toastTextView.setText(this.version.getString(R.string.MC_IDS_NONWORKCONN));
				
				// The toast is built on the application context, with the inflated custom layout
				// as its view.
				myToast = new Toast(this.version.getApplicationContext());
				myToast.setGravity(Gravity.CENTER, 0, 0);
				myToast.setDuration(Toast.LENGTH_SHORT);
				myToast.setView(myToastLayout);
				myToast.show();
			}
		} catch (Exception e) {
			version.logException(e);
		}
	}
}
