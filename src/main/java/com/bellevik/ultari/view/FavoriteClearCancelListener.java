/*
 * The FavoriteFragment given at construction is kept as owner but is never read by onClick, which
 * also ignores the which argument.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

/**
 * Closes the dialog and changes nothing.
 */
class FavoriteClearCancelListener implements DialogInterface.OnClickListener {
    final FavoriteFragment owner;

    FavoriteClearCancelListener(FavoriteFragment owner) {
        super();
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
