/*
 * Holds one dispatch row's icon, number text and remove button, so DispatchListAdapter can rebind
 * recycled rows without repeating view lookups.
 */
package com.bellevik.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ListItemViewHolder {
	final DispatchListAdapter adapter;
    ImageView icon;
    TextView text;
    Button button;

    ListItemViewHolder(DispatchListAdapter adapter)
    {
    	super();
    	this.adapter = adapter;
    }
}
