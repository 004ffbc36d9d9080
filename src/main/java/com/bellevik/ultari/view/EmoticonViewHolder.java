/*
 * Pairs an ImageView with the EmoticonAdapter it was made for.
 */
package com.bellevik.ultari.view;

import android.widget.ImageView;

public class EmoticonViewHolder {
	
	final EmoticonAdapter adapter;
	
	ImageView imageView;
	
	public EmoticonViewHolder(EmoticonAdapter adapter) {
		super();
		this.adapter=adapter;
	}

}
