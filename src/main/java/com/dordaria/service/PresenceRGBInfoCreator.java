/*
 * Turns a Parcel back into a PresenceRGBInfo through its Parcel constructor, and makes typed
 * PresenceRGBInfo arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class PresenceRGBInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parsePresenceRGBInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newPresenceRGBInfoArray(size); 
	}
	
	public PresenceRGBInfo parsePresenceRGBInfo(Parcel source) { 
		return new PresenceRGBInfo(source); 
	}
	
	/**
	 * Every slot starts null; a negative size throws.
	 */
	public PresenceRGBInfo[] newPresenceRGBInfoArray(int size) { 
		return new PresenceRGBInfo[size]; 
	}	
}
