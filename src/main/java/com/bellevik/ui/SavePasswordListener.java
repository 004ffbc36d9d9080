/*
 * Sends the trimmed text of the password field to the preference handler under the key
 * "SavePassword", in a message with code 10004 and both int arguments set to zero. The listener
 * stores nothing itself.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

class SavePasswordListener implements DialogInterface.OnClickListener {
    SavePasswordListener(AmcUserPreference amcUserPreference, EditText passwordInput) {
        this.preference = amcUserPreference;
        this.passwordInput = passwordInput;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String strPw = this.passwordInput.getText().toString();
        Message msg = new Message();
        msg.what = 10004;
        msg.arg1 = 0;
        msg.arg2 = 0;
        Bundle bundle = new Bundle();
        // Trimming means "  pw  " is posted as "pw".
        bundle.putString("SavePassword", strPw.trim());
        msg.obj = bundle;
        this.preference.m_PrefHandler.sendMessage(msg);
    }
    final AmcUserPreference preference;
    private final EditText passwordInput;
}
