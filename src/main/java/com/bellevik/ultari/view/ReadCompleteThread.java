/*
 * Sends read-complete notices for one room on its own thread. It loads the room's messages from
 * FavoriteDb and finds the sender's entry in the room's id and name lists. It then broadcasts
 * "[READ_COMPLETE]" texts inside the app, clears the room's unread state and refreshes
 * ChatRoomManager.
 */
package com.bellevik.ultari.view;

import android.content.Intent;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.FavoriteDb;

import java.util.ArrayList;

class ReadCompleteThread extends Thread {
   final ChatWindow chatWindow;
   private String roomId = "";
   private String userIds = "";
   private String userNames = "";

   public ReadCompleteThread(ChatWindow window, String roomId, String userIds, String userNames) {
      this.chatWindow = window;
      this.roomId = roomId;
      this.userIds = userIds;
      this.userNames = userNames;
      // The constructor starts the thread, so callers only construct it. Calling start() again on
      // the same object would throw IllegalThreadStateException.
      this.start();
   }

   public void run() {
      try {
         this.chatWindow.log("[ChatWindow] BroadcastMsg run start", 0);
         ArrayList messages = FavoriteDb.getInstance(this.chatWindow.getApplicationContext()).readMessages(this.roomId);
         boolean readCompleteAll = AppState.isNotKoreanBuild();
         this.chatWindow.log("[ChatWindow] BroadcastMsg ReadCompleteAll:" + readCompleteAll, 0);
         String sendId = AppState.getUserId(this.chatWindow.getApplicationContext());
         String sendName = AppState.getUserName();
         // The part of the own id from CONCURRENT_SEPARATOR_VALUE onward is cut off, but only when
         // idIndex > 0; a separator at position 0 leaves the id whole.
         int idIndex = sendId.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
         String sendofId = sendId;
         if(idIndex > 0) {
            sendofId = sendId.substring(0, idIndex);
         }

         String[] array = this.userIds.split(",");
         String[] nameArray = this.userNames.split(",");
         int ar;
         String arrId;
         // Only when the id and name lists have the same count is the room's entry whose base id
         // equals the own base id found. Its full id and name then replace sendId and sendName;
         // with no match the AppState values stay.
         if(array.length == nameArray.length) {
            for(ar = 0; ar < array.length; ++ar) {
               arrId = array[ar];
               int ifind = arrId.indexOf(AppState.CONCURRENT_SEPARATOR_VALUE);
               if(ifind > 0) {
                  arrId = arrId.substring(0, ifind);
               }

               if(arrId.equals(sendofId)) {
                  sendId = array[ar];
                  sendName = nameArray[ar];
                  break;
               }
            }
         }

         // With the flag, a single broadcast covers only the last loaded message. An empty list
         // sends nothing in either branch, but unread is still cleared below.
         if(readCompleteAll) {
            this.chatWindow.log("[ChatWindow] BroadcastMsg ar:" + messages.size(), 0);
            if(messages.size() > 0) {
               // Text layout: line one is sendId, sendName, nickname, userIds and roomId joined by
               // tabs; lines two and three are userIds and userNames; the last line is the
               // message's columns 0 and 3 and "[READ_COMPLETE]", joined by tabs.
               StringBuffer headerStr = new StringBuffer();
               headerStr.append(sendId).append("\t");
               headerStr.append(sendName).append("\t");
               headerStr.append(AppState.getUserNickName()).append("\t");
               headerStr.append(this.userIds).append("\t");
               headerStr.append(this.roomId).append("\n");
               headerStr.append(this.userIds).append("\n");
               headerStr.append(this.userNames).append("\n");
               headerStr.append((String)((ArrayList)messages.get(messages.size() - 1)).get(0)).append("\t");
               headerStr.append((String)((ArrayList)messages.get(messages.size() - 1)).get(3)).append("\t");
               headerStr.append("[READ_COMPLETE]");
               Intent intent = new Intent("msg_readComplete_broadcast");
               // The broadcast is limited to this app's package.
               intent.setPackage(this.chatWindow.getPackageName());
               intent.putExtra("MESSAGE", headerStr.toString());
               // FLAG_RECEIVER_REGISTERED_ONLY keeps receivers declared in the manifest from
               // getting the broadcast, so only receivers registered at run time see it.
               intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
               this.chatWindow.sendBroadcast(intent);
            }
         } else {
            // Without the flag, each loaded message gets its own broadcast, in list order.
            for(ar = 0; ar < messages.size(); ++ar) {
               StringBuffer headerStr = new StringBuffer();
               headerStr.append(sendId).append("\t");
               headerStr.append(sendName).append("\t");
               headerStr.append(AppState.getUserNickName()).append("\t");
               headerStr.append(this.userIds).append("\t");
               headerStr.append(this.roomId).append("\n");
               headerStr.append(this.userIds).append("\n");
               headerStr.append(this.userNames).append("\n");
               headerStr.append((String)((ArrayList)messages.get(ar)).get(0)).append("\t");
               headerStr.append((String)((ArrayList)messages.get(ar)).get(3)).append("\t");
               headerStr.append("[READ_COMPLETE]");
               Intent intent = new Intent("msg_readComplete_broadcast");
               intent.setPackage(this.chatWindow.getPackageName());
               intent.putExtra("MESSAGE", headerStr.toString());
               intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
               this.chatWindow.sendBroadcast(intent);
            }
         }

         // Unread is cleared only after all broadcasts have been sent, and the room list is
         // refreshed after that.
         FavoriteDb.getInstance(this.chatWindow.getApplicationContext()).clearUnread(this.roomId);
         ChatRoomManager.getInstance().refresh();
      } catch (Exception e) {
         this.chatWindow.logException(e);
      }

      this.chatWindow.log("[ChatWindow] BroadcastMsg run END", 0);
   }
}
