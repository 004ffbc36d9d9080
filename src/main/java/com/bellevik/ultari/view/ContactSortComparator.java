/*
 * Orders PhoneItem objects ascending by their type field; FavoriteLoadThread2 uses it to sort a
 * device contact's numbers before posting that contact.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.PhoneItem;

import java.util.Comparator;

class ContactSortComparator implements Comparator
{
	final FavoriteLoadThread2 owner;
	ContactSortComparator(FavoriteLoadThread2 owner)
    {
        super();
		this.owner = owner;
    }

	@Override
	public int compare(Object first, Object second)
    {
        return compareByType((PhoneItem)first, (PhoneItem)second);
    }

    public int compareByType(PhoneItem first, PhoneItem second)
    {
    	// Integer.compare avoids the overflow that subtracting the two values could cause.
    	return Integer.compare(first.type, second.type);
    }
}
