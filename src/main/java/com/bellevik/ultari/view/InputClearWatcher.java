package com.bellevik.ultari.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.bellevik.ultari.R;

class InputClearWatcher implements TextWatcher {
   final ChatWindow chatWindow;

   InputClearWatcher(ChatWindow window) {
      this.chatWindow = window;
   }

   public void afterTextChanged(Editable s) {
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence sq, int start, int before, int count) {
      try {
         // Empty input hides the clear button and resets the input state. Any
         // text shows the button and focuses the container. Both branches set the same background.
         if(sq.toString().equals("")) {
            this.chatWindow.clearButton.setVisibility(View.GONE);
            this.chatWindow.inputContainer.setBackgroundResource(R.drawable.talk_search_bg_selected);
            this.chatWindow.clearInputState();
         } else {
            this.chatWindow.clearButton.setVisibility(View.VISIBLE);
            this.chatWindow.inputContainer.requestFocus();
            this.chatWindow.inputContainer.setFocusable(true);
            this.chatWindow.inputContainer.setBackgroundResource(R.drawable.talk_search_bg_selected);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
