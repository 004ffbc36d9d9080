/*
 * Caches the text fields and end button of one dispatch row so a recycled row skips repeated view
 * lookups.
 */
package com.bellevik.ui;

import android.widget.Button;
import android.widget.TextView;

class DispatchViewHolder {
	TextView	nameText;
	TextView	numberText;
	TextView	stateText;

	TextView	phoneText;

	Button		endButton;

	final DispatchCallListAdapter	adapter;

	DispatchViewHolder(DispatchCallListAdapter adapter) {
		this.adapter = adapter;
	}
}
