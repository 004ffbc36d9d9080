/*
 * Closes the always-on-top alert through AlwaysService.dismiss when a touch on its view ends.
 */
package com.bellevik.ultari.service;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the always-on-top alert closes it. */
class DismissTouchListener implements View.OnTouchListener {

    final AlwaysService service;

    DismissTouchListener(AlwaysService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            service.dismiss();
        }
        // True for every event, ACTION_DOWN included, so the rest of the gesture keeps arriving
        // and ACTION_UP is seen.
        return true;
    }
}
