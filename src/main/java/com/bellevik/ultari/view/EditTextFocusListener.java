/*
 * Sets focus on a touched edit field on touch-down: it moves the chat input's cursor to the end
 * and shows the selected background. The view is cast to EditText, so attach this only to edit
 * fields.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.R;

class EditTextFocusListener
        implements android.view.View.OnTouchListener {
    final com.bellevik.ultari.view.ChatWindow chatWindow;
    EditTextFocusListener(com.bellevik.ultari.view.ChatWindow window) {
        chatWindow = window;
    }
    @Override
    public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        android.widget.EditText editText = (android.widget.EditText) v;
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            editText.requestFocus();
            chatWindow.inputText.setFocusable(true);
            chatWindow.inputText.setSelection(chatWindow.inputText.length());
            editText.setBackgroundResource(R.drawable.talk_search_bg_selected);

        }
        // Returning false leaves the touch unconsumed, so the field still handles it normally.
        return false;
    }
}
