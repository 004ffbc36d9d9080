/*
 * Common fields of every Res* response, defaulting to zero or empty strings.
 */
package com.sample.https;

public class ResponseMVS {
	public int BodyLen = 0;
	public int MsgID = 0;
	public String publicKey = "";
	public int result = 0;
	public String reason = "";
}
