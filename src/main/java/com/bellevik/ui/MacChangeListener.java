/*
 * Packages a MAC address edit for the preference handler. The old value comes from the mac_info
 * preference (empty if absent) and the new one from the input field. Both are trimmed and sent as
 * "old_mac" and "new_mac" in a MSG_PREF_SAVE_MAC_INFO message.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

class MacChangeListener implements DialogInterface.OnClickListener {
    MacChangeListener(AmcUserPreference amcUserPreference, EditText macInput) {
        this.preference = amcUserPreference;
        this.macInput = macInput;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String strOldMac = this.preference.getUserPreferences().getString("mac_info", "");
        // Trimming turns " 00:11 " into "00:11". No comparison is made here, so an unchanged value
        // is still posted.
        String strNewMac = this.macInput.getText().toString();
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = AmcUserPreference.MSG_PREF_SAVE_MAC_INFO;
        bundle.putString("old_mac", strOldMac.trim());
        bundle.putString("new_mac", strNewMac.trim());
        msg.obj = bundle;
        this.preference.m_PrefHandler.sendMessage(msg);
    }
    final AmcUserPreference preference;
    private final EditText macInput;
}
