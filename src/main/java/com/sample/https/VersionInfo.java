/*
 * Subclass of SmvStatus holding major, minor and build integers, all starting at zero.
 */
package com.sample.https;

public class VersionInfo extends SmvStatus
{
	public int major = 0;
	public int minor = 0;
	public int build = 0;
}
