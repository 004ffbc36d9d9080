/*
 * Keeps the photo, name and detail views of one row, together with the FmcGroupSearchAdapter that
 * owns it.
 */
package com.bellevik.ultari.subview;

import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

public class RowHolder {
	final FmcGroupSearchAdapter owner;

	UserImageView photo;
	TextView nameText;
	TextView detailText;
	
	public RowHolder(FmcGroupSearchAdapter owner) {
		this.owner = owner;
	}
}
