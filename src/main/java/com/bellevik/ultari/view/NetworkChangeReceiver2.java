/*
 * Turns connectivity broadcasts into messages for the favorites fragment: 67 when there is no
 * active network that is connected or connecting, and 52 otherwise. Broadcasts are ignored while
 * isUserTab is set.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver2 extends BroadcastReceiver {
    final FavoriteFragment2 favoriteView;

    NetworkChangeReceiver2(FavoriteFragment2 favoriteView) {
        this.favoriteView = favoriteView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!this.favoriteView.isUserTab && (action.equals("android.net.conn.CONNECTIVITY_CHANGE") || action.equals("msg_change_network"))) {
            try {
                // "connectivity" is the ConnectivityManager service name, and a null active
                // network is treated as disconnected.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                    favoriteView.messageHandler.sendEmptyMessage(67);
                } else {
                    favoriteView.messageHandler.sendEmptyMessage(52);
                }
            } catch (Exception e) {
                favoriteView.logError(e);
            }
        }
    }
}
