/*
 * Turns a ';'-separated profile string into public string fields. Each segment is matched by key
 * prefix, reduced to the text between its outer double quotes and stored in the matching field.
 * Only eight fields are filled by parsing; the others keep "" unless assigned directly. Failures
 * are logged and swallowed, so a bad string leaves empty fields instead of throwing, and
 * isVaildPCIDInfo then decides whether enough display data arrived.
 */
package com.zalvevel.https;

import android.text.TextUtils;

import com.bellevik.util.Utils;

public class PCIDInfoValue {

    private static final String LOG_PREFIX = "[PCIDInfoValue] ";
    /**
     * Every field starts as "" rather than null, so readers can test or measure them without a
     * null check.
     */
    public String str_result_code = "";
    public String str_cid = "";
    public String str_realname = "";
    public String str_position = "";
    public String str_company = "";
    public String str_department = "";
    public String str_mobile = "";
    public String str_address_home = "";
    public String str_address_office = "";
    public String str_email = "";
    public String str_photo_url = "";
    public String str_app_id = "";
    public String str_location_latitude = "";
    public String str_location_longitude = "";
    public String str_image_changed_time = "";
    public String str_extension = "";
    public String str_empid = "";
    public String str_subpartname = "";
    public String str_hocnname = "";

    // Field keys of the ';'-separated profile info string
    private static final String APPID = "appId";
    private static final String NAME = "name";
    private static final String DEPARTMENT = "department";
    private static final String POSITION = "position";
    private static final String IMAGE = "image";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String IMAGE_CHANGED_TIME = "imgchgtm";

    public PCIDInfoValue() {
    }

    /**
     * A null argument makes split throw, which is caught and logged, leaving all fields "".
     * Example: appId="A1";position="Manager" gives str_app_id "A1" and str_position "Manager".
     */
    public PCIDInfoValue(String sInfoValue) {
        String value[] = null;
        try {
            value = sInfoValue.split(";");
            parse(value);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "PCIDInfoValue() Constructors error : "
                    + e.toString(), 3);
        }
    }

    private void parse(String[] info) {
        // Returns early on a null or zero-length array, so the fields keep their "" defaults.
        if (info == null || (info != null && !(info.length >= 1))) {
            return;
        }
        try {
            for (String sub : info) {
                // Empty segments, such as the one between ";;", are skipped.
                if (sub != null && !TextUtils.isEmpty(sub)) {
                    // Keys are matched by prefix, and the first matching branch wins, so any key
                    // beginning with "image" lands in str_photo_url; "imgchgtm" does not share
                    // that prefix and reaches its own branch. A key repeated later in the string
                    // overwrites the earlier value.
                    if (sub.startsWith(APPID)) {
                        this.str_app_id = removeDoubleQuotMarks(sub);
                    } else if (sub.startsWith(NAME)) {
                        this.str_realname = removeDoubleQuotMarks(sub);
                    } else if (sub.startsWith(DEPARTMENT)) {
                        this.str_department = removeDoubleQuotMarks(sub);
                    } else if (sub.startsWith(POSITION)) {
                        this.str_position = removeDoubleQuotMarks(sub);
                    } else if (sub.startsWith(IMAGE)) {
                        this.str_photo_url = removeDoubleQuotMarks(sub);
                    } else if (sub.startsWith(LONGITUDE)) {
                        this.str_location_longitude = removeDoubleQuotMarks(sub);
                    } else if (sub.startsWith(LATITUDE)) {
                        this.str_location_latitude = removeDoubleQuotMarks(sub);
                    } else if (sub.startsWith(IMAGE_CHANGED_TIME)) {
                        this.str_image_changed_time = removeDoubleQuotMarks(sub);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "parse error : " + e.toString(),
                    3);
        }
    }

    /**
     * Keeps what lies between the first and last double quote. Example: position="Manager" becomes
     * Manager. Without quotes the whole segment is returned, key included, e.g. latitude=37.5
     * stays latitude=37.5. With a single quote the substring bounds cross, the exception is caught
     * and the input is returned unchanged.
     */
    private String removeDoubleQuotMarks(String str) {
        String NewString = str;
        if (!TextUtils.isEmpty(str)) {
            try {
                if (str.contains("\"")) {
                    NewString = str.substring(str.indexOf("\"") + 1,
                            str.lastIndexOf("\""));
                } else
                    NewString = str;
            } catch (Exception e) {
                e.printStackTrace();
                Utils.writeLog(LOG_PREFIX +
                        "removeDoubleQuotMarks error : " + e.toString(),
                        3);
            }
        }
        return NewString;
    }

    /**
     * Returns true as soon as any one of name, department, position or photo URL is non-empty; app
     * id, location or image time on their own do not make the profile valid.
     */
    public boolean isVaildPCIDInfo() {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(this.str_realname)
                    && TextUtils.isEmpty(this.str_department)
                    && TextUtils.isEmpty(this.str_position)
                    && TextUtils.isEmpty(this.str_photo_url)) {
                // all fields are empty: not a valid profile
            } else
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(LOG_PREFIX + "isVaildPCIDInfo() error : "
                    + e.toString(), 3);
        }
        return result;
    }
}
