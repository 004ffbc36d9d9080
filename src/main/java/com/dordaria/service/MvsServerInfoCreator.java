/*
 * Turns a Parcel back into an MvsServerInfo through its Parcel constructor, and makes typed
 * MvsServerInfo arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class MvsServerInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseMvsServerInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newMvsServerInfoArray(size); 
	}
	
	public MvsServerInfo parseMvsServerInfo(Parcel source) { 
		return new MvsServerInfo(source); 
	}
	
	/**
	 * Every slot starts null; a negative size throws.
	 */
	public MvsServerInfo[] newMvsServerInfoArray(int size) { 
		return new MvsServerInfo[size]; 
	}	
}
