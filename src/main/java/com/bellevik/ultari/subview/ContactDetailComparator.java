/*
 * Comparator that orders FavoriteEntry objects by the natural order of their value field.
 */
package com.bellevik.ultari.subview;

import com.bellevik.ultari.subdata.FavoriteEntry;

import java.util.Comparator;

class ContactDetailComparator implements Comparator<Object> { 
	final ContactDetail detail;
	ContactDetailComparator(final ContactDetail detail){
		this.detail = detail;
	}
	
    @Override
    public int compare(Object first, Object second) {       
    	// Both arguments are cast, so anything other than a FavoriteEntry throws
    	// ClassCastException; a null value in the first entry throws NullPointerException.
    	return compareByValue((FavoriteEntry) first, (FavoriteEntry) second);
    } 
    
    public int compareByValue(FavoriteEntry k1, FavoriteEntry k2) {
		return k1.value.compareTo(k2.value);
	}
}
