/*
 * Keeps one shared cookie string for the app, created on first getInstance call.
 */
package com.eldelor.wizsign.others;

public class CookieManager {
    static CookieManager cm;
    String cookie;

    public static CookieManager getInstance() {
        if (cm == null) {
            cm = new CookieManager();
        }
        return cm;
    }

    /**
     * Package-private, so only classes in this package, such as E2E_Connection, can set it.
     */
    void setCookie(String value) {
        cookie = value;
    }


    public String getCookie() {
        return cookie;
    }
}
