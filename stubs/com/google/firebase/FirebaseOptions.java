// Stand-in for Firebase's FirebaseOptions: the sender id of this device's app.
package com.google.firebase;

public class FirebaseOptions {
    private final String gcmSenderId;

    FirebaseOptions(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}
