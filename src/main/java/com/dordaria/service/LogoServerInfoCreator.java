/*
 * Turns a Parcel back into a LogoServerInfo through its Parcel constructor, and makes typed
 * LogoServerInfo arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class LogoServerInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseLogoServerInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newLogoServerInfoArray(size); 
	}
	
	public LogoServerInfo parseLogoServerInfo(Parcel source) { 
		return new LogoServerInfo(source); 
	}
	
	/**
	 * Every slot starts null; a negative size throws.
	 */
	public LogoServerInfo[] newLogoServerInfoArray(int size) { 
		return new LogoServerInfo[size]; 
	}	
}
