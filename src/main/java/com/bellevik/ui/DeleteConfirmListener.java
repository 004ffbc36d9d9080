/*
 * Confirms deletion of the profile picked by iWhich by deleting its file. If other profiles remain
 * and the deleted one was the original profile, it logs out of SIP. If none remain, it clears the
 * original profile and unregisters. After any successful delete the manager preference file is
 * removed, shared preferences are reinitialised and ProfileList is started. A failed delete only
 * shows a toast.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bellevik.util.Utils;

import java.io.File;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
   final AmcPreference amcPreference;

	DeleteConfirmListener(AmcPreference amcpreference) {
		super();
		amcPreference = amcpreference;
	}

    public void onClick(DialogInterface dialog, int which)
    {
        boolean bResult;
        try
        {
	        // The picked index is kept in profileToDelete and used to index profileFiles; an index
	        // outside the array throws and is caught by the outer handler.
	        amcPreference.profileToDelete = amcPreference.iWhich;
	        Utils.writeLog((new StringBuilder()).append("[AmcPreference] filename to delete : ").append(SmvMain.PROFILE_DATA_PATH).append(amcPreference.profileFiles[amcPreference.profileToDelete]).toString(), 0);
	        // The path is PROFILE_DATA_PATH joined directly to the file name, so PROFILE_DATA_PATH
	        // must already end with a separator.
	        File profileFile = new File((new StringBuilder()).append(SmvMain.PROFILE_DATA_PATH).append(amcPreference.profileFiles[amcPreference.profileToDelete]).toString());
	        // bResult ends true only if the file existed and File.delete() reported success; a
	        // missing file counts as a failure.
	        bResult = profileFile.exists();
	        if(bResult)
	            bResult = profileFile.delete();
	        else
	            bResult = false;
	        if(bResult)
	        {
	            AmcPreference.bSave = false;
	            if(AmcPreference.getProfileList().length > 0)
	            {
	                try
	                {
	                    Utils.writeLog((new StringBuilder()).append("[AmcPreference] m_bRegister(when Delete Click) : ").append(SmvMain.m_bRegister).toString(), 1);
	                    // Registration is torn down only when the selected profile equals the
	                    // original one. It sends onCommandSIP(1, 0) for a registered primary line
	                    // and onCommandSIP(1, 1) for a secondary, then calls unRegister.
	                    if(amcPreference.selectedProfile.equals(amcPreference.originProfile))
	                    {
		                    ProfileList.originProfile = "";
		                    if(SmvMain.m_bRegister)
		                    {
			                    Utils.writeLog("[AmcPreference] selected profile is registered profile", 0);
			                    Utils.writeLog("[AmcPreference] execute SIPLogout", 0);
			                    if(SmvMain.m_bPrimary_Register)
			                        AmcCommonManager.onCommandSIP(1, 0);
			                    if(SmvMain.m_bSecondary_Register)
			                        AmcCommonManager.onCommandSIP(1, 1);
			                    AmcCommonManager.unRegister(SmvMain.mContext);
		                    } else
		                    {
			                    Utils.writeLog("[AmcPreference]  selected profile is not registered profile", 0);
		                    }
	                    }
	                }
	                catch(Exception e)
	                {
		                Utils.writeLog(e.toString(), 3);
		                e.printStackTrace();
	                }
	            } else
	            {
	                Utils.writeLog("[AmcPreference]  profile count is under 0", 0);
	                ProfileList.originProfile = "";
	                amcPreference.originProfile = "";
	                try
	                {
		                AmcCommonManager.m_bRetry = false;
		                if(SmvMain.m_bRegister)
		                {
			                AmcCommonManager.onEndCall();
			                if(SmvMain.m_bPrimary_Register)
			                    AmcCommonManager.onCommandSIP(1, 0);
			                if(SmvMain.m_bSecondary_Register)
			                    AmcCommonManager.onCommandSIP(1, 1);
		                }
		                AmcCommonManager.unRegister(amcPreference);
	                }
	                catch(Exception e)
	                {
	                	Utils.writeLog(e.toString(), 3);
	                	e.printStackTrace();
	                }	
	            }
	            Utils.writeLog((new StringBuilder()).append("[AmcPreference] SmvMain.managerPrefFileFullPath : ").append(SmvMain.managerPrefFileFullPath).toString(), 1);
	            // Reached only after a successful delete, whichever branch ran above.
	            File fManagerPrefTemp = new File(SmvMain.managerPrefFileFullPath);
	            Utils.writeLog((new StringBuilder()).append("[AmcPreference] new File path : ").append(SmvMain.managerPrefFileFullPath).toString(), 2);
	            Utils.writeLog((new StringBuilder()).append("[AmcPreference] return File path : ").append(fManagerPrefTemp.getPath()).toString(), 2);
	            if(fManagerPrefTemp.exists())
	                fManagerPrefTemp.delete();
	            amcPreference.initShared();
	            amcPreference.startActivity(AmcCommonManager.createIntent(com.bellevik.ui.ProfileList.class));
	        } else
	        {
                new Utils(SmvMain.mContext).showToastById(R.string.err_profile_delete_fail, Toast.LENGTH_LONG);
	        }
        }
        catch(Exception e)
        {
            Utils.writeLog((new StringBuilder()).append("[AmcPreference] deleteOkButtonClick Error : ").append(e.toString()).toString(), 3);
            e.printStackTrace();
        }
    }

}
