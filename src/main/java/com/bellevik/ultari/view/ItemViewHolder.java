package com.bellevik.ultari.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

/** The views of one call log row of CallLogAdapter, kept as the row's tag. */
class ItemViewHolder {
	final CallLogAdapter adapter;
	LinearLayout mainLayout, topLayout, noticeLayout, contentLayout;
	UserImageView photoView;
	TextView groupText, noticeText, nameText, phoneText, dateText;
	Button videoButton, checkButton, callButton;
	ImageView callTypeIcon, delimiterIcon;
	RelativeLayout callLayout, videoLayout;

	ItemViewHolder(CallLogAdapter adapter) {
		this.adapter = adapter;
	}
}
