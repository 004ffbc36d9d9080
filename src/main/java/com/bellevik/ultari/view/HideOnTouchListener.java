/*
 * Closes the chat window's menu when the touched view gets a touch-down and the menu is showing,
 * without consuming the touch.
 */
package com.bellevik.ultari.view;

class HideOnTouchListener
        implements android.view.View.OnTouchListener {
    final com.bellevik.ultari.view.ChatWindow chatWindow;
    HideOnTouchListener(com.bellevik.ultari.view.ChatWindow window) {
        chatWindow = window;
    }
    @Override
    public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                if (chatWindow.menuView.isShown()) {
                    chatWindow.menuView.setVisibility(android.view.View.GONE);
                    // The flag is cleared together with the visibility so the two stay in step.
                    chatWindow.menuVisible = false;
                }
                break;
        }

        return false;
    }
}
