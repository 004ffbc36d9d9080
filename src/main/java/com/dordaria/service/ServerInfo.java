/*
 * Holds two sets of logfile-upload server settings, private and public, each with protocol,
 * address, port, URL, id and pw. An instance is filled either from SharedPreferences, where
 * missing values fall back to ServerInfoUtils defaults, or from a Parcel. writeToParcel and
 * readFromParcel must agree field by field, and CREATOR rebuilds instances through the Parcel
 * constructor. toString gives a line-per-field dump for logging.
 */
package com.dordaria.service;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.bellevik.util.ServerInfoUtils;

public final class ServerInfo implements Parcelable {

    private static final String TAG = "SMV";
    private static final String TAG_PREFIX = "[ServerInfo]";
    
    //Preference key definition of server address for logfile
    public static final String KEY_LOGFILE_ADDRESS_IP = "logfile_upload_address_ip";
    public static final String KEY_LOGFILE_PORT = "logfile_upload_port";
    public static final String KEY_LOGFILE_PROTOCOL = "logfile_upload_protocol";
    public static final String KEY_LOGFILE_URL = "logfile_upload_url";
    public static final String KEY_LOGFILE_ID = "logfile_upload_id";
    public static final String KEY_LOGFILE_PW = "logfile_upload_pw";
    public static final String KEY_LOGFILE_PUB_ADDRESS_IP = "logfile_upload_pub_address_ip";
    public static final String KEY_LOGFILE_PUB_PORT = "logfile_upload_pub_port";
    public static final String KEY_LOGFILE_PUB_PROTOCOL = "logfile_upload_pub_protocol";
    public static final String KEY_LOGFILE_PUB_URL = "logfile_upload_pub_url";
    public static final String KEY_LOGFILE_PUB_ID = "logfile_upload_pub_id";
    public static final String KEY_LOGFILE_PUB_PW = "logfile_upload_pub_pw";
    
    public String protocol;
    public String ipAddress;
    public String port;
    public String url;
    public String id;
    public String pw;
    
    public String publicProtocol;
    public String publicIpAddress;
    public String publicPort;
    public String publicUrl;
    public String publicId;
    public String publicPw;
    
    /**
     * constructor
     */
    public ServerInfo() {                
    }
    
    /**
     * initialize
     * 
     * @param sp ser interface to some name/value data for SharedPreferences
     */
    public ServerInfo(SharedPreferences sp) {        
        // Any exception stops loading at that point. Fields assigned before it keep their values,
        // and the rest stay null.
        try {    
            //private
            protocol = sp.getString(KEY_LOGFILE_PROTOCOL, null);
            // Protocol is read with a null default, so a missing key and a stored empty string
            // both fall back to getDefaultProtocol(0). The other keys fall back only when the key
            // is missing, so a stored empty value is kept as empty.
            if(TextUtils.isEmpty(protocol)) {
                protocol = ServerInfoUtils.getDefaultProtocol(0);
            }            
            // Unlike the other fields, the address has no ServerInfoUtils default and is empty
            // when unset.
            ipAddress = sp.getString(KEY_LOGFILE_ADDRESS_IP, ""); 
            port = sp.getString(KEY_LOGFILE_PORT, ServerInfoUtils.getDefaultPort(0, null));
            url = sp.getString(KEY_LOGFILE_URL, ServerInfoUtils.getDefaultUrl(0));
            // The id and pw defaults are derived from the protocol resolved above, so that
            // resolution must come first.
            id = sp.getString(KEY_LOGFILE_ID, ServerInfoUtils.getDefaultId(protocol));
            pw = sp.getString(KEY_LOGFILE_PW, ServerInfoUtils.getDefaultPw(protocol));
            
            //public
            publicProtocol = sp.getString(KEY_LOGFILE_PUB_PROTOCOL, null);
            // Same fallback as the private protocol, so the public id and pw defaults below also
            // get a non-empty protocol.
            if(TextUtils.isEmpty(publicProtocol)) {
                publicProtocol = ServerInfoUtils.getDefaultProtocol(0);
            }  
            publicIpAddress = sp.getString(KEY_LOGFILE_PUB_ADDRESS_IP, "");
            publicPort = sp.getString(KEY_LOGFILE_PUB_PORT, ServerInfoUtils.getDefaultPort(0, null));
            publicUrl = sp.getString(KEY_LOGFILE_PUB_URL, ServerInfoUtils.getDefaultUrl(0));
            publicId = sp.getString(KEY_LOGFILE_PUB_ID, ServerInfoUtils.getDefaultId(publicProtocol));
            publicPw = sp.getString(KEY_LOGFILE_PUB_PW, ServerInfoUtils.getDefaultPw(publicProtocol));
        }catch(Exception e) {
            e.printStackTrace();    
            Log.e(TAG, TAG_PREFIX +"initialize error : "+e.toString());
        }
        
    }
    
