package com.bellevik.ultari.view;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;

class GroupSearchActionListener implements TextView.OnEditorActionListener
{
    final GroupSearchView groupSearchView;

    GroupSearchActionListener(GroupSearchView groupsearchview)
    {
        groupSearchView = groupsearchview;
    }

    /**
     * Acts only on action id 3, the search action. Empty input and input shorter than two
     * characters each show a toast, and anything longer starts the search. Returning true consumes
     * the action in every case.
     */
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(i == 3)
        {
            if(groupSearchView.searchInput.getText().toString().equals(""))
            {
                View view = groupSearchView.getLayoutInflater().inflate(2130903134, (ViewGroup)groupSearchView.findViewById(2131297151));
                TextView textview1 = (TextView)view.findViewById(2131297152);
                textview1.setTypeface(AppState.regularTypeface);
                textview1.setText(groupSearchView.getString(2131232718));
                Toast toast1 = new Toast(groupSearchView.getApplicationContext());
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.setDuration(Toast.LENGTH_SHORT);
                toast1.setView(view);
                toast1.show();
            } else
            if(groupSearchView.searchInput.getText().toString().length() < 2)
            {
                View view1 = groupSearchView.getLayoutInflater().inflate(2130903134, (ViewGroup)groupSearchView.findViewById(2131297151));
                TextView textview2 = (TextView)view1.findViewById(2131297152);
                textview2.setTypeface(AppState.regularTypeface);
                textview2.setText(groupSearchView.getString(2131232430));
                Toast toast = new Toast(groupSearchView.getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view1);
                toast.show();
            } else
            {
                groupSearchView.performSearch();
            }
            // The input is cleared after every search action, including rejected ones.
            groupSearchView.clearSearchInput();
        }
        return true;
    }
}
