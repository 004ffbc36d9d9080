/*
 * Unparcels CustomPhrase objects: createFromParcel and newArray pass to typed helpers that call
 * the CustomPhrase Parcel constructor or allocate an array of the requested size.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;

class CustomPhraseCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) { 
		return parseCustomPhrase(source); 
	}
	public Object[] newArray(int size) { 
		return newCustomPhraseArray(size); 
	}
	public CustomPhrase parseCustomPhrase(Parcel source) { 
		return new CustomPhrase(source); 
	}
	public CustomPhrase[] newCustomPhraseArray(int size) { 
		return new CustomPhrase[size]; 
	}	
}
