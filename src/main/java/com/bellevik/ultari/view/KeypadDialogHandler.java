/*
 * Applies keypad screen changes on the looper it is given. Code 54 fills in a number and searches,
 * code 6 resets the screen to its idle state, and KeypadFragment.updateWhat re-runs the search.
 * Exceptions are logged and the message dropped.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.bellevik.ultari.AppState;

class KeypadDialogHandler extends Handler
{
    final KeypadFragment keypadDialog;

    KeypadDialogHandler(KeypadFragment keypadDialog, Looper looper)
    {
        super(looper);
        this.keypadDialog = keypadDialog;
    }

    public void handleMessage(Message message)
    {
        try
        {
            if(message.what == 54)
            {
                // The number is formatted by PhoneNumberUtils.formatNumber, which may add dashes;
                // the search strips them again before matching.
                String s = (String)message.obj;
                keypadDialog.numberText.setText(PhoneNumberUtils.formatNumber(s));
                // searchNumber runs after the text is set, so it searches the formatted number.
                keypadDialog.searchNumber();
                return;
            }
            if(message.what == 6)
            {
                // INVISIBLE keeps the space. Each view is
                // skipped when null.
                if(keypadDialog.contactNameText != null)
                    keypadDialog.contactNameText.setVisibility(View.INVISIBLE);
                if(keypadDialog.resultNumberText != null)
                    keypadDialog.resultNumberText.setVisibility(View.INVISIBLE);
                if(keypadDialog.contactTypeText != null)
                    keypadDialog.contactTypeText.setVisibility(View.INVISIBLE);
                if(keypadDialog.contactPhoto != null)
                    keypadDialog.contactPhoto.setVisibility(View.INVISIBLE);
                if(keypadDialog.resultsButton != null)
                    keypadDialog.resultsButton.setVisibility(View.INVISIBLE);
                if(keypadDialog.numberText != null)
                    keypadDialog.numberText.setText("");
                if(keypadDialog.backspaceLayout != null)
                    keypadDialog.backspaceLayout.setVisibility(View.INVISIBLE);
                if(keypadDialog.hiddenLayout != null)
                    keypadDialog.hiddenLayout.setVisibility(View.GONE);
                // hiddenLayout and copyNumberLayout use GONE, so they take no space while idle.
                if(keypadDialog.copyNumberLayout != null)
                    keypadDialog.copyNumberLayout.setVisibility(View.GONE);
                // The organization layout follows AppState.isOrganizationEnabled(), matching the
                // idle state ContactSearchUiUpdate sets for an empty entry.
                if(keypadDialog.organizationLayout != null)
                {
                    if(AppState.isOrganizationEnabled())
                    {
                        keypadDialog.organizationLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    keypadDialog.organizationLayout.setVisibility(View.INVISIBLE);
                    return;
                }
            } else
            if(message.what != 98 && message.what != 99 && message.what == KeypadFragment.updateWhat)
                keypadDialog.searchNumber();
        }
        catch(Exception exception)
        {
            keypadDialog.logException(exception);
        }
    }
}
