package com.bellevik.ultari.view;

import android.content.DialogInterface;

/**
 * Closes the dialog for any button and does nothing else.
 */
class DialogDismissListener2 implements DialogInterface.OnClickListener
{
	final FavoriteAdapter adapter;	

	DialogDismissListener2(FavoriteAdapter adapter) 
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();				
	}

}
