package com.bellevik.ultari.subdata;

import android.view.View;

/** The tag of a notice row's button: which action, on which notice, in which row. */
public class NoticeButtonTag {
    public int action;
    public MessageItem item;
    public View view;

    public NoticeButtonTag(int action, MessageItem item, View view) {
        this.action = action;
        this.item = item;
        this.view = view;
    }
}
