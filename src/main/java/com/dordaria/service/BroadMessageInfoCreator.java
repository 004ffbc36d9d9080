/*
 * Rebuilds BroadMessageInfo objects from a Parcel for Android's Parcelable machinery:
 * createFromParcel and newArray pass straight to typed helpers that call the Parcel constructor or
 * allocate an empty array.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class BroadMessageInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseBroadMessageInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newBroadMessageInfoArray(size); 
	}
	
	public BroadMessageInfo parseBroadMessageInfo(Parcel source) { 
		return new BroadMessageInfo(source); 
	}
	
	public BroadMessageInfo[] newBroadMessageInfoArray(int size) { 
		return new BroadMessageInfo[size]; 
	}	
}
