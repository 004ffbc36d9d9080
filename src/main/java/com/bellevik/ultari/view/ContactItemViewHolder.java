/*
 * Holds the widgets of one contact row together with the ContactAdapter that created it, so a
 * row's views are found once and then reused.
 */
package com.bellevik.ultari.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.CircleImageView;

public class ContactItemViewHolder {

		TextView typeText;
		CircleImageView profileImage;
		TextView nameText;
		TextView numberText;
		RelativeLayout topLayout;
		LinearLayout leftLayout;
		LinearLayout rightLayout;
		Button firstButton;
		Button secondButton;
		RelativeLayout bottomLayout;
		ImageView badgeImage;
		
		public ContactItemViewHolder(ContactAdapter owner) {
			this.owner = owner;
		}

		/**
		 * Set once in the constructor; the widget fields above are never assigned in this class.
		 */
		final ContactAdapter owner;
	}
