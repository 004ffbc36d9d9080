/*
 * Splits one query segment into a name and a URL-decoded value, or holds a name and value given
 * directly.
 */
package com.eldelor.wizsign.app.uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AttributeValuePair {
    private String attribute;
    private String value;

    public AttributeValuePair(String queryValue) {
        // Splits only at the first '=', so "a=b=c" gives "a" and "b=c"; with no '=' the value is
        // "".
        String[] tmpStr = queryValue.indexOf('=') < 0 ? new String[] {queryValue, ""} : queryValue.split("=", 2);
        try {
            this.attribute = tmpStr[0];
            // Only the value is percent-decoded; the name is kept as it arrived.
            this.value = URLDecoder.decode(tmpStr[1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.value = URLDecoder.decode(tmpStr[1]);
        }
    }

    public AttributeValuePair(String attribute, String value) {
        this.attribute = attribute;
        this.value = value;
    }

    //getters
    public String getAttribute() {
        return this.attribute;
    }

    public String getValue() {
        return this.value;
    }
}
