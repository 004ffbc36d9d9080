/*
 * Turns a Parcel back into a WallboardInfoAttached through its Parcel constructor, and makes typed
 * WallboardInfoAttached arrays for the untyped Creator calls, which return plain Object.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class WallboardInfoAttachedCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseWallboardInfoAttached(source); 
	}
	
	public Object[] newArray(int size) { 
		return newWallboardInfoAttachedArray(size); 
	}
	
	public WallboardInfoAttached parseWallboardInfoAttached(Parcel source) { 
		return new WallboardInfoAttached(source); 
	}
	
	/**
	 * Every slot starts null; a negative size throws NegativeArraySizeException.
	 */
	public WallboardInfoAttached[] newWallboardInfoAttachedArray(int size) { 
		return new WallboardInfoAttached[size]; 
	}	
}
