/*
 * Handles long presses on chat list rows. It marks the window as long-pressed and, when the
 * pressed view is one of six message parts, shows the context menu for the ChatMessage at that
 * position. It always returns true, so the long press is consumed.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.R;

class ItemLongClickListener
        implements android.widget.AdapterView.OnItemLongClickListener {
    final com.bellevik.ultari.view.ChatWindow chatWindow;
    ItemLongClickListener(com.bellevik.ultari.view.ChatWindow window) {
        chatWindow = window;
    }
    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View v, int p, long id) {
        chatWindow.logMessage("[ChatWindow] onItemLongClick v getId:" + v.getId(), 0);
        // This is set before the id check, so any long press marks it, even one that shows no
        // menu.
        chatWindow.longPressed = true;

        if (v.getId() == R.id.img_attach || v.getId() == R.id.ll_bind
                || v.getId() == R.id.tv_msg_end || v.getId() == R.id.tv_msg_date
                || v.getId() == R.id.tv_reading || v.getId() == R.id.tv_msg_readmsg) {

            // The cast assumes the adapter holds ChatMessage items.
            com.bellevik.ultari.subdata.ChatMessage data = (com.bellevik.ultari.subdata.ChatMessage) parent.getAdapter().getItem(p);
            if (data != null) {
                chatWindow.logMessage("[ChatWindow] onItemLongClick data is not Null ContextMenu Show", 0);
                chatWindow.showContextMenu(data);
            } else {
                chatWindow.logMessage("[ChatWindow] onItemLongClick data is Null", 0);
            }
        }
        return true;
    }
}
