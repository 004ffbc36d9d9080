/*
 * On Back, removes any queued message 408 from AmcCommonManager's shared m_Receivehandler and
 * posts message 400. It then shows the cancel-request toast and dismisses dialog 4 through the
 * preference screen. False is returned, so the dialog also sees the key.
 */
package com.bellevik.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bellevik.util.Utils;

class ProvisionCancelKeyListener implements DialogInterface.OnKeyListener {
    ProvisionCancelKeyListener(AmcUserPreference amcUserPreference) {
        this.preference = amcUserPreference;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // m_Receivehandler is static, so this removes message 408 no matter which code queued
            // it.
            AmcCommonManager.m_Receivehandler.removeMessages(408);
            Message m = new Message();
            m.what = 400;
            AmcCommonManager.m_Receivehandler.sendMessage(m);
            new Utils(SmvMain.mContext).showToastById(R.string.toast_cancel_request, Toast.LENGTH_LONG);
            this.preference.dissMissDialog((Dialog) dialog, 4);
        }
        return false;
    }
    final AmcUserPreference preference;
}
