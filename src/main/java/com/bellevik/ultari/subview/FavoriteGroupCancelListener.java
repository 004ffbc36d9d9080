/*
 * Closes the favorite-group confirmation dialog when its negative button is pressed, leaving the
 * database and the group list untouched.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class FavoriteGroupCancelListener implements android.content.DialogInterface.OnClickListener
{

	final FavoriteGroupAdapter adapter;
	
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
	
	FavoriteGroupCancelListener(FavoriteGroupAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
