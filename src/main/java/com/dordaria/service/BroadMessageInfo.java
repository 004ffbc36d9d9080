package com.dordaria.service;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

/**
 * Settings snapshot passed across processes as a Parcelable. The three flags are held as ints, 1
 * or 0, instead of booleans. URLs and size limits stay strings exactly as stored in preferences.
 */
public final class BroadMessageInfo implements Parcelable {

    private static final String TAG = "SMV";

    private static final String TAG_PREFIX =  "[BroadMessageInfo]";

    /**
     * 단말 바로보자설정(휴대전화 설정) 접근 가능 여부
     */
    public static  final String KEY_BROADMESSAGE_POLICY_ENABLE = "broadmessage_policy_enable";

    /**
     * 단말 바로보자설정(휴대전화 설정) Wi-Fi 공용망 접근 가능 여부
     */
    public static  final String KEY_BROADMESSAGE_POLICY_ENABLE_PUBLIC_WIFI = "broadmessage_policy_enable_public_wifi";

    /**
     * 단말 바로보자설정(휴대전화 설정) LTE 접근 가능 여부
     */
    public static  final String KEY_BROADMESSAGE_POLICY_ENABLE_LTE = "broadmessage_policy_enable_lte";

    /**
     * 단말 바로보자설정(휴대전화 설정) Default 발송 URL
     */
    public static  final String KEY_BROADMESSAGE_SEND_URL = "broadmessage_send_url";

    /**
     * 단말 바로보자설정(휴대전화 설정) Wi-Fi 공용망 경유 시 Default 발송 URL
     */
    public static  final String KEY_BROADMESSAGE_SEND_URL_PUBLIC = "broadmessage_send_url_public";

    /**
     * 단말 바로보자설정(휴대전화 설정) Default 조회 URL
     */
    public static  final String KEY_BROADMESSAGE_READ_URL = "broadmessage_read_url";

    /**
     * 단말 바로보자설정(휴대전화 설정) Wi-Fi 공용망 경유 시 Default 조회 URL
     */
    public static  final String KEY_BROADMESSAGE_READ_URL_PUBLIC = "broadmessage_read_url_public";

    /**
     * 단말 바로보자설정(휴대전화 설정) Default 첨부파일 URL
     */
    public static  final String KEY_BROADMESSAGE_ATTACHED_URL = "broadmessage_attached_url";

    /**
     * 단말 바로보자설정(휴대전화 설정) Wi-Fi Public Default 첨부파일 URL
     */
    public static  final String KEY_BROADMESSAGE_ATTACHED_URL_PUBLIC = "broadmessage_attached_url_public";

    /**
     * 단말 바로보자설정(휴대전화 설정) 바로보자지원대상업무
     */
    public static  final String KEY_BROADMESSAGE_SEND_SERVICE_RIGHT = "broadmessage_send_service_right";

    /**
     * 단말 바로보자설정(휴대전화 설정) 첨부가능 데이터 용량 최대값
     */
    public static  final String KEY_BROADMESSAGE_MAX_SIZE_ATTACHED = "broadmessage_max_size_attached";

    /**
     * 단말 바로보자설정(휴대전화 설정) 본문 데이터 용량 최대값
     */
    public static  final String KEY_BROADMESSAGE_MAX_SIZE_CONTENT = "broadmessage_max_size_content";

    /**
     *단말 바로보자설정(휴대전화 설정) node1 접근 가능 여부
     */
    public static  final String KEY_BROADMESSAGE_NODE1_POLICY_ENABLE = "broadmessage_node1_policy_enable";

    /**
     * 단말 바로보자설정(휴대전화 설정) Wi-Fi 공용망 접근 가능 여부
     */
    public static  final String KEY_BROADMESSAGE_NODE1_POLICY_ENABLE_PUBLIC_WIFI = "broadmessage_node1_policy_enable_public_wifi";

    /**
     * node1 node1 설정(휴대전화 설정) LTE 접근 가능 여부
     */
    public static  final String KEY_BROADMESSAGE_NODE1_POLICY_ENABLE_LTE = "broadmessage_node1_policy_enable_lte";

    /**
     * node1 node1 설정(휴대전화 설정) Default 발송 URL
     */
    public static  final String KEY_BROADMESSAGE_NODE1_SEND_URL = "broadmessage_node1_send_url";

