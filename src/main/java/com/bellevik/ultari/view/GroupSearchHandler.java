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
import com.bellevik.ultari.subdata.GroupItem;

import java.util.ArrayList;
import java.util.Iterator;

class GroupSearchHandler extends Handler
{
    final GroupSearchView groupSearchView;

    GroupSearchHandler(GroupSearchView groupsearchview, Looper looper)
    {
        super(looper);
        groupSearchView = groupsearchview;
    }

    /**
     * Dispatches on the message code. An exception in any branch is logged, not rethrown, and the
     * rest of that message is dropped.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void handleMessage(Message message)
    {
        try
        {
            if(message.what == 3)
            {
                // The receiver appends the query a result was collected for as the last element. A
                // result whose query no longer matches the input is dropped.
                ArrayList arraylist = (ArrayList)message.obj;
                String s = (String)arraylist.get(arraylist.size() - 1);
                if(!groupSearchView.searchInput.getText().toString().equals(s))
                    return;
                // Removing the query tag puts the result fields back at indexes 0 to 8.
                arraylist.remove(arraylist.size() - 1);
                String s1 = "";
                // s1 stays empty when five or fewer fields remain.
                if(arraylist.size() > 5)
                    s1 = (String)arraylist.get(6);
                int i = 0;
                // A result whose userId is already in the adapter is not added again, so a
                // repeated delivery changes nothing.
                do
                {
                    if(i >= groupSearchView.resultAdapter.getCount())
                        break;
                    if(groupSearchView.resultAdapter.getItem(i).userId == null || !groupSearchView.resultAdapter.getItem(i).userId.equals(arraylist.get(0)))
                    {
                        i++;
                        continue;
                    }
                    return;
                } while(true);
                // Fields 2 and 8 must be numeric strings. A parse failure is caught below and that
                // result is skipped. The name is field 3, where the organisation tree reads it
                // (field 1 is the user's part).
                groupSearchView.resultAdapter.add(new GroupItem((String)arraylist.get(0), (String)arraylist.get(3), (String)arraylist.get(3), Integer.parseInt((String)arraylist.get(2)), s1, groupSearchView.userStore.hasUser((String)arraylist.get(0)), Integer.parseInt((String)arraylist.get(8))));
                return;
            }
            // Codes 66 and 40 carry a [userId, value] list. The icon value must parse as an int.
            if(message.what == 66)
            {
                ArrayList arraylist1 = (ArrayList)message.obj;
                groupSearchView.setUserIcon((String)arraylist1.get(0), Integer.parseInt((String)arraylist1.get(1)));
                return;
            }
            if(message.what == 40)
            {
                ArrayList arraylist2 = (ArrayList)message.obj;
                groupSearchView.setUserNick((String)arraylist2.get(0), (String)arraylist2.get(1));
                return;
            }
            if(message.what == 6)
            {
                groupSearchView.clearResults();
                return;
            }
            // Code 104 opens the wait dialog only if none exists yet. With an existing dialog the
            // message falls through to the default handler.
            if(message.what == 104)
            {
                if(groupSearchView.waitDialog == null)
                {
                    GroupSearchView.showWaitDialog(groupSearchView, true);
                    return;
                }
            } else
            if(message.what == 130)
            {
                // Code 130 only acts while the wait dialog is showing. It hides the dialog and
                // shows a short centered toast.
                if(groupSearchView.waitDialog != null && groupSearchView.waitDialog.isShowing())
                {
                    GroupSearchView.showWaitDialog(groupSearchView, false);
                    View view = groupSearchView.getLayoutInflater().inflate(2130903134, (ViewGroup)groupSearchView.findViewById(2131297151));
                    TextView textview = (TextView)view.findViewById(2131297152);
                    textview.setText(groupSearchView.getString(2131232447));
                    textview.setTypeface(AppState.regularTypeface);
                    Toast toast2 = new Toast(groupSearchView);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.setDuration(Toast.LENGTH_SHORT);
                    toast2.setView(view);
                    toast2.show();
                    return;
                }
            } else
            if(message.what == 7)
            {
                // Code 7 ends a search. j is the number of results collected since the previous
                // flush.
                int j = groupSearchView.pendingResults.size();
                // sort the collected results by their fourth field
                for(int k = 0; k < j - 1; k++)
                {
                    for(int l = 0; l < (j - k) - 1; l++)
                        if(((String)((ArrayList)groupSearchView.pendingResults.get(l)).get(3)).compareTo((String)((ArrayList)groupSearchView.pendingResults.get(l + 1)).get(3)) > 0)
                        {
                            ArrayList arraylist4 = (ArrayList)groupSearchView.pendingResults.get(l);
                            groupSearchView.pendingResults.set(l, (ArrayList)groupSearchView.pendingResults.get(l + 1));
                            groupSearchView.pendingResults.set(l + 1, arraylist4);
                        }

                }

                ArrayList arraylist3;
                // Each sorted result is queued again as code 3. The results are added only after
                // this branch returns, in sorted order, and each still passes the query check.
                for(Iterator iterator = groupSearchView.pendingResults.iterator(); iterator.hasNext(); groupSearchView.handler.sendMessage(groupSearchView.handler.obtainMessage(3, arraylist3)))
                arraylist3 = (ArrayList)iterator.next();

                // The posted messages hold the result lists, so clearing the collection does not
                // lose them.
                groupSearchView.pendingResults.clear();
                DialogHelper.dismissProgress();
                groupSearchView.resultAdapter.notifyDataSetChanged();
                if(groupSearchView.waitDialog != null && groupSearchView.waitDialog.isShowing())
                    GroupSearchView.showWaitDialog(groupSearchView, false);
                // The toast is shown only when nothing was collected. A failure while showing it
                // is logged, and the branch ends either way.
                if(j == 0)
                    try
                    {
                        View view1 = groupSearchView.getLayoutInflater().inflate(2130903134, (ViewGroup)groupSearchView.findViewById(2131297151));
                        TextView textview1 = (TextView)view1.findViewById(2131297152);
                        textview1.setText(groupSearchView.getString(2131232717));
                        textview1.setTypeface(AppState.regularTypeface);
                        Toast toast1 = new Toast(groupSearchView);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.setDuration(Toast.LENGTH_SHORT);
                        toast1.setView(view1);
                        toast1.show();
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
                // Code 8 re-syncs every listed item's flag with whether userStore has that user.
                for(int i1 = 0; i1 < groupSearchView.resultAdapter.getCount(); i1++)
                    if(groupSearchView.userStore.hasUser(groupSearchView.resultAdapter.getItem(i1).userId))
                        groupSearchView.resultAdapter.setItemChecked(groupSearchView.resultAdapter.getItem(i1).userId, true);
                    else
                        groupSearchView.resultAdapter.setItemChecked(groupSearchView.resultAdapter.getItem(i1).userId, false);

                groupSearchView.resultAdapter.notifyDataSetChanged();
                return;
            }
            // Code 135 finishes the activity. Code 65 only hides a showing wait dialog.
            if(message.what == 135)
            {
                groupSearchView.finish();
                return;
            }
            if(message.what == 65)
            {
                if(groupSearchView.waitDialog != null && groupSearchView.waitDialog.isShowing())
                    GroupSearchView.showWaitDialog(groupSearchView, false);
                return;
            }
            // This is reached by any other code, including 49 from the receiver, 104 while a
            // dialog exists, and 130 with no dialog showing.
            super.handleMessage(message);
            return;
        }
        catch(Exception exception)
        {
            groupSearchView.logException(exception);
        }
    }
}
