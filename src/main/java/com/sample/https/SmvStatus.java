/*
 * Plain mutable holder for a status, retry count, message, error code, detail and description.
 */
package com.sample.https;

public class SmvStatus {

	public int status = 0;
	public int retryCount = 0;
	public String message = "";
	public int errorCode = 0;
	public int detail = 0;
	public String description = "";
}
