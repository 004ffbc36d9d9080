/*
 * Caches the subviews of one one-touch row. They are looked up once when the row is inflated and
 * stored as the row's tag, so a recycled row skips the lookups.
 */
package com.bellevik.ultari.subview;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder {
	public ItemViewHolder(OnetouchCallAdapter adapter) {
		this.adapter = adapter;
	}
	
	final OnetouchCallAdapter adapter;
	ImageView icon;
    TextView shortNumView;
    TextView nameView;
    TextView numberView;
    
    RelativeLayout callLayout;
	RelativeLayout smsLayout;
    Button callButton;
	Button smsButton;
}
