/*
 * Turns a Parcel back into a ServerInfo through its Parcel constructor, and makes typed ServerInfo
 * arrays for the untyped Creator calls.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class ServerInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseServerInfo(source); 
	}
	
	public Object[] newArray(int size) { 
		return newServerInfoArray(size); 
	}
	
	public ServerInfo parseServerInfo(Parcel source) { 
		return new ServerInfo(source); 
	}
	
	/**
	 * Slots start null; a negative size throws.
	 */
	public ServerInfo[] newServerInfoArray(int size) { 
		return new ServerInfo[size]; 
	}	
}
