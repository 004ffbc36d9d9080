/*
 * Holds one server's connection settings and, for serverType 6, the location-report settings, and
 * carries them across process boundaries as a Parcelable. The preference constructor fills the
 * fields from SharedPreferences, choosing the node_1 key set or the base key set and serverType 5
 * or 6, and fills gaps from ServerInfoUtils or the DEFAULT_ constants. writeToParcel and
 * readFromParcel move the same thirteen fields in one fixed order, and toString prints them for
 * logging. serverType is set only by the preference constructor and is never written to a Parcel.
 */
package com.dordaria.service;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.bellevik.util.ServerInfoUtils;

final public class ServiceInfo implements Parcelable {

	/**
	 * Every log line from this class goes out under TAG with TAG_PREFIX prepended, and TAG_PREFIX
	 * is also the first line of toString.
	 */
	private static final String TAG = "SMV";
	private static final String TAG_PREFIX = "[ServiceInfo]";
	
    // Shared Preferences Key-Value Pair
    public static final String KEY_PRESENCE_POLICY_ENABLE = "presence_policy_enable";
    public static final String KEY_PRESENCE_POLICY_ENABLE_WIFI = "presence_policy_enable_wifi";
    public static final String KEY_PRESENCE_POLICY_ENABLE_LTE = "presence_policy_enable_lte";
    public static final String KEY_PRESENCE_ADDR_IP = "presence_addr_ip";
    public static final String KEY_PRESENCE_PORT = "presence_port";
    public static final String KEY_PRESENCE_PROTOCOL = "presence_protocol";
    public static final String KEY_PRESENCE_PUB_ADDR_IP = "presence_pub_addr_ip";
    public static final String KEY_PRESENCE_PUB_PORT = "presence_pub_port";
    public static final String KEY_PRESENCE_PUB_PROTOCOL = "presence_pub_protocol";
    
    /**
     * The node_1 keys repeat the nine base presence keys one for one and are read only when the
     * constructor gets node equal to "node_1".
     */
    public static final String KEY_PRESENCE_NODE_1_POLICY_ENABLE = "presence_node_1_policy_enable";
    public static final String KEY_PRESENCE_NODE_1_POLICY_ENABLE_WIFI = "presence_node_1_policy_enable_wifi";
    public static final String KEY_PRESENCE_NODE_1_POLICY_ENABLE_LTE = "presence_node_1_policy_enable_lte";
    public static final String KEY_PRESENCE_NODE_1_ADDR_IP = "presence_node_1_addr_ip";
    public static final String KEY_PRESENCE_NODE_1_PORT = "presence_node_1_port";
    public static final String KEY_PRESENCE_NODE_1_PROTOCOL = "presence_node_1_protocol";
    public static final String KEY_PRESENCE_NODE_1_PUB_ADDR_IP = "presence_node_1_pub_addr_ip";
    public static final String KEY_PRESENCE_NODE_1_PUB_PORT = "presence_node_1_pub_port";
    public static final String KEY_PRESENCE_NODE_1_PUB_PROTOCOL = "presence_node_1_pub_protocol";
    
    /**
     * The location keys use the same nine-key layout as presence, and the location branches also
     * read the four configuration keys below.
     */
    public static final String KEY_LOCATION_POLICY_ENABLE = "location_policy_enable";
    public static final String KEY_LOCATION_POLICY_ENABLE_WIFI = "location_policy_enable_wifi";
    public static final String KEY_LOCATION_POLICY_ENABLE_LTE = "location_policy_enable_lte";
    public static final String KEY_LOCATION_ADDR_IP = "location_addr_ip";
    public static final String KEY_LOCATION_PORT = "location_port";
    public static final String KEY_LOCATION_PROTOCOL = "location_protocol";
    public static final String KEY_LOCATION_PUB_ADDR_IP = "location_pub_addr_ip";
    public static final String KEY_LOCATION_PUB_PORT = "location_pub_port";
    public static final String KEY_LOCATION_PUB_PROTOCOL = "location_pub_protocol";
    
