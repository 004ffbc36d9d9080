/*
 * Turns a Parcel back into an UpdateServerInfo through its Parcel constructor, and makes typed
 * UpdateServerInfo arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class UpdateServerInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseUpdateServerInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newUpdateServerInfoArray(size); 
	}
	
	public UpdateServerInfo parseUpdateServerInfo(Parcel source) { 
		return new UpdateServerInfo(source); 
	}
	
	/**
	 * Every slot starts null; a negative size throws NegativeArraySizeException.
	 */
	public UpdateServerInfo[] newUpdateServerInfoArray(int size) { 
		return new UpdateServerInfo[size]; 
	}	
}
