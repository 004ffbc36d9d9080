/*
 * Turns a Parcel back into a ServiceInfo through its Parcel constructor, and makes typed
 * ServiceInfo arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class ServiceInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseServiceInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newServiceInfoArray(size); 
	}
	
	public ServiceInfo parseServiceInfo(Parcel source) { 
		return new ServiceInfo(source); 
	}
	
	/**
	 * Every slot starts null; a negative size throws.
	 */
	public ServiceInfo[] newServiceInfoArray(int size) { 
		return new ServiceInfo[size]; 
	}	
}
