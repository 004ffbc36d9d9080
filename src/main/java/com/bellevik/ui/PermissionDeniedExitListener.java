/*
 * Keeps the preference screen passed in and calls its onExit on any click; neither the dialog nor
 * the button index is used.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

/**
 * Dialog button that leaves through the preference screen's onExit.
 */
class PermissionDeniedExitListener
 implements android.content.DialogInterface.OnClickListener
{
  final AmcUserPreference preference;

  PermissionDeniedExitListener(AmcUserPreference pAmcUserPreference)
  {
    super();
    preference = pAmcUserPreference;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    preference.onExit();
  }
}
