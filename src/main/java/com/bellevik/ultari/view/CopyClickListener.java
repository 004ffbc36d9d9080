/*
 * Copies the entry the user chose in a group search dialog to the clipboard when the copy button
 * is pressed, using the index ChoiceClickListener stored.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

import com.bellevik.ultari.DialogHelper;

class CopyClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private final String choices[];
    final GroupSearchView groupSearchView;

    CopyClickListener(GroupSearchView groupSearchView, String choices[])
    {
        this.groupSearchView = groupSearchView;
        this.choices = choices;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Empty entries are not copied; selectedChoice must be a valid index into choices.
        if(!choices[groupSearchView.selectedChoice].equals(""))
            DialogHelper.copyToClipboard(groupSearchView.context, choices[groupSearchView.selectedChoice]);
    }
}
