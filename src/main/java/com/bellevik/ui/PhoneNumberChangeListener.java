/*
 * Sends a phone number change to the preference handler. The previous number is read from the
 * my_phonenumber preference (empty when unset) and the new one from the input field. Both are
 * trimmed and packed as "old_id" and "new_id" into a MSG_PREF_SAVE_PROV_ID message.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

class PhoneNumberChangeListener implements DialogInterface.OnClickListener {
    PhoneNumberChangeListener(AmcUserPreference amcUserPreference, EditText phoneNumberInput) {
        this.preference = amcUserPreference;
        this.phoneNumberInput = phoneNumberInput;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String strOldId = this.preference.getUserPreferences().getString("my_phonenumber", "");
        // No comparison is made here; an unchanged number is still posted.
        String strNewId = this.phoneNumberInput.getText().toString();
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.what = AmcUserPreference.MSG_PREF_SAVE_PROV_ID;
        bundle.putString("old_id", strOldId.trim());
        bundle.putString("new_id", strNewId.trim());
        msg.obj = bundle;
        this.preference.m_PrefHandler.sendMessage(msg);
    }
    final AmcUserPreference preference;
    private final EditText phoneNumberInput;
}
