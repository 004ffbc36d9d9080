/*
 * On Back, removes any queued message 408 from the FTP handler and posts message 400. It then
 * resets the screen's log variables, shows the log-cancel toast and dismisses the DIALOG_LOG_PATH
 * dialog. Returning false lets the dialog see the key too.
 */
package com.bellevik.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bellevik.util.Utils;

class LogCancelKeyListener implements DialogInterface.OnKeyListener {
    LogCancelKeyListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.preference.m_FTPhandler.removeMessages(408);
            Message m = new Message();
            m.what = 400;
            this.preference.m_FTPhandler.sendMessage(m);
            this.preference.initLogVariable();
            new Utils(SmvMain.mContext).showToastById(R.string.toast_log_cancel, Toast.LENGTH_LONG);
            // The cast requires this listener to be attached to a Dialog; any other
            // DialogInterface throws ClassCastException here.
            this.preference.dissMissDialog((Dialog) dialog, UIConstants.DIALOG_LOG_PATH);
        }
        return false;
    }
    final AmcUserPreference preference;
}
