/*
 * Posts a provisioning settings edit to the preference handler. The new server address, user ID
 * and password come from three input fields, while the old ones were captured when the dialog was
 * built. All six values are trimmed and sent in one MSG_PREF_SAVE_PROV_ID_PW bundle, each new key
 * paired with an "old_" key, such as "prov_ip" with "old_prov_ip".
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

class ProvisionInfoChangeListener implements DialogInterface.OnClickListener {
    ProvisionInfoChangeListener(AmcUserPreference amcUserPreference, EditText provIpInput, EditText userIdInput, EditText passwordInput, String oldProvIp, String oldUserId, String oldPassword) {
        this.preference = amcUserPreference;
        this.provIpInput = provIpInput;
        this.userIdInput = userIdInput;
        this.passwordInput = passwordInput;
        // Old values are fixed at construction, so a preference change made after the dialog opens
        // does not show up in the "old_" keys.
        this.oldProvIp = oldProvIp;
        this.oldUserId = oldUserId;
        this.oldPassword = oldPassword;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String newProvIpText = this.provIpInput.getText().toString();
        String newUserIdText = this.userIdInput.getText().toString();
        String newPasswdText = this.passwordInput.getText().toString();
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = AmcUserPreference.MSG_PREF_SAVE_PROV_ID_PW;
        bundle.putString("prov_ip", newProvIpText.trim());
        // A null old value throws NullPointerException at trim, and nothing here catches it.
        bundle.putString("old_prov_ip", this.oldProvIp.trim());
        bundle.putString("user_id", newUserIdText.trim());
        bundle.putString("old_user_id", this.oldUserId.trim());
        bundle.putString("user_pw", newPasswdText.trim());
        bundle.putString("old_user_pw", this.oldPassword.trim());
        msg.obj = bundle;
        this.preference.m_PrefHandler.sendMessage(msg);
    }
    final AmcUserPreference preference;
    private final EditText provIpInput;
    private final String oldProvIp;
    private final EditText userIdInput;
    private final String oldUserId;
    private final EditText passwordInput;
    private final String oldPassword;
}
