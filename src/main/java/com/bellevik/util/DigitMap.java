package com.bellevik.util;

import android.util.Log;

import com.bellevik.ui.UIConstants;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Checks a dialed number against a comma-separated list of digit maps and reports whether any one
 * map matches the whole number. Each map is rewritten into a Java regular expression: "*" becomes
 * a literal asterisk, "X" becomes any single digit and "!" becomes any remaining text. The result
 * is anchored and tested with matches(), and the check stops at the first map that matches.
 */
public class DigitMap implements UIConstants {

	/**
	 * These regex pieces are used to detect a marker anywhere in a map. For "!", the same piece is
	 * also used as its replacement.
	 */
	public static String allString = ".*";
	
	public static String oneDigit = "X";
	public static String oneDigitPattern = allString + oneDigit + allString;
	
	public static String allDigit = "!";
	public static String allDigitPattern = allString + allDigit + allString;
	
	public static String oneAsterisk = "*";
	public static String oneAsteriskPattern = allString + "\\" + oneAsterisk + allString;
	
	public static String oneDigitForm = "[0-9]";
	public static String allDigitForm = "\\d+";
	public static String oneAsteriskForm = "\\*";
	
	public boolean matchForDigitmap(String phoneNumber, String strDigitMaps) {
		 Log.d("SMV", "matchForDigitmap() [S]" );
		 
		 boolean isMatched = false;
		 try
		 {
			 strDigitMaps = strDigitMaps.replaceAll(" ", "");		// remove blank
			 
			 Log.d("SMV","=============================================================");
			 Log.d("SMV", "phoneNumber:" + phoneNumber + " digitMaps:" + strDigitMaps); 
			 Log.d("SMV","=============================================================");
			
			 StringTokenizer tokenizer = new StringTokenizer( strDigitMaps, "," );
			 while ( tokenizer.hasMoreTokens() ) 
			 {
				 String digitMap = tokenizer.nextToken();
				 Log.d("SMV", "*** digitMap:" + digitMap );
				 
				 // The asterisk is escaped first so that a bare "*" is not read as a regex
				 // quantifier; for example "*77" becomes "\*77".
				 if ( digitMap.matches( oneAsteriskPattern ) )
				 {
					 digitMap = digitMap.replace( oneAsterisk, oneAsteriskForm );
				 }
				 String patternSrc = null;
				 // For example, "9XXX" becomes "^9[0-9][0-9][0-9]", which matches "9123" but not
				 // "91234", because matches() needs the whole input. "010!" becomes "^010.*".
				 if ( digitMap.matches( oneDigitPattern ) || digitMap.matches( allDigitPattern ) )
				 {
					 String convertedDigitMap = convertDigitMap( digitMap );
					 patternSrc = "^" + convertedDigitMap;
				 }
				 else{
					 patternSrc = "^" + digitMap;
				 }
				 
				 Log.d("SMV", "patternSrc:" + patternSrc );
				 
				 Pattern pattern;
				 try
				 {
					 // A map that still forms an invalid expression is skipped, and the next map
					 // is tried.
					 pattern = Pattern.compile( patternSrc );
				 }
				 catch ( PatternSyntaxException pe ){
					 pe.printStackTrace();
					 continue;
				 }
				 Matcher matcher = pattern.matcher( phoneNumber );
				 isMatched = matcher.matches();
				 if ( isMatched )
				 {
					 Log.w("SMV", "Match the pattern !!" );
					 break;
				 }
				 else{
					 Log.w("SMV", "Unmatch the pattern !!" );
				 }
			 }
		 }
		 catch ( PatternSyntaxException pe ){
			 pe.printStackTrace();
		 }

		 Log.d("SMV", "matchForDigitmap() [E]" );
		 return isMatched;
	}
	

	
	
	/**
	 * Both replacements are applied in turn, so a map such as "0X!" becomes "0[0-9].*". Only an
	 * uppercase X is recognized.
	 */
	public String convertDigitMap(String strDigitMap){
		String convertedDigitMap = strDigitMap;  
		 try
		 {
			 if( strDigitMap.matches( oneDigitPattern ) )
			 {
				 convertedDigitMap = convertedDigitMap.replace( oneDigit, oneDigitForm );
			 }
			 if( convertedDigitMap.matches( allDigitPattern ) )
			 {
				 convertedDigitMap = convertedDigitMap.replace( allDigit, allString );
			 }
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		 return convertedDigitMap;
	}	

}