    public static final String KEY_LOCATION_NODE_1_POLICY_ENABLE = "location_node_1_policy_enable";
    public static final String KEY_LOCATION_NODE_1_POLICY_ENABLE_WIFI = "location_node_1_policy_enable_wifi";
    public static final String KEY_LOCATION_NODE_1_POLICY_ENABLE_LTE = "location_node_1_policy_enable_lte";
    public static final String KEY_LOCATION_NODE_1_ADDR_IP = "location_node_1_addr_ip";
    public static final String KEY_LOCATION_NODE_1_PORT = "location_node_1_port";
    public static final String KEY_LOCATION_NODE_1_PROTOCOL = "location_node_1_protocol";
    public static final String KEY_LOCATION_NODE_1_PUB_ADDR_IP = "location_node_1_pub_addr_ip";
    public static final String KEY_LOCATION_NODE_1_PUB_PORT = "location_node_1_pub_port";
    public static final String KEY_LOCATION_NODE_1_PUB_PROTOCOL = "location_node_1_pub_protocol";
    
    // Location Configuration
    public static final String KEY_LOCATION_CONFIGURE_MIN_METERS = "location_configure_min_meters";
    public static final String KEY_LOCATION_CONFIGURE_MIN_MINUTES = "location_configure_min_minutes";
    public static final String KEY_LOCATION_CONFIGURE_INTERVAL_REPORTS = "location_configure_interval_reports";
    public static final String KEY_LOCATION_CONFIGURE_SERVICE_TIME = "location_configure_service_time";
    
    /**
     * These are the node_1 counterparts of the four location configuration keys, picked under the
     * same "node_1" rule.
     */
    public static final String KEY_LOCATION_NODE_1_CONFIGURE_MIN_METERS = "location_node_1_configure_min_meters";
    public static final String KEY_LOCATION_NODE_1_CONFIGURE_MIN_MINUTES = "location_node_1_configure_min_minutes";
    public static final String KEY_LOCATION_NODE_1_CONFIGURE_INTERVAL_REPORTS = "location_node_1_configure_interval_reports";
    public static final String KEY_LOCATION_NODE_1_CONFIGURE_SERVICE_TIME = "location_node_1_configure_service_time";
    
    /**
     * The defaults are strings because the constructor reads these settings with getString and
     * keeps them as strings, so a stored value is passed on as it is and never parsed here.
     */
    public static final String DEFAULT_LOCATION_CONFIGURE_MIN_METERS = "500";
    public static final String DEFAULT_LOCATION_CONFIGURE_MIN_MINUTES = "10";
    public static final String DEFAULT_LOCATION_CONFIGURE_INTERVAL_REPORT = "3";
    public static final String DEFAULT_LOCATION_CONFIGURE_SERVICE_TIME = "08:00~18:00";
    
    
    /**
     * These three flags are 1 when the matching boolean preference is true and 0 otherwise,
     * including when the key is missing, and they are ints so that writeInt and readInt can carry
     * them.
     */
    public int enable;
    public int enableWifi;
    public int enableLTE;
    /**
     * Only 5 and 6 select a branch in the constructor, and for any other value every field but
     * serverType keeps its default. The field is not parceled, so a copy read from a Parcel holds
     * 0.
     */
    public int serverType;				//Presence Server & Location Server 구분 가능하도록!!
    /**
     * The port strings are stored and sent as given, with no check that they are numeric.
     */
    public String port;
    public String protocol;
    public String ipAddress;
    public String publicPort;
    public String publicProtocol;
    public String publicIpAddress;
    
    /**
     * The constructor sets these only on the serverType 6 paths, so a presence instance keeps them
     * null and parcels them as null strings.
     */
    public String configMinMeters;
    public String configMinMinutes;
    public String configIntervalReport;
    public String configServiceTime;
    
    /**
     * Android finds CREATOR by this exact field name when it unparcels a ServiceInfo, so the field
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ServiceInfo> CREATOR = new ServiceInfoCreator();
    
    /**
     * With this constructor every String field stays null and every int stays 0 until a caller
     * sets it or readFromParcel runs.
     */
    public ServiceInfo(){    	
    }
    
