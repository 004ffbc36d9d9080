/*
 * Keeps the child views of one list row: root layout, user and profile images, name and sub text,
 * arrow and status icons, an option button, and a swipe layout with a three-button bar. Only
 * profileImage and nameText are public, and the FavoriteAdapter is fixed at construction.
 */
package com.bellevik.ultari.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

class FavoriteItemHolder 
{
	RelativeLayout rootLayout;
	UserImageView userImage;
	public ImageView profileImage;
	public TextView nameText;
	TextView subText;
	ImageView arrowIcon;
	ImageView statusIcon;
	Button optionButton;
	RelativeLayout swipeLayout;
	LinearLayout buttonBar;
	RelativeLayout contentLayout;	
	Button firstButton;
	Button secondButton;
	Button thirdButton;	
	final FavoriteAdapter adapter;
	
	FavoriteItemHolder(FavoriteAdapter adapter)
	{
		this.adapter = adapter;
	}	
}
