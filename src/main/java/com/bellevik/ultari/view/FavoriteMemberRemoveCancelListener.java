/*
 * Closes the dialog on any button press, ignoring which, and has no other effect.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class FavoriteMemberRemoveCancelListener implements DialogInterface.OnClickListener
{
	final FavoriteAdapter adapter;	

	FavoriteMemberRemoveCancelListener(FavoriteAdapter adapter) 
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();				
	}

}