    /**
     * node picks the key set: "node_1" selects the node_1 keys, and null, empty or any other value
     * selects the base keys, so "node_2" reads the same keys as null. serverType picks presence
     * (5) or location (6). Any exception, such as a null prefs, is caught and logged, and the
     * object stays partly filled.
     */
    public ServiceInfo(int serverType, SharedPreferences prefs, String node){
    	
    	try{
    		
    		this.serverType = serverType;
    		
    		// The same local holds each boolean preference in turn before it becomes a 1 or 0
    		// flag.
    		boolean bPolicy ;
    		
    		//Node 1
    		if(!TextUtils.isEmpty(node) && node.equals("node_1")){
    			
    			//Presence Server
    			if(this.serverType == 5){
    				
    				// protocol has to be settled before port, because port's default comes from
    				// getDefaultPort(serverType, protocol).
    				protocol = prefs.getString(KEY_PRESENCE_NODE_1_PROTOCOL, null);
    				// Reading with a null default and then testing isEmpty sends both a missing
    				// key and a stored "" to the ServerInfoUtils default. The ports work
    				// differently: they use the default only when the key is absent, so a stored
    				// "" port stays "".
    				if(TextUtils.isEmpty(protocol)) protocol = ServerInfoUtils.getDefaultProtocol(serverType);				
    				
    				bPolicy = prefs.getBoolean(KEY_PRESENCE_NODE_1_POLICY_ENABLE, false);			   
    				// For example, presence_node_1_policy_enable stored as true gives enable 1,
    				// and a missing key gives 0.
    				this.enable = bPolicy ? 1 : 0;
    				
    				// Policy Enable Wifi
    				bPolicy = prefs.getBoolean(KEY_PRESENCE_NODE_1_POLICY_ENABLE_WIFI, false);
    				this.enableWifi = bPolicy ? 1 : 0;
    	    		
    				//Policy Enable LTE
    				bPolicy = prefs.getBoolean(KEY_PRESENCE_NODE_1_POLICY_ENABLE_LTE, false);   	   		
    				this.enableLTE = bPolicy ? 1 : 0;
    	    		
    				//Address IP	    		
    				ipAddress = prefs.getString(KEY_PRESENCE_NODE_1_ADDR_IP, "");
    				
    				//Port
    				port = prefs.getString(KEY_PRESENCE_NODE_1_PORT, ServerInfoUtils.getDefaultPort(serverType, protocol));
    	    		
    				//Pub Protocol
    				publicProtocol = prefs.getString(KEY_PRESENCE_NODE_1_PUB_PROTOCOL, null);
    				// The public port's default below comes from publicProtocol, not protocol, so
    				// the two ports can default differently when the two protocols differ.
    				if(TextUtils.isEmpty(publicProtocol)) publicProtocol = ServerInfoUtils.getDefaultProtocol(serverType);
    				
    				//Pub Address IP
    				publicIpAddress = prefs.getString(KEY_PRESENCE_NODE_1_PUB_ADDR_IP, "");
    				
    				//Pub Port
    				publicPort = prefs.getString(KEY_PRESENCE_NODE_1_PUB_PORT, ServerInfoUtils.getDefaultPort(serverType, publicProtocol));    	    		
    			}
    			//Location Server
    			else if(this.serverType == 6){
    				
    				// This location node_1 path reads the same nine fields as the presence path
    				// from the location node_1 keys. It then reads the four configuration values,
    				// each defaulting to its DEFAULT_ constant when the key is absent, for example
    				// configMinMeters "500".
    				protocol = prefs.getString(KEY_LOCATION_NODE_1_PROTOCOL, null);
    				if(TextUtils.isEmpty(protocol)) protocol = ServerInfoUtils.getDefaultProtocol(serverType);				
    				
    				bPolicy = prefs.getBoolean(KEY_LOCATION_NODE_1_POLICY_ENABLE, false);			   
    				this.enable = bPolicy ? 1 : 0;
    				
    				// Policy Enable Wifi
    				bPolicy = prefs.getBoolean(KEY_LOCATION_NODE_1_POLICY_ENABLE_WIFI, false);
    				this.enableWifi = bPolicy ? 1 : 0;
    	    		
    				//Policy Enable LTE
    				bPolicy = prefs.getBoolean(KEY_LOCATION_NODE_1_POLICY_ENABLE_LTE, false);   	   		
    				this.enableLTE = bPolicy ? 1 : 0;
    	    		
    				//Address IP	    		
    				ipAddress = prefs.getString(KEY_LOCATION_NODE_1_ADDR_IP, "");
    				
    				//Port
    				port = prefs.getString(KEY_LOCATION_NODE_1_PORT, ServerInfoUtils.getDefaultPort(serverType, protocol));
    	    		
    				//Pub Protocol
    				publicProtocol = prefs.getString(KEY_LOCATION_NODE_1_PUB_PROTOCOL, null);
    				// Like protocol, publicProtocol falls back to the ServerInfoUtils default when
    				// it is absent or empty, and that result then drives the public port default.
    				if(TextUtils.isEmpty(publicProtocol)) publicProtocol = ServerInfoUtils.getDefaultProtocol(serverType);
    				
    				//Pub Address IP
    				publicIpAddress = prefs.getString(KEY_LOCATION_NODE_1_PUB_ADDR_IP, "");
    				
    				//Pub Port
    				publicPort = prefs.getString(KEY_LOCATION_NODE_1_PUB_PORT, ServerInfoUtils.getDefaultPort(serverType, publicProtocol));
    				
    				/* Location Configuration */
    				//configMinMeters
    				configMinMeters = prefs.getString(KEY_LOCATION_NODE_1_CONFIGURE_MIN_METERS, DEFAULT_LOCATION_CONFIGURE_MIN_METERS);
    				//configMinMinutes
    				configMinMinutes = prefs.getString(KEY_LOCATION_NODE_1_CONFIGURE_MIN_MINUTES, DEFAULT_LOCATION_CONFIGURE_MIN_MINUTES);
    				//configIntervalReport
    				configIntervalReport = prefs.getString(KEY_LOCATION_NODE_1_CONFIGURE_INTERVAL_REPORTS, DEFAULT_LOCATION_CONFIGURE_INTERVAL_REPORT);
    				//configServiceTime
    				configServiceTime = prefs.getString(KEY_LOCATION_NODE_1_CONFIGURE_SERVICE_TIME, DEFAULT_LOCATION_CONFIGURE_SERVICE_TIME);
    			}
    		}    		
    		else{
    			
    			//Presence Server
    			if(this.serverType == 5){

    				// This base presence path runs when node is not "node_1". It follows the same
    				// order as the node_1 path: protocol first, then the flags, the address, the
    				// port from protocol, the public protocol, and the public port from
    				// publicProtocol.
    				protocol = prefs.getString(KEY_PRESENCE_PROTOCOL, null);
    				if(TextUtils.isEmpty(protocol)) protocol = ServerInfoUtils.getDefaultProtocol(serverType);				
    			
    				bPolicy = prefs.getBoolean(KEY_PRESENCE_POLICY_ENABLE, false);			   
    				this.enable = bPolicy ? 1 : 0;

    				// Policy Enable Wifi
    				bPolicy = prefs.getBoolean(KEY_PRESENCE_POLICY_ENABLE_WIFI, false);
    				this.enableWifi = bPolicy ? 1 : 0;
    			
    				//Policy Enable LTE
    				bPolicy = prefs.getBoolean(KEY_PRESENCE_POLICY_ENABLE_LTE, false);   	   		
    				this.enableLTE = bPolicy ? 1 : 0;

    				//Address IP	    		
    				ipAddress = prefs.getString(KEY_PRESENCE_ADDR_IP, "");

    				//Port
    				port = prefs.getString(KEY_PRESENCE_PORT, ServerInfoUtils.getDefaultPort(serverType, protocol));
    			
    				//Pub Protocol
    				publicProtocol = prefs.getString(KEY_PRESENCE_PUB_PROTOCOL, null);
    				if(TextUtils.isEmpty(publicProtocol)) publicProtocol = ServerInfoUtils.getDefaultProtocol(serverType);

    				//Pub Address IP
    				publicIpAddress = prefs.getString(KEY_PRESENCE_PUB_ADDR_IP, "");
    			
    				//Pub Port
    				publicPort = prefs.getString(KEY_PRESENCE_PUB_PORT, ServerInfoUtils.getDefaultPort(serverType, publicProtocol));
    			}
    			//Location Server
    			else if(this.serverType == 6){

    				// This base location path matches the node_1 location path on the base
    				// location keys and ends with the four configuration values.
    				protocol = prefs.getString(KEY_LOCATION_PROTOCOL, null);
    				if(TextUtils.isEmpty(protocol)) protocol = ServerInfoUtils.getDefaultProtocol(serverType);				
    			
    				bPolicy = prefs.getBoolean(KEY_LOCATION_POLICY_ENABLE, false);			   
    				this.enable = bPolicy ? 1 : 0;

    				// Policy Enable Wifi
    				bPolicy = prefs.getBoolean(KEY_LOCATION_POLICY_ENABLE_WIFI, false);
    				this.enableWifi = bPolicy ? 1 : 0;
    			
    				//Policy Enable LTE
    				bPolicy = prefs.getBoolean(KEY_LOCATION_POLICY_ENABLE_LTE, false);   	   		
    				this.enableLTE = bPolicy ? 1 : 0;

    				//Address IP	    		
    				ipAddress = prefs.getString(KEY_LOCATION_ADDR_IP, "");

    				//Port
    				port = prefs.getString(KEY_LOCATION_PORT, ServerInfoUtils.getDefaultPort(serverType, protocol));
    			
    				//Pub Protocol
    				publicProtocol = prefs.getString(KEY_LOCATION_PUB_PROTOCOL, null);
    				// For example, if location_pub_protocol is stored as "", publicProtocol falls
    				// back to the ServerInfoUtils default, and an absent location_pub_port then
    				// becomes getDefaultPort(6, that default).
    				if(TextUtils.isEmpty(publicProtocol)) publicProtocol = ServerInfoUtils.getDefaultProtocol(serverType);

    				//Pub Address IP
    				publicIpAddress = prefs.getString(KEY_LOCATION_PUB_ADDR_IP, "");
    			
    				//Pub Port
    				publicPort = prefs.getString(KEY_LOCATION_PUB_PORT, ServerInfoUtils.getDefaultPort(serverType, publicProtocol));

    				/* Location Configuration */
    				//configMinMeters
    				configMinMeters = prefs.getString(KEY_LOCATION_CONFIGURE_MIN_METERS, DEFAULT_LOCATION_CONFIGURE_MIN_METERS);
    				//configMinMinutes
    				configMinMinutes = prefs.getString(KEY_LOCATION_CONFIGURE_MIN_MINUTES, DEFAULT_LOCATION_CONFIGURE_MIN_MINUTES);
    				//configIntervalReport
    				configIntervalReport = prefs.getString(KEY_LOCATION_CONFIGURE_INTERVAL_REPORTS, DEFAULT_LOCATION_CONFIGURE_INTERVAL_REPORT);
    				//configServiceTime
    				configServiceTime = prefs.getString(KEY_LOCATION_CONFIGURE_SERVICE_TIME, DEFAULT_LOCATION_CONFIGURE_SERVICE_TIME);
    			}
    		}		
    	}
    	catch(Exception e){
			
    		// Because the handler only logs, fields read before the failure keep their values and
    		// the rest stay null or 0, and the caller gets no signal that anything went wrong.
    		e.printStackTrace();
    		Log.e(TAG, TAG_PREFIX + "initialize error : " + e.toString());
		}		
	}
    
