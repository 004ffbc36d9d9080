package com.bellevik.ultari.subview;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The one-touch slot numbers of the spinner, one plain row each.
 */
class SpinnerListAdapter extends ArrayAdapter<String> {

	SpinnerListAdapter(Context context, ArrayList<String> items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
