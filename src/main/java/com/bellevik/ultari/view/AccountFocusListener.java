/*
 * Swaps the password row's background and icon to their pressed and focused drawables when the
 * field gains focus, and back to the off drawables when it loses it.
 */
package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.R;

class AccountFocusListener implements View.OnFocusChangeListener {
    final AccountView accountView;

    AccountFocusListener(AccountView view) {
        this.accountView = view;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus restores the off drawables and returns early.
        if (!hasFocus) {
            this.accountView.passwordLayout.setBackgroundResource(R.drawable.mid_input_bg_off);
            this.accountView.passwordImage.setBackgroundResource(R.drawable.mid_ic_password);
            return;
        }
        this.accountView.passwordLayout.setBackgroundResource(R.drawable.mid_input_bg_press);
        this.accountView.passwordImage.setBackgroundResource(R.drawable.mid_ic_password_focus);
    }
}
