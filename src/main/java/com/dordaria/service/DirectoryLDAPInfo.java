/*
 * Carries connection settings for a main server and a public-network server as a Parcelable, so
 * Android components can pass them to each other. Each server has an IP, port and protocol, and
 * three on/off policy flags sit beside them. The SharedPreferences constructor fills every field
 * from one of two key families, chosen by the node prefix, and substitutes ServerInfoUtils
 * defaults where values are missing. writeToParcel and readFromParcel move the same nine fields in
 * one fixed order. Each method catches and logs its own exceptions instead of throwing them.
 */
package com.dordaria.service;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.bellevik.util.ServerInfoUtils;

public final class DirectoryLDAPInfo implements Parcelable {
    /**
     * Every log line uses TAG as the logcat tag and starts its message with TAG_PREFIX, which also
     * heads the toString output.
     */
    private static final String TAG = "SMV";
    private static final String TAG_PREFIX = "[DirectoryLDAPInfo]";

    /**
     * Plain keys, read whenever the node prefix is anything other than "node_1"; these three
     * policy keys hold booleans.
     */
    public static final String KEY_POLICY_ENABLE = "ldap_policy_enable";
    public static final String KEY_PUBLIC_POLICY_ENABLE_WIFI = "ldap_public_policy_enable_wifi";
    public static final String KEY_PUBLIC_POLICY_ENABLE_LTE = "ldap_public_policy_enable_lte";

    /**
     * The same policy settings under "node_1" keys, read only when the prefix equals "node_1"
     * exactly.
     */
    public static final String KEY_NODE_1_POLICY_ENABLE = "ldap_node_1_policy_enable";
    public static final String KEY_NODE_1_PUBLIC_POLICY_ENABLE_WIFI = "ldap_node_1_public_policy_enable_wifi";
    public static final String KEY_NODE_1_PUBLIC_POLICY_ENABLE_LTE = "ldap_node_1_public_policy_enable_lte";


    /**
     * Host IP, port and protocol are all stored as strings, so a port is kept as text rather than
     * a number.
     */
    public static final String KEY_SERVER_1_HOST_IP = "ldap_server_1_host_ip";
    public static final String KEY_SERVER_1_HOST_PORT = "ldap_server_1_host_port";
    public static final String KEY_SERVER_1_HOST_PROTOCOL = "ldap_server_1_host_protocol";
    public static final String KEY_PUBLIC_SERVER_1_HOST_IP = "ldap_public_server_1_host_ip";
    public static final String KEY_PUBLIC_SERVER_1_HOST_PORT = "ldap_public_server_1_host_port";
    public static final String KEY_PUBLIC_SERVER_1_HOST_PROTOCOL = "ldap_public_server_1_host_protocol";

    public static final String KEY_NODE_1_SERVER_1_HOST_IP = "ldap_node_1_server_1_host_ip";
    public static final String KEY_NODE_1_SERVER_1_HOST_PORT = "ldap_node_1_server_1_host_port";
    public static final String KEY_NODE_1_SERVER_1_HOST_PROTOCOL = "ldap_node_1_server_1_host_protocol";
    public static final String KEY_NODE_1_PUBLIC_SERVER_1_HOST_IP = "ldap_node_1_public_server_1_host_ip";
    public static final String KEY_NODE_1_PUBLIC_SERVER_1_HOST_PORT = "ldap_node_1_public_server_1_host_port";
    public static final String KEY_NODE_1_PUBLIC_SERVER_1_HOST_PROTOCOL = "ldap_node_1_public_server_1_host_protocol";

    /**
     * Policies are kept as int 1 or 0 so they travel as parcel ints; the preferences constructor
     * maps a stored true to 1 and false or an absent key to 0.
     */
    public int policyEnable = 0;                // 본 서버 사용 정책
    public int policyEnableWifi = 0;            // 외부망 WIFI 사용 정책
    public int policyEnableLTE = 0;             // 외부망 LTE 사용 정책

