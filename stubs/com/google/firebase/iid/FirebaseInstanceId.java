// Stand-in for Firebase's FirebaseInstanceId: a token made once on this device for each sender;
// no push server is reached and nothing is delivered through it.
package com.google.firebase.iid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final Map<String, String> tokens = new HashMap<String, String>();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token of the app's own sender. */
    public String getToken() {
        return getToken("default", "FCM");
    }

    public synchronized String getToken(String senderId, String scope) {
        String key = senderId + "/" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(key, token);
        }
        return token;
    }
}
