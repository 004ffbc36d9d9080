/*
 * Makes a click on a public SSID row flip its checkbox, but only while PublicSSIDListAdapter.mMode
 * is 1; in any other mode the click does nothing. Flipping through setChecked fires the checkbox's
 * checked-change listener, if one is set.
 */
package com.bellevik.ui;

import android.view.View;
import android.widget.CheckBox;

import com.bellevik.util.Utils;

class PublicSsidClickListener implements View.OnClickListener {
	final PublicSSIDListAdapter adapter;
	private final CheckBox checkBox;

	PublicSsidClickListener(PublicSSIDListAdapter publicssidlistadapter, CheckBox checkbox) {
		adapter = publicssidlistadapter;
		checkBox = checkbox;
	}

	@Override
	public void onClick(View view) {

		Utils.writeLog("[PublicSSIDListAdapter] onClick mMode : " + PublicSSIDListAdapter.mMode, 0);

		switch (PublicSSIDListAdapter.mMode) {
		case 1:

			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(true);
			}

			break;

		default:
			break;

		}

	}

}
