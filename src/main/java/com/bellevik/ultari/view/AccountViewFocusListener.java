/*
 * Swaps the account-ID field's background and lock icon between their normal and highlighted
 * drawables as focus leaves or enters, by writing directly to the owning AccountView's idLayout
 * and idImage fields.
 */
package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.R;

class AccountViewFocusListener implements View.OnFocusChangeListener {
    final AccountView accountView;

    AccountViewFocusListener(AccountView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus restores the plain pair and returns early, so only a gain of focus reaches
        // the highlighted pair below.
        if (!hasFocus) {
            this.accountView.idLayout.setBackgroundResource(R.drawable.id_input_field);
            this.accountView.idImage.setBackgroundResource(R.drawable.lock);
            return;
        }
        this.accountView.idLayout.setBackgroundResource(R.drawable.id_input_field_hl);
        this.accountView.idImage.setBackgroundResource(R.drawable.lock_hl);
    }
}
