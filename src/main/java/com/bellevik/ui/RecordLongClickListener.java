/*
 * Returns true for every long press, which consumes it so the row's click listener does not fire
 * afterwards.
 */
package com.bellevik.ui;

import android.view.View;

class RecordLongClickListener implements View.OnLongClickListener {
	final RecordListAdapter adapter;

	RecordLongClickListener(RecordListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}

}
