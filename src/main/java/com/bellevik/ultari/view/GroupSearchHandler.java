/*
 * Runs the group search screen's UI updates on the looper it is given, keyed by message code.
 * SearchResultReceiver fills groupSearchView.pendingResults with result field lists, each ending
 * with the query it belongs to. On code 7 this handler sorts them and re-posts each as code 3.
 * Code 3 adds a GroupItem to resultAdapter if the query still matches and the user is not listed
 * yet. The other codes update icons and nicknames, clear results, refresh checked marks, show or
 * hide the wait dialog and close the screen.
 */
package com.bellevik.ultari.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.GroupItem;

import java.util.ArrayList;
import java.util.Iterator;

class GroupSearchHandler extends Handler
{
    final GroupSearchView groupSearchView;

    GroupSearchHandler(GroupSearchView groupSearchView, Looper looper)
    {
        super(looper);
        this.groupSearchView = groupSearchView;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void handleMessage(Message message)
    {
        try
        {
            // Code 3 carries one result list whose last element is the search query it was
            // collected for.
            if(message.what == 3)
            {
                ArrayList result = (ArrayList)message.obj;
                String query = (String)result.get(result.size() - 1);
                // If the input has changed since, the result is dropped.
                if(!groupSearchView.searchInput.getText().toString().equals(query))
                    return;
                // Removing the query restores the list to the result fields alone.
                result.remove(result.size() - 1);
                String displayText = "";
                // displayText stays empty when five or fewer fields remain.
                if(result.size() > 5)
                    displayText = (String)result.get(6);
                int i = 0;
                // Returns without adding when an adapter item already has this userId (field 0);
                // items with a null userId never match.
                do
                {
                    if(i >= groupSearchView.resultAdapter.getCount())
                        break;
                    if(groupSearchView.resultAdapter.getItem(i).userId == null || !groupSearchView.resultAdapter.getItem(i).userId.equals(result.get(0)))
                    {
                        i++;
                        continue;
                    }
                    return;
                } while(true);
                // Fields 2 and 8 must be numeric strings. A parse failure is caught below and that
                // result is skipped. The name is field 3, where the organisation tree reads it
                // (field 1 is the user's part).
                groupSearchView.resultAdapter.add(new GroupItem((String)result.get(0), (String)result.get(3), (String)result.get(3), Integer.parseInt((String)result.get(2)), displayText, groupSearchView.userStore.hasUser((String)result.get(0)), Integer.parseInt((String)result.get(8))));
                return;
            }
            if(message.what == 66)
            {
                // Code 66 carries [userId, icon number as text].
                ArrayList userIcon = (ArrayList)message.obj;
                groupSearchView.setUserIcon((String)userIcon.get(0), Integer.parseInt((String)userIcon.get(1)));
                return;
            }
            if(message.what == 40)
            {
                // Code 40 carries [userId, nickname].
                ArrayList userNick = (ArrayList)message.obj;
                groupSearchView.setUserNick((String)userNick.get(0), (String)userNick.get(1));
                return;
            }
            if(message.what == 6)
            {
                groupSearchView.clearResults();
                return;
            }
            if(message.what == 104)
            {
                // Shows the wait dialog only when none exists; otherwise control leaves the chain
                // and reaches super.handleMessage.
                if(groupSearchView.waitDialog == null)
                {
                    GroupSearchView.showWaitDialog(groupSearchView, true);
                    return;
                }
            } else
            if(message.what == 130)
            {
                // Code 130 reports a network failure. It hides the wait dialog and shows a centred
                // toast, but only while the dialog is showing. SearchResultReceiver cancels queued
                // 130 messages when a result or the search end arrives.
                if(groupSearchView.waitDialog != null && groupSearchView.waitDialog.isShowing())
                {
                    GroupSearchView.showWaitDialog(groupSearchView, false);
                    View layout = groupSearchView.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)groupSearchView.findViewById(R.id.custom_toast_layout));
                    TextView text = (TextView)layout.findViewById(R.id.tv);
                    text.setText(groupSearchView.getString(R.string.socket_fail_msg));
                    text.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(groupSearchView);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                    return;
                }
            } else
            if(message.what == 7)
            {
                // Code 7 ends a search. resultCount is the number of results collected since the
                // previous flush.
                int resultCount = groupSearchView.pendingResults.size();
                // sort the collected results by their fourth field
                for(int k = 0; k < resultCount - 1; k++)
                {
                    // Bubble sort: each pass k moves the greatest field-3 value to index
                    // resultCount-1-k, comparing case-sensitively. Names Lee, Kim, Ahn become Kim,
                    // Ahn, Lee after the first pass and Ahn, Kim, Lee after the second.
                    for(int l = 0; l < (resultCount - k) - 1; l++)
                        if(((String)((ArrayList)groupSearchView.pendingResults.get(l)).get(3)).compareTo((String)((ArrayList)groupSearchView.pendingResults.get(l + 1)).get(3)) > 0)
                        {
                            ArrayList swapped = (ArrayList)groupSearchView.pendingResults.get(l);
                            groupSearchView.pendingResults.set(l, (ArrayList)groupSearchView.pendingResults.get(l + 1));
                            groupSearchView.pendingResults.set(l + 1, swapped);
                        }

                }

                ArrayList result;
                // Each sorted result is posted as code 3. These are handled after this message, in
                // sorted order, and each still passes the query and duplicate checks.
                for(Iterator iterator = groupSearchView.pendingResults.iterator(); iterator.hasNext(); groupSearchView.handler.sendMessage(groupSearchView.handler.obtainMessage(3, result)))
                result = (ArrayList)iterator.next();

                // Clearing readies the list for the next search; the posted lists stay referenced
                // by their messages.
                groupSearchView.pendingResults.clear();
                DialogHelper.dismissProgress();
                groupSearchView.resultAdapter.notifyDataSetChanged();
                if(groupSearchView.waitDialog != null && groupSearchView.waitDialog.isShowing())
                    GroupSearchView.showWaitDialog(groupSearchView, false);
                // The no-results toast depends on the count taken before the clear.
                if(resultCount == 0)
                    try
                    {
                        View layout = groupSearchView.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)groupSearchView.findViewById(R.id.custom_toast_layout));
                        TextView text = (TextView)layout.findViewById(R.id.tv);
                        text.setText(groupSearchView.getString(R.string.noResultsFound));
                        text.setTypeface(AppState.regularTypeface);
                        Toast toast = new Toast(groupSearchView);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        return;
                    }
                    catch(Exception exception1)
                    {
                        groupSearchView.logException(exception1);
                    }
                return;
            } else
            if(message.what == 8)
            {
                // Code 8 sets each item's checked mark to whether userStore has that user.
                for(int i = 0; i < groupSearchView.resultAdapter.getCount(); i++)
                    if(groupSearchView.userStore.hasUser(groupSearchView.resultAdapter.getItem(i).userId))
                        groupSearchView.resultAdapter.setItemChecked(groupSearchView.resultAdapter.getItem(i).userId, true);
                    else
                        groupSearchView.resultAdapter.setItemChecked(groupSearchView.resultAdapter.getItem(i).userId, false);

                groupSearchView.resultAdapter.notifyDataSetChanged();
                return;
            }
            if(message.what == 135)
            {
                // Code 135 closes the search screen.
                groupSearchView.finish();
                return;
            }
            if(message.what == 65)
            {
                // Code 65 hides the wait dialog if it is showing.
                if(groupSearchView.waitDialog != null && groupSearchView.waitDialog.isShowing())
                    GroupSearchView.showWaitDialog(groupSearchView, false);
                return;
            }
            // Codes not handled above, including 104 and 130 when they take no action, reach the
            // base Handler.
            super.handleMessage(message);
            return;
        }
        catch(Exception exception)
        {
            // Casts, index lookups and number parsing can all throw here; the message is then
            // dropped and the exception logged.
            groupSearchView.logException(exception);
        }
    }
}