    /**
     * ServerInfo
     * 
     * @param in Parcel to read
     */
    ServerInfo(Parcel in) {
        // Relies on readFromParcel consuming strings in the order writeToParcel wrote them.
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
       // Parcel strings are positional, so this order (ipAddress, port, protocol, url, id, pw,
       // then the public fields in the same pattern) must match readFromParcel exactly. It differs
       // from the field declaration order, which starts with protocol. Adding a field means adding
       // it at the same position in both methods.
       try {
           //write member 
           out.writeString(ipAddress);
           out.writeString(port);
           out.writeString(protocol);
           out.writeString(url);
           out.writeString(id);
           out.writeString(pw);
           out.writeString(publicIpAddress);
           out.writeString(publicPort);
           out.writeString(publicProtocol);
           out.writeString(publicUrl);
           out.writeString(publicId);
           out.writeString(publicPw);           
       }catch(Exception e) {
           e.printStackTrace();   
           Log.e(TAG, TAG_PREFIX +"writeToParcel() error : "+e.toString());
       }
   }

   public void readFromParcel(Parcel in) {
       // If reading fails partway, the fields after the failure stay null, and the error is only
       // logged.
       try {
           //read member 
           ipAddress = in.readString();
           port = in.readString();
           protocol = in.readString();
           url = in.readString();
           id = in.readString();
           pw = in.readString();
           publicIpAddress = in.readString();
           publicPort = in.readString();
           publicProtocol = in.readString();
           publicUrl = in.readString();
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
    public static final Parcelable.Creator<ServerInfo> CREATOR = new ServerInfoCreator();
      
    /**
     * toString
     * 
     * Additionally, ServerInfo implements java.lang.Object.
     * Consequently, override the method Object.toString this will allows to easily see the contents of ServerInfo.
     * 
     * @return String result
     */
    @Override
    public String toString() {
        // Each field is written as "name : value" on its own line. A null field is printed as
        // "null" by StringBuffer.append. The last line has no trailing newline.
        StringBuffer result = new StringBuffer();
        try {
            result.append(TAG_PREFIX).append("\n");
            result.append("ipAddress : ").append(ipAddress).append("\n");
            result.append("port : ").append(port).append("\n");
            result.append("protocol : ").append(protocol).append("\n");
            result.append("url : ").append(url).append("\n");
            result.append("id : ").append(id).append("\n");
            result.append("pw : ").append(pw).append("\n");
            result.append("publicIpAddress : ").append(publicIpAddress).append("\n");
            result.append("publicPort : ").append(publicPort).append("\n");
            result.append("publicProtocol : ").append(publicProtocol).append("\n");
            result.append("publicUrl : ").append(publicUrl).append("\n");
            result.append("publicId : ").append(publicId).append("\n");
            result.append("publicPw : ").append(publicPw);
        }catch(Exception e) {
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX +"toString() error : "+e.toString());
        }        
        return (result.toString());
    }
    
}
