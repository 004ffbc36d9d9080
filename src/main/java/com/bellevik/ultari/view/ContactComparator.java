/*
 * Orders FavoriteEntry objects ascending by their integer order field, for sorting raw collections
 * that hold only FavoriteEntry.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.FavoriteEntry;

import java.util.Comparator;

class ContactComparator implements Comparator {
    final ContactSelectDialog contactSelectDialog;

    ContactComparator(ContactSelectDialog dialog) {
        this.contactSelectDialog = dialog;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByOrder((FavoriteEntry) a, (FavoriteEntry) b);
    }

    public int compareByOrder(FavoriteEntry a, FavoriteEntry b) {
        // Integer.compare cannot overflow the way a subtraction could; e.g. order 2 against order
        // 5 gives a negative result, so the entry with 2 sorts first.
        return Integer.compare(a.order, b.order);
    }
}
