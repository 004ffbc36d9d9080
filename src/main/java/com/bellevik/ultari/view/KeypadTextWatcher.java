package com.bellevik.ultari.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class KeypadTextWatcher implements TextWatcher
{
    final KeypadFragment keypadDialog;

    KeypadTextWatcher(KeypadFragment keypadDialog)
    {
        this.keypadDialog = keypadDialog;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    /**
     * Reads the field's current text, not the text argument. Layout B shows only when the
     * field is empty and no characters were inserted; layout A shows otherwise.
     */
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        try
        {
            String number = keypadDialog.numberText.getText().toString();
            synchronized(this)
            {
                if(number.length() == 0 && count == 0)
                {
                    keypadDialog.contactLayoutB.setVisibility(View.VISIBLE);
                    keypadDialog.contactLayoutA.setVisibility(View.GONE);
                } else
                {
                    keypadDialog.contactLayoutB.setVisibility(View.GONE);
                    keypadDialog.contactLayoutA.setVisibility(View.VISIBLE);
                }
            }
        } catch(Exception ex) {
            keypadDialog.logException(ex);
        }
    }
}
