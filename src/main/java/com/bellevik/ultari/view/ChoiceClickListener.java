/*
 * Records the index the user picks in a single-choice dialog into groupSearchView.selectedChoice,
 * which CopyClickListener reads when the copy button is pressed.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class ChoiceClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final GroupSearchView groupSearchView;

    ChoiceClickListener(GroupSearchView groupSearchView)
    {
        this.groupSearchView = groupSearchView;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        groupSearchView.selectedChoice = which;
    }
}
