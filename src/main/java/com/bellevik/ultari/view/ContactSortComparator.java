package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.PhoneItem;

import java.util.Comparator;

/**
 * Raw Comparator, so a list element that is not a PhoneItem throws ClassCastException.
 */
class ContactSortComparator implements Comparator
{
	final FavoriteLoadThread2 owner;
	ContactSortComparator(FavoriteLoadThread2 favoriteloadthread2)
    {
        super();
		owner = favoriteloadthread2;
    }

	@Override
	public int compare(Object obj, Object obj1)
    {
        return compareByType((PhoneItem)obj, (PhoneItem)obj1);
    }

    public int compareByType(PhoneItem first, PhoneItem second)
    {
    	// Integer.compare avoids the overflow that subtracting the two types could cause.
    	return Integer.compare(first.type, second.type);
    }
}
