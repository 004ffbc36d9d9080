/*
 * Subclass of SmvStatus that adds a public integer count starting at zero.
 */
package com.sample.https;

public class ProfileStatus extends SmvStatus
{
	public int count = 0;
}
