package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class PresenceRGBInfo implements Parcelable {

    private static final String TAG = "SMV";
    private static final String TAG_PREFIX = "[PresenceRGBInfo]";

    /**
     * Initialised here so the Parcel constructor's readFromParcel has a list to fill, since field
     * initialisers run before the constructor body.
     */
    public List<String> rgb = new ArrayList<String>();
    
    /**
     * constructor
     */
    public PresenceRGBInfo() {                
    }
    
    /**
     * PresenceRGBInfo
     * 
     * @param in Parcel to read
     */
    PresenceRGBInfo(Parcel in) {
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
       try {
           //write member 
           out.writeStringList(rgb);
       }catch(Exception e) {
           e.printStackTrace();   
           Log.e(TAG, TAG_PREFIX +"writeToParcel() error : "+e.toString());
       }
   }

   public void readFromParcel(Parcel in) {
       // readStringList fills the existing list in place rather than assigning a new one. rgb must
       // therefore be non-null here; if it is null the call throws and the error is only logged.
       try {
           //read member 
           in.readStringList(rgb);           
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
    public static final Parcelable.Creator<PresenceRGBInfo> CREATOR = new PresenceRGBInfoCreator();
      
    /**
     * toString
     * 
     * Additionally, PresenceRGBInfo implements java.lang.Object.
     * Consequently, override the method Object.toString this will allows to easily see the contents of PresenceRGBInfo.
     * 
     * @return String result
     */
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        try {    
            result.append(TAG_PREFIX).append("\n");
            // Entries are joined with ':', including a trailing one, so ["a","b"] gives "rgb total
            // size  = 2\na:b:". If rgb is null, size() throws and only the prefix line is
            // returned.
            if(rgb.size() > 0) {
                result.append("rgb total size  = "+rgb.size());
                result.append("\n");
                for(int i = 0; i <rgb.size(); i++) {
                    result.append(rgb.get(i)).append(":");
                }
            }else {
                result.append("rgb has no child");
            }       
        }catch(Exception e) {
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX +"toString() error : "+e.toString());
        } 
        return (result.toString());
    }
    
}
