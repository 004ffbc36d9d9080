/*
 * Holds the views of one contact entry in ContactSelectDialog, plus the owning dialog. The views
 * are the image, name and type icon, and the call, video and message buttons with their bar; only
 * the owner is fixed at construction.
 */
package com.bellevik.ultari.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

public class ContactSelectViewHolder {
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    UserImageView userImage;
    TextView nameView;
    ImageView typeIcon;

    Button callButton;
    Button videoButton;
    Button messageButton;
    LinearLayout buttonBar;
    final ContactSelectDialog owner;

    public ContactSelectViewHolder(ContactSelectDialog owner){
		super();
		this.owner = owner;
	}
}
