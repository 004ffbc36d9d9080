/*
 * Unparcels DirectoryProfileImageInfo objects for Parcelable: the untyped createFromParcel and
 * newArray calls pass to typed helpers, which call the Parcel constructor or allocate an array of
 * the requested size.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class DirectoryProfileImageInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseDirectoryProfileImageInfo(source); 
	}
	public Object[] newArray(int size) { 
		return newDirectoryProfileImageInfoArray(size); 
	}
	public DirectoryProfileImageInfo parseDirectoryProfileImageInfo(Parcel source) { 
		return new DirectoryProfileImageInfo(source); 
	}
	public DirectoryProfileImageInfo[] newDirectoryProfileImageInfoArray(int size) { 
		return new DirectoryProfileImageInfo[size]; 
	}
}
