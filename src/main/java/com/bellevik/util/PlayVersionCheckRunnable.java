/*
 * Checks whether the store version is newer than the installed one. If it is, it opens
 * UpdatePopupActivity; otherwise, when the updater's bViewToast is set, it asks the main handler
 * for a toast. Toasts are posted as MSG_SHOW_TOAST_ID messages with the string resource in arg1
 * rather than shown here.
 */
package com.bellevik.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.text.TextUtils;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.ui.UpdatePopupActivity;

class PlayVersionCheckRunnable implements Runnable
{
	final GooglePackageUpdate updater;

	PlayVersionCheckRunnable(GooglePackageUpdate updater)
	{
		this.updater = updater;
	}

	/**
	 * Compares the store version string with the installed versionName of package com.bellevik.ui. Any
	 * exception, including a missing package, is only logged.
	 */
	public void run()
	{
		try
		{
			String playVersion = "";
			Utils.writeLog("[GooglePackageUpdate] ---- processPackageVersionCheckAndUpdate ----", 0);
			playVersion = this.updater.getGooglePlayAppVersion();
			PackageInfo packageInfo = SmvMain.mContext.getPackageManager().getPackageInfo("com.bellevik.ui", 0);
			String	myVersion = packageInfo.versionName;
			Utils.writeLog("[GooglePackageUpdate] My mobile app version : " + myVersion, 1);
			Utils.writeLog("[GooglePackageUpdate] Googleplay app version : " + playVersion, 1);
			// playVersion is tested for null before trim, so a null store result counts as a
			// failed lookup instead of throwing. An empty installed versionName fails the same
			// way.
			if ((playVersion == null) || (playVersion.trim().equals("")) || (TextUtils.isEmpty(myVersion)))
			{
				Utils.writeLog("[GooglePackageUpdate] update is unavailable(result value error)", 3);
				if (this.updater.bViewToast)
				{
					Message toastMsg = new Message();
					toastMsg.what = UIConstants.MSG_SHOW_TOAST_ID;
					toastMsg.arg1 = R.string.toast_getupdateversion_fail;
					toastMsg.arg2 = 1;
					SmvMain.mMainHandler.sendMessage(toastMsg);
				}
			}
			else
			{
				// The store version goes first and the installed one second; only a true result
				// launches the update screen.
				if (this.updater.hasNewVersion(playVersion, myVersion))
				{
					Utils.writeLog("[GooglePackageUpdate] update is available", 0);
					Intent intent = AmcCommonManager.createIntent(UpdatePopupActivity.class);
					SmvMain.mContext.startActivity(intent);
				}
				else
				{
					Utils.writeLog("[GooglePackageUpdate] update is unavailable(lastest version)", 2);
					if (this.updater.bViewToast)
					{
						Message toastMsg = new Message();
						toastMsg.what = UIConstants.MSG_SHOW_TOAST_ID;
						toastMsg.arg1 = R.string.toast_latest_version;
						toastMsg.arg2 = 1;
						SmvMain.mMainHandler.sendMessage(toastMsg);
					}
				}
			}
		}
		catch (Exception e)
		{
			Utils.writeLog("[GooglePackageUpdate] playStoreThread exception: " + e.toString(), 0);
			e.printStackTrace();
		}
	}
}
