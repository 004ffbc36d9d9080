/*
 * Plain holder bundling a caller info result, a completion flag and an async query object.
 */
package com.bellevik.phone;

public class CallerInfoQueryHolder {
	public CallerInfo callerInfo;
	public boolean queryComplete;
	public CallerInfoAsyncQuery asyncQuery;
}
