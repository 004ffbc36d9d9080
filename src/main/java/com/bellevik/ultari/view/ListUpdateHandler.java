/*
 * Runs on the given looper and, for message code 114, patches the visible favorites rows in place.
 * msg.obj is a list whose first element is a date key, its second a new name and an optional third
 * a new path. Every visible row is redrawn through refreshItemView whether or not it matched.
 * Other codes go to Handler's default handling, and errors go to logError.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.subdata.ContentItem;

import java.util.ArrayList;

class ListUpdateHandler extends Handler {
    final FavoriteFragment2 favoriteView;

    ListUpdateHandler(FavoriteFragment2 fragment, Looper looper) {
        super(looper);
        this.favoriteView = fragment;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        try {
            if (msg.what == 114) {
                ArrayList list = (ArrayList) msg.obj;
                // Only the rows currently on screen are scanned; off-screen items keep their old
                // name and path.
                for (int i = favoriteView.listView.getFirstVisiblePosition(); i <= favoriteView.listView.getLastVisiblePosition(); i++) {
                    ContentItem contentItem = (ContentItem) favoriteView.listView.getItemAtPosition(i);
                    // A list with a single element updates nothing, but the rows are still
                    // refreshed.
                    if (list.size() > 1) {
                        if (contentItem.getDate().equals(list.get(0))) {
                            contentItem.name = (String) list.get(1);
                            if (list.size() == 3) {
                                contentItem.path = (String) list.get(2);
                            }
                        }
                    }
                    favoriteView.refreshItemView(i);
                }
                return;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            favoriteView.logError(e);
        }
    }
}
