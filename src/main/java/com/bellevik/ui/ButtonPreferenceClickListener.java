/*
 * Forwards a view click to the owning ButtonPreference's mOnButtonClickListener and does nothing
 * while that listener is null, so the preference can set or replace its callback after this is
 * attached.
 */
package com.bellevik.ui;

import android.view.View;

class ButtonPreferenceClickListener implements View.OnClickListener {
    ButtonPreferenceClickListener(ButtonPreference buttonPreference) {
        this.buttonPreference = buttonPreference;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.buttonPreference.mOnButtonClickListener != null) {
            this.buttonPreference.mOnButtonClickListener.onClick();
        }
    }
    final ButtonPreference buttonPreference;
}
