/*
 * Dialog button handler that calls the owning preference screen's requestPermission, whichever
 * button was pressed.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class RequestPermissionClickListener
 implements android.content.DialogInterface.OnClickListener
{
  final AmcUserPreference preference;

  RequestPermissionClickListener(AmcUserPreference pAmcUserPreference)
  {
    super();
    preference = pAmcUserPreference;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    preference.requestPermission();
  }
}
