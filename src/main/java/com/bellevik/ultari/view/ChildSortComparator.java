/*
 * Sorts FavoriteEntry objects in ascending order of their order field. ResetDataTask uses it to
 * sort the numbers of each default-group member before they are attached to the member.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.FavoriteEntry;

import java.util.Comparator;

class ChildSortComparator implements Comparator {
    final ResetDataTask owner;

    ChildSortComparator(ResetDataTask owner) {
        this.owner = owner;
    }

    public int compare(Object first, Object second) {
        return this.compareItems((FavoriteEntry)first, (FavoriteEntry)second);
    }

    public int compareItems(FavoriteEntry first, FavoriteEntry second) {
        return Integer.compare(first.order, second.order);
    }
}
