/*
 * Holds the two wallboard attachment URLs, general and public WiFi, and moves them between
 * SharedPreferences, a Parcel and a log string. The preferences constructor reads the node1 keys
 * when identityType is exactly "node_1" and the general keys in all other cases. writeToParcel and
 * readFromParcel share one two-string order. Each method catches and logs its own exceptions
 * rather than throwing them.
 */
package com.dordaria.service;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

public final class WallboardInfoAttached implements Parcelable {
	
	////////////////////////////////////////////////////////////////////////
	//	Constants
	////////////////////////////////////////////////////////////////////////
	private static final String TAG = "SMV";
	/**
	 * Put in front of every log message and used as the first line of toString under the shared
	 * TAG.
	 */
	private static final String TAG_PREFIX = "[WallboardInfoAttached]";
	
	/**
	 * General keys, read when identityType is null, empty or anything other than "node_1".
	 */
	public static final String KEY_WALLBOARD_ATTACHED_URL = "wallboard_attached_url";
	public static final String KEY_WALLBOARD_ATTACHED_URL_PUBLIC = "wallboard_attached_url_public";
	
	/**
	 * Node1 keys, read only when identityType equals "node_1".
	 */
	public static final String KEY_WALLBOARD_NODE1_ATTACHED_URL = "wallboard_node1_attached_url";
	public static final String KEY_WALLBOARD_NODE1_ATTACHED_URL_PUBLIC = "wallboard_node1_attached_url_public";

	////////////////////////////////////////////////////////////////////////
	//	Properties
	////////////////////////////////////////////////////////////////////////
	public String attachedURL;					//	첨부 URL
	/**
	 * Both URLs default to "" when read from preferences but stay null after the no-argument
	 * constructor.
	 */
	public String attachedURL_Public;			//	첨부 URL (Public WiFi)

	////////////////////////////////////////////////////////////////////////
	//	Constructor
	////////////////////////////////////////////////////////////////////////
	public WallboardInfoAttached() {	
		
	}
	
	/**
	 * Missing keys give ""; a key stored as a non-string makes getString throw, and the catch
	 * leaves that field and any later one null.
	 */
	public WallboardInfoAttached(SharedPreferences prefs, String identityType) {
		try {	
			// The isEmpty check keeps a null identityType from reaching equals, sending it to the
			// general keys.
			if (!TextUtils.isEmpty(identityType) && identityType.equals("node_1")) {
				this.attachedURL = prefs.getString(KEY_WALLBOARD_NODE1_ATTACHED_URL, "");
				this.attachedURL_Public = prefs.getString(KEY_WALLBOARD_NODE1_ATTACHED_URL_PUBLIC, "");
			} else {
				this.attachedURL = prefs.getString(KEY_WALLBOARD_ATTACHED_URL, "");
				this.attachedURL_Public = prefs.getString(KEY_WALLBOARD_ATTACHED_URL_PUBLIC, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, TAG_PREFIX + "initialize error : " + e.toString());
		}
	}
	
	/**
	 * Fills both URLs through readFromParcel in the order writeToParcel wrote them.
	 */
	WallboardInfoAttached(Parcel source) {
		this.readFromParcel(source);
	}
	
	////////////////////////////////////////////////////////////////////////
	//	Functions (Implements Parcelable)
	////////////////////////////////////////////////////////////////////////
	public static final Parcelable.Creator<WallboardInfoAttached> CREATOR = new WallboardInfoAttachedCreator();

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes attachedURL before attachedURL_Public; readFromParcel reads in the same order, so
	 * swapping either side exchanges the two values.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		try {
			dest.writeString(this.attachedURL);
			dest.writeString(this.attachedURL_Public);
		} catch (Exception e) {
			Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
		}
	}

	/**
	 * If the first read fails, attachedURL_Public keeps its earlier value.
	 */
	public void readFromParcel(Parcel src) {
		try {
			this.attachedURL = src.readString();
			this.attachedURL_Public = src.readString();
		} catch (Exception e) {
			Log.e(TAG, TAG_PREFIX + "readFromParcel() error : " + e.toString());
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	//	Public Functions
	////////////////////////////////////////////////////////////////////////
	public String toString() {
		// Unlike WallboardInfo, every line here, the last included, ends with a newline; null URLs
		// print as "null".
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(TAG_PREFIX).append("\n");
			buf.append("attachedURL : ").append(this.attachedURL).append("\n");
			buf.append("attachedURL_Public : ").append(this.attachedURL_Public).append("\n");
		} catch (Exception e) {
			Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
		}
		return buf.toString();
	}
	
}
