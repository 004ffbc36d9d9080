/*
 * Turns the broadcasts it receives into work for the group search screen. It logs each action with
 * its "content" string list. It collects am_msg_user results for the current query into
 * groupSearchView.pendingResults. It forwards icons, nicknames, search end and network loss to
 * groupSearchView.handler as codes 66, 40, 7 and 130, which GroupSearchHandler processes.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bellevik.ultari.AppState;

import java.util.ArrayList;

class SearchResultReceiver extends BroadcastReceiver
{
    final GroupSearchView groupSearchView;

    SearchResultReceiver(GroupSearchView groupSearchView)
    {
        super();
        this.groupSearchView = groupSearchView;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        try
        {
            ArrayList fields = null;
            if(intent.hasExtra("content"))
                fields = bundle.getStringArrayList("content");
            if(fields != null)
                groupSearchView.log((new StringBuilder("[GroupSearchView] action:")).append(action).append(", param:").append(fields.toString()).toString(), 0);
            else
                groupSearchView.log((new StringBuilder("[GroupSearchView] action:")).append(action).toString(), 0);
            // Stores the user's status from field 8 when more than eight fields exist, and from
            // field 9 when extra status is enabled and more than nine fields exist.
            if(action.equals("am_msg_user") && fields.size() >= 5)
            {
                if(fields.size() > 8)
                    AppState.userStatusMap.put((String)fields.get(0), (String)fields.get(8));
                if(AppState.extraStatusEnabled && fields.size() > 9)
                    AppState.userExtraStatusMap.put((String)fields.get(0), (String)fields.get(9));
                // Only results for the query still in the input are kept; the query is appended as
                // the last field, which code 3 checks and removes.
                if(groupSearchView.searchInput.getText().toString().equals(groupSearchView.searchQuery))
                {
                    // A result arriving cancels any queued network-failure message.
                    groupSearchView.handler.removeMessages(130);
                    fields.add(groupSearchView.searchQuery);
                    // Results build up here until am_msg_searchend triggers code 7, which sorts
                    // and flushes them.
                    groupSearchView.pendingResults.add(fields);
                }
            } else
            if(action.equals("am_msg_icon"))
            {
                // The handler reads fields 0 and 1 of this list.
                Message message = groupSearchView.handler.obtainMessage(66, fields);
                groupSearchView.handler.sendMessage(message);
            } else
            if(action.equals("am_msg_nick"))
            {
                Message message = groupSearchView.handler.obtainMessage(40, fields);
                groupSearchView.handler.sendMessage(message);
            } else
            if(action.equals("am_msg_searchend"))
            {
                groupSearchView.handler.removeMessages(130);
                // Code 49 is queued before code 7 only when nothing was collected; code 7 is
                // always sent.
                if(groupSearchView.pendingResults.size() == 0)
                    groupSearchView.handler.sendMessage(groupSearchView.handler.obtainMessage(49, null));
                groupSearchView.handler.sendMessage(groupSearchView.handler.obtainMessage(7, null));
            } else
            if(action.equals("am_msg_not_network"))
                groupSearchView.handler.sendEmptyMessage(130);
        }
        catch(Exception exception)
        {
            groupSearchView.logException(exception);
        }
    }
}