    /**
     * These strings stay null after the no-argument constructor and are otherwise set by the
     * preferences constructor or by readFromParcel.
     */
    public String server1HostIp;                // 본 서버 IP
    public String server1HostPort;              // 본 서버 PORT
    public String server1HostProtocol;          // 본 서버 프로토콜

    public String server1PublicIp;              // 외부 서버 IP
    public String server1PublicPort;            // 외부 서버 PORT
    public String server1PublicProtocol;        // 외부 서버 프로토콜


    /**
     * Android looks up this static CREATOR field when it rebuilds an instance from a parcel.
     */
    public static final Parcelable.Creator<DirectoryLDAPInfo> CREATOR
            = new DirectoryLDAPInfoCreator();


    /**
     * Leaves every string null and every policy 0, for callers that assign the public fields
     * themselves.
     */
    public DirectoryLDAPInfo() {

    }


    /**
     * Protocols are read first because the default port depends on them. An absent or "" protocol
     * is replaced by ServerInfoUtils.getDefaultProtocol(3), but an IP or port falls back only when
     * its key is absent, so a stored "" port stays "". If a stored value has the wrong type,
     * SharedPreferences throws ClassCastException; the catch below logs it and keeps the fields
     * already set.
     */
    public DirectoryLDAPInfo(SharedPreferences sharedPreferences, String nodePrefix) {
        try {
            // Only the exact string "node_1" selects the node keys; null, "" or a prefix such as
            // "node_2" takes the plain keys. The isEmpty test also keeps a null prefix from
            // reaching equals.
            if (!TextUtils.isEmpty(nodePrefix) && nodePrefix.equals("node_1")) {
                // node_1
                this.server1HostProtocol = sharedPreferences.getString(KEY_NODE_1_SERVER_1_HOST_PROTOCOL, null);
                if (TextUtils.isEmpty(this.server1HostProtocol))
                    this.server1HostProtocol = ServerInfoUtils.getDefaultProtocol(3);

                this.server1PublicProtocol = sharedPreferences.getString(KEY_NODE_1_PUBLIC_SERVER_1_HOST_PROTOCOL, null);
                if (TextUtils.isEmpty(this.server1PublicProtocol))
                    this.server1PublicProtocol = ServerInfoUtils.getDefaultProtocol(3);


                // A stored true becomes 1; false or a missing key becomes 0.
                this.policyEnable = sharedPreferences.getBoolean(KEY_NODE_1_POLICY_ENABLE, false) ? 1 : 0;
                this.policyEnableWifi = sharedPreferences.getBoolean(KEY_NODE_1_PUBLIC_POLICY_ENABLE_WIFI, false) ? 1 : 0;
                this.policyEnableLTE = sharedPreferences.getBoolean(KEY_NODE_1_PUBLIC_POLICY_ENABLE_LTE, false) ? 1 : 0;

                this.server1HostIp = sharedPreferences.getString(KEY_NODE_1_SERVER_1_HOST_IP, "");
                // The fallback port comes from the protocol resolved above. Java evaluates
                // getDefaultPort(3, ...) even when the key exists, but its result is used only
                // when the key is absent.
                this.server1HostPort = sharedPreferences.getString(KEY_NODE_1_SERVER_1_HOST_PORT, ServerInfoUtils.getDefaultPort(3, this.server1HostProtocol));

                this.server1PublicIp = sharedPreferences.getString(KEY_NODE_1_PUBLIC_SERVER_1_HOST_IP, "");
                // The public port derives from the public protocol, which may differ from the main
                // one.
                this.server1PublicPort = sharedPreferences.getString(KEY_NODE_1_PUBLIC_SERVER_1_HOST_PORT, ServerInfoUtils.getDefaultPort(3, this.server1PublicProtocol));

            } else {
                // node 구분 없는 경우
                this.server1HostProtocol = sharedPreferences.getString(KEY_SERVER_1_HOST_PROTOCOL, null);
                // Mirrors the node_1 branch step for step, with the un-prefixed keys.
                if (TextUtils.isEmpty(this.server1HostProtocol))
                    this.server1HostProtocol = ServerInfoUtils.getDefaultProtocol(3);

                this.server1PublicProtocol = sharedPreferences.getString(KEY_PUBLIC_SERVER_1_HOST_PROTOCOL, null);
                if (TextUtils.isEmpty(this.server1PublicProtocol))
                    this.server1PublicProtocol = ServerInfoUtils.getDefaultProtocol(3);


                this.policyEnable = sharedPreferences.getBoolean(KEY_POLICY_ENABLE, false) ? 1 : 0;
                this.policyEnableWifi = sharedPreferences.getBoolean(KEY_PUBLIC_POLICY_ENABLE_WIFI, false) ? 1 : 0;
                this.policyEnableLTE = sharedPreferences.getBoolean(KEY_PUBLIC_POLICY_ENABLE_LTE, false) ? 1 : 0;

                this.server1HostIp = sharedPreferences.getString(KEY_SERVER_1_HOST_IP, "");
                this.server1HostPort = sharedPreferences.getString(KEY_SERVER_1_HOST_PORT, ServerInfoUtils.getDefaultPort(3, this.server1HostProtocol));

                this.server1PublicIp = sharedPreferences.getString(KEY_PUBLIC_SERVER_1_HOST_IP, "");
                this.server1PublicPort = sharedPreferences.getString(KEY_PUBLIC_SERVER_1_HOST_PORT, ServerInfoUtils.getDefaultPort(3, this.server1PublicProtocol));
            }

        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller receives an object that may be
            // partly filled with no signal beyond the log.
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "initialize error : " + e.toString());
        }
    }


    /**
     * Delegates to readFromParcel so that both parcel paths use one field order.
     */
    DirectoryLDAPInfo(Parcel src) {
        readFromParcel(src);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three ints, then six strings. readFromParcel must read the same types in exactly
        // this order, or every later field shifts. A null string is written as null and read back
        // as null.
        try {
            dest.writeInt(policyEnable);
            dest.writeInt(policyEnableWifi);
            dest.writeInt(policyEnableLTE);
            dest.writeString(server1HostIp);
            dest.writeString(server1HostPort);
            dest.writeString(server1HostProtocol);
            dest.writeString(server1PublicIp);
            dest.writeString(server1PublicPort);
            dest.writeString(server1PublicProtocol);
        } catch (Exception e) {
            // Only logged, so the parcel may end up holding a partial record that the reader
            // cannot detect.
            Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
        }
    }


    public void readFromParcel(Parcel in) {
        try {
            // Order and types must match writeToParcel; if reading fails partway, the remaining
            // fields keep their earlier values.
            policyEnable = in.readInt();
            policyEnableWifi = in.readInt();
            policyEnableLTE = in.readInt();
            server1HostIp = in.readString();
            server1HostPort = in.readString();
            server1HostProtocol = in.readString();
            server1PublicIp = in.readString();
            server1PublicPort = in.readString();
            server1PublicProtocol = in.readString();

        } catch (Exception e) {
            Log.e(TAG, TAG_PREFIX + "readFromParcel() error : " + e.toString());
        }
    }


    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors.
        return 0;
    }


    @Override
    public String toString() {
        // Produces the prefix header, then one "name : value" line per field. The last line has no
        // trailing newline, and null fields print as "null".
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(DirectoryLDAPInfo.TAG_PREFIX).append("\n");
            buffer.append("policyEnable : ").append(policyEnable).append("\n");
            buffer.append("policyEnableWifi : ").append(policyEnableWifi).append("\n");
            buffer.append("policyEnableLTE : ").append(policyEnableLTE).append("\n");
            buffer.append("server1HostIp : ").append(server1HostIp).append("\n");
            buffer.append("server1HostPort : ").append(server1HostPort).append("\n");
            buffer.append("server1HostProtocol : ").append(server1HostProtocol).append("\n");
            buffer.append("server1PublicIp : ").append(server1PublicIp).append("\n");
            buffer.append("server1PublicPort : ").append(server1PublicPort).append("\n");
            buffer.append("server1PublicProtocol : ").append(server1PublicProtocol);
        } catch (Exception e) {
            Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
        }

        return buffer.toString();
    }

}
