/*
 * Keeps the arrow loop in line with what is on screen. Becoming visible, whether through this
 * frame, an ancestor or its window, resets the handle and restarts the arrows; any other
 * visibility stops them.
 */
package com.bellevik.phone;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class VisibilityFrameLayout extends FrameLayout {
    final IncomingCallWidgetView owner;

    VisibilityFrameLayout(IncomingCallWidgetView owner,
            Context context) {
        super(context);
        this.owner = owner;
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        // VISIBLE still matches its own case even though default is written first; the superclass
        // call runs after either branch.
        switch (visibility) {
            default:
                this.owner.hideArrow();
                break;
            case View.VISIBLE:
                this.owner.resetHandle();
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    protected void onWindowVisibilityChanged(int visibility) {
        switch (visibility) {
            default:
                this.owner.hideArrow();
                break;
            case View.VISIBLE:
                this.owner.resetHandle();
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }
}
