package com.bellevik.util;

import android.widget.CompoundButton;

import com.bellevik.ui.AmcCommonManager;

/**
 * "Don't remind me" box of the WE Contacts install guide: stores the choice in the user
 * preferences and tells the listener set by WeContactsManager.setDialogClickListener.
 */
class DontShowCheckListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		WeContactsManager.setUserWantsDontShowDialog(AmcCommonManager.getUserSp(), isChecked);
		if (WeContactsManager.mDialogClickListener != null) {
			WeContactsManager.mDialogClickListener.onClick(isChecked);
		}
	}
}
