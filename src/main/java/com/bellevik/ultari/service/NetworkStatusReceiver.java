/*
 * Tracks connectivity in static fields shared by every instance: whether any network is connected,
 * whether it is Wi-Fi, and whether the Wi-Fi SSID appears in the bundled raw ssid list. Broadcasts
 * update this state through the synchronized updateNetworkState. The three synchronized getters
 * fill it from ConnectivityManager on first use if no broadcast has arrived yet. isWifiEnabled
 * instead asks WifiManager directly on each call.
 */
package com.bellevik.ultari.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bellevik.ui.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkStatusReceiver extends BroadcastReceiver {
    private static String TAG = "NetworkStatusReceiver";

    /**
     * Last Wi-Fi SSID as WifiManager reported it, possibly wrapped in quotes. It is not cleared on
     * disconnect.
     */
    private static String ssid = null;
    /**
     * False until the first updateNetworkState call. After that, the getters return cached flags
     * without querying the system.
     */
    private static boolean initialized = false;
    private static boolean wifiConnected = false;
    private static boolean matchedSsid = false;
    private static boolean connected = false;

    public static synchronized boolean isConnected(Context context) {
        // A null active network here marks all flags false.
        if(!initialized) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            updateNetworkState(context, netInfo);
        }
        return connected;
    }

    public static boolean isWifiEnabled(Context context) {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static synchronized boolean isWifiConnected(Context context) {
        if(!initialized) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            updateNetworkState(context, netInfo);
        }
        return wifiConnected;
    }

    public static synchronized boolean isTargetNetwork(Context context) {
        if(!initialized) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            updateNetworkState(context, netInfo);
        }
        return matchedSsid;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Broadcasts without network info leave the cached state unchanged.
        NetworkInfo netInfo = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

        if(netInfo != null) {
            updateNetworkState(ctx, netInfo);
        }
    }

    private static synchronized void updateNetworkState(Context ctx, NetworkInfo netInfo) {
        // A non-Wi-Fi disconnect clears only connected. For example, mobile dropping while Wi-Fi
        // is up leaves wifiConnected true. States such as CONNECTING match neither branch and
        // change no flag.
        if(netInfo == null || netInfo.getState() == NetworkInfo.State.DISCONNECTED) {
            connected = false;
            if(netInfo == null || netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiConnected = false;
                matchedSsid = false;
            }
        } else if(netInfo.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
            if(netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiConnected = true;
                WifiManager wifi = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                ssid = info.getSSID();
                // Reset before reading the list, so a failed read leaves it false.
                matchedSsid = false;
                InputStream in = null;
                InputStreamReader reader = null;
                BufferedReader br = null;
                try {
                    // 허용된 SSID 목록과 현재 SSID 비교
                    in = ctx.getResources().openRawResource(R.raw.ssid);
                    reader = new InputStreamReader(in);
                    br = new BufferedReader(reader);
                    String line = null;
                    // Every line is read even after a match, and both sides are quote-stripped and
                    // compared ignoring case. A null ssid makes stripQuotes return null, and
                    // equalsIgnoreCase then returns false.
                    while((line = br.readLine()) != null) {
                        line = stripQuotes(line);
                        if(line.equalsIgnoreCase(stripQuotes(ssid))) {
                            matchedSsid = true;
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream, reader and buffered reader are closed separately, each ignoring
                    // its own failure.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                wifiConnected = false;
            }
        }
        // Set for every call, including unhandled states, so later getters stop querying
        // ConnectivityManager.
        initialized = true;
    }

    /**
     * Removes one pair of surrounding double quotes, but only from strings longer than 3
     * characters. "ab" in quotes, 4 characters, becomes ab, while "a" in quotes, 3 characters, is
     * returned unchanged. Null is returned as null.
     */
    public static String stripQuotes(String msg) {
        if (msg == null || msg.length() <= 3) return msg;

        if (msg.charAt(0) == '\"' && msg.charAt(msg.length() - 1) == '\"') {
            msg = msg.substring(1, msg.length() - 1);
        }

        return msg;
    }
}
