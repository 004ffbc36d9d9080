package com.bellevik.ultari.view;

import android.content.DialogInterface;

class ChoiceClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final GroupSearchView groupSearchView;

    ChoiceClickListener(GroupSearchView groupsearchview)
    {
        groupSearchView = groupsearchview;
    }

    /**
     * Remembers the tapped item index so CopyClickListener can read it later.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        groupSearchView.selectedChoice = i;
    }
}
