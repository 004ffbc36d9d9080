/*
 * Closes the popup by stopping the PopUpUI service on any down, up or cancel touch event, so a tap
 * anywhere on the view it is attached to dismisses the window.
 */
package com.zalvevel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bellevik.util.Utils;

class StopServiceTouchListener implements View.OnTouchListener
{
    final PopUpUI popUpUI;

    StopServiceTouchListener(PopUpUI popUpUI)
    {
        this.popUpUI = popUpUI;
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch (motionEvent.getAction())
        {
        case android.view.MotionEvent.ACTION_DOWN:
            Utils.writeLog("[PopUpUI] onTouch : MotionEvent.ACTION_DOWN stopService", 0);
            popUpUI.stopSelf();
            break;

        case android.view.MotionEvent.ACTION_UP:
            Utils.writeLog("[PopUpUI] onTouch : MotionEvent.ACTION_UP stop Service", 0);
            popUpUI.stopSelf();
            break;
        case android.view.MotionEvent.ACTION_CANCEL:
            Utils.writeLog("[PopUpUI] onTouch : MotionEvent.ACTION_CANCEL stopService", 0);
            popUpUI.stopSelf();
            break;
        }
        // Returning false leaves the event to the view's own handling; the stop has already been
        // requested, and a later up or cancel only repeats the request.
        return false;
    }
}
