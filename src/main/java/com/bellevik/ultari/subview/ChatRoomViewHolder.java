/*
 * Groups the views of one chat room row, a user image and name, message, time and count text
 * views, with the owning adapter.
 */
package com.bellevik.ultari.subview;

import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

public class ChatRoomViewHolder {
	final ChatRoomAdapter adapter;
	UserImageView userImage;
	TextView nameView;
	TextView messageView;
	TextView timeView;
	TextView countView;

	public ChatRoomViewHolder(ChatRoomAdapter adapter) {
		this.adapter = adapter;
	}
}
