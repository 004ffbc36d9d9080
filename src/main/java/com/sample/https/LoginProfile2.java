/*
 * Declares an empty subclass of SmvStatus that adds no fields or methods.
 */
package com.sample.https;

public class LoginProfile2 extends SmvStatus
{
}
