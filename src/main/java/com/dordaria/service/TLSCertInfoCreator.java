/*
 * Turns a Parcel back into a TLSCertInfo through its Parcel constructor, and makes typed
 * TLSCertInfo arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class TLSCertInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseTLSCertInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newTLSCertInfoArray(size); 
	}
	
	public TLSCertInfo parseTLSCertInfo(Parcel source) { 
		return new TLSCertInfo(source); 
	}
	
	/**
	 * Every slot starts null; a negative size throws.
	 */
	public TLSCertInfo[] newTLSCertInfoArray(int size) { 
		return new TLSCertInfo[size]; 
	}	
}
