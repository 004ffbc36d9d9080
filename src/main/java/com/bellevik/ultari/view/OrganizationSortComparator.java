package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.PhoneItem;

import java.util.Comparator;

/**
 * Same ascending type order as ContactSortComparator. Collections.sort is stable, so equal types
 * keep insertion order.
 */
class OrganizationSortComparator implements Comparator
{
	final FavoriteLoadThread2 owner;
	OrganizationSortComparator(FavoriteLoadThread2 favoriteloadthread1)
    {
        super();
		owner = favoriteloadthread1;
    }

	@Override
	public int compare(Object obj, Object obj1)
    {
        return compareByType((PhoneItem)obj, (PhoneItem)obj1);
    }

    public int compareByType(PhoneItem first, PhoneItem second)
    {
    	return Integer.compare(first.type, second.type);
    }
}
