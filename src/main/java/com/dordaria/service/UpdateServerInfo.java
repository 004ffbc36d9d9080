/*
 * Carries two update URL strings, app_updateURL and app_updateURL_Public, between processes as a
 * Parcelable. writeToParcel and readFromParcel must keep the same two-field order, and toString
 * prints both for logging.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final public class UpdateServerInfo implements Parcelable{

	private static final String TAG = "SMV";
	private static final String TAG_PREFIX = "[UpdateServerInfo]";
	
	/**
	 * Both strings can be null, and null survives a round trip through the Parcel.
	 */
	public String app_updateURL;
	public String app_updateURL_Public;
	
	public static final Parcelable.Creator<UpdateServerInfo> CREATOR = new UpdateServerInfoCreator();
	
	public UpdateServerInfo(){		
	}
	
	UpdateServerInfo(Parcel parcel){
		readFromParcel(parcel);
	}
	
	/**
	 * app_updateURL is written first and app_updateURL_Public second, and readFromParcel reads
	 * them back in that order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		try{
			dest.writeString(this.app_updateURL);
			dest.writeString(this.app_updateURL_Public);
		}
		catch(Exception e){
			
			e.printStackTrace();
			Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
		}
	}
	
	/**
	 * If an exception occurs, it is printed and logged but not rethrown, so a field that was not
	 * reached keeps its earlier value.
	 */
	public void readFromParcel(Parcel in){
		
		try{
			this.app_updateURL = in.readString();
			this.app_updateURL_Public = in.readString();
		}
		catch(Exception e){
			
			e.printStackTrace();
			Log.e(TAG, TAG_PREFIX + "readFromParcel() error : " + e.toString());
		}
	}

    public int describeContents(){
    	return 0;
    }
    
	/**
	 * This returns the prefix line followed by one line per URL, with no trailing newline.
	 */
	@Override
	public String toString() {
		
		StringBuffer returnString = new StringBuffer();
    	
    	try{
    		returnString.append(TAG_PREFIX).append("\n");
        	returnString.append("app_updateURL : ").append(this.app_updateURL).append("\n");
        	returnString.append("app_updateURL_Public : ").append(this.app_updateURL_Public);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
    	}
    	return returnString.toString(); 
	}

}
