/*
 * Dialog button handler that closes its dialog on any click, whichever button was pressed, and
 * takes no other action.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FavoriteFragment2 favoriteView;

    CancelClickListener(FavoriteFragment2 context) {
        this.favoriteView = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
