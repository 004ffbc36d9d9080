/*
 * Caches one group search row's child views so a recycled row can be refilled without new lookups;
 * GroupSearchAdapter fills these fields on inflate and stores the holder as the row's tag.
 */
package com.bellevik.ultari.subview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

public class GroupSearchViewHolder {
	final GroupSearchAdapter adapter;

	UserImageView photo;
	TextView name;
	ImageView statusIcon;
	ImageView typeIcon;
	ImageView levelIcon;
	TextView infoText;
	ImageView checkBox;
	LinearLayout nickLayout;
	TextView nickText;
	LinearLayout rowLayout;
	
	public GroupSearchViewHolder(GroupSearchAdapter adapter) {
		this.adapter = adapter;
	}
}
