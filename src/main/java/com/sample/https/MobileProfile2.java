/*
 * Subclass of SmvStatus that adds one public integer field, version, starting at 0.
 */
package com.sample.https;

public class MobileProfile2 extends SmvStatus
{
	public int version = 0;
}
