/*
 * Runs the dialog work that listeners request by message on the handler's thread.
 * MSG_SHOW_DATACHECK_DIALOG shows the mobile-data check dialog with the Bundle in msg.obj.
 * MSG_REMOVE_DATACHECK_DIALOG reloads and re-summarises the preferences and then removes that
 * dialog.
 */
package com.bellevik.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bellevik.util.Utils;

class UsagemVoIPPrefHandler extends Handler {
	
	final UsagemVoIPSetActivity activity;
	
	UsagemVoIPPrefHandler(final UsagemVoIPSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Utils.writeLog("[UsagemVoIPSetActivity]  m_PrefHandler [S] (what : " + msg.what + ")", 0);

		// Exceptions from either case are logged so the handler keeps running; other what values
		// only log.
		try {
			switch (msg.what) {
			case UsagemVoIPSetActivity.MSG_SHOW_DATACHECK_DIALOG:
				// msg.obj must be a Bundle or null, or the cast throws into the catch below.
				activity.showDialog(UIConstants.DIALOG_MOBILE_DATA_USE_CHECK, (Bundle) msg.obj);
				break;

			case UsagemVoIPSetActivity.MSG_REMOVE_DATACHECK_DIALOG:
				activity.setReloadPreference();
				activity.updateSummary();
				activity.removeDialog(UIConstants.DIALOG_MOBILE_DATA_USE_CHECK);
				break;

			}
		} catch (Exception e) {
			Utils.writeLog("[UsagemVoIPSetActivity]  m_PrefHandler Error : " + e.toString(), 3);
			e.printStackTrace();
		}

		Utils.writeLog("[UsagemVoIPSetActivity]  m_PrefHandler [E] (what : " + msg.what + ")", 0);
	}

}
