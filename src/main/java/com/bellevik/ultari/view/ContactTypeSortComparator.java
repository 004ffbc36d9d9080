/*
 * Compares FavoriteEntry objects by sortOrder, lowest first, so a rank 1 entry sorts before a rank
 * 3 one; arguments that are not FavoriteEntry fail the casts.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.FavoriteEntry;

import java.util.Comparator;

class ContactTypeSortComparator implements  Comparator
{
    final FavoriteLoadThread owner;

    ContactTypeSortComparator(FavoriteLoadThread owner)
	{
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) 
	{
		return (compareItems((FavoriteEntry)lhs, (FavoriteEntry)rhs));  
	}
	
	public int compareItems(FavoriteEntry k1, FavoriteEntry k2) 
	{
	    return Integer.compare(k1.sortOrder, k2.sortOrder);       
	} 
}
