package com.bellevik.phone;

/**
 * An asynchronous caller-info lookup: its listener hears the CallerInfo found for a number,
 * with the cookie the caller passed; release() ends the lookup when the end-of-queue marker
 * comes back.
 */
public class CallerInfoAsyncQuery {
	public interface OnQueryCompleteListener {
		void onQueryComplete(int token, Object cookie, CallerInfo ci);
	}

	boolean released = false;

	void release() {
		released = true;
	}
}
