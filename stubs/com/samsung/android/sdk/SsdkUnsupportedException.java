package com.samsung.android.sdk;

/**
 * Stand-in for the device vendor's SDK exception thrown when a device lacks a feature (the vendor
 * SDK is not served by any registry).
 */
public class SsdkUnsupportedException extends Exception {
	public static final int VENDOR_NOT_SUPPORTED = 0;
	public static final int DEVICE_NOT_SUPPORTED = 1;

	private final int type;

	public SsdkUnsupportedException(String message, int type) {
		super(message);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
