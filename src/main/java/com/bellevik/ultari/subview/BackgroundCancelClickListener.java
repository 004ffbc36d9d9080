/*
 * Click listener that only finishes the given background dialog, writing no preference or state
 * first.
 */
package com.bellevik.ultari.subview;

import android.view.View;

class BackgroundCancelClickListener
        implements android.view.View.OnClickListener
{
  final backgroundDialog dialog;

  BackgroundCancelClickListener(backgroundDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.finish();
  }
}
