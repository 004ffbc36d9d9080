package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Carries address, type and port, each in a private and a public variant, across a Parcel as six
 * strings.
 */
public final class MvsServerInfo implements Parcelable {

    private final static String TAG = "SMV";
    private final static String TAG_PREFIX = "[MvsServerInfo]";
    
    public String ipAddress;
    public String type;
    public String port;
    
    public String publicIpAddress;
    public String publicType;
    public String publicPort;
    
    /**
     * constructor
     */
    public MvsServerInfo() {                
    }
    
    /**
     * MvsServerInfo
     * 
     * @param in Parcel to read
     */
    MvsServerInfo(Parcel in) {
        // Every field is overwritten from the parcel, in writeToParcel's order.
        readFromParcel(in);
    }
    
    /**
     * describeContents
     * 
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     * 
     * @return a bitmask of CONTENTS_FILE_DESCRIPTOR, for example
     */
    public int describeContents() {        
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /** 
     * writeToParcel
     * 
     * Flatten this object in to a Parcel.
     * This is the necessary writing method with Parcelable
     * 
     * @param out Parcel
     * @param context int
     */ 
   public void writeToParcel(Parcel out, int context) {
       // Readers depend on this exact order: ipAddress, type, port, then the three public fields.
       // readFromParcel must mirror any change.
       try {
           //write member 
           out.writeString(ipAddress);
           out.writeString(type);
           out.writeString(port);
           out.writeString(publicIpAddress);
           out.writeString(publicType);
           out.writeString(publicPort);
       }catch(Exception e) {
           e.printStackTrace();   
           Log.e(TAG, TAG_PREFIX +"writeToParcel() error : "+e.toString());
       }
   }

   public void readFromParcel(Parcel in) {
       // Exceptions are logged and swallowed, so fields after a failing read keep their previous
       // values.
       try {
           //read member 
           ipAddress = in.readString();
           type = in.readString();
           port = in.readString();
           publicIpAddress = in.readString();
           publicType = in.readString();
           publicPort = in.readString();
       }catch(Exception e) {
           e.printStackTrace();   
           Log.e(TAG, TAG_PREFIX +"readFromParcel() error : "+e.toString());
       }
   }

   /**
    * This field is needed for Android to be able to create new objects, 
    * individually or as arrays
    *    
    * Concretely, to unmarshall the Parcel, Android need to have an implementation of Parcelable.Creator named CREATOR
    * 
    */
    public static final Parcelable.Creator<MvsServerInfo> CREATOR = new MvsServerInfoCreator();
      
    /**
     * toString
     * 
     * Additionally, MvsServerInfo implements java.lang.Object.
     * Consequently, override the method Object.toString this will allows to easily see the contents of MvsServerInfo.
     * 
     * @return String result
     */
    @Override
    public String toString() {
        // Null fields print as "null", and publicPort ends the text without a newline.
        StringBuffer result = new StringBuffer();
        try {
            result.append(TAG_PREFIX).append("\n");
            result.append("ipAddress : ").append(ipAddress).append("\n");
            result.append("type : ").append(type).append("\n");
            result.append("port : ").append(port).append("\n");
            result.append("publicIpAddress : ").append(publicIpAddress).append("\n");
            result.append("publicType : ").append(publicType).append("\n");
            result.append("publicPort : ").append(publicPort);
        }catch(Exception e) {
            e.printStackTrace();   
            Log.e(TAG, TAG_PREFIX +"toString() error : "+e.toString());
        }
        return (result.toString());
    }
    
}
