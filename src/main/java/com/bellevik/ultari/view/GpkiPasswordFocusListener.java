/*
 * Switches the GPKI account view's password row background and icon between pressed and off
 * drawables as the password field gains or loses focus.
 */
package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.R;

class GpkiPasswordFocusListener implements View.OnFocusChangeListener {
    final GpkiAccountView accountView;

    GpkiPasswordFocusListener(GpkiAccountView view) {
        this.accountView = view;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus restores the off drawables and returns, so the pressed drawables are
        // applied only when focus is gained.
        if (!hasFocus) {
            this.accountView.passwordRow.setBackgroundResource(R.drawable.mid_input_bg_off);
            this.accountView.passwordIcon.setBackgroundResource(R.drawable.mid_ic_password);
            return;
        }
        this.accountView.passwordRow.setBackgroundResource(R.drawable.mid_input_bg_press);
        this.accountView.passwordIcon.setBackgroundResource(R.drawable.mid_ic_password_focus);
    }
}
