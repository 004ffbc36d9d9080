/*
 * Receives broadcasts carrying a "content" string list, logs the action and list, and passes
 * "am_msg_user_detail" lists with at least 5 entries to chatWindow.alertHandler as code 273. The
 * list object itself is placed in the message's obj.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

class UserDetailReceiver extends BroadcastReceiver {
   final ChatWindow chatWindow;

   UserDetailReceiver(ChatWindow window) {
      this.chatWindow = window;
   }

   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Bundle bundle = intent.getExtras();

      try {
         ArrayList params = null;
         // params is read only when the "content" extra is present; otherwise it stays null and
         // only the action is logged.
         if (intent.hasExtra("content")) {
            params = bundle.getStringArrayList("content");
         }

         if (params != null) {
            this.chatWindow.log("[ChatWindow] Broadcast rcv action:" + action + ", param:" + params.toString(), 0);
         } else {
            this.chatWindow.log("[ChatWindow] Broadcast rcv action:" + action, 0);
         }

         // Other actions end after logging, as do lists with fewer than 5 entries, which matches
         // the check in ChatMessageHandler's code 273 case.
         if (action.equals("am_msg_user_detail") && params.size() >= 5) {
            Message msg = this.chatWindow.alertHandler.obtainMessage(273, params);
            this.chatWindow.alertHandler.sendMessage(msg);
         }

      } catch (Exception e) {
         this.chatWindow.logException(e);
      }
   }
}
