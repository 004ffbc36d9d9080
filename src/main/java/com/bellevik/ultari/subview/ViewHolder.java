/*
 * Plain holder for the views of one ContactDetailAdapter row. Each field stays null until the
 * adapter assigns it, and which fields get set depends on the row type, so code that reads a field
 * must expect null for a view the row lacks.
 */
package com.bellevik.ultari.subview;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

/**
 * The views of one ContactDetailAdapter row; the adapter fills the ones its row type has.
 */
class ViewHolder {
	/**
	 * Set only by the constructor; every view field starts null.
	 */
	final ContactDetailAdapter adapter;
	Button callButton;
	RelativeLayout callRelative;
	Button chatButton;
	LinearLayout deleteLayout;
	TextView detailText;
	LinearLayout emailAltLayout;
	LinearLayout emailLayout;
	RelativeLayout extraRelative;
	Button favoriteButton;
	LinearLayout favoriteLayout;
	RelativeLayout faxRelative;
	LinearLayout footerAltLayout;
	LinearLayout footerLayout;
	Button mailButton;
	RelativeLayout mailRelative;
	LinearLayout mobileLayout;
	TextView nameText;
	TextView nickText;
	TextView numberLabel;
	LinearLayout numberRowLayout;
	LinearLayout numberSectionLayout;
	TextView numberText;
	Button optionButton;
	LinearLayout optionLayout;
	LinearLayout orgLayout;
	TextView orgText;
	LinearLayout otherLayout;
	TextView partText;
	LinearLayout phoneLayout;
	UserImageView profileImage;
	Button saveButton;
	Button shareButton;
	Button smsButton;
	RelativeLayout smsRelative;
	Button starButton;
	TextView statusText;
	LinearLayout titleLayout;
	TextView titleText;
	LinearLayout userInfoLayout;
	LinearLayout userInfoRowLayout;
	TextView valueText;
	Button videoButton;

	ViewHolder(ContactDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
