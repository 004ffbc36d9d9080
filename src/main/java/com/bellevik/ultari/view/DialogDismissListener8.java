/*
 * Dismisses the dialog whichever button is clicked, because whichButton goes unread; it keeps a
 * FavoritePartView reference.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class DialogDismissListener8 implements DialogInterface.OnClickListener {
	final FavoritePartView view;
	
	DialogDismissListener8(FavoritePartView viewOuter) {
    	view = viewOuter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int whichButton){
        dialog.dismiss();
    }
};
