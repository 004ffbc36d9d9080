/*
 * Per-request cookie that queryType routes through the worker and back to the listener.
 */
package com.bellevik.phone;

/* package */ final class CallerInfoCookie {
    public int queryType;
    public String number;
    public String fallbackName;
    public CallerInfoAsyncQuery.OnQueryCompleteListener listener;
    public Object userData;
}