    /**
     * The Parcel constructor holds no logic of its own and relies on readFromParcel reading fields
     * in the order writeToParcel wrote them.
     */
    ServiceInfo(Parcel parcel) {
    	readFromParcel(parcel);
    }
    
    /**
     * The sequence is three ints followed by ten strings, and readFromParcel must read them in
     * exactly this order. Adding, removing or reordering a field on one side without the other
     * shifts every later value. flags is ignored.
     */
    public void writeToParcel(Parcel dest, int flags){
    	
    	try{
    		//Policy Enable    		
    		dest.writeInt(this.enable);
    		dest.writeInt(this.enableWifi);
    		dest.writeInt(this.enableLTE);  		
    		// writeString accepts null, so the null fields of a presence instance or a
    		// default-constructed one pass through and come back as null.
    		dest.writeString(this.ipAddress);
    		dest.writeString(this.port);
    		dest.writeString(this.protocol);
    		dest.writeString(this.publicIpAddress);
    		dest.writeString(this.publicPort);
    		dest.writeString(this.publicProtocol);
    		
    		dest.writeString(this.configMinMeters);
    		dest.writeString(this.configMinMinutes);
    		dest.writeString(this.configIntervalReport);
    		dest.writeString(this.configServiceTime);
    	}
    	catch(Exception e){
    	
    		// A failure part way through is only logged, so the Parcel may hold a short record
    		// that a reader would then misalign against.
    		Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
    	}
    }

