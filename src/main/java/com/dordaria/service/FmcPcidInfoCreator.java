/*
 * Unparcels FmcPcidInfo objects: createFromParcel and newArray pass to typed helpers that call the
 * FmcPcidInfo Parcel constructor or allocate an array.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class FmcPcidInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseFmcPcidInfo(source);
	}

	public Object[] newArray(int size) { 
		return newFmcPcidInfoArray(size); 
	}

	public FmcPcidInfo parseFmcPcidInfo(Parcel source) { 
		return new FmcPcidInfo(source); 
	}

	public FmcPcidInfo[] newFmcPcidInfoArray(int size) { 
		return new FmcPcidInfo[size]; 
	}
}
