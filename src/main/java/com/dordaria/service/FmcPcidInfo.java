/*
 * Carries seven plain strings: an IP, type and port for a main endpoint and for a public endpoint,
 * plus an operation type. It moves them between Android components as a Parcelable. Callers fill
 * the public fields directly, since the only constructors are the empty one and the parcel one.
 * writeToParcel and readFromParcel must keep the same field order.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class FmcPcidInfo implements Parcelable {

    private static final String TAG = "SMV";
    private static final String TAG_PREFIX = "[FmcPcidInfo]";


    // pcid
    public String ipAddress;
    /**
     * All fields are free-form strings with no validation; they stay null until a caller or
     * readFromParcel sets them.
     */
    public String type;
    public String port;

    public String publicIpAddress;
    public String publicType;
    public String publicPort;

    public String operationType;


    /**
     * Android uses this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<FmcPcidInfo> CREATOR
            = new FmcPcidInfoCreator();


    public FmcPcidInfo() {

    }



    /**
     * Reads through readFromParcel so both parcel paths share one order.
     */
    FmcPcidInfo(Parcel src) {
        readFromParcel(src);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is main IP, type, port, then the public trio, then operationType; readFromParcel
        // must match it exactly.
        try {
            dest.writeString(ipAddress);
            dest.writeString(type);
            dest.writeString(port);

            dest.writeString(publicIpAddress);
            dest.writeString(publicType);
            dest.writeString(publicPort);
            dest.writeString(operationType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
        }
    }


    public void readFromParcel(Parcel in) {
        // Mirrors writeToParcel; if reading fails partway, later fields keep their old values.
        try {
            ipAddress = in.readString();
            type = in.readString();
            port = in.readString();

            publicIpAddress = in.readString();
            publicType = in.readString();
            publicPort = in.readString();
            operationType = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "readFromParcel() error : " + e.toString());
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        // Produces a header line, then one "name : value" line per field, with no trailing
        // newline; nulls print as "null".
        StringBuffer buffer = new StringBuffer();

        try {
            buffer.append(FmcPcidInfo.TAG_PREFIX).append("\n");
            buffer.append("ipAddress : ").append(ipAddress).append("\n");
            buffer.append("type : ").append(type).append("\n");
            buffer.append("port : ").append(port).append("\n");
            buffer.append("publicIpAddress : ").append(publicIpAddress).append("\n");
            buffer.append("publicType : ").append(publicType).append("\n");
            buffer.append("publicPort : ").append(publicPort).append("\n");
            buffer.append("operationType : ").append(operationType);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
        }

        return buffer.toString();
    }

}
