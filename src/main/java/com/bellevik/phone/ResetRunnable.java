/*
 * Returns the sliders to idle: the left one only when the widget enables it, and the right one
 * always.
 */
package com.bellevik.phone;

class ResetRunnable implements Runnable
{
    final IncomingCallWidgetView owner;

    ResetRunnable(IncomingCallWidgetView owner)
    {
        this.owner = owner;
    }

    public void run()
    {
    	if(owner.widget.leftHandleEnabled)
            owner.widget.leftSlider.setState(0);
        owner.widget.rightSlider.setState(0);
    }
}
