package com.bellevik.ultari.util;

/**
 * Names for the contact list and the keypad search: Hangul syllables searched by their initial
 * consonants, keypad digits by the letters on their key.
 */
public class NameUtil {

	private static final String[] KEY_LETTERS = { "0", "1", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ" };

	/** The name without spaces around it; "#" when there is none. */
	public static String normalizeName(String name) {
		if (name == null || name.trim().equals("")) {
			return "#";
		}
		return name.trim();
	}

	/** Each Hangul syllable replaced by its initial consonant (compatibility jamo). */
	public static String toSearchText(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			sb.append(HangulInitials.isHangulSyllable(c) ? new HangulInitials(c, true).getInitial() : c);
		}
		return sb.toString();
	}

	/** Every upper-case string that the typed digits can stand for, the digits themselves first. */
	public static String[] getSearchKeys(String digits) {
		java.util.ArrayList<String> keys = new java.util.ArrayList<String>();
		keys.add(digits);
		java.util.ArrayList<String> words = new java.util.ArrayList<String>();
		words.add("");
		for (int i = 0; i < digits.length(); i++) {
			char c = digits.charAt(i);
			String letters = (c >= '0' && c <= '9') ? KEY_LETTERS[c - '0'] : String.valueOf(c);
			java.util.ArrayList<String> next = new java.util.ArrayList<String>();
			for (String word : words) {
				for (int j = 0; j < letters.length(); j++) {
					next.add(word + letters.charAt(j));
				}
			}
			words = next;
		}
		for (String word : words) {
			if (!keys.contains(word)) {
				keys.add(word);
			}
		}
		return keys.toArray(new String[keys.size()]);
	}
}
