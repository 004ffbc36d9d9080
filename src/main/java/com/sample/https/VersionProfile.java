/*
 * Subclass of SmvStatus whose only member is an explicit empty constructor.
 */
package com.sample.https;

public class VersionProfile extends SmvStatus
{
	public VersionProfile()
	{
	}
}
