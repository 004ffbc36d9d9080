/*
 * Defines integer error codes as shared constants; zero means no error and the others run from 10
 * to 20 without gaps.
 */
package com.dordaria.service;

public class ErrorMessage {
	/**
	 * Kept apart from the 10–20 block, so a zero result never collides with a failure code.
	 */
	public static final int ERR_NOTHING = 0;
	public static final int ERR_UNREGISTER = 10;
	public static final int ERR_NOT_IDLE_VOIP_CALLSTATE = 11;
	public static final int ERR_EMPTY_DATA_NUMBER = 12;
	public static final int ERR_CALLNUMBER_MY_NUMBER = 13;
	public static final int ERR_EMPTY_DISPATCHCONFERENCE_FC = 14;
	public static final int ERR_INTERNAL_FUNCTION = 15;
	public static final int ERR_DUPLICATE_NUMBER = 16;
	public static final int ERR_NOT_DISPATCH_INCALL_STATE = 17;
	public static final int ERR_EXCEPTION = 18;
	public static final int ERR_MEMBER_EXCESS = 19;
	public static final int ERR_IDLE_VOIP_CALLSTATE = 20;
}
