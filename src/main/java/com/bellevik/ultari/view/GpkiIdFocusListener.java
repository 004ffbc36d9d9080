/*
 * Switches the GPKI account view's ID row background and icon between pressed and off drawables as
 * the ID field gains or loses focus.
 */
package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.R;

class GpkiIdFocusListener implements View.OnFocusChangeListener {
    final GpkiAccountView accountView;

    GpkiIdFocusListener(GpkiAccountView view) {
        this.accountView = view;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus returns after restoring the off drawables, so the pressed ones are set only
        // when focus is gained.
        if (!hasFocus) {
            this.accountView.idRow.setBackgroundResource(R.drawable.mid_input_bg_off);
            this.accountView.idIcon.setBackgroundResource(R.drawable.mid_ic_id);
            return;
        }
        this.accountView.idRow.setBackgroundResource(R.drawable.mid_input_bg_press);
        this.accountView.idIcon.setBackgroundResource(R.drawable.mid_ic_id_focus);
    }
}
