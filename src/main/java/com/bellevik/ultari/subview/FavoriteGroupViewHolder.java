/*
 * Caches one group row's name button so FavoriteGroupAdapter finds it once per inflated row.
 */
package com.bellevik.ultari.subview;

import android.widget.Button;

class FavoriteGroupViewHolder
{
	Button nameButton;
	final FavoriteGroupAdapter adapter;
	FavoriteGroupViewHolder(FavoriteGroupAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
