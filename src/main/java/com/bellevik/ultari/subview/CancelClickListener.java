/*
 * Dialog button handler that only dismisses the dialog; it keeps the adapter it was created with
 * but never calls it.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final MessageListAdapter adapter;

  CancelClickListener(MessageListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
