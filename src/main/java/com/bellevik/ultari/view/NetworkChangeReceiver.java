/*
 * Turns connectivity broadcasts into messages for FavoriteFragment's handler: code 52 when a
 * network is connected or connecting, and 67 otherwise.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
    final FavoriteFragment owner;

    NetworkChangeReceiver(FavoriteFragment owner)
    {
        super();
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Nothing is sent while the owner's userTab flag is set. The custom msg_change_network
        // action triggers the same check as the system connectivity action.
        if(!this.owner.userTab && (action.equals("android.net.conn.CONNECTIVITY_CHANGE") || action.equals("msg_change_network"))) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                // getActiveNetworkInfo returns null when there is no active network, which is
                // reported as code 67.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Report the current connectivity state to the fragment's handler
                if(networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    this.owner.handler.sendEmptyMessage(52);
                } else {
                    this.owner.handler.sendEmptyMessage(67);
                }
            } catch (Exception e) {
                // Errors from the system service lookup are only logged through the owner.
                this.owner.logError(e);
            }
        }

    }
}
