/*
 * Handles taps on favorites list rows. In selection mode a tap toggles the row's checked flag,
 * kept as the text "true" or "false" in the item's title, and swaps the check-button image.
 * Otherwise a device contact opens the ContactDetail screen, either by its resolved contact ID or,
 * when the name lookup fails, through a temporary Contact stored in AppState.itemMap under
 * "TmpContact". Other entries open a dialog built from the item's '#'-separated path. Any
 * exception is passed to the fragment's logError.
 */
package com.bellevik.ultari.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.Contact;
import com.bellevik.ultari.subdata.ContentItem;
import com.bellevik.ultari.subview.ContactDetail;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteFragment2 favoriteView;

    FavoriteItemClickListener(FavoriteFragment2 fragment) {
        this.favoriteView = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Log.d("AtSmart", "[FavoriteView] onItemClick");
            // A null item, for example from a header or footer position, ends the tap without any
            // action.
            ContentItem contentItem = (ContentItem) parent.getItemAtPosition(position);
            if (contentItem == null) {
                Log.d("AtSmart", "[FavoriteView] onItemClick data null return");
                return;
            }
            if (contentItem.path != null) {
                Log.d("AtSmart", "[FavoriteView] onItemClick data name:" + contentItem.path);
            } else {
                Log.d("AtSmart", "[FavoriteView] onItemClick data name:" + contentItem.getSummary());
            }
            Log.d("AtSmart", "[FavoriteView] onItemClick isCheckShow:" + favoriteView.selectMode);
            // Selection mode only toggles the check and never opens anything; if the row has no
            // btn_check view, the tap is ignored.
            if (favoriteView.selectMode) {
                Button button = (Button) view.findViewById(R.id.btn_check);
                if (button != null) {
                    Log.d("AtSmart", "[FavoriteView] onItemClick btnCheck not null isCheck:" + contentItem.getTitle());
                    // The title doubles as the checked flag: "false" becomes "true" with the
                    // filled check image, and any other value becomes "false".
                    if (contentItem.getTitle().equals("false")) {
                        contentItem.setTitle("true");
                        button.setBackgroundResource(R.drawable.btn_check_y);
                        return;
                    }
                    contentItem.setTitle("false");
                    button.setBackgroundResource(R.drawable.btn_check_n);
                    return;
                }
                Log.d("AtSmart", "[FavoriteView] onItemClick btnCheck null");
                return;
            }
            Log.d("AtSmart", "[FavoriteView] onItemClick btnCheck getType:" + contentItem.getUrl());
            // For a device contact, the summary holds the display name that is used to look up the
            // system contact ID.
            if (contentItem.getUrl().equals("Device")) {
                String lookupContactIdByName = AppState.lookupContactIdByName(contentItem.getSummary());
                // No matching contact: a Contact is built from the item's own fields (name as
                // photo URI, path as full name, summary as company, id as contact ID) so the
                // detail screen still has data to show.
                if (lookupContactIdByName == null) {
                    Contact contact = new Contact();
                    contact.setPagerPhone("Device");
                    if (contentItem.name != null) {
                        contact.photoUri = contentItem.name;
                    } else {
                        contact.photoUri = null;
                    }
                    if (contentItem.path != null) {
                        contact.fullName = contentItem.path;
                    } else {
                        contact.fullName = null;
                    }
                    contact.setContactId(String.valueOf(contentItem.getId()));
                    contact.setNameSuffix("");
                    contact.dataItems.addAll(contentItem.items);
                    contact.setCompany(contentItem.getSummary());
                    contact.setDepartment("");
                    contact.setJobTitle("");
                    contact.setLastEmail("");
                    contact.setSortKey("");
                    // The contact travels through the shared AppState.itemMap, while the intent
                    // carries only its key "TmpContact"; a later tap overwrites that same entry.
                    AppState.itemMap.put("TmpContact", contact);
                    Intent intent = new Intent(favoriteView.getActivity(), ContactDetail.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("contactId", "TmpContact");
                    favoriteView.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(favoriteView.getActivity(), ContactDetail.class);
                // A non-empty name is forwarded as contactUserId alongside the resolved contact
                // ID.
                if (contentItem.name != null && !contentItem.name.equals("")) {
                    intent.putExtra("contactUserId", contentItem.name);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("contactId", lookupContactIdByName);
                favoriteView.startActivity(intent);
                return;
            }
            // Non-device entries need a path with at least three '#'-separated parts, and the
            // third is passed to the dialog (e.g. "a#b#c" gives "c"). A shorter or null path
            // throws, and the catch below logs it.
            String[] split = contentItem.path.split("#");
            DialogHelper.show(favoriteView.getActivity(), contentItem.name, contentItem.path, split[2], "");
        } catch (Exception e) {
            favoriteView.logError(e);
        }
    }
}