    /**
     * node1 node1 설정(휴대전화 설정) Wi-Fi 공용망 경유 시 Default 발송 URL
     */
    public static  final String KEY_BROADMESSAGE_NODE1_SEND_URL_PUBLIC = "broadmessage_node1_send_url_public";

    /**
     * node1 node1 설정(휴대전화 설정) Default 조회 URL
     */
    public static  final String KEY_BROADMESSAGE_NODE1_READ_URL = "broadmessage_node1_read_url";

    /**
     * node1 node1 설정(휴대전화 설정) Wi-Fi 공용망 경유 시 Default 조회 URL
     */
    public static  final String KEY_BROADMESSAGE_NODE1_READ_URL_PUBLIC = "broadmessage_node1_read_url_public";

    /**
     * node1 node1 설정(휴대전화 설정) Default 첨부파일 URL
     */
    public static  final String KEY_BROADMESSAGE_NODE1_ATTACHED_URL = "broadmessage_node1_attached_url";

    /**
     * node1 node1 설정(휴대전화 설정) Wi-Fi Public Default 첨부파일 URL
     */
    public static  final String KEY_BROADMESSAGE_NODE1_ATTACHED_URL_PUBLIC = "broadmessage_node1_attached_url_public";

    /**
     * node1 node1 설정(휴대전화 설정) 바로보자지원대상업무
     */
    public static  final String KEY_BROADMESSAGE_NODE1_SEND_SERVICE_RIGHT = "broadmessage_node1_send_service_right";

    /**
     * node1 node1 설정(휴대전화 설정) 첨부가능 데이터 용량 최대값
     */
    public static  final String KEY_BROADMESSAGE_NODE1_MAX_SIZE_ATTACHED = "broadmessage_node1_max_size_attached";

    /**
     * node1 node1 설정(휴대전화 설정) 본문 데이터 용량 최대값
     */
    public static  final String KEY_BROADMESSAGE_NODE1_MAX_SIZE_CONTENT = "broadmessage_node1_max_size_content";

    /**
     * 바로보자지원대상업무 기본값
     */
    public static final String DEFAULT_BROADMESSAGE_CONFIGURE_SEND_SERVICE_RIGHT = "2";

    /**
     * 첨부가능 데이터 용량 최대값
     */
    public static final String DEFAULT_BROADMESSAGE_CONFIGURE_MAX_SIZE_ATTACHED = "1000000";

    /**
     * 본문 데이터 용량 최대값
     */
    public static final String DEFAULT_BROADMESSAGE_CONFIGURE_MAX_SIZE_CONTENT = "1000";



    /**
     * 바로보자 설정
     */
    public int enable;

    /**
     * WIFI 공용망 설정
     */
    public int enableWifiPublic;

    /**
     * LTE 설정
     */
    public int enableLTE;

    /**
     * BroadMessage 발송 URL
     */
    public String sendURL;

    /**
     * BroadMessage 발송 URL(WI-FI Public)
     */
    public String sendURL_Public;

    /**
     * BroadMessage 조회 URL
     */
    public String readURL;

    /**
     * BroadMessage 조회 URL(WI-FI Public)
     */
    public String readURL_Public;

    /**
     * BroadMessage 첨부 파일 URL
     */
    public String attachedURL;

    /**
     * BroadMessage 첨부 파일 URL(WI-FI Public)
     */
    public String attachedURL_Public;

    /**
     * 바로보자지원대상업무
     */
    public String configSendServiceRight;

    /**
     * 첨부가능 데이터 용량 최대값
     */
    public String configMaxSizeAttached;

    /**
     * 본문 데이터 용량 최대값
     */
    public String configMaxSizeContent;


    /**
     * Leaves every flag at 0 and every string null, unlike the preference constructor, which falls
     * back to "" and the DEFAULT_ constants.
     */
    public BroadMessageInfo(){

    }

