/*
 * Holds two public, mutable strings as a single unit, with no methods.
 */
package com.sample.https;

public class StringPair {

	public String first;
	public String second;
}
