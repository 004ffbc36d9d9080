/*
 * Carries TLS certificate download settings between processes as a Parcelable with nine public
 * fields, and callers fill it by direct field access. writeToParcel and readFromParcel must move
 * those fields in one shared order, and toString renders them one per line for logging.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class TLSCertInfo implements Parcelable{

	private static final String TAG = "SMV";
	private static final String TAG_PREFIX = "[TLSCertInfo]";
	
	/**
	 * The fields are public and have no validation, so downloadMode and port are 0 and the strings
	 * are null until a caller or readFromParcel sets them.
	 */
	public String tlsVersion;
	public int downloadMode;
	public String downloadType;
	public int port;
	public String caDir;
	public String deviceCaDir;
	public String format;
	public String infoType;
	public String curveName;
	
	/**
	 * Android looks up this CREATOR field by name to unparcel TLSCertInfo, so its name and
	 * modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<TLSCertInfo> CREATOR = new TLSCertInfoCreator();
	
	public TLSCertInfo(){		
	}
	
	TLSCertInfo(Parcel parcel){		
		readFromParcel(parcel);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		try{
			// The wire order is string, int, string, int, and then five strings. readFromParcel
			// mirrors it, so the two lists must change together or every later field will be
			// misread.
			dest.writeString(this.tlsVersion);
			dest.writeInt(this.downloadMode);
			dest.writeString(this.downloadType);
			dest.writeInt(this.port);
			dest.writeString(this.caDir);
			dest.writeString(this.deviceCaDir);
			dest.writeString(this.format);
			dest.writeString(this.infoType);
			dest.writeString(this.curveName);
		}
		catch(Exception e){
			
			Log.e(TAG, TAG_PREFIX + "writeToParcel() error :" + e.toString());
		}
		
	}
	
	/**
	 * Any exception is only logged, which leaves the fields after the failure point at their
	 * previous values.
	 */
	public void readFromParcel(Parcel in){
		
		try{
			this.tlsVersion	= in.readString();
			this.downloadMode = in.readInt();
			this.downloadType = in.readString();
			this.port = in.readInt();
			this.caDir = in.readString();
			this.deviceCaDir = in.readString();
			this.format = in.readString();
			this.infoType = in.readString();
			this.curveName = in.readString();
		}
		catch(Exception e){
			
			Log.e(TAG, TAG_PREFIX + "readFromParcel() error :" + e.toString());
		}
	}


	
    public int describeContents(){
    	
    	return 0;
    }
		
	/**
	 * This prints each field as "name : value" on its own line with no trailing newline, and null
	 * fields print as "null".
	 */
	@Override
	public String toString() {
		
		StringBuffer returnString = new StringBuffer();
    	
    	try{
    		returnString.append(TAG_PREFIX).append("\n");
    		returnString.append("tlsVersion : ").append(this.tlsVersion).append("\n");
    		returnString.append("downloadMode : ").append(this.downloadMode).append("\n");
    		returnString.append("downloadType : ").append(this.downloadType).append("\n");
    		returnString.append("port : ").append(this.port).append("\n");
    		returnString.append("caDir : ").append(this.caDir).append("\n");
    		returnString.append("deviceCaDir : ").append(this.deviceCaDir).append("\n");
    		returnString.append("format : ").append(this.format).append("\n");
    		returnString.append("infoType : ").append(this.infoType).append("\n");
    		returnString.append("curveName : ").append(this.curveName);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
    	}
    	return returnString.toString(); 
	}

}
