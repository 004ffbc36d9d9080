/*
 * Carries profile-image server settings for a main server and a public-network server as a
 * Parcelable. For each server it holds an IP, port, protocol, two URL strings and id/pw values.
 * The SharedPreferences constructor picks the "node_1" or plain key family from the node prefix.
 * It resolves each protocol first, because ServerInfoUtils derives the default port, id and pw
 * from that protocol. writeToParcel and readFromParcel move the fourteen strings in one shared
 * order, and each method logs its exceptions instead of throwing them.
 */
package com.dordaria.service;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.bellevik.util.ServerInfoUtils;

public final class DirectoryProfileImageInfo implements Parcelable {

    /**
     * TAG is the logcat tag for every log line; TAG_PREFIX starts each message and heads toString.
     */
    private static final String TAG = "SMV";
    private static final String TAG_PREFIX = "[DirectoryProfileImageInfo]";

    // ip/port/protocol
    public static final String KEY_PROFILE_IMAGE_ADDR_IP = "profile_image_addr_ip";
    /**
     * Plain keys, used when the node prefix is anything other than "node_1"; each has a "public"
     * twin for the second server.
     */
    public static final String KEY_PROFILE_IMAGE_PORT = "profile_image_port";
    public static final String KEY_PROFILE_IMAGE_PROTOCOL = "profile_image_protocol";
    public static final String KEY_PROFILE_IMAGE_PUBLIC_ADDR_IP = "profile_image_public_addr_ip";
    public static final String KEY_PROFILE_IMAGE_PUBLIC_PORT = "profile_image_public_port";
    public static final String KEY_PROFILE_IMAGE_PUBLIC_PROTOCOL = "profile_image_public_protocol";

    /**
     * Node keys, chosen only when the prefix is exactly "node_1".
     */
    public static final String KEY_PROFILE_IMAGE_NODE_1_ADDR_IP = "profile_image_node_1_addr_ip";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PORT = "profile_image_node_1_port";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PROTOCOL = "profile_image_node_1_protocol";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PUBLIC_ADDR_IP = "profile_image_node_1_public_addr_ip";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PUBLIC_PORT = "profile_image_node_1_public_port";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PUBLIC_PROTOCOL = "profile_image_node_1_public_protocol";


    // url
    public static final String KEY_PROFILE_IMAGE_URL_PCID = "profile_image_url_pcid";
    /**
     * URL keys have "" as their fallback, so an absent URL is never null after the preferences
     * constructor completes.
     */
    public static final String KEY_PROFILE_IMAGE_URL_MYIMAGE = "profile_image_url_myimage";
    public static final String KEY_PROFILE_IMAGE_PUBLIC_URL_PCID = "profile_image_public_url_pcid";
    public static final String KEY_PROFILE_IMAGE_PUBLIC_URL_MYIMAGE = "profile_image_public_url_myimage";

    public static final String KEY_PROFILE_IMAGE_NODE_1_URL_PCID = "profile_image_node_1_url_pcid";
    public static final String KEY_PROFILE_IMAGE_NODE_1_URL_MYIMAGE = "profile_image_node_1_url_myimage";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PUBLIC_URL_PCID = "profile_image_node_1_public_url_pcid";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PUBLIC_URL_MYIMAGE = "profile_image_node_1_public_url_myimage";


    // id/pw
    public static final String KEY_PROFILE_IMAGE_ID = "profile_image_id";
    /**
     * Unlike the URLs, an absent id or pw falls back to a value ServerInfoUtils derives from the
     * resolved protocol.
     */
    public static final String KEY_PROFILE_IMAGE_PW = "profile_image_pw";
    public static final String KEY_PROFILE_IMAGE_PUBLIC_ID = "profile_image_public_id";
    public static final String KEY_PROFILE_IMAGE_PUBLIC_PW = "profile_image_public_pw";

    public static final String KEY_PROFILE_IMAGE_NODE_1_ID = "profile_image_node_1_id";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PW= "profile_image_node_1_pw";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PUBLIC_ID = "profile_image_node_1_public_id";
    public static final String KEY_PROFILE_IMAGE_NODE_1_PUBLIC_PW = "profile_image_node_1_public_pw";


    /**
     * Main-server settings; each has a public-server counterpart further down with the same
     * meaning.
     */
    public String ipAddress;
    public String port;
    public String protocol;

    public String urlPcid;
    public String urlMyImage;

    public String id;
    public String pw;

    /**
     * Public-server settings, resolved independently of the main ones, including their own
     * protocol.
     */
    public String publicIpAddress;
    public String publicPort;
    public String publicProtocol;

