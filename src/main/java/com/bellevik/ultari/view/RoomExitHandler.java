/*
 * Handles two codes for ChatWindow. Code 50 leaves the room: the exit texts are sent first, then
 * local messages and room info are deleted and the window is cleaned up and finished. Code 99
 * retries sendReadComplete with a capped count.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.FavoriteDb;

class RoomExitHandler extends Handler {
   final ChatWindow chatWindow;

   RoomExitHandler(ChatWindow window, Looper looper) {
      super(looper);
      this.chatWindow = window;
   }

   public void handleMessage(Message msg) {
      try {
         if (msg.what == 50) {
            this.chatWindow.log("[ChatWindow] Room Out roomid:" + this.chatWindow.roomId + ", isDeleteRoom:" + this.chatWindow.deleteRoom, 0);
            // Exit texts are sent only when deleteRoom is false, and [ROOM_CLOSE], when enabled,
            // always goes before [ROOM_OUT].
            if (!this.chatWindow.deleteRoom) {
               if(AppState.isRoomCloseEnabled()) this.chatWindow.sendText("[ROOM_CLOSE]");
               this.chatWindow.sendText("[ROOM_OUT]");
            }

            FavoriteDb.getInstance(this.chatWindow.getApplicationContext()).clearRoomMessages(this.chatWindow.roomId);
            FavoriteDb.getInstance(this.chatWindow.getApplicationContext()).deleteRoomInfo(this.chatWindow.roomId);
            this.chatWindow.cleanupRoom();
            this.chatWindow.finish();
         } else if (msg.what == 99) {
            ChatWindow window = this.chatWindow;
            // resendCount is increased before the check and not reset here. The counts 1 to 9 each
            // call sendReadComplete, so the tenth and later code 99 messages only log.
            window.resendCount = window.resendCount + 1;
            this.chatWindow.log("[ChatWindow] alertHandler resend readComplete count:" + this.chatWindow.resendCount + ", roomId:" + this.chatWindow.roomId + ", userIds:" + this.chatWindow.userIds + ", userNames:" + this.chatWindow.userNames, 0);
            if (this.chatWindow.resendCount < 10) {
               this.chatWindow.log("[ChatWindow] alertHandler resend readComplete call", 0);
               ChatWindow.sendReadComplete(this.chatWindow, this.chatWindow.roomId, this.chatWindow.userIds, this.chatWindow.userNames, this.chatWindow.getApplicationContext());
            }
         }
      } catch (Exception e) {
         this.chatWindow.logException(e);
      }

   }
}
