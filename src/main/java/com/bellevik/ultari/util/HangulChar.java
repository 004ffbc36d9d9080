/*
 * Holds one precomposed Hangul syllable and finds its initial consonant from the code point's
 * offset, returned as compatibility or conjoining jamo depending on compatMode; static helpers
 * test single characters against Unicode ranges.
 */
package com.bellevik.ultari.util;

public class HangulChar
{
	final static int INITIAL_COUNT = 19;
 	final static int VOWEL_COUNT = 21;
	final static int FINAL_COUNT = 28;

 	/**
 	 * 19 * 21 * 28 = 11172 syllables, so SYLLABLE_END is 0xD7A4, the same exclusive bound
 	 * isHangulSyllable uses.
 	 */
 	final static int SYLLABLE_COUNT = INITIAL_COUNT * VOWEL_COUNT * FINAL_COUNT;

 	final static int SYLLABLE_BASE = 0xAC00;
 	final static int SYLLABLE_END = SYLLABLE_BASE + SYLLABLE_COUNT;

 	/**
 	 * Indexed by initial index 0..18; the code points have gaps, so a table is used instead of
 	 * adding the index to a base.
 	 */
 	final static int[] COMPAT_INITIALS = 
 		{
 			0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 
 			0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
 		};

 	private final char syllable;
 	private final boolean compatMode;

 	public HangulChar(char syllable, boolean compatMode) 
 	{
 		this.syllable = syllable;
 		this.compatMode = compatMode;
 	}

 	// Hangul Jamo initial consonant (U+1100..U+1112)
 	public static boolean isChoseongJamo(char c) 
 	{
 		return (0x1100 <= c && c <= 0x1112);
 	}

 	// Hangul Compatibility Jamo consonant (U+3131..U+314E)
 	public static boolean isCompatConsonant(char c) 
 	{
 		return (0x3131 <= c && c <= 0x314E);
 	}

 	// precomposed Hangul syllable (U+AC00..U+D7A3)
 	public static boolean isHangulSyllable(char c) 
 	{
 		return (0xAC00 <= c && c < 0xD7A4);
 	}

 	// initial consonant of the syllable, as compatibility jamo or as conjoining jamo
 	public char getChoseong() 
 	{
 		char c;

 		// Each initial spans 21 * 28 = 588 code points, e.g. 0xB098 is offset 1176, giving idx 2,
 		// which yields 0x3134 or 0x1102; syllables above the range give idx 19 or more, which is
 		// past the end of COMPAT_INITIALS.
 		int idx = (syllable - SYLLABLE_BASE) / (VOWEL_COUNT * FINAL_COUNT);

 		if (compatMode) 
 		{
 			c = (char) COMPAT_INITIALS[idx];
 		} 
 		else 
 		{
 			c = (char) (0x1100 + idx);
 		}

 		return c;
 	}
 }
