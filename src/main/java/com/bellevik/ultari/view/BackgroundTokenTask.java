/*
 * Waits on a worker thread for the FCM registration token. Back on the UI thread it shows a toast
 * if none arrived, and in every case it then calls the AccountView's login broadcast. The token
 * lives in the shared AppState.fcmRegId, which this task may overwrite with the placeholder
 * "NoC2dm".
 */
package com.bellevik.ultari.view;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.FcmTokenManager;
import com.bellevik.ultari.R;

class BackgroundTokenTask extends AsyncTask<Void, Integer, Integer> {
	final AccountView accountView;

	protected void onPreExecute(){
		Log.d("AtSmart", "BackgroundTask onPreExecute");
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Log.d("AtSmart", "BackgroundTask doInBackground");
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				// Each pass asks FcmTokenManager for a token and then sleeps 300 ms, so 20 passes
				// spend about 6 seconds in sleeps before giving up.
				int idx=0;
				// Wait for the FCM token, retrying up to 20 times
				while((AppState.fcmRegId == null || AppState.fcmRegId.equals("")) && idx<20){
					FcmTokenManager fcmManager = new FcmTokenManager();
					fcmManager.requestFcmToken(accountView.getApplicationContext());
					Log.d("AtSmart", "BackgroundTask doInBackground fcm token wait interval:"+idx+", regId:"+AppState.fcmRegId);
					// Leaves the loop before the sleep as soon as the token is non-empty.
					if(AppState.fcmRegId == null || AppState.fcmRegId.equals(""));
					else
						break;
					idx++;
					SystemClock.sleep(300);
				}
			} else {
				// Below API 14 no token is requested and the placeholder is used directly.
				AppState.fcmRegId = "NoC2dm";
			}
		}
		catch(Exception exception)
		{
			accountView.logException(exception);
			// A failure is logged through the view and replaced by the placeholder, which is
			// non-empty and so also skips the toast in onPostExecute.
			AppState.fcmRegId = "NoC2dm";
		}
		return 0;
	}

	protected void onProgressUpdate(Integer... params) {

	}
	
	protected void onPostExecute(Integer result) {
		Log.d("AtSmart", "BackgroundTask onPostExecute");
		// A token still null or empty after the wait gets the placeholder and a short centered
		// toast.
		if(AppState.fcmRegId!= null && !AppState.fcmRegId.isEmpty()) {
			Log.d("AtSmart", "BackgroundTask onPostExecute - sendBroadcastInfo");
		} else {
			Log.d("AtSmart", "BackgroundTask onPostExecute - fail token rcv");
			AppState.fcmRegId = "NoC2dm";

			View layout = accountView.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) accountView.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText(accountView.getString(R.string.account_regi_gcm));
			text.setTypeface(AppState.regularTypeface);
			Toast toast = new Toast(accountView.getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
		}
		// Reached in both branches, so login goes ahead with either a real token or the
		// placeholder.
		accountView.sendLoginBroadcast();
	}
	
	protected void onCancelled() {

	}

	BackgroundTokenTask(AccountView accountView1) {
		super();
		accountView = accountView1;
	}
}
