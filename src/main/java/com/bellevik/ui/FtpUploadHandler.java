/*
 * Receives FTP log-upload and log-path results and turns them into dialog changes, toasts and
 * counter updates on the shared AmcUserPreference. Per-file results (what 0 success, 10 failure)
 * are tallied against g_nTotal until every file has reported, then the counters reset and one
 * toast is shown. A path result of 1 swaps the path dialog for the upload dialog and arms a
 * 2-second MSG_PROGRESS_DELAY. Cases 400 and 408 interrupt the client's worker thread.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bellevik.util.Utils;

class FtpUploadHandler extends Handler {
	final AmcUserPreference preference;

	FtpUploadHandler(AmcUserPreference preference) {
		this.preference = preference;
	}

	@Override
	public void handleMessage(Message msg) {
		Utils.writeLog("[AmcUserPreference] m_FTPhandler [S] (what : " + msg.what + ")", 0);
		try {
			switch (msg.what) {

			case 0:
				Utils.writeLog("UPLOAD_SUCCESS", 0);
				preference.nSuccessCnt++;
				Log.d("SMV", "[AmcUserPreference] nSuccessCnt : " + preference.nSuccessCnt);
				// The success toast needs every file to succeed: with g_nTotal 3, three successes
				// give 3 == 3 here. With one failure, the last report leaves nSuccessCnt at 2 and
				// falls to the next test, where 1 + 2 == 3 ends the run with the failure toast.
				if (preference.nSuccessCnt == preference.g_nTotal) {
					Log.d("SMV", "[AmcUserPreference] g_nTotal : " + preference.g_nTotal);
                    preference.nSuccessCnt = 0;
					// While bProgressDelay is false the dialog is left up and bProgressResponse
					// records that the result arrived; once it is true the dialog is dismissed
					// here directly. Each ending branch below follows the same pattern.
					if (!AmcUserPreference.bProgressDelay) {
						AmcUserPreference.bProgressResponse = true;
					} else {
						preference.dissMissDialog(preference.dialog, UIConstants.DIALOG_LOG_UPLOAD);
					}
					new Utils(SmvMain.mContext).showToastById(R.string.log_upload_success, Toast.LENGTH_LONG);
				} else if (preference.nFailCnt + preference.nSuccessCnt == preference.g_nTotal) {
					preference.nSuccessCnt = 0;
					preference.nFailCnt = 0;
					if (!AmcUserPreference.bProgressDelay) {
						AmcUserPreference.bProgressResponse = true;
					} else {
						preference.dissMissDialog(preference.dialog, UIConstants.DIALOG_LOG_UPLOAD);
					}
					new Utils(SmvMain.mContext).showToastById(R.string.log_upload_fail, Toast.LENGTH_LONG);
				}
				break;
			case 1:
				// Path received: the provisioning service is stopped and the mobile profile is
				// read from the client's parser before the path dialog closes.
				AmcCommonManager.onStopProvisioningService();
				preference.mMobileProfileValue = preference.mMvsClient.parser.getMobileProfile();
				preference.dissMissDialog(preference.dialog, UIConstants.DIALOG_LOG_PATH);
				// Drops any pending delay message so only the one armed below, carrying the upload
				// dialog id in arg1, remains.
				preference.m_PrefHandler.removeMessages(AmcUserPreference.MSG_PROGRESS_DELAY);
				// No upload dialog is shown if the user cancelled or the activity is finishing;
				// the progress flags are reset only when a new dialog is shown.
				if (!AmcUserPreference.g_bCancel && !preference.isFinishing()) {
					preference.showDialog(UIConstants.DIALOG_LOG_UPLOAD);
					AmcUserPreference.bProgressResponse = false;
					AmcUserPreference.bProgressDelay = false;
					Message progressMessage = new Message();
					progressMessage.what = AmcUserPreference.MSG_PROGRESS_DELAY;
					progressMessage.arg1 = UIConstants.DIALOG_LOG_UPLOAD;
					preference.m_PrefHandler.sendMessageDelayed(progressMessage, 2000);
				}
				break;
			case 10:
				Utils.writeLog("Upload FAIL!!!!", 3);
				// Counts a failed file; unlike the success case, reaching the total here always
				// ends the run with the failure toast.
				preference.nFailCnt++;
				Log.d("SMV", "[AmcUserPreference] nFailCnt : " + preference.nFailCnt);
				if (preference.nFailCnt + preference.nSuccessCnt == preference.g_nTotal) {
					preference.nSuccessCnt = 0;
					preference.nFailCnt = 0;
					if (!AmcUserPreference.bProgressDelay) {
						AmcUserPreference.bProgressResponse = true;
					} else {
						preference.dissMissDialog(preference.dialog, UIConstants.DIALOG_LOG_UPLOAD);
					}
					new Utils(SmvMain.mContext).showToastById(R.string.log_upload_fail, Toast.LENGTH_LONG);
				}
				break;
			case 2:
			// What 7 is also the code case 408 posts after a timeout, so path failures and
			// timeouts end the same way, closing the path dialog rather than the upload one.
			case 7:
				Utils.writeLog("경로를 받아오는데 실패하였습니다.", 3);
				AmcCommonManager.onStopProvisioningService();
				if (!AmcUserPreference.bProgressDelay) {
					AmcUserPreference.bProgressResponse = true;
				} else {
					preference.dissMissDialog(preference.dialog, UIConstants.DIALOG_LOG_PATH);
				}
				new Utils(SmvMain.mContext).showToastById(R.string.log_download_other_abnormal, Toast.LENGTH_LONG);
				break;
			case 20:
			case 30:
				Utils.writeLog("FAIL!!!! Current upload result : " + msg.what, 3);
				// Whole-run failures: both counters reset at once so the next run starts counting
				// from zero.
				preference.nSuccessCnt = 0;
				preference.nFailCnt = 0;
				if (!AmcUserPreference.bProgressDelay) {
					AmcUserPreference.bProgressResponse = true;
				} else {
					preference.dissMissDialog(preference.dialog, UIConstants.DIALOG_LOG_UPLOAD);
				}
				new Utils(SmvMain.mContext).showToastById(R.string.log_upload_fail, Toast.LENGTH_LONG);
				break;

			case AmcUserPreference.MSG_FTP_CONNECT_THREAD_INTERRUPT:
				try {
					Utils.writeLog("[AmcUserPreference] ---- FTP Connect Thread Timeout ----", 0);

					// The toast text comes from arg1, which carries a string resource id.
					preference.initLogVariable();
					new Utils(SmvMain.mContext).showToastById(msg.arg1, Toast.LENGTH_LONG);

					// Interrupts the connect thread only while it is still running; a finished or
					// null thread is just logged.
					if (preference.ftpConnectThread != null && preference.ftpConnectThread.isAlive()) {
						Utils.writeLog("[AmcUserPreference] Thread interrupt", 0);
						preference.ftpConnectThread.interrupt();
					} else {
						Utils.writeLog("[AmcUserPreference] Thread is not alive", 0);
					}

					if (!AmcUserPreference.bProgressDelay) {
						AmcUserPreference.bProgressResponse = true;
					} else {
						preference.dissMissDialog(preference.dialog, UIConstants.DIALOG_LOG_UPLOAD);
					}
				} catch (Exception e) {
					Utils.writeLog("[AmcUserPreference] MSG_FTP_CONNECT_THREAD_INTERRUPT Error : " + e.toString(), 3);
					e.printStackTrace();
				}
				break;

			// Cancel request: interrupts the client's worker thread without posting any result or
			// touching the dialog.
			case 400:
				try {
					Utils.writeLog("[AmcUserPreference] ---- CANCEL_REQUEST ----", 0);
					if (preference.mMvsClient.worker != null && preference.mMvsClient.worker.isAlive()) {
						Utils.writeLog("[AmcUserPreference] Thread interrupt", 0);
						preference.mMvsClient.worker.interrupt();
					} else {
						Utils.writeLog("[AmcUserPreference] Thread is not alive", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.writeLog("[AmcUserPreference] Cancel request error : " + e.toString(), 3);
				}
				break;

			case 408:
				try {
					Utils.writeLog("[AmcUserPreference] ---- Thread Timeout ----", 0);

					if (preference.mMvsClient.worker != null && preference.mMvsClient.worker.isAlive()) {
						Utils.writeLog("[AmcUserPreference] Thread interrupt", 0);
						preference.mMvsClient.worker.interrupt();
					} else {
						Utils.writeLog("[AmcUserPreference] Thread is not alive", 0);
					}
					// Reports the timeout as what 7, the code this switch handles as a path
					// failure, keeping 408 in arg1 and the original arg1 in arg2.
					Message failmessage = Message.obtain(preference.m_FTPhandler, 7);

					failmessage.arg1 = 408;
					failmessage.arg2 = msg.arg1;
					preference.m_FTPhandler.sendMessage(failmessage);

				} catch (Exception e) {
					e.printStackTrace();
					Utils.writeLog("[AmcUserPreference] Timeout stop error : " + e.toString(), 3);
				}
				break;
			}
		} catch (Exception e) {
			Utils.writeLog("[AmcUserPreference] m_FTPhandler Error : " + e.toString(), 3);
			e.printStackTrace();
		}
		Utils.writeLog("[AmcUserPreference] m_FTPhandler [E] (what : " + msg.what + ")", 0);

	}
};
