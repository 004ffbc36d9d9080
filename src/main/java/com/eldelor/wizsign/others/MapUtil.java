/*
 * Turns a parameter map into a URL-encoded form string in the map's own order, and parses such a
 * string back into an insertion-ordered LinkedHashMap. For example, {a="1 2", b="x"} gives
 * "a=1+2&b=x" and back.
 */
package com.eldelor.wizsign.others;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters as a form string ("a=1&b=2", values URL-encoded) and back, in their order. */
public class MapUtil {
    public static String mapToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                // A null value is written as empty, so it comes back as "" rather than null.
                sb.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static Map<String, String> stringToMap(String input) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Null or empty input gives an empty map.
        if (input == null || input.length() == 0) return map;
        try {
            for (String pair : input.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without '=' becomes a key with an empty value: "x&y=2" gives {x="",
                // y="2"}. A repeated key keeps its last value.
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
