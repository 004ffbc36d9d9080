/*
 * Handles permission-screen messages on the given looper. The exit code shuts the app down, the
 * hide-wait code finishes the view's task stack, and the register-client code moves on to
 * MainActivity.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.bellevik.ui.SmvMain;
import com.bellevik.ultari.MainActivity;

class PermissionHandler extends Handler {
	final PermissionsView view;
	
	PermissionHandler(PermissionsView view, Looper looper) {
		super(looper);
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//AM_APP_EXIT
		if( msg.what == 148 ) {
			try{
				view.log("[PermissionsView] AM_APP_EXIT", 0);

				// Exit goes through the running MainActivity when one exists; otherwise the
				// process is killed directly.
				MainActivity activity = MainActivity.getInstance();
				if( activity != null )
					activity.exitApp(false);
				else
					android.os.Process.killProcess(android.os.Process.myPid());
				
				ActivityCompat.finishAffinity(view);
			}
			catch( Exception e ) {
				e.printStackTrace();
			}
		}
		//AM_HIDE_WAIT
		else if( msg.what == 103 ) {
			view.log("[PermissionsView] AM_HIDE_WAIT", 0);
			ActivityCompat.finishAffinity(view);
		}
		//AM_REGISTER_CLIENT
		else if( msg.what == 18 ) {
			view.log("[PermissionsView] AM_REGISTER_CLIENT", 0);
			
			view.log("[PermissionsView] permission all allow ok. main Act move2", 0);
			// The intent is built from SmvMain's static context. The zero transitions make the
			// switch without animation before this view finishes.
			Intent i = new Intent(SmvMain.mContext,com.bellevik.ultari.MainActivity.class);
			view.startActivity(i);
			view.overridePendingTransition(0,0);
			view.finish();
		}
	}
}
