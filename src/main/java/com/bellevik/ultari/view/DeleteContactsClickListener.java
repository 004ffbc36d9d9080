/*
 * Confirms a delete-all-favorites dialog by un-starring each device contact in the system contacts
 * provider, wiping the app's stored favorites, leaving selection mode and reloading the list.
 */
package com.bellevik.ultari.view;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.ContactsContract;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

class DeleteContactsClickListener implements DialogInterface.OnClickListener {
    final FavoriteFragment2 favoriteView;

    DeleteContactsClickListener(FavoriteFragment2 fragment) {
        this.favoriteView = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Rows whose URL is "Device" come from the address book; each is matched only by display
        // name (the item's summary), so every contact sharing that name has its starred flag set
        // to 0.
        for (int position = 0; position < favoriteView.adapter.getCount(); position++) {
            if (favoriteView.adapter.getItem(position).getUrl().equals("Device")) {
                ContentValues contentValues = new ContentValues();
                String[] selectionArgs = {favoriteView.adapter.getItem(position).getSummary()};
                contentValues.put("starred", 0);
                AppState.appContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contentValues, "display_name= ?", selectionArgs);
            }
        }
        PreferenceStore.getInstance(AppState.appContext).deleteAll();
        // Hiding the selection controls and clearing selectMode returns the fragment to normal
        // browsing before resetData reloads the list.
        favoriteView.cancelButton.setVisibility(View.GONE);
        favoriteView.removeButton.setVisibility(View.GONE);
        favoriteView.optionsLayout.setVisibility(View.GONE);
        favoriteView.selectMode = false;
        favoriteView.resetData();
        dialogInterface.dismiss();
    }
}
