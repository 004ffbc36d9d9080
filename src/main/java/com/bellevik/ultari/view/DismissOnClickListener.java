/*
 * A dialog click listener that, for any button, just dismisses the dialog that reported the click.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener
{
   final ChatWindow chatWindow;

   DismissOnClickListener(ChatWindow chatWindow)
   {
    super();
    this.chatWindow = chatWindow;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
