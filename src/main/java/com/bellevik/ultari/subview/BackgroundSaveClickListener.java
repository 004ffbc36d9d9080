/*
 * Commits the background dialog's choice to AppState and the preference store, then finishes the
 * dialog. In mode 0 it stores the key "COLOR" and the selected colour. In any other mode it writes
 * the picked bitmap to a JPEG and stores "IMAGE".
 */
package com.bellevik.ultari.subview;

import android.os.Environment;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

class BackgroundSaveClickListener
        implements android.view.View.OnClickListener
{
  final backgroundDialog dialog;

  BackgroundSaveClickListener(backgroundDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    if (dialog.pickMode == 0)
    {
      AppState.imageKey = "COLOR";
      AppState.backgroundColor = dialog.selectedColor;

      PreferenceStore.getInstance(dialog.getApplicationContext()).putValue("backgroundMode", AppState.imageKey);
      // The colour is stored as a decimal string. For example, 0xFF000000 is saved as "-16777216".
      PreferenceStore.getInstance(dialog.getApplicationContext()).putValue("colorValue", Integer.toString(AppState.backgroundColor));
    } else {
      // With no bitmap picked nothing is written, but the dialog still finishes below and the
      // previous setting stays.
      if (dialog.pickedBitmap != null) {
        this.dialog.saveBitmapToJpeg(this.dialog.pickedBitmap, Environment.DIRECTORY_PICTURES, "AtTalkTemp.jpg");
        AppState.imageKey = "IMAGE";
        PreferenceStore.getInstance(this.dialog.getApplicationContext()).putValue("backgroundMode", AppState.imageKey);

      }
    }
    dialog.finish();
  }
}
