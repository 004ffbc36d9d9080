/*
 * Bundles the child views of one card row (user image, name, status icon, and a swipe layout whose
 * button bar carries three buttons) with the FavoriteCardAdapter passed at construction, which
 * stays fixed.
 */
package com.bellevik.ultari.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.control.UserImageView;

public class FavoriteCardHolder  
{
	final FavoriteCardAdapter adapter;
	
    UserImageView userImage; 
    TextView nameText;
    ImageView statusIcon;    
    RelativeLayout swipeLayout;
    LinearLayout buttonBar;
    RelativeLayout contentLayout;      
    Button firstButton;
    Button secondButton;
    Button thirdButton;
	
	public  FavoriteCardHolder(FavoriteCardAdapter adapter)
	{
		this.adapter = adapter;
	}
}
