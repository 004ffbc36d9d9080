/*
 * Empty subclass of SmvStatus that declares no members of its own.
 */
package com.sample.https;

public class UserProfile extends SmvStatus
{
}
