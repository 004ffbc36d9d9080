/*
 * Sorts PublicSSIDItem objects by SSID with a Collator for the default locale.
 */
package com.bellevik.ui;

import java.text.Collator;
import java.util.Comparator;

class PublicSSIDComparator implements Comparator
{
	private final Collator collator = Collator.getInstance();

	@Override
	public int compare(Object lhs, Object rhs)
	{
		// Casts both arguments, so any other type throws ClassCastException.
		return compareSSID((PublicSSIDItem) lhs, (PublicSSIDItem) rhs);
	}

	public int compareSSID(PublicSSIDItem lhs, PublicSSIDItem rhs)
	{
		return collator.compare(lhs.getSSID(), rhs.getSSID());
	}
}
