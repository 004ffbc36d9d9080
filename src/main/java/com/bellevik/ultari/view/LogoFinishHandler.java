/*
 * Finishes its LogoView when any message arrives, whatever its code, on the looper given at
 * construction.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogoFinishHandler extends Handler
{
    final LogoView logoView;

    LogoFinishHandler(LogoView logoview, Looper looper)
    {
        super(looper);
        logoView = logoview;
    }

    @Override
    public void handleMessage(Message message) {
        logoView.finish();
    }
}
