package com.bellevik.ultari.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class KeypadTextWatcher implements TextWatcher
{
    final KeypadFragment keypadDialog;

    KeypadTextWatcher(KeypadFragment keypadfragment)
    {
        keypadDialog = keypadfragment;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    /**
     * Reads the field's current text, not the charsequence argument. Layout B shows only when the
     * field is empty and no characters were inserted; layout A shows otherwise.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        try
        {
            String s = keypadDialog.numberText.getText().toString();
            synchronized(this)
            {
                if(s.length() == 0 && k == 0)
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
