/*
 * Runs the update popup's download flow on the given looper. A start message hands at most one
 * URL, taken from AppState.textAL, to an UpdateDownloader on a new thread. That downloader's
 * messages then drive the activity's progress bar, percentage text and notifications, start the
 * APK install on completion, or finish the activity. Every case reads or writes fields of the
 * passed UpdateUltariPopupActivity, so those fields must be set before messages arrive.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

import java.util.Vector;

class AutoUpdateHandler extends Handler
{
	final UpdateUltariPopupActivity activity;
	
	AutoUpdateHandler(UpdateUltariPopupActivity activity, Looper looper)
	{
		super(looper);
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Log.d("AtSmart", "[UpdateUltariPopupActivity] m_AutoUpdatehandler [S] (what : " + msg.what + ")");
		
		try {
			switch(msg.what) {
				// arg1 is bytes received so far and arg2 the content length, so 512000 of 1024000
				// sets the bar to 50.
				case UpdateDownloader.MSG_PROGRESS:
					Log.d("AtSmart", "[UpdateUltariPopupActivity] m_AutoUpdatehandler UPDATE");
					activity.progressState++;
					activity.progressBar.setProgress((int) (((float) msg.arg1 / (float) msg.arg2) * 100));
					// Both values are divided by 1000 in integer math first, so 512345 of 1024000
					// becomes 512/1024 and shows 50%; the notification gets the same scaled
					// values.
					activity.progressText.setText(String.valueOf((int) (((float) (msg.arg1/1000) / (float) (msg.arg2/1000)) * 100)) + "%");
					UpdateUltariPopupActivity.showNotification(UpdateUltariPopupActivity.NOTIFICATION_PROGRESS, activity.getString(R.string.popup_update_action_progress), activity.iconResId, msg.arg1/1000, msg.arg2/1000);
					break;
					
				case UpdateDownloader.MSG_COMPLETE:
					try {
						UpdateUltariPopupActivity.showNotification(UpdateUltariPopupActivity.NOTIFICATION_PROGRESS, null, 0, 0, 0);
						UpdateUltariPopupActivity.showNotification(UpdateUltariPopupActivity.NOTIFICATION_COMPLETE, activity.getString(R.string.popup_update_action_install), activity.iconResId, 0, 0);
						activity.progressState = 0;
						// MSG_COMPLETE is sent only after the downloader has closed the file, so
						// it is complete here; install failures are logged by the inner catch.
						UpdateDownloader.install(activity.apkPath, activity);
					} catch (Exception e) {
						Log.e("AtSmart", "[UpdateUltariPopupActivity] UPDATE_COMPLETE Exception : " + e.toString());
						e.printStackTrace();
					}
					break;

				// The downloader sends this for each failed URL attempt and for an empty URL list.
				case UpdateDownloader.MSG_ERROR:
					UpdateUltariPopupActivity.showNotification(UpdateUltariPopupActivity.NOTIFICATION_PROGRESS, null, 0, 0, 0);
					activity.finish();
					break;

				// Sent once every URL in the list has failed.
				case UpdateDownloader.MSG_FINISHED:
					UpdateUltariPopupActivity.showNotification(UpdateUltariPopupActivity.NOTIFICATION_PROGRESS, null, 0, 0, 0);
					activity.finish();
					break;

				case UpdateUltariPopupActivity.MSG_START_DOWNLOAD:
					// Start downloading the update package on a worker thread
					UpdateDownloader Ultari_updater = new UpdateDownloader();
					Thread Ultari_update_thread = new Thread(Ultari_updater);
					Vector<String> Ultari_urlList = new Vector<String>();

					// pendingMessage holds the download URL; if AppState.textAL is null the list
					// stays empty and the downloader answers with MSG_ERROR.
					activity.pendingMessage = AppState.textAL;
					if(activity.pendingMessage != null) {
						Ultari_urlList.addElement(activity.pendingMessage);
					}
					Log.i("AtSmart", "[UpdateUltariPopupActivity] apk_server_ip1 : " + activity.pendingMessage);
					// prepare runs before start so the new thread sees the handler, list and
					// target path.
					Ultari_updater.prepare(activity.handler, Ultari_urlList, activity.apkPath);
					Ultari_update_thread.start();
					break;

				default:
					break;
			}
		} catch(Exception e) {
			// Anything thrown while handling a message is logged here and does not leave
			// handleMessage.
			Log.e("AtSmart", "[UpdateUltariPopupActivity] m_Updatehandler Error : " + e.toString());
			e.printStackTrace();
		}
		Log.d("AtSmart", "[UpdateUltariPopupActivity] m_AutoUpdatehandler [E] (what : " + msg.what + ")");
	}
}
