/*
 * Stand-in for com.woozzu.android.util.StringMatcher of the outside IndexableListView library
 * (served by no registry): tells whether a keyword stands in a value, where a Hangul initial
 * consonant in the keyword matches any syllable that begins with it and Latin letters match
 * without regard to case.
 */
package com.woozzu.android.util;

public class StringMatcher {

    private static final char HANGUL_BEGIN = 0xAC00;
    private static final char HANGUL_END = 0xD7A3;
    private static final char[] INITIALS = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ',
            'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || keyword.length() > value.length()) {
            return false;
        }
        for (int start = 0; start + keyword.length() <= value.length(); start++) {
            int i = 0;
            while (i < keyword.length() && same(value.charAt(start + i), keyword.charAt(i))) {
                i++;
            }
            if (i == keyword.length()) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(char v, char k) {
        if (isInitial(k) && v >= HANGUL_BEGIN && v <= HANGUL_END) {
            return INITIALS[(v - HANGUL_BEGIN) / (21 * 28)] == k;
        }
        return Character.toLowerCase(v) == Character.toLowerCase(k);
    }

    private static boolean isInitial(char c) {
        for (char initial : INITIALS) {
            if (initial == c) {
                return true;
            }
        }
        return false;
    }
}
