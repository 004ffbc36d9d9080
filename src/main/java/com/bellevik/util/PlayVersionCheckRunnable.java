package com.bellevik.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.text.TextUtils;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.ui.UpdatePopupActivity;

class PlayVersionCheckRunnable implements Runnable
{
	final GooglePackageUpdate updater;

	PlayVersionCheckRunnable(GooglePackageUpdate paramGooglePackageUpdate)
	{
		this.updater = paramGooglePackageUpdate;
	}

	/**
	 * Compares the store version string with the installed versionName of package com.bellevik.ui. Any
	 * exception, including a missing package, is only logged.
	 */
	public void run()
	{
		try
		{
			String str1 = "";
			Utils.writeLog("[GooglePackageUpdate] ---- processPackageVersionCheckAndUpdate ----", 0);
			str1 = this.updater.getGooglePlayAppVersion();
			PackageInfo localPackageInfo = new PackageInfo();
			localPackageInfo = SmvMain.mContext.getPackageManager().getPackageInfo("com.bellevik.ui", 0);
			String	str2 = localPackageInfo.versionName;
			Utils.writeLog("[GooglePackageUpdate] My mobile app version : " + str2, 1);
			Utils.writeLog("[GooglePackageUpdate] Googleplay app version : " + str1, 1);
			// A null or blank store version, or an empty local versionName, is treated as an error
			// rather than as up to date. hasNewVersion is reached only with both values present.
			if ((str1 == null) || (str1.trim().equals("")) || (TextUtils.isEmpty(str2)))
			{
				Utils.writeLog("[GooglePackageUpdate] update is unavailable(result value error)", 3);
				// The toast is posted only when bViewToast is set, but the update popup below
				// opens regardless of it.
				if (this.updater.bViewToast)
				{
					Message localMessage3 = new Message();
					localMessage3.what = UIConstants.MSG_SHOW_TOAST_ID;
					localMessage3.arg1 = 2131231554;
					localMessage3.arg2 = 1;
					SmvMain.mMainHandler.sendMessage(localMessage3);
				}
			}
			else
			{
				if (this.updater.hasNewVersion(str1, str2))
				{
					Utils.writeLog("[GooglePackageUpdate] update is available", 0);
					Intent localIntent = AmcCommonManager.createIntent(UpdatePopupActivity.class);
					SmvMain.mContext.startActivity(localIntent);
				}
				else
				{
					Utils.writeLog("[GooglePackageUpdate] update is unavailable(lastest version)", 2);
					if (this.updater.bViewToast)
					{
						Message localMessage2 = new Message();
						localMessage2.what = UIConstants.MSG_SHOW_TOAST_ID;
						localMessage2.arg1 = 2131231551;
						localMessage2.arg2 = 1;
						SmvMain.mMainHandler.sendMessage(localMessage2);
					}
				}
			}
		}
		catch (Exception localException)
		{
			Utils.writeLog("[GooglePackageUpdate] playStoreThread exception: " + localException.toString(), 0);
			localException.printStackTrace();
		}
	}
}
