/*
 * Handles the confirm button of a clear-favourites dialog. It unstars the matching device
 * contacts, empties the favourites store, takes FavoriteFragment out of selection mode, reloads
 * the list and closes the dialog.
 */
package com.bellevik.ultari.view;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.ContactsContract;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

class ClearStarredContactsListener implements DialogInterface.OnClickListener {
    final FavoriteFragment owner;

    ClearStarredContactsListener(FavoriteFragment owner) {
        super();
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        for(int i = 0; i < this.owner.contactAdapter.getCount(); ++i) {
            // Only rows whose URL is "Device" are written back to the system contacts provider;
            // all other rows are removed only through the clearAll call below.
            if(this.owner.contactAdapter.getItem(i).getUrl().equals("Device")) {
                ContentValues values = new ContentValues();
                String[] selectionArgs = new String[]{this.owner.contactAdapter.getItem(i).getSummary()};
                values.put("starred", Integer.valueOf(0));
                // Matches contacts by display name alone, so every contact whose name equals the
                // row's summary is unstarred, including two different contacts that share a name.
                AppState.appContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "display_name= ?", selectionArgs);
            }
        }

        PreferenceStore.getFavoriteDb(AppState.appContext).clearAll();
        this.owner.cancelButton.setVisibility(View.GONE);
        this.owner.unfavoriteButton.setVisibility(View.GONE);
        this.owner.editLayout.setVisibility(View.GONE);
        // FavoriteAdapter.getChildView hides the call controls while selecting is true, so the
        // flag is reset before the reload redraws the rows.
        this.owner.selecting = false;
        this.owner.reloadData();
        dialog.dismiss();
    }
}
