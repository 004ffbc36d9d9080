/*
 * Cancels an FTP connection from its dialog. A Back key event posts
 * MSG_FTP_CONNECT_THREAD_INTERRUPT to the preference screen's FTP handler, with toast_log_cancel
 * carried in arg1, and false is returned so the dialog still handles the key.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;

class FtpCancelKeyListener implements DialogInterface.OnKeyListener {
    FtpCancelKeyListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Removing any queued interrupt first keeps at most one of these pending from this
            // listener.
            this.preference.m_FTPhandler.removeMessages(AmcUserPreference.MSG_FTP_CONNECT_THREAD_INTERRUPT);
            Message msg = new Message();
            msg.what = AmcUserPreference.MSG_FTP_CONNECT_THREAD_INTERRUPT;
            msg.arg1 = R.string.toast_log_cancel;
            this.preference.m_FTPhandler.sendMessage(msg);
        }
        return false;
    }
    final AmcUserPreference preference;
}
