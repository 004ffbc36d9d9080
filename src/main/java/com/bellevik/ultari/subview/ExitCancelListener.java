/*
 * A dialog button handler that only dismisses the dialog and leaves its NetworkInfo owner
 * untouched.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
  final NetworkInfo owner;

  ExitCancelListener(NetworkInfo owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
