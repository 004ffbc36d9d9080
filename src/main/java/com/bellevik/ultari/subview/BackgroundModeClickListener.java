/*
 * Click listener that puts the background dialog into mode 0, the colour mode that the save
 * listener checks for, and shows the empty layout in place of the image preview.
 */
package com.bellevik.ultari.subview;

import android.view.View;

class BackgroundModeClickListener
        implements android.view.View.OnClickListener
{
  final backgroundDialog dialog;

  BackgroundModeClickListener(backgroundDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.pickMode = 0;
    dialog.imageView.setVisibility(View.GONE);
    dialog.emptyLayout.setVisibility(View.VISIBLE);
  }
}
