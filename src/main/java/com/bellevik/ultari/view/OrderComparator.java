/*
 * Sorts FavoriteEntry objects by ascending order through Integer.compare, which cannot overflow as
 * subtraction could; compare casts both arguments, so other types throw ClassCastException.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.FavoriteEntry;

import java.util.Comparator;

/**
 * order 값 기준 정렬
 */
class OrderComparator implements Comparator<Object> {
	final FavoriteLoadThread owner;

	OrderComparator(FavoriteLoadThread thread) {
		owner = thread;
	}

	public int compare(Object o1, Object o2) {

		return compareOrder((FavoriteEntry)o1, (FavoriteEntry)o2);
	}

	public int compareOrder(FavoriteEntry p1, FavoriteEntry p2) {
		return Integer.compare(p1.order, p2.order);
	}

}