    /**
     * This reads the fields back in writeToParcel's order. serverType is not read, so it keeps its
     * current value, which is 0 for an instance built from a Parcel.
     */
    public void readFromParcel(Parcel in){
    	
    	try{
    		this.enable			= in.readInt();
    		this.enableWifi		= in.readInt();
    		this.enableLTE 		= in.readInt();
    		this.ipAddress		= in.readString();
    		this.port 			= in.readString();
    		this.protocol 		= in.readString();
    		this.publicIpAddress = in.readString();
    		this.publicPort		= in.readString();
    		this.publicProtocol	= in.readString();
    		
    		// These four are read for every instance, so a presence record, which writes nulls
    		// here, still uses up four string slots.
    		this.configMinMeters = in.readString();
    		this.configMinMinutes = in.readString();
    		this.configIntervalReport = in.readString();
    		this.configServiceTime = in.readString();
    	}
    	catch(Exception e){
    		
    		Log.e(TAG, TAG_PREFIX + "readFromParcel() error : " + e.toString());
    	}
    }
    
    /**
     * Returning 0 means the parcel holds no file descriptors or other special objects.
     */
    public int describeContents(){
    	
    	return 0;
    }
    
    /**
     * The result is one "name : value" per line, with no trailing newline, for logging.
     * StringBuffer is synchronized, but the buffer is local here, so that has no effect.
     */
    public String toString(){
    	
    	StringBuffer returnString = new StringBuffer();
    	
    	try{
    		returnString.append(TAG_PREFIX).append("\n");
        	returnString.append("enable : ").append(this.enable).append("\n");
        	returnString.append("enableWifi : ").append(this.enableWifi).append("\n");
        	returnString.append("enableLTE : ").append(this.enableLTE).append("\n");
        	returnString.append("ipAddress : ").append(this.ipAddress).append("\n");
        	returnString.append("port : ").append(this.port).append("\n");
        	returnString.append("protocol : ").append(this.protocol).append("\n");
        	returnString.append("publicIpAddress : ").append(this.publicIpAddress).append("\n");
        	returnString.append("publicPort : ").append(this.publicPort).append("\n");
        	// The last base line ends without "\n", and the location block adds its own leading
        	// newline, so neither shape of output ends in a blank line.
        	returnString.append("publicProtocol : ").append(this.publicProtocol);
        	
        	//Location Server
        	if(this.serverType==6){
        		// The configuration lines appear only when serverType is 6, so they are left out
        		// for an instance rebuilt from a Parcel, where serverType is 0, even if the
        		// configuration fields hold values.
        		returnString.append("\n").append("configMinMeters : ").append(this.configMinMeters).append("\n");
        		returnString.append("configMinMinutes : ").append(this.configMinMinutes).append("\n");
        		returnString.append("configIntervalReport : ").append(this.configIntervalReport).append("\n");
        		returnString.append("configServiceTime : ").append(this.configServiceTime);
        	}
    	}
    	catch(Exception e){
    		
    		Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
    	}    	
    	// If an exception was caught, the caller still gets whatever text was appended up to that
    	// point.
    	return returnString.toString();
    }
}
