/*
 * Dialog button handler that does nothing on click, so its button only lets the dialog close; this
 * class never reads the stored preference.
 */
package com.bellevik.ui;

import android.content.DialogInterface;

class PreferenceNoOpClickListener
 implements android.content.DialogInterface.OnClickListener
{
  final AmcUserPreference preference;

  PreferenceNoOpClickListener(AmcUserPreference pAmcUserPreference)
  {
    super();
    preference = pAmcUserPreference;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Nothing to do; the dialog just closes.
  }
}
