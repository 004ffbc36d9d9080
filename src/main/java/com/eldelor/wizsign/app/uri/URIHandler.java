/*
 * Reads the query of an incoming Uri, splits it on '&' into name=value pairs through
 * AttributeValuePair, and copies recognised values into the AuthProtocol statics and the
 * ShareManager singleton. Names are matched case-insensitively and unknown names are ignored, so a
 * later segment overwrites an earlier one that targets the same setter. A separate single-entry
 * map stores one query key against a local path.
 */
package com.eldelor.wizsign.app.uri;

import android.content.Context;
import android.net.Uri;

import com.eldelor.wizsign.app.authProtocol.AuthProtocol;
import com.eldelor.wizsign.app.sharedKey.ShareManager;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class URIHandler {

    private static URIHandler _instance = null;

    private Map<String, String> queryMap = null;

    private Context context;

    protected URIHandler() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static URIHandler getInstance() {
        if (_instance == null)
            _instance = new URIHandler();
        return _instance;
    }

    public void handle(Uri uri) {
        String queryFromUri = uri.getQuery();
        // Without a query part the whole Uri string is parsed as if it were the query, so a bare
        // "wa=5&r=x" still yields both pairs.
        if (queryFromUri == null)
            queryFromUri = uri.toString();
        String[] queriesFromUri = queryFromUri.split("&");

        for (int i = 0; i < queriesFromUri.length; i++) {
            // Skips empty segments, such as the one between the two '&' in "a=1&&b=2".
            if (queriesFromUri[i].equals("") && (queriesFromUri[i].length() == 0))
                continue;

            AttributeValuePair pair = new AttributeValuePair(queriesFromUri[i]);
            if (pair.getAttribute().equalsIgnoreCase("wa")) {
                try {
                    // Parsed as base 10; a value like "12a" throws, is ignored, and leaves the
                    // earlier wa in place.
                    AuthProtocol.setWa(new BigInteger(pair.getValue(), 10));
                } catch (NumberFormatException e) {
                    // wa 값이 숫자가 아니면 무시한다.
                }
            } else if (pair.getAttribute().equalsIgnoreCase("r")) {
                AuthProtocol.setR(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("SessionID")) {
                ShareManager.getInstance().setSid(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("ReturnURL")) {
                ShareManager.getInstance().setReturnURL(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("dn")) {
                ShareManager.getInstance().setDN(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("auth")) {
                ShareManager.getInstance().setAuth(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("string_to_sign")) {
                ShareManager.getInstance().setTxt(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("security_option")) {
                ShareManager.getInstance().setOption(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("result_url")) {
                ShareManager.getInstance().setResultURL(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("sig_req_id")) { //sig_req_id도 세션아이디로 저장한다.
                ShareManager.getInstance().setSid(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("signToString")) { //signToString도 서명할 스트링으로 저장한다.
                ShareManager.getInstance().setTxt(pair.getValue());
            } else if (pair.getAttribute().equalsIgnoreCase("aliaseString")) {

            }
        }
    }

    // getter
    public String getQueryValue(String queryStr) {
        // Returns null for every key until setQueryValue has been called once.
        if (queryMap == null)
            return null;

        return queryMap.get(queryStr);
    }


    // setter
    public void setQueryValue(String queryStr, String localPath) {
        // Each call replaces the map, so only the most recent key is kept and a lookup of an
        // earlier key returns null.
        queryMap = new HashMap<String, String>();
        queryMap.put(queryStr, localPath);
    }


}
