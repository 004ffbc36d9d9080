/*
 * Sorts FavoriteEntry objects in ascending order of their order field, using the same rule as
 * ChildSortComparator. ResetDataTask uses it for the members of the stored groups.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.FavoriteEntry;

import java.util.Comparator;

class GroupChildSortComparator implements Comparator {
    final ResetDataTask owner;

    GroupChildSortComparator(ResetDataTask owner) {
        this.owner = owner;
    }

    public int compare(Object first, Object second) {
        return this.compareItems((FavoriteEntry)first, (FavoriteEntry)second);
    }

    public int compareItems(FavoriteEntry first, FavoriteEntry second) {
        return Integer.compare(first.order, second.order);
    }
}
