/*
 * Flips cbSelectFake on each click and shows cbSelectAll only while cbSelectFake ends up checked,
 * e.g. unchecked before the click gives checked and visible after it.
 */
package com.bellevik.ui;

import android.view.View;

class RecordSelectAllToggleListener implements View.OnClickListener {

	final RecordScreen screen;

	RecordSelectAllToggleListener(RecordScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		if (screen.cbSelectFake.isChecked()) {
			screen.cbSelectAll.setVisibility(View.INVISIBLE);

			screen.cbSelectFake.setChecked(false);

		} else {
			screen.cbSelectAll.setVisibility(View.VISIBLE);

			screen.cbSelectFake.setChecked(true);
		}

	}

}
