package com.bellevik.ultari.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.CircleImageView;

/** The views of one call log row of CallLogAdapter2, kept as the row's tag. */
class CallLogViewHolder {
	final CallLogAdapter2 adapter;
	LinearLayout infoLayout, rowLayout, headerLayout, contentLayout;
	CircleImageView photoView;
	TextView headerText, nameView, numberView, timeView;
	Button callButton, checkButton, fmcCallButton;
	ImageView iconView, actionIconView;
	RelativeLayout fmcLayout, defaultLayout;

	CallLogViewHolder(CallLogAdapter2 adapter) {
		this.adapter = adapter;
	}
}
