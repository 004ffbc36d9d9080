/*
 * Runs ChatWindow's screen updates on the handler's Looper, choosing a case by msg.what. Send and
 * read receipts are copied into the adapter's items and passed on to adapter.handler under the
 * same code. Membership changes rewrite titleView. New talks are loaded from FavoriteDb and placed
 * in talkList before a read-complete is sent. User-detail replies and timeouts drive the user
 * dialog. The handler keeps only the chatWindow reference, and every case reads and writes state
 * on it.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.FavoriteDb;
import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

class ChatMessageHandler extends Handler {
   final ChatWindow chatWindow;

   ChatMessageHandler(ChatWindow window,Looper looper) {
      super(looper);
      this.chatWindow = window;
   }

   public void handleMessage(Message msg) {
      try {
         Message itemMsg;
         // Code 41 carries the message id as obj. The same code and id are passed on to the
         // adapter's handler, and only after that does FavoriteDb mark the id as sent.
         if(msg.what == 41) {
            String msgId = (String)msg.obj;
            itemMsg = this.chatWindow.adapter.handler.obtainMessage(41, msgId);
            this.chatWindow.adapter.handler.sendMessage(itemMsg);
            this.chatWindow.log("[ChatWindow] handler MSG SEND COMPLETE itemHandler handler send msgId:" + msgId, 0);
            FavoriteDb.getInstance(this.chatWindow.getApplicationContext()).markSent(msgId);
         } else if(msg.what == 55) {
            String[] params = (String[])msg.obj;
            String msgId = params[0];
            String talkerId = params[1];
            Boolean readCompleteAll = Boolean.valueOf(AppState.isNotKoreanBuild());
            this.chatWindow.log("[ChatWindow] handler MSG READ COMPLETE handler unReadCompleteAll:" + readCompleteAll + ", msgId:" + msgId + ", talkerId:" + talkerId, 0);
            String sendDate;
            // When AppState.isNotKoreanBuild() is true, one receipt clears talkerId from every own
            // message up to the receipt's send date. Otherwise only the message whose id matches
            // is updated.
            if(readCompleteAll.booleanValue()) {
               // the send date follows the first '_' of the message id
               if(msgId != null && msgId.indexOf("_") >= 0) {
                  sendDate = msgId.substring(msgId.indexOf("_") + 1);
               } else {
                  sendDate = "";
               }

               // Only items with isMine set that still list talkerId are checked, and talkDate and
               // sendDate are compared as strings. For example, msgId "m7_0042" gives sendDate
               // "0042": an item dated "0041" is updated and one dated "0100" is not. Each updated
               // item gets its own code 55 message carrying its own msgId.
               for(int i = 0; i < this.chatWindow.adapter.getCount(); ++i) {
                  if(((ChatFileMessage)this.chatWindow.adapter.getItem(i)).unreadUserIds.indexOf(talkerId) >= 0 && ((ChatFileMessage)this.chatWindow.adapter.getItem(i)).isMine) {
                     this.chatWindow.log("[ChatWindow] handler MSG READ COMPLETE handler talkContent:" + ((ChatFileMessage)this.chatWindow.adapter.getItem(i)).content + ", talkDate:" + ((ChatFileMessage)this.chatWindow.adapter.getItem(i)).talkDate + ", ReadComplete SendDate:" + sendDate + ", msgId:" + msgId, 0);

                     // If one item fails, it is logged and skipped, so the loop still reaches the
                     // later items.
                     try {
                        if(((ChatFileMessage)this.chatWindow.adapter.getItem(i)).talkDate.compareTo(sendDate) <= 0) {
                           ((ChatFileMessage)this.chatWindow.adapter.getItem(i)).unreadUserIds = TextUtil.joinIds(TextUtil.removeId(((ChatFileMessage)this.chatWindow.adapter.getItem(i)).unreadUserIds, talkerId));
                           itemMsg = this.chatWindow.adapter.handler.obtainMessage(55, ((ChatFileMessage)this.chatWindow.adapter.getItem(i)).msgId);
                           this.chatWindow.adapter.handler.sendMessage(itemMsg);
                           this.chatWindow.log("[ChatWindow] handler MSG READ COMPLETE itemHandler send MsgId:" + ((ChatFileMessage)this.chatWindow.adapter.getItem(i)).msgId + ", userIds:" + ((ChatFileMessage)this.chatWindow.adapter.getItem(i)).unreadUserIds, 0);
                        }
                     } catch (Exception e) {
                        this.chatWindow.logException(e);
                     }
                  }
               }
            } else {
               // Without the flag, every item with a matching msgId is updated. One message for
               // msgId is sent after the loop whether or not any item matched.
               for(int i = 0; i < this.chatWindow.adapter.getCount(); ++i) {
                  if(((ChatFileMessage)this.chatWindow.adapter.getItem(i)).msgId.equals(msgId)) {
                     ((ChatFileMessage)this.chatWindow.adapter.getItem(i)).unreadUserIds = TextUtil.joinIds(TextUtil.removeId(((ChatFileMessage)this.chatWindow.adapter.getItem(i)).unreadUserIds, talkerId));
                  }
               }

               itemMsg = this.chatWindow.adapter.handler.obtainMessage(55, msgId);
               this.chatWindow.adapter.handler.sendMessage(itemMsg);
            }
         } else {
            String value;
            boolean sentByMe;
            String text;
            ArrayList rows;
            if(msg.what == 81) {
               // The code 81 obj is a String array: ids at 0 and names at 1. When useChatRoomName
               // is on, the nickname is at 2 and the room name at 3. userCount is counted from the
               // names.
               String[] users = (String[])msg.obj;
               this.chatWindow.userIds = users[0];
               this.chatWindow.userNames = users[1];
               int userCount = TextUtil.countMembers(this.chatWindow.userNames);
               boolean roomNameExist = false;
               if(AppState.useChatRoomName()) {
                  this.chatWindow.nickName = users[2];
                  this.chatWindow.roomName = users[3];
                  // A non-empty room name wins over the nickname. For a room id starting with
                  // "GROUP_" the member count is added, so room name "Team" with 4 names gives
                  // "Team 4" followed by the people string.
                  if(this.chatWindow.roomName != null && !this.chatWindow.roomName.equals("")) {
                     value = this.chatWindow.roomName;
                     if(this.chatWindow.roomId.startsWith("GROUP_")) {
                        value = new StringBuilder(String.valueOf(value)).append(" ").append(userCount).append(this.chatWindow.getString(R.string.people)).toString();
                     }

                     this.chatWindow.titleView.setText(value);
                     roomNameExist = true;
                  } else if(this.chatWindow.nickName != null && !this.chatWindow.nickName.equals("")) {
                     value = this.chatWindow.nickName;
                     if(this.chatWindow.roomId.startsWith("GROUP_")) {
                        value = new StringBuilder(String.valueOf(value)).append(" ").append(userCount).append(this.chatWindow.getString(R.string.people)).toString();
                     }

                     this.chatWindow.titleView.setText(value);
                     roomNameExist = true;
                  }
               }

               this.chatWindow.log("[ChatWindow] handler MSG USER CHANGED RoomId:" + this.chatWindow.roomId + ", RoomNameChangeModule:" + AppState.useChatRoomName() + ", isRoomNameExist:" + roomNameExist, 0);
               // Reached when no room name or nickname was applied, including when useChatRoomName
               // is off. Group rooms show the group chat label with the count, and other rooms
               // show a title built from the names and ids.
               if(!roomNameExist) {
                  this.chatWindow.log("[ChatWindow] handler MSG USER CHANGED RoomId:" + this.chatWindow.roomId + ", userName:" + this.chatWindow.userNames + ", user Count:" + userCount, 0);
                  if(this.chatWindow.roomId.startsWith("GROUP_")) {
                     this.chatWindow.titleView.setText(new StringBuilder(String.valueOf(this.chatWindow.getString(R.string.groupchat))).append(" ").append(userCount).append(this.chatWindow.getString(R.string.people)).toString());
                  } else {
                     this.chatWindow.titleView.setText(TextUtil.buildTitle(this.chatWindow.userNames, this.chatWindow.userIds));
                  }
               }
            } else if(msg.what != 84) {
               if(msg.what == 97) {
                  // Code 97 scrolls to the last item, while code 265 below selects position 1.
                  this.chatWindow.listView.setSelection(this.chatWindow.adapter.getCount() - 1);
               } else if(msg.what == 264) {
                  // The flag tracks the action layout's state.
                  this.chatWindow.actionLayout.setVisibility(View.VISIBLE);
                  this.chatWindow.actionsVisible = true;
               } else if(msg.what == 150) {
                  try {
                     value = (String)msg.obj;
                     this.chatWindow.log("[ChatWindow] handler AM ADD TALK start chatId:" + value, 0);
                     rows = FavoriteDb.getInstance(this.chatWindow.getApplicationContext()).loadMessages(value);
                     // Only a lookup that returns exactly one row is added; zero or several rows
                     // leave the list unchanged. Columns 0 to 6 go to the ChatFileMessage
                     // constructor in order, column 7 equal to "Y" sets sentByMe, and column 8 is
                     // passed last.
                     if(rows.size() == 1) {
                        if(this.chatWindow.talkList != null) {
                           for(int i = 0; i < this.chatWindow.talkList.size(); ++i) {
                              if(((ChatFileMessage)this.chatWindow.talkList.get(i)).msgId.equals(((ArrayList)rows.get(0)).get(0))) {
                                 this.chatWindow.log("[ChatWindow] handler AM_ADD_TALK message isExist Content:" + (String)((ArrayList)rows.get(0)).get(6) + ", msgId:" + (String)((ArrayList)rows.get(0)).get(0), 0);
                                 // A talk with the same msgId already in talkList returns from
                                 // handleMessage at once, so no refresh, read-complete or end log
                                 // follows.
                                 return;
                              }
                           }
                        }

                        sentByMe = ((ArrayList)rows.get(0)).get(7) != null && ((String)((ArrayList)rows.get(0)).get(7)).equals("Y");
                        this.chatWindow.talkList.add(new ChatFileMessage((String)((ArrayList)rows.get(0)).get(0), (String)((ArrayList)rows.get(0)).get(1), (String)((ArrayList)rows.get(0)).get(2), (String)((ArrayList)rows.get(0)).get(3), (String)((ArrayList)rows.get(0)).get(4), (String)((ArrayList)rows.get(0)).get(5), (String)((ArrayList)rows.get(0)).get(6), 0, sentByMe, (String)((ArrayList)rows.get(0)).get(8)));
                        // The list is refreshed and the adapter notified before the read-complete
                        // is sent.
                        this.chatWindow.refreshTalkList();
                        this.chatWindow.adapter.notifyDataSetChanged();
                        this.chatWindow.log("[ChatWindow] handler AM ADD TALK sendReadComplete", 0);
                        ChatWindow.sendReadComplete(this.chatWindow, this.chatWindow.roomId, this.chatWindow.userIds, this.chatWindow.userNames, this.chatWindow.getApplicationContext());
                     }
                  } catch (Exception e) {
                     this.chatWindow.logException(e);
                  }

                  this.chatWindow.log("[ChatWindow] handler AM ADD TALK end", 0);
               } else if(msg.what == 276) {
                  try {
                     text = (String)msg.obj;
                     this.chatWindow.log("[ChatWindow] handler AM TALK BACKGORUN DATA ADD start chatId:" + text, 0);
                     rows = FavoriteDb.getInstance(this.chatWindow.getApplicationContext()).loadMessages(text);
                     if(rows.size() == 1) {
                        sentByMe = false;
                        // Code 276 inserts the loaded talk at its place by date instead of
                        // appending it.
                        int insertIndex = -1;
                        String temp;
                        if(this.chatWindow.talkList != null) {
                           for(int i = 0; i < this.chatWindow.talkList.size(); ++i) {
                              if(((ChatFileMessage)this.chatWindow.talkList.get(i)).msgId.equals(((ArrayList)rows.get(0)).get(0))) {
                                 this.chatWindow.log("[ChatWindow] handler AM TALK BACKGORUN DATA ADD message isExist Content:" + (String)((ArrayList)rows.get(0)).get(6) + ", msgId:" + (String)((ArrayList)rows.get(0)).get(0), 0);
                                 return;
                              }

                              // remember the last talk that is not newer than the added one
                              temp = ((ChatFileMessage)this.chatWindow.talkList.get(i)).talkDate;
                              // text is reused here for the new row's date (column 5), because the
                              // chat id it held is no longer needed.
                              text = (String)((ArrayList)rows.get(0)).get(5);
                              if(temp.compareTo(text) <= 0) {
                                 insertIndex = i;
                              }
                           }
                        }

                        String readFlag = (String)((ArrayList)rows.get(0)).get(7);
                        temp = "Y";
                        // A column 7 value of "Y" marks the talk as sent by me, as in code 150.
                        if(readFlag != null && ((String)((ArrayList)rows.get(0)).get(7)).equals(temp)) {
                           sentByMe = true;
                        }

                        // insertIndex ends as the last position whose talkDate is not after the
                        // new date. With dates "0010", "0020" and "0030", a new "0025" gives
                        // insertIndex 1 and is added at 2. A new "0005" leaves -1 and goes to
                        // position 0.
                        int addIndex = insertIndex;
                        if(insertIndex > -1) {
                           addIndex = insertIndex + 1;
                        }

                        this.chatWindow.log("[ChatWindow] handler AM TALK BACKGORUN DATA ADD message Content:" + (String)((ArrayList)rows.get(0)).get(6) + ", add Index:" + addIndex, 0);
                        // addIndex is never 0 here. When no earlier talk exists (-1), the talk is
                        // inserted at the start.
                        if(addIndex > 0) {
                           this.chatWindow.talkList.add(addIndex, new ChatFileMessage((String)((ArrayList)rows.get(0)).get(0), (String)((ArrayList)rows.get(0)).get(1), (String)((ArrayList)rows.get(0)).get(2), (String)((ArrayList)rows.get(0)).get(3), (String)((ArrayList)rows.get(0)).get(4), (String)((ArrayList)rows.get(0)).get(5), (String)((ArrayList)rows.get(0)).get(6), 0, sentByMe, (String)((ArrayList)rows.get(0)).get(8)));
                        } else {
                           this.chatWindow.talkList.add(0, new ChatFileMessage((String)((ArrayList)rows.get(0)).get(0), (String)((ArrayList)rows.get(0)).get(1), (String)((ArrayList)rows.get(0)).get(2), (String)((ArrayList)rows.get(0)).get(3), (String)((ArrayList)rows.get(0)).get(4), (String)((ArrayList)rows.get(0)).get(5), (String)((ArrayList)rows.get(0)).get(6), 0, sentByMe, (String)((ArrayList)rows.get(0)).get(8)));
                        }

                        this.chatWindow.refreshTalkList();
                        this.chatWindow.adapter.notifyDataSetChanged();
                        this.chatWindow.log("[ChatWindow] handler AM TALK BACKGORUN DATA ADD sendReadComplete", 0);
                        ChatWindow.sendReadComplete(this.chatWindow, this.chatWindow.roomId, this.chatWindow.userIds, this.chatWindow.userNames, this.chatWindow.getApplicationContext());
                     }
                  } catch (Exception e) {
                     this.chatWindow.logException(e);
                  }

                  this.chatWindow.log("[ChatWindow] handler AM TALK BACKGORUN DATA ADD end", 0);
               } else if(msg.what == 257) {
                  try {
                     String title = (String)msg.obj;
                     if(this.chatWindow.titleView != null) {
                        this.chatWindow.titleView.setText(title);
                     }
                  } catch (Exception e) {
                     this.chatWindow.logException(e);
                  }
               } else if(msg.what == 263) {
                  try {
                     text = (String)msg.obj;
                     if(this.chatWindow.subtitleView != null) {
                        this.chatWindow.subtitleView.setText(text);
                     }
                  } catch (Exception e) {
                     this.chatWindow.logException(e);
                  }
               } else if(msg.what == 265) {
                  this.chatWindow.listView.setSelection(1);
               } else if(msg.what == 273) {
                  if(this.chatWindow.userDialog != null && this.chatWindow.userDialog.isShowing()) {
                     this.chatWindow.setUserDialogVisible(false);
                  }

                  // A reply has arrived, so any pending 275 is cancelled; its case below would
                  // show the request-failed toast.
                  this.chatWindow.alertHandler.removeMessages(275);
                  ArrayList received = (ArrayList)msg.obj;
                  ArrayList detail = received;
                  // A detail list shorter than 5 is ignored. A longer one is padded with empty
                  // strings up to 9 entries, so 5 entries get 4 more and later index reads find an
                  // entry.
                  if(detail.size() >= 5) {
                     while(detail.size() < 9) {
                        detail.add("");
                     }

                     String userId = (String)detail.get(0);
                     // Only the reply for pendingUserId opens the detail view, using the third '#'
                     // part of column 3. Clearing pendingUserId afterwards turns repeated replies
                     // for that user into no-ops.
                     if(this.chatWindow.pendingUserId.equals(userId)) {
                        String userInfo = (String)detail.get(3);
                        String extra = (String)detail.get(6);
                        String[] infoParts = userInfo.split("#");
                        DialogHelper.showUserDetail(this.chatWindow.getApplicationContext(), userId, userInfo, infoParts[2], extra);
                        this.chatWindow.pendingUserId = "";
                     }
                  }
               } else if(msg.what == 275) {
                  // Code 275 acts only while the user dialog is still showing. It drops the
                  // pending request, hides the dialog and shows the failure text as a short toast
                  // in the centre of the screen.
                  if(this.chatWindow.userDialog != null && this.chatWindow.userDialog.isShowing()) {
                     this.chatWindow.pendingUserId = "";
                     this.chatWindow.setUserDialogVisible(false);
                     View toastLayout = this.chatWindow.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup)this.chatWindow.findViewById(R.id.custom_toast_layout));
                     TextView toastText = (TextView)toastLayout.findViewById(R.id.tv);
                     toastText.setText(this.chatWindow.getString(R.string.request_user_detail_fail_msg));
                     toastText.setTypeface(AppState.regularTypeface);
                     Toast toast = new Toast(this.chatWindow.getApplicationContext());
                     toast.setGravity(Gravity.CENTER, 0, 0);
                     toast.setDuration(Toast.LENGTH_SHORT);
                     toast.setView(toastLayout);
                     toast.show();
                  }
               } else if(msg.what == 295) {
                  // Code 295 appends a ready ChatFileMessage to the adapter and scrolls down. A
                  // null obj is ignored.
                  ChatFileMessage talk = (ChatFileMessage)msg.obj;
                  if(talk != null) {
                     this.chatWindow.adapter.add(talk);
                     this.chatWindow.adapter.notifyDataSetChanged();
                     this.chatWindow.listView.setSelection(this.chatWindow.adapter.getCount());
                  }
               } else {
                  // Codes not listed go to Handler's default handleMessage, which does nothing.
                  super.handleMessage(msg);
               }
            }
         }
      } catch (Exception e) {
         // A wrong obj type for a code throws ClassCastException, which is logged here like any
         // other failure.
         this.chatWindow.logException(e);
      }
   }
}
