package com.bellevik.ultari.view;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else, whichever button was pressed.
 */
class DismissOnClickListener implements DialogInterface.OnClickListener
{
   final ChatWindow chatWindow;

   DismissOnClickListener(ChatWindow chatWindow1)
   {
    super();
    this.chatWindow = chatWindow1;
  }

  public void onClick(DialogInterface dialoginterface, int i)
  {
    dialoginterface.dismiss();
  }
}
