/*
 * Takes the edited provisioning IP from the text box and hands old and new values, both trimmed,
 * to m_PrefHandler as MSG_PREF_SAVE_PROV_IP; saving happens there, not here.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

class ProvisionIpChangeListener implements DialogInterface.OnClickListener {
	final AmcUserPreference preference;
	private final EditText ipInput;

	ProvisionIpChangeListener(AmcUserPreference preference, EditText ipInput) {
		this.preference = preference;
		this.ipInput = ipInput;
	}

	public void onClick(DialogInterface dialog, int which) {
		String currentIP = preference.getUserPreferences().getString("provision_ip", AmcUserPreference.DEFAULT_PROVISION_IP);
		String newIP = ipInput.getText().toString();

		Message msg = new Message();

		Bundle data = new Bundle();
		msg.what = AmcUserPreference.MSG_PREF_SAVE_PROV_IP;
		data.putString("old_ip", currentIP.trim());
		data.putString("new_ip", newIP.trim());
		// The Bundle travels in obj, not setData, so the receiving case must read msg.obj; with
		// nothing stored, old_ip falls back to DEFAULT_PROVISION_IP.
		msg.obj = data;
		preference.m_PrefHandler.sendMessage(msg);
	}
}
