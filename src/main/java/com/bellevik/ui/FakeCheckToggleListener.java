/*
 * Each click reads cbSelectFake's current state and flips it by hand, so cbSelectAll is visible
 * exactly while cbSelectFake is checked.
 */
package com.bellevik.ui;

import android.view.View;

/**
 * Toggles the fake checkbox and shows or hides the select-all checkbox accordingly.
 *
 */
class FakeCheckToggleListener implements View.OnClickListener {

	final UsagePublicWiFiSetSSIDActivity activity;
	
	FakeCheckToggleListener(final UsagePublicWiFiSetSSIDActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if(activity.cbSelectFake.isChecked()) {
			// INVISIBLE rather than GONE keeps the select-all box's layout space, so the rows do
			// not shift when it hides.
			activity.cbSelectAll.setVisibility(View.INVISIBLE);
			activity.cbSelectFake.setChecked(false);
		} else {
			activity.cbSelectAll.setVisibility(View.VISIBLE);
			activity.cbSelectFake.setChecked(true);
		}            		

	}

}
