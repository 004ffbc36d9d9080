/*
 * Calls ChatWindow.submitInput when the editor action is IME_ACTION_SEARCH; the listener does
 * nothing for any other action.
 */
package com.bellevik.ultari.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorSendListener implements TextView.OnEditorActionListener {
   final ChatWindow chatWindow;

   EditorSendListener(ChatWindow window) {
      this.chatWindow = window;
   }

   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Returning false leaves the editor's default handling in place.
      if(actionId == EditorInfo.IME_ACTION_SEARCH) {
         this.chatWindow.submitInput();
      }

      return false;
   }
}
