package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
  final NetworkInfo owner;

  DismissClickListener3(NetworkInfo owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
