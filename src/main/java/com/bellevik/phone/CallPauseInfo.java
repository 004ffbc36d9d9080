package com.bellevik.phone;

import java.io.Serializable;

/**
 * 포즈,대기 정보 클래스.
 */
public class CallPauseInfo implements Serializable
{	
	/**
	 * serialVersion ID.
	 */
	private static final long serialVersionUID = 1L;
	
	/** Pause type/ Wait type */
	public static final int TYPE_PAUSE = 10;
	public static final int TYPE_WAIT = 20;
	
	/** Type */
	public int nType = 0;
	
	/** Phonenumber for pause or wait */
	public String strNumber = "";
	
	/**
	 * 생성자.
	 */
	public CallPauseInfo()
	{
		// Type 0 matches neither TYPE_PAUSE nor TYPE_WAIT, so a new instance has no type yet.
		nType = 0;
		strNumber = "";
	}
	
	
}
