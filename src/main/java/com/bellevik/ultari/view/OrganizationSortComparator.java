/*
 * Uses the same ascending type order as ContactSortComparator, applied to numbers built from
 * database favorites in FavoriteLoadThread2.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.PhoneItem;

import java.util.Comparator;

class OrganizationSortComparator implements Comparator
{
	final FavoriteLoadThread2 owner;
	OrganizationSortComparator(FavoriteLoadThread2 owner)
    {
        super();
		this.owner = owner;
    }

	@Override
	public int compare(Object first, Object second)
    {
        // Raw Comparator: any element that is not a PhoneItem makes this cast throw
        // ClassCastException.
        return compareByType((PhoneItem)first, (PhoneItem)second);
    }

    public int compareByType(PhoneItem first, PhoneItem second)
    {
    	return Integer.compare(first.type, second.type);
    }
}
