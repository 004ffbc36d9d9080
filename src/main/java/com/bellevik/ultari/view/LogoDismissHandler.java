package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogoDismissHandler extends Handler
{
    final LogoDialog logoDialog;

    LogoDismissHandler(LogoDialog logodialog, Looper looper)
    {
        super(looper);
        logoDialog = logodialog;
    }

    /**
     * Dismisses the dialog on any message, whatever its code.
     */
    @Override
    public void handleMessage(Message message) {
        logoDialog.dismiss();
    }
}
