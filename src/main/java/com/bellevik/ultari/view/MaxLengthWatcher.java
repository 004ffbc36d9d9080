/*
 * Watches the message field's text. When the length reaches chatWindow.maxLength it shows a long
 * centred toast naming the limit, and it sets the field's text size by whether the field is empty.
 */
package com.bellevik.ultari.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

class MaxLengthWatcher implements TextWatcher {
   final ChatWindow chatWindow;
   String lastText;

   MaxLengthWatcher(ChatWindow window) {
      this.chatWindow = window;
      this.lastText = "";
   }

   public void afterTextChanged(Editable s) {
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      this.lastText = s.toString();
   }

   public void onTextChanged(CharSequence sq, int start, int before, int count) {
      int len = sq.toString().length();
      // The test is >=, so the toast already appears at exactly maxLength, and every further
      // change at or over the limit shows it again.
      if(len >= this.chatWindow.maxLength) {
         View toastLayout = this.chatWindow.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)this.chatWindow.findViewById(R.id.custom_toast_layout));
         TextView text = (TextView)toastLayout.findViewById(R.id.tv);
         // The word "length" in the string resource is replaced with the number, so a maxLength of
         // 100 shows "100" in that place.
         text.setText(this.chatWindow.getString(R.string.chatting_send_message_max_length).replace("length", String.valueOf(this.chatWindow.maxLength)));
         text.setTypeface(AppState.regularTypeface);
         Toast toast = new Toast(this.chatWindow.getApplicationContext());
         toast.setGravity(Gravity.CENTER, 0, 0);
         toast.setDuration(Toast.LENGTH_LONG);
         toast.setView(toastLayout);
         toast.show();
      }

      // In dp: 12.6 for an empty field and 16 once any text is entered.
      if(len == 0) {
         this.chatWindow.messageEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.6F);
      } else {
         this.chatWindow.messageEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
      }

   }
}
