/*
 * Drives the update popup. MSG_AUTO_UPDATE starts an UpDate on a new thread and hands it the
 * activity's m_AutoUpdatehandler. Code 0 updates the progress display, 1 installs the downloaded
 * package, and 2 and 3 close the popup. Codes 1, 2 and 3 each clear SmvMain.m_bUpdateActivity.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellevik.util.Utils;

import java.util.Vector;

class UpdatePbxPopupHandler extends Handler {
   final UpdatePbxPopupActivity activity;


	UpdatePbxPopupHandler(UpdatePbxPopupActivity activity) {
      super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		Utils.writeLog("[UpdatePopupActivity] m_AutoUpdatehandler [S] (what : " + msg.what + ")", 0);
		try {
			switch (msg.what) {
			case UpdatePbxPopupActivity.MSG_AUTO_UPDATE:
				Utils.writeLog("[UpdatePopupActivity] m_AutoUpdatehandler [S] MSG_AUTO_UPDATE", 0);

				UpDate updater = new UpDate();
				Thread updateProgressThread = new Thread(updater);
				Vector servers = new Vector();
				// The server list holds only the package path, and only when it is non-null;
				// otherwise an empty list is passed.
				activity.apk_server_ip1 = AmcCommonManager.m_strUpdatePackageFullPath;
				
				if (activity.apk_server_ip1 != null)
					servers.addElement(activity.apk_server_ip1);

				Utils.writeLog("[UpdatePopupActivity] apk_server_ip1 : " + activity.apk_server_ip1,
						1);
				updater.Init(activity.m_AutoUpdatehandler, servers, "sdcard/apk/Samsung_mobile_voip.apk");
				updateProgressThread.start();

				break;

			case 0:
				Utils.writeLog("[UpdatePopupActivity] m_AutoUpdatehandler [S] UPDATE", 0);
				// nVal cycles through six imgResource frames through nVal % 6; for example, nVal 7
				// picks frame 1.
				activity.nVal++;
				try {
					// Sleeps 100 ms on the handler's thread, so each progress message holds up
					// that thread for that long.
					java.lang.Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The percentage is arg1 over arg2 in float, times 100; for example, 250 of 1000
				// gives 25, shown as "25%".
				activity.updateProgress.setProgress((int) (((float) msg.arg1 / msg.arg2)
						* 100));
				activity.tvPercent.setText(((int) (((float) msg.arg1 / msg.arg2)
						* 100))
						+ "%");
				// Both counts are divided by 1000 with integer division; for example, 1500 becomes
				// 1.
				AmcUserPreference.onText(10006, activity.getString(R.string.strUpdateDownList), activity.imgResource[activity.nVal % 6], msg.arg1 / 1000, msg.arg2 / 1000);
				break;

			case 1:
				Utils.writeLog("[UpdatePopupActivity] m_AutoUpdatehandler [S] UPDATE_COMPLETE", 0);
				try
				{
					AmcUserPreference.onText(10006,null,0,0,0);
					AmcUserPreference.onText(10007,activity.getString(R.string.strUpdateDownComp),activity.imgResource[0],0,0);
					activity.nVal = 0;
					// If the install throws, m_bUpdateActivity stays set and the activity stays
					// open, because both steps come after it in the try.
					UpDate.Install("sdcard/apk/Samsung_mobile_voip.apk", activity);			
					SmvMain.m_bUpdateActivity = false;
					activity.finish();
				}catch(Exception e)
				{
					Utils.writeLog(e.toString(),3);
					e.printStackTrace();
				} 
				
				break;

			case 2:
				// Code 2 also shows the strAlert2 toast after finishing, while code 3 only closes.
				SmvMain.m_bUpdateActivity = false;
				AmcUserPreference.onText(10006, null, 0, 0, 0);
				activity.finish();
				new Utils(SmvMain.mContext).showToastById(R.string.strAlert2, Toast.LENGTH_LONG);
				break;

			case 3:
				SmvMain.m_bUpdateActivity = false;
				AmcUserPreference.onText(10006, null, 0, 0, 0);
				activity.finish();
				break;

			default:
				break;
			}

		} catch (Exception e) {
			Utils.writeLog("[UpdatePopupActivity] m_Updatehandler Error : " + e.toString(),
					3);
			e.printStackTrace();
		}
		Utils.writeLog("[UpdatePopupActivity] m_AutoUpdatehandler [E] (what : " + msg.what + ")", 0);
	}
}
