/*
 * Dialog button handler that opens this app's details page in the system settings, then finishes
 * the owning preference screen.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bellevik.util.Utils;

class AppSettingsFinishListener
 implements android.content.DialogInterface.OnClickListener
{
  final AmcUserPreference preference;

  AppSettingsFinishListener(AmcUserPreference pAmcUserPreference)
  {
    super();
    preference = pAmcUserPreference;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent;
    
    // Open this app's details page in the system settings
    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + SmvMain.mContext.getPackageName()));
    
    // Needed because the activity is started from the shared SmvMain.mContext rather than from an
    // Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // FLAG_ACTIVITY_CLEAR_TOP is added only on API level 23 exactly; all other versions get just
    // FLAG_ACTIVITY_NEW_TASK.
    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
    {
      Utils.writeLog("[AmcUserPreference] add FLAG_ACTIVITY_CLEAR_TOP only for M-OS", 1);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    SmvMain.mContext.startActivity(intent);
    preference.finish();
  }
}
