/*
 * Orders RecordDatas by the values of getDate using a Collator for the default locale, so the
 * order follows the text of the dates; any argument that is not a RecordDatas fails the cast with
 * ClassCastException.
 */
package com.bellevik.ui;

import java.text.Collator;
import java.util.Comparator;

class RecordDateComparator implements Comparator {

	private final Collator collator = Collator.getInstance();

	RecordDateComparator() {
		
		super();
	}

	@Override
	public int compare(Object first, Object second) {

		RecordDatas item1 = (RecordDatas) first;
		RecordDatas item2 = (RecordDatas) second;

		return compareDates(item1, item2);
	}

	public int compareDates(RecordDatas item1, RecordDatas item2) {
		
		return collator.compare(item1.getDate(), item2.getDate());

	}


}
