/*
 * Runs one PCIDClient.Connect to PCIDClient.m_strUrl on a named thread while holding
 * PCIDClient.connectLock, so connects made this way run one at a time; on a -2 result it sleeps 30
 * ms before releasing the lock.
 */
package com.zalvevel.https;

import android.util.Log;

class PCIDClientThread extends Thread {

    final PCIDClient client;

    public PCIDClientThread(PCIDClient t, String name) {
        super(name);
        client = t;
    }

    @Override
    public void run() {
        Log.d(PCIDClient.TAG, "PCIDClientThread run() [S]");
        try {

            int result = -1;
            synchronized (PCIDClient.connectLock) {
                result = PCIDClient.Connect(PCIDClient.m_strUrl);
                if (result == -2) {
                    sleep(30);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(PCIDClient.TAG, "PCIDClientThread run() [E]");
    }
}
