package com.bellevik.ultari.view;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

class GroupSearchActionListener implements TextView.OnEditorActionListener
{
    final GroupSearchView groupSearchView;

    GroupSearchActionListener(GroupSearchView groupSearchView)
    {
        this.groupSearchView = groupSearchView;
    }

    /**
     * Acts only on the search action. Empty input and input shorter than two
     * characters each show a toast, and anything longer starts the search. Returning true consumes
     * the action in every case.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if(actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            // Empty input shows the "enter a search value" toast and does not search.
            if(groupSearchView.searchInput.getText().toString().equals(""))
            {
                View layout = groupSearchView.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)groupSearchView.findViewById(R.id.custom_toast_layout));
                TextView text = (TextView)layout.findViewById(R.id.tv);
                text.setTypeface(AppState.regularTypeface);
                text.setText(groupSearchView.getString(R.string.inputSearchValue));
                Toast toast = new Toast(groupSearchView.getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            } else
            if(groupSearchView.searchInput.getText().toString().length() < 2)
            {
                View layout = groupSearchView.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)groupSearchView.findViewById(R.id.custom_toast_layout));
                TextView text = (TextView)layout.findViewById(R.id.tv);
                text.setTypeface(AppState.regularTypeface);
                text.setText(groupSearchView.getString(R.string.input_search_length_limit));
                Toast toast = new Toast(groupSearchView.getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            } else
            {
                // Only input of two or more characters reaches the search; the input is then
                // cleared, as it is for rejected input.
                groupSearchView.performSearch();
            }
            // The input is cleared after every search action, including rejected ones.
            groupSearchView.clearSearchInput();
        }
        // The search action is consumed as handled, and so is any other action ID, even though the
        // listener does nothing for those.
        return true;
    }
}
