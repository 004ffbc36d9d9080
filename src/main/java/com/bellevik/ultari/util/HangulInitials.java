/*
 * Gives the contact search the jamo tests and the initial-consonant lookup of HangulChar; each
 * method passes its argument unchanged to its HangulChar counterpart.
 */
package com.bellevik.ultari.util;

/**
 * HangulChar under the names the contact search calls.
 */
public class HangulInitials extends HangulChar
{
	public HangulInitials(char syllable, boolean compatMode)
	{
		super(syllable, compatMode);
	}

	public static boolean isLeadingJamo(char c)
	{
		return isChoseongJamo(c);
	}

	public static boolean isCompatibilityJamo(char c)
	{
		return isCompatConsonant(c);
	}

	public char getInitial()
	{
		return getChoseong();
	}
}
