/*
 * Resets the two-step time selection state when a time picker closes, using fields it shares with
 * TimeSetListener on AmcPreference.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnDismissListener {
    final AmcPreference amcPreference;

    DismissListener(AmcPreference amcpreference)
    {
	    super();
	    amcPreference = amcpreference;
    }

    public void onDismiss(DialogInterface dialog)
    {
        // A dismiss that follows onTimeSet only clears mOnTimeSet; a dismiss while a start time is
        // pending drops that start time.
        if(amcPreference.mOnTimeSet)
            amcPreference.mOnTimeSet = false;
        else
        if(!amcPreference.mIsFirstTimeSet)
        {
            amcPreference.mIsFirstTimeSet = true;
            amcPreference.mFirstSetTime = null;
        }
    }

}
