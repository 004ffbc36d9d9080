package com.bellevik.ultari.subview;

import android.content.Intent;
import android.view.View;

class ImagePickClickListener
        implements android.view.View.OnClickListener
{
  final backgroundDialog dialog;

  ImagePickClickListener(backgroundDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    // From API 23 picking goes through pickImageFromGallery. Older versions set image mode (1) and
    // open the picker directly with request code 1000, listing external storage images.
    if (android.os.Build.VERSION.SDK_INT >= 23)
    {
      dialog.pickImageFromGallery();
    } else {
      dialog.pickMode = 1;
      Intent galleryIntent = new Intent(android.content.Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      dialog.startActivityForResult(galleryIntent, 1000);
    }
  }
}
