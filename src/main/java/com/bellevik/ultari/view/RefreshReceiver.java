/*
 * Reacts to the refresh broadcast by logging its action and any content list, then asking the
 * owning fragment to reload.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellevik.ultari.AppState;

import java.util.ArrayList;

/**
 * Handles the refresh broadcast registered in CallLogFragment2.onCreateView. The content extra is
 * only logged, and the reload still depends on the refresh setting.
 */
class RefreshReceiver extends BroadcastReceiver {
    final CallLogFragment2 owner;
    RefreshReceiver(CallLogFragment2 owner) {
        this.owner = owner;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        try {
            ArrayList<String> params = null;
            // extras is read only when the content extra is present. A value that is not a string
            // list comes back as null, and then only the action is logged.
            if (intent.hasExtra("content")) {
                params = extras.getStringArrayList("content");
            }
            if (params != null) owner.log("[CallLogView] action:" + action + ", param:" + params.toString(), 0);
            else owner.log("[CallLogView] action:" + action, 0);

            // Only this action can trigger a reload; any other action is just logged.
            if (action.equals("wevoip_calllog_refresh")) {
                if (AppState.isCallLogRefreshEnabled()) {
                    owner.loadCallLog();
                }
            }
        } catch (Exception e) {
            owner.logError(e);
        }
    }
}
