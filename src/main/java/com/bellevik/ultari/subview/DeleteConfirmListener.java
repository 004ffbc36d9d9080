/*
 * Positive-button handler for the delete confirmation built in MessageListAdapter.onClick. It
 * closes the dialog first, then has the adapter remove the captured item from the list and from
 * the store.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

import com.bellevik.ultari.subdata.MessageItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final MessageListAdapter adapter;
  private final MessageItem item;

  DeleteConfirmListener(MessageListAdapter adapter, MessageItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    adapter.deleteItem(item);
  }
}
