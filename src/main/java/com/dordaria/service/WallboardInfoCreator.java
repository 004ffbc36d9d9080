/*
 * Turns a Parcel back into a WallboardInfo through its Parcel constructor, and makes typed
 * WallboardInfo arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class WallboardInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseWallboardInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newWallboardInfoArray(size); 
	}
	
	public WallboardInfo parseWallboardInfo(Parcel source) { 
		return new WallboardInfo(source); 
	}
	
	/**
	 * Every slot starts null; a negative size throws.
	 */
	public WallboardInfo[] newWallboardInfoArray(int size) { 
		return new WallboardInfo[size]; 
	}	
}
