/*
 * Dialog button handler that calls onExit on the owning preference screen for any button.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class ExitDialogListener
 implements android.content.DialogInterface.OnClickListener
{
  final AmcUserPreference preference;

  ExitDialogListener(AmcUserPreference preference)
  {
    super();
    this.preference = preference;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    preference.onExit();
  }
}
