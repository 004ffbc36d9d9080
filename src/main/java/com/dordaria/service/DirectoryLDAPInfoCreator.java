/*
 * Unparcels DirectoryLDAPInfo objects for Parcelable: createFromParcel passes the Parcel to the
 * DirectoryLDAPInfo constructor, and newArray allocates an array of the requested size.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class DirectoryLDAPInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseDirectoryLDAPInfo(source); 
	}
	public Object[] newArray(int size) { 
		return newDirectoryLDAPInfoArray(size); 
	}
	public DirectoryLDAPInfo parseDirectoryLDAPInfo(Parcel source) { 
		return new DirectoryLDAPInfo(source); 
	}
	public DirectoryLDAPInfo[] newDirectoryLDAPInfoArray(int size) { 
		return new DirectoryLDAPInfo[size]; 
	}
}