    /**
     * SharedPreferences 정보로 부터 각각의 멤버 필드를 설정한다.
     *
     * @param pref
     */
    public BroadMessageInfo(SharedPreferences pref, String node) {
        // Any exception while reading is logged and swallowed. A null pref, or a key stored with
        // another type (getBoolean then throws ClassCastException), stops filling at that point.
        // Fields set before it keep their values and the rest stay 0 or null.
        try{
            // Only the exact string "node_1" selects the node1 keys. Null, empty or any other
            // value, such as "NODE_1" or "node_2", reads the base keys. Both branches fill the
            // same fields with the same defaults. Missing flag keys read as false and become 0.
            // Missing URLs become "". Missing limits become "2", "1000000" and "1000".
            if(TextUtils.isEmpty(node) || !node.equals("node_1")){
                // 바로보자 설정
                enable = (pref.getBoolean(KEY_BROADMESSAGE_POLICY_ENABLE, false) == true ? 1 : 0);

                // WIFI 공용망 설정
                enableWifiPublic = (pref.getBoolean(KEY_BROADMESSAGE_POLICY_ENABLE_PUBLIC_WIFI, false) == true ? 1: 0);

                // LTE 설정
                enableLTE = (pref.getBoolean(KEY_BROADMESSAGE_POLICY_ENABLE_LTE, false) == true ? 1: 0);

                // Default 발송 URL
                sendURL = pref.getString(KEY_BROADMESSAGE_SEND_URL, "");

                // Default 발송 URL(WI-FI Public)
                sendURL_Public = pref.getString(KEY_BROADMESSAGE_SEND_URL_PUBLIC, "");

                // Default 조회 URL
                readURL = pref.getString(KEY_BROADMESSAGE_READ_URL, "");

                // Default 조회 URL(WI-FI Public)
                readURL_Public = pref.getString(KEY_BROADMESSAGE_READ_URL_PUBLIC, "");

                // Default 첨부 파일 URL
                attachedURL = pref.getString(KEY_BROADMESSAGE_ATTACHED_URL, "");

                // Default 첨부 파일 URL(WI-FI Public)
                attachedURL_Public = pref.getString(KEY_BROADMESSAGE_ATTACHED_URL_PUBLIC, "");

                // 바로보자지원대상업무
                configSendServiceRight = pref.getString(KEY_BROADMESSAGE_SEND_SERVICE_RIGHT, DEFAULT_BROADMESSAGE_CONFIGURE_SEND_SERVICE_RIGHT);

                // 첨부가능 데이터 용량 최대값
                configMaxSizeAttached = pref.getString(KEY_BROADMESSAGE_MAX_SIZE_ATTACHED, DEFAULT_BROADMESSAGE_CONFIGURE_MAX_SIZE_ATTACHED);

                // 본문 데이터 용량 최대값
                configMaxSizeContent = pref.getString(KEY_BROADMESSAGE_MAX_SIZE_CONTENT, DEFAULT_BROADMESSAGE_CONFIGURE_MAX_SIZE_CONTENT);
            }else {
                // 바로보자 설정
                enable = (pref.getBoolean(KEY_BROADMESSAGE_NODE1_POLICY_ENABLE, false) == true ? 1 : 0);

                // WIFI 공용망 설정
                enableWifiPublic = (pref.getBoolean(KEY_BROADMESSAGE_NODE1_POLICY_ENABLE_PUBLIC_WIFI, false) == true ? 1: 0);

                // LTE 설정
                enableLTE = (pref.getBoolean(KEY_BROADMESSAGE_NODE1_POLICY_ENABLE_LTE, false) == true ? 1: 0);

                // Default 발송 URL
                sendURL = pref.getString(KEY_BROADMESSAGE_NODE1_SEND_URL, "");

                // Default 발송 URL(WI-FI Public)
                sendURL_Public = pref.getString(KEY_BROADMESSAGE_NODE1_SEND_URL_PUBLIC, "");

                // Default 조회 URL
                readURL = pref.getString(KEY_BROADMESSAGE_NODE1_READ_URL, "");

                // Default 조회 URL(WI-FI Public)
                readURL_Public = pref.getString(KEY_BROADMESSAGE_NODE1_READ_URL_PUBLIC, "");

                // Default 첨부 파일 URL
                attachedURL = pref.getString(KEY_BROADMESSAGE_NODE1_ATTACHED_URL, "");

                // Default 첨부 파일 URL(WI-FI Public)
                attachedURL_Public = pref.getString(KEY_BROADMESSAGE_NODE1_ATTACHED_URL_PUBLIC, "");

                // 바로보자지원대상업무
                configSendServiceRight = pref.getString(KEY_BROADMESSAGE_NODE1_SEND_SERVICE_RIGHT, DEFAULT_BROADMESSAGE_CONFIGURE_SEND_SERVICE_RIGHT);

                // 첨부가능 데이터 용량 최대값
                configMaxSizeAttached = pref.getString(KEY_BROADMESSAGE_NODE1_MAX_SIZE_ATTACHED, DEFAULT_BROADMESSAGE_CONFIGURE_MAX_SIZE_ATTACHED);

                // 본문 데이터 용량 최대값
                configMaxSizeContent = pref.getString(KEY_BROADMESSAGE_NODE1_MAX_SIZE_CONTENT, DEFAULT_BROADMESSAGE_CONFIGURE_MAX_SIZE_CONTENT);
            }


        }catch(Exception ex){
            ex.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "initialize error : " + ex.toString());
        }
    }

    /**
     * Parcel을 이용해 BroadMessageInfo 생성자를 만든다.
     */
    BroadMessageInfo(Parcel in) {
        // Fields are filled only by readFromParcel, so its read order defines what this
        // constructor accepts.
        readFromParcel(in);
    }

    /**
     * The framework looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BroadMessageInfo> CREATOR = new BroadMessageInfoCreator();

    /**
     * BroadMessageInfo를 Parcel에 쓴다.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: three ints, then nine strings. readFromParcel must
        // read the same sequence, so a new field goes at the same position in both methods.
        try{
            dest.writeInt(enable);
            dest.writeInt(enableWifiPublic);
            dest.writeInt(enableLTE);
            dest.writeString(sendURL);
            dest.writeString(sendURL_Public);
            dest.writeString(readURL);
            dest.writeString(readURL_Public);
            dest.writeString(attachedURL);
            dest.writeString(attachedURL_Public);
            dest.writeString(configSendServiceRight);
            dest.writeString(configMaxSizeAttached);
            dest.writeString(configMaxSizeContent);
        }catch(Exception e){
            // On an error the parcel holds only the fields written before it.
            Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
        }
    }

    /**
     * BroadMessageInfo를 Parcel에서 읽는다.
     */
    public void readFromParcel(Parcel in) {
        // Reads in writeToParcel's order. A string written as null comes back null, not "".
        try{
            enable = in.readInt();
            enableWifiPublic = in.readInt();
            enableLTE = in.readInt();
            sendURL = in.readString();
            sendURL_Public = in.readString();
            readURL = in.readString();
            readURL_Public = in.readString();
            attachedURL = in.readString();
            attachedURL_Public = in.readString();
            configSendServiceRight = in.readString();
            configMaxSizeAttached = in.readString();
            configMaxSizeContent = in.readString();

        }catch(Exception e){
            Log.e(TAG, TAG_PREFIX + "readFromParcel() error : " + e.toString());
        }
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special contents are reported.
        return 0;
    }

    /**
     * BroadMessageInfo 정보를 문자열 형태로 반환한다.
     */
    @Override
    public String toString(){
        // Builds a header line plus one line per field for logging. Null strings print as "null".
        StringBuffer sb = new StringBuffer();
        try{
            sb.append(TAG_PREFIX).append("\n");
            sb.append("enable : ").append(enable).append("\n");
            sb.append("enableWifiPublic : ").append(enableWifiPublic).append("\n");
            sb.append("enableLTE : ").append(enableLTE).append("\n");
            sb.append("sendURL : ").append(sendURL).append("\n");
            sb.append("sendURL_Public : ").append(sendURL_Public).append("\n");
            sb.append("readURL : ").append(readURL).append("\n");
            sb.append("readURL_Public : ").append(readURL_Public).append("\n");
            sb.append("attachedURL : ").append(attachedURL).append("\n");
            sb.append("attachedURL_Public : ").append(attachedURL_Public).append("\n");
            sb.append("configSendServiceRight : ").append(configSendServiceRight).append("\n");
            sb.append("configMaxSizeAttached : ").append(configMaxSizeAttached).append("\n");
            sb.append("configMaxSizeContent : ").append(configMaxSizeContent).append("\n");
        }catch(Exception e){
            Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
        }
        return sb.toString();
    }

}
