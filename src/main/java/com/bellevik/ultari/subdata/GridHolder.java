package com.bellevik.ultari.subdata;

import android.view.View;

/** The tag of a notice row's button: which action, on which notice, in which row. */
public class GridHolder {
    public int position;
    public MessageItem item;
    public View view;

    public GridHolder(int position, MessageItem item, View view) {
        this.position = position;
        this.item = item;
        this.view = view;
    }
}