    public String publicUrlPcid;
    public String publicUrlMyImage;

    public String publicId;
    public String publicPw;


    /**
     * Android looks up this static CREATOR field when it rebuilds an instance from a parcel.
     */
    public static final Parcelable.Creator<DirectoryProfileImageInfo> CREATOR
            = new DirectoryProfileImageInfoCreator();


    /**
     * Leaves all fourteen strings null, for callers that set the public fields directly.
     */
    public DirectoryProfileImageInfo() {

    }


    /**
     * Each protocol is resolved before its port, id and pw, because their defaults are computed
     * from it. An absent or "" protocol takes getDefaultProtocol(4). The other keys fall back only
     * when absent, so a stored "" IP, port, id or pw is kept as "". A wrongly typed stored value
     * makes getString throw ClassCastException; the catch logs it and keeps the fields assigned so
     * far.
     */
    public DirectoryProfileImageInfo(SharedPreferences sharedPreferences, String nodePrefix) {
        try {
            // Only "node_1" exactly selects the node keys; null, "" or any other prefix goes to
            // the plain branch. The isEmpty test also stops a null prefix from reaching equals.
            if (!TextUtils.isEmpty(nodePrefix) && nodePrefix.equals("node_1")) {
                // node_1
                this.protocol = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PROTOCOL, null);
                // isEmpty covers both cases: getString returned null because the key is absent, or
                // a stored "".
                if (TextUtils.isEmpty(this.protocol)) {
                    this.protocol = ServerInfoUtils.getDefaultProtocol(4);
                }
                this.ipAddress = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_ADDR_IP, "");
                // The fallback port depends on the protocol just resolved. The default is computed
                // even when the key exists, but is used only when the key is absent.
                this.port = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PORT, ServerInfoUtils.getDefaultPort(4, this.protocol));
                this.urlMyImage = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_URL_MYIMAGE, "");
                this.urlPcid = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_URL_PCID, "");
                // Both the id and pw defaults derive from the main protocol, so changing the
                // protocol's resolution changes these fallbacks too.
                this.id = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_ID, ServerInfoUtils.getDefaultId(this.protocol));
                this.pw = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PW, ServerInfoUtils.getDefaultPw(this.protocol));

                // The public protocol is read separately, so the public port, id and pw defaults
                // may differ from the main ones.
                this.publicProtocol = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PUBLIC_PROTOCOL, null);
                if (TextUtils.isEmpty(this.publicProtocol)) {
                    this.publicProtocol = ServerInfoUtils.getDefaultProtocol(4);
                }

                this.publicIpAddress = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PUBLIC_ADDR_IP, "");
                this.publicPort = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PUBLIC_PORT, ServerInfoUtils.getDefaultPort(4, this.publicProtocol));
                this.publicUrlMyImage = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PUBLIC_URL_MYIMAGE, "");
                this.publicUrlPcid = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PUBLIC_URL_PCID, "");
                this.publicId = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PUBLIC_ID, ServerInfoUtils.getDefaultId(this.publicProtocol));
                this.publicPw = sharedPreferences.getString(KEY_PROFILE_IMAGE_NODE_1_PUBLIC_PW, ServerInfoUtils.getDefaultPw(this.publicProtocol));

            } else {
                // Mirrors the node_1 branch with the plain keys and the same resolution order.
                this.protocol = sharedPreferences.getString(KEY_PROFILE_IMAGE_PROTOCOL, null);
                if (TextUtils.isEmpty(this.protocol)) {
                    this.protocol = ServerInfoUtils.getDefaultProtocol(4);
                }

                this.ipAddress = sharedPreferences.getString(KEY_PROFILE_IMAGE_ADDR_IP, "");
                this.port = sharedPreferences.getString(KEY_PROFILE_IMAGE_PORT, ServerInfoUtils.getDefaultPort(4, this.protocol));

                this.urlMyImage = sharedPreferences.getString(KEY_PROFILE_IMAGE_URL_MYIMAGE, "");
                this.urlPcid = sharedPreferences.getString(KEY_PROFILE_IMAGE_URL_PCID, "");

                // With an absent key the id becomes getDefaultId(protocol) for the protocol
                // resolved above.
                this.id = sharedPreferences.getString(KEY_PROFILE_IMAGE_ID, ServerInfoUtils.getDefaultId(this.protocol));
                this.pw = sharedPreferences.getString(KEY_PROFILE_IMAGE_PW, ServerInfoUtils.getDefaultPw(this.protocol));

                // Resolved on its own key; it never inherits the main protocol value.
                this.publicProtocol = sharedPreferences.getString(KEY_PROFILE_IMAGE_PUBLIC_PROTOCOL, null);
                if (TextUtils.isEmpty(this.publicProtocol)) {
                    this.publicProtocol = ServerInfoUtils.getDefaultProtocol(4);
                }

                this.publicIpAddress = sharedPreferences.getString(KEY_PROFILE_IMAGE_PUBLIC_ADDR_IP, "");
                this.publicPort = sharedPreferences.getString(KEY_PROFILE_IMAGE_PUBLIC_PORT, ServerInfoUtils.getDefaultPort(4, this.publicProtocol));

                this.publicUrlMyImage = sharedPreferences.getString(KEY_PROFILE_IMAGE_PUBLIC_URL_MYIMAGE, "");
                this.publicUrlPcid = sharedPreferences.getString(KEY_PROFILE_IMAGE_PUBLIC_URL_PCID, "");

                this.publicId = sharedPreferences.getString(KEY_PROFILE_IMAGE_PUBLIC_ID, ServerInfoUtils.getDefaultId(this.publicProtocol));
                this.publicPw = sharedPreferences.getString(KEY_PROFILE_IMAGE_PUBLIC_PW, ServerInfoUtils.getDefaultPw(this.publicProtocol));
            }

        } catch (Exception e) {
            // Swallows the failure after logging, so the caller may get a partly filled object.
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "initialize error : " + e.toString());
        }
    }


    /**
     * Shares readFromParcel so that both parcel paths stay in one field order.
     */
    DirectoryProfileImageInfo(Parcel src) {
        readFromParcel(src);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven main strings, then the seven public ones. Within each group urlMyImage
        // precedes urlPcid, the reverse of their declaration order. readFromParcel depends on this
        // exact sequence, and reordering either side shifts every following field.
        try {

            dest.writeString(ipAddress);
            dest.writeString(port);
            dest.writeString(protocol);
            dest.writeString(urlMyImage);
            dest.writeString(urlPcid);
            dest.writeString(id);
            dest.writeString(pw);

            dest.writeString(publicIpAddress);
            dest.writeString(publicPort);
            dest.writeString(publicProtocol);
            dest.writeString(publicUrlMyImage);
            dest.writeString(publicUrlPcid);
            dest.writeString(publicId);
            dest.writeString(publicPw);
        } catch (Exception e) {
            // A failure leaves a partial parcel that the reader has no way to detect.
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
        }
    }


    public void readFromParcel(Parcel in) {
        try {
            // Must mirror writeToParcel one for one; null strings come back as null.
            ipAddress = in.readString();
            port = in.readString();
            protocol = in.readString();
            urlMyImage = in.readString();
            urlPcid = in.readString();
            id = in.readString();
            pw = in.readString();

            publicIpAddress = in.readString();
            publicPort = in.readString();
            publicProtocol = in.readString();
            publicUrlMyImage = in.readString();
            publicUrlPcid = in.readString();
            publicId = in.readString();
            publicPw = in.readString();
        } catch (Exception e) {
            // On a failure partway through, the remaining fields keep their earlier values.
            e.printStackTrace();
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

        // Produces a header line, then one "name : value" line per field in parcel order, with no
        // newline after the last. Null fields print as "null".
        StringBuffer buffer = new StringBuffer();

        try {
            buffer.append(DirectoryProfileImageInfo.TAG_PREFIX).append("\n");
            buffer.append("ipAddress : ").append(ipAddress).append("\n");
            buffer.append("port : ").append(port).append("\n");
            buffer.append("protocol : ").append(protocol).append("\n");
            buffer.append("urlMyImage : ").append(urlMyImage).append("\n");
            buffer.append("urlPcid : ").append(urlPcid).append("\n");
            buffer.append("id : ").append(id).append("\n");
            buffer.append("pw : ").append(pw).append("\n");
            buffer.append("publicIpAddress : ").append(publicIpAddress).append("\n");
            buffer.append("publicPort : ").append(publicPort).append("\n");
            buffer.append("publicProtocol : ").append(publicProtocol).append("\n");
            buffer.append("publicUrlMyImage : ").append(publicUrlMyImage).append("\n");
            buffer.append("publicUrlPcid : ").append(publicUrlPcid).append("\n");
            buffer.append("publicId : ").append(publicId).append("\n");
            buffer.append("publicPw : ").append(publicPw);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
        }

        return buffer.toString();
    }

}
