/*
 * Collects the old, new and confirmation passwords from three input fields and posts them to the
 * preference handler as MSG_PREF_DO_CHECK_PASSWORD_LOCAL, under the keys "strOldPW", "strNewPW"
 * and "strNewConfirmPW". This listener checks nothing itself; every check is left to the handler
 * of that message.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

class PasswordChangeListener implements DialogInterface.OnClickListener {
    PasswordChangeListener(AmcUserPreference amcUserPreference, EditText oldPasswordInput, EditText newPasswordInput, EditText confirmPasswordInput) {
        this.preference = amcUserPreference;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the MAC and phone number edits, these values are not trimmed, so "abc " is sent
        // with its trailing space.
        String strOldPwText = this.oldPasswordInput.getText().toString();
        String strNewPwText = this.newPasswordInput.getText().toString();
        String strNewConfirmPwText = this.confirmPasswordInput.getText().toString();
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = AmcUserPreference.MSG_PREF_DO_CHECK_PASSWORD_LOCAL;
        bundle.putString("strOldPW", strOldPwText);
        bundle.putString("strNewPW", strNewPwText);
        bundle.putString("strNewConfirmPW", strNewConfirmPwText);
        msg.obj = bundle;
        this.preference.m_PrefHandler.sendMessage(msg);
    }
    final AmcUserPreference preference;
    private final EditText oldPasswordInput;
    private final EditText newPasswordInput;
    private final EditText confirmPasswordInput;
}
