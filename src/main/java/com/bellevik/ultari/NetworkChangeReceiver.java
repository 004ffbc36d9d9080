/*
 * Turns connectivity broadcasts into requests on MainActivity.mainHandler by comparing the active
 * network with the mode stored under NETWORKMODE. Under mode 0 a Wi-Fi connection queues 113,
 * under mode 1 a mobile connection queues 112, and losing connectivity queues 130, each after 100
 * ms. Any other outcome removes those pending codes and sends 134 at once. lastNetworkState
 * suppresses repeated disconnect handling. It also records 1, 0 or -1 in activity.networkType for
 * Wi-Fi, mobile or no network.
 */
package com.bellevik.ultari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.bellevik.ultari.chat.PreferenceStore;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    /**
     * Takes -1 for unknown, 0 for mobile, 1 for Wi-Fi and 2 for disconnected. Only the value 2 is
     * checked, to ignore a second disconnect in a row.
     */
    public int lastNetworkState = -1;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        activity.logMessage("[MainActivity] Network action:" + action, 0);
        if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE") && !action.equals("msg_change_network")) {
            return;
        }
        try {
            boolean change = false;

            if (action.equals("msg_change_network")) {
                // The custom action resets the state so that even a repeated disconnect is handled
                // again.
                lastNetworkState = -1;
            }

            // An empty setting counts as mode 2. Any other unrecognized value leaves
            // AppState.networkMode as it was.
            String initValue = PreferenceStore.getInstance(context).getSetting("NETWORKMODE");
            if (initValue.equals(Integer.toString(0))) {
                AppState.networkMode = 0;
            } else if (initValue.equals(Integer.toString(1))) {
                AppState.networkMode = 1;
            } else if ( initValue.equals(Integer.toString(2)) || initValue.equals("")){
                AppState.networkMode = 2;
            }
            
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info == null || !info.isConnectedOrConnecting()) {
                // Returning here also skips the !change block, so the 130 queued by the first
                // disconnect stays pending.
                if (lastNetworkState == 2)
                    return;

                activity.logMessage("[MainActivity] Network not connected", 0);
                change = true;
                activity.networkType = -1;
                lastNetworkState = 2;
                Message msg = MainActivity.mainHandler.obtainMessage(130, null);
                // Because this is delayed, a later broadcast that reaches the !change block within
                // 100 ms removes it before it runs.
                MainActivity.mainHandler.sendMessageDelayed(msg, 100);
            } else {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    activity.logMessage("[MainActivity] Network WIFI connected", 0);
                    activity.networkType = 1;
                    lastNetworkState = 1;
                    // For example, Wi-Fi under mode 0 queues 113. Wi-Fi under mode 1 or 2 leaves
                    // change false, so pending requests are cleared and 134 is sent.
                    if (AppState.networkMode == 0) {
                        change = true;
                        activity.logMessage("[MainActivity] Network Wi-Fi connected -> LTE change request", 0);
                        Message msg = MainActivity.mainHandler.obtainMessage(113, null);
                        MainActivity.mainHandler.sendMessageDelayed(msg, 100);
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    activity.logMessage("[MainActivity] Network 3G/LTE connected", 0);
                    activity.networkType = 0;
                    lastNetworkState = 0;
                    if (AppState.networkMode == 1) {
                        change = true;
                        activity.logMessage("[MainActivity] Network LTE connected -> Wi-Fi change request", 0);
                        Message msg = MainActivity.mainHandler.obtainMessage(112, null);
                        MainActivity.mainHandler.sendMessageDelayed(msg, 100);
                    }
                }

            }
            // no network switch pending: drop queued requests and refresh
            if (!change) {
                // As a result, lastNetworkState keeps its value only when a switch or disconnect
                // was queued; otherwise it ends at -1.
                lastNetworkState = -1;
                MainActivity.mainHandler.removeMessages(113);
                MainActivity.mainHandler.removeMessages(112);
                MainActivity.mainHandler.removeMessages(130);
                Message msg = MainActivity.mainHandler.obtainMessage(134, null);
                MainActivity.mainHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            activity.logException(e);
        }
    }
}
