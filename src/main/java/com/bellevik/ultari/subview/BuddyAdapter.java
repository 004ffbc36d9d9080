/*
 * An ArrayAdapter of GroupItem rows on the platform's two-line layout, showing each item's name
 * through TextUtil.formatName above its nickname.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevik.ultari.subdata.GroupItem;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.BuddyView;

/**
 * The members picked in the buddy tab's group select mode, one row each with name and nickname.
 */
public class BuddyAdapter extends ArrayAdapter<GroupItem> {

	final BuddyView buddyView;

	public BuddyAdapter(Context context, BuddyView buddyView) {
		// No list is passed, so the adapter starts empty and is filled through ArrayAdapter's add
		// methods.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
		this.buddyView = buddyView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row and sets text1 from the item's toString; both
		// lines are overwritten next, so that text never shows.
		View view = super.getView(position, convertView, parent);
		GroupItem item = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(TextUtil.formatName(item.userName));
		((TextView) view.findViewById(android.R.id.text2)).setText(item.nickname);
		return view;
	}
}
