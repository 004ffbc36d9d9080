/*
 * Holds the widget references and the bound ChatFileMessage for one chat list row, so a row's
 * views are looked up once and then reused; the ChatContext given at construction is kept as host
 * and is never reassigned.
 */
package com.bellevik.ultari.subview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.CircleImageView;
import com.bellevik.ultari.subdata.ChatFileMessage;

public class ChatItemViewHolder {
	TextView nameText;
	TextView timeText;
	TextView messageText;
	TextView countText;
	
	TextView unreadText;
	TextView dateText;
	TextView titleText;
	ProgressBar progressBar;
	ImageView statusImage;
	
	CircleImageView userImage;
	ImageView badgeImage;
	ImageView profileImage;
	RelativeLayout rootLayout;
	LinearLayout contentLayout;
	ChatFileMessage userData;
	
	View itemView;
	final ChatContext host;
	
 public ChatItemViewHolder(ChatContext contextValue) {
  host = contextValue;
 }
}
