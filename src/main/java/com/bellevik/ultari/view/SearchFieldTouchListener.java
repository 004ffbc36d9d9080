package com.bellevik.ultari.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class SearchFieldTouchListener implements View.OnTouchListener
{

    final GroupSearchView groupSearchView;

    SearchFieldTouchListener(GroupSearchView groupSearchView)
    {
        this.groupSearchView = groupSearchView;
    }

    /**
     * Assumes the listener is attached to an EditText, since the cast fails otherwise. On
     * touch-down it focuses the field and puts the cursor at the end. Returning false
     * lets the view handle the touch as usual.
     */
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        EditText edittext;
        edittext = (EditText)view;
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            edittext.requestFocus();
            groupSearchView.searchInput.setFocusable(true);
            groupSearchView.searchInput.setSelection(groupSearchView.searchInput.length());
        }
        return false;
    }
}
