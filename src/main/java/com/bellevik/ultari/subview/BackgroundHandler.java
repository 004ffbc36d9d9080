/*
 * Main-thread handler for the background dialog. On message code 48 it builds a drawable from the
 * dialog's picked bitmap and sets it as the image view's background.
 */
package com.bellevik.ultari.subview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BackgroundHandler extends Handler
{
  final backgroundDialog dialog;

  BackgroundHandler(backgroundDialog dialog, Looper looper)
  {
    // The looper passed in decides which thread runs handleMessage, and so which thread touches
    // the image view.
    super(looper);
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message message)
  {
    try
    {
      // From API 16 setBackground is used; older versions use setBackgroundDrawable instead.
      if (message.what == 48)
        if (Build.VERSION.SDK_INT >= 16)
          this.dialog.imageView.setBackground(this.dialog.createBackgroundDrawable(this.dialog.pickedBitmap));
        else
          this.dialog.imageView.setBackgroundDrawable(this.dialog.createBackgroundDrawable(this.dialog.pickedBitmap));
    }
    catch (Exception e)
    {
      // Any exception from building or setting the drawable goes to the dialog's logException and
      // does not leave the handler.
      this.dialog.logException(e);
    }
  }
}
