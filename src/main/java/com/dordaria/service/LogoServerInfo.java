package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Carries the logo server settings across a Parcel as sixteen strings: eight for the private set,
 * then the same eight for the public set.
 */
public final class LogoServerInfo implements Parcelable {

    private final static String TAG = "SMV";
    private final static String TAG_PREFIX = "[LogoServerInfo]";
    
    //private
    public String ipAddress;
    public String port;
    public String protocol;
    public String url;
    public String urlSplash;
    public String urlBackground;
    public String id;
    public String pw;
    
    //public
    public String publicIpAddress;
    public String publicPort;
    public String publicProtocol;
    public String publicUrl;
    public String publicUrlSplash;
    public String publicUrlBackground;
    public String publicId;
    public String publicPw;
    
    /**
     * constructor
     */
    public LogoServerInfo() {                
    }
    
    /**
     * LogoServerInfo
     * 
     * @param in Parcel to read
     */
    LogoServerInfo(Parcel in) {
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
        // No file descriptors are written, so no content flags are set.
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
       // This write order is the parcel format. readFromParcel must read the same sixteen fields
       // in exactly this order, so add, remove or reorder fields in both methods together.
       try {
           //write member 
           out.writeString(ipAddress);
           out.writeString(port);
           out.writeString(protocol);
           out.writeString(url);
           out.writeString(urlSplash);
           out.writeString(urlBackground);
           out.writeString(id);
           out.writeString(pw);
           out.writeString(publicIpAddress);
           out.writeString(publicPort);
           out.writeString(publicProtocol);
           out.writeString(publicUrl);
           out.writeString(publicUrlSplash);
           out.writeString(publicUrlBackground);
           out.writeString(publicId);
           out.writeString(publicPw);
       }catch(Exception e) {
           e.printStackTrace();   
           Log.e(TAG, TAG_PREFIX +"writeToParcel() error : "+e.toString());
       }
   }

   public void readFromParcel(Parcel in) {
       // If a read throws, the exception is logged and swallowed. Fields after the failing read
       // keep their previous values, which are null on an instance built from a Parcel.
       try {
           //read member 
           ipAddress = in.readString();
           port = in.readString();
           protocol = in.readString();
           url = in.readString();
           urlSplash = in.readString();
           urlBackground = in.readString();
           id = in.readString();
           pw = in.readString();
           publicIpAddress = in.readString();
           publicPort = in.readString();
           publicProtocol = in.readString();
           publicUrl = in.readString();
           publicUrlSplash = in.readString();
           publicUrlBackground = in.readString();
           publicId = in.readString();
           publicPw = in.readString();           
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
    public static final Parcelable.Creator<LogoServerInfo> CREATOR = new LogoServerInfoCreator();
      
    /**
     * toString
     * 
     * Additionally, LogoServerInfo implements java.lang.Object.
     * Consequently, override the method Object.toString this will allows to easily see the contents of LogoServerInfo.
     * 
     * @return String result
     */
    @Override
    public String toString() {
        // Null fields are appended as the text "null", and the last field gets no trailing
        // newline.
        StringBuffer result = new StringBuffer();
        try {
            result.append(TAG_PREFIX).append("\n");
            result.append("ipAddress : ").append(ipAddress).append("\n");
            result.append("port : ").append(port).append("\n");
            result.append("protocol : ").append(protocol).append("\n");
            result.append("url : ").append(url).append("\n");
            result.append("urlSplash : ").append(urlSplash).append("\n");
            result.append("urlBackground : ").append(urlBackground).append("\n");
            result.append("id : ").append(id).append("\n");
            result.append("pw : ").append(pw).append("\n");
            result.append("publicIpAddress : ").append(publicIpAddress).append("\n");
            result.append("publicPort : ").append(publicPort).append("\n");
            result.append("publicProtocol : ").append(publicProtocol).append("\n");
            result.append("publicUrl : ").append(publicUrl).append("\n");
            result.append("publicUrlSplash : ").append(publicUrlSplash).append("\n");
            result.append("publicUrlBackground : ").append(publicUrlBackground).append("\n");
            result.append("publicId : ").append(publicId).append("\n");
            result.append("publicPw : ").append(publicPw);
        }catch(Exception e) {
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX +"toString() error : "+e.toString());
        }
        
        // If an append throws, the text built so far is still returned.
        return (result.toString());
    }
    
}
