package com.bellevik.ultari.view;

import android.content.DialogInterface;

import com.bellevik.ultari.DialogHelper;

class CopyClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private final String choices[];
    final GroupSearchView groupSearchView;

    CopyClickListener(GroupSearchView groupsearchview, String as[])
    {
        groupSearchView = groupsearchview;
        choices = as;
    }

    /**
     * Copies the choice last tapped through ChoiceClickListener. selectedChoice must be a valid
     * index into choices, and an empty choice copies nothing.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(!choices[groupSearchView.selectedChoice].equals(""))
            DialogHelper.copyToClipboard(groupSearchView.context, choices[groupSearchView.selectedChoice]);
    }
}
