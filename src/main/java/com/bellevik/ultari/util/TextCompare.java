package com.bellevik.ultari.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders titles as the Korean collation of the lists does (Hangul, then Latin, case ignored).
 */
public class TextCompare {

	private static final Collator COLLATOR = Collator.getInstance(Locale.KOREAN);

	public static int compare(String a, String b) {
		return COLLATOR.compare(a == null ? "" : a, b == null ? "" : b);
	}
}
