package com.bellevik.ui;

import java.text.Collator;
import java.util.Comparator;

class PublicSSIDComparator implements Comparator
{
	private final Collator collator = Collator.getInstance();

	@Override
	public int compare(Object arg0, Object arg1)
	{
		return compareSSID((PublicSSIDItem) arg0, (PublicSSIDItem) arg1);
	}

	public int compareSSID(PublicSSIDItem lhs, PublicSSIDItem rhs)
	{
		return collator.compare(lhs.getSSID(), rhs.getSSID());
	}
}
