/*
 * Turns a Parcel back into an SSIDList through its Parcel constructor, and makes typed SSIDList
 * arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class SSIDListCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseSSIDList(source); 
	}
	
	public Object[] newArray(int size) { 
		return newSSIDListArray(size); 
	}
	
	public SSIDList parseSSIDList(Parcel source) { 
		return new SSIDList(source); 
	}
	
	/**
	 * Slots start null; a negative size throws.
	 */
	public SSIDList[] newSSIDListArray(int size) { 
		return new SSIDList[size]; 
	}	
}
