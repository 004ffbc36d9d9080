/*
 * Dismisses its LogoDialog when any message arrives, on the looper given at construction;
 * LogoDialog posts one such message with a delay.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogoDismissHandler extends Handler
{
    final LogoDialog logoDialog;

    LogoDismissHandler(LogoDialog logoDialog, Looper looper)
    {
        super(looper);
        this.logoDialog = logoDialog;
    }

    @Override
    public void handleMessage(Message message) {
        logoDialog.dismiss();
    }
}
