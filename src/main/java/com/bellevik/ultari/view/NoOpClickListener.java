/*
 * Dialog click listener for the group search screen whose onClick takes no action, whichever
 * button or item is clicked.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class NoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final GroupSearchView groupSearchView;

    NoOpClickListener(GroupSearchView groupSearchView)
    {
        this.groupSearchView = groupSearchView;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
