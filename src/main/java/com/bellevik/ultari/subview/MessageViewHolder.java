/*
 * Caches the child views of one notice row. MessageListAdapter.getView fills it once and stores it
 * in the row's tag, so recycled rows skip findViewById.
 */
package com.bellevik.ultari.subview;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageViewHolder {
  final MessageListAdapter adapter;

  LinearLayout container;

  ImageView icon;

  TextView title;

  TextView sender;

  TextView body;

  TextView timeLabel;

  Button detailButton;
  Button actionButton;

  public MessageViewHolder(MessageListAdapter adapter) {
    this.adapter = adapter;
  }
}
