/*
 * Dialog button handler that closes the dialog and finishes the owning NetworkInfo screen. It then
 * finishes MainActivity as well when a current instance exists.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

import com.bellevik.ultari.MainActivity;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
  final NetworkInfo owner;

  ExitDialogClickListener(NetworkInfo owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();

    owner.finish();

    if (MainActivity.getInstance() != null) {
      MainActivity.getInstance().finish();
    }
  }
}
