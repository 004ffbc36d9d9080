package com.eldelor.wizsign.app.sharedKey;

/** A shared-key step failed; retry tells whether asking for the code again can help. */
@SuppressWarnings("serial")
public class SharedKeyHandlerException extends Exception {
	private final boolean retry;

	public SharedKeyHandlerException(String message, boolean retry) {
		super(message);
		this.retry = retry;
	}

	public SharedKeyHandlerException(String message, boolean retry, Throwable cause) {
		super(message, cause);
		this.retry = retry;
	}

	public boolean isRetry() {
		return retry;
	}
}
