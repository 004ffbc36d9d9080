/*
 * Holds three string values, each starting empty rather than null.
 */
package com.sample.https;

public class MvsStrings {

	
	public	String		value1		= "";
	public	String		value2		= "";
	public	String		value3		= "";			
	
}
