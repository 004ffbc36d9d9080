/*
 * Holds the title, summary, date and icon views of one message list row, plus the MessageAdapter
 * passed in.
 */
package com.bellevik.ultari.view;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	final MessageAdapter adapter;

	public ViewHolder(MessageAdapter messageAdapter) {
		adapter = messageAdapter;
	}
	
	TextView titleView;
	TextView summaryView;
	TextView dateView;
	ImageView iconView;
}
