/*
 * Loads the stored record for chatWindow.roomId and copies its members, delete flag and room names
 * into the ChatWindow. It sends results as messages to chatWindow.handler: 263 with the original
 * title of a deleted room, 257 with the display title, and 276 for each pending file message. The
 * thread that acts on them is the handler's, not the one running this Runnable. Exceptions are
 * logged and end the run early. The closing log line is skipped only when the room has no record.
 */
package com.bellevik.ultari.view;

import android.os.Message;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.ChatFileMessage;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

class RoomInfoChecker implements Runnable
{
   final ChatWindow chatWindow;

   RoomInfoChecker(ChatWindow chatWindow)
   {
    super();
    this.chatWindow = chatWindow;
  }

  public void run()
  {
    try
    {
      ArrayList roomInfo = PreferenceStore.getInstance(
    		  chatWindow.getApplicationContext()).getRoomInfo(chatWindow.roomId);

      chatWindow.logMessage(
    		  "[ChatWindow] roomInfoDataCheck start roomid:"+chatWindow.roomId + ", ar size:" + roomInfo.size(), 0);

      // Without a stored record, the chat window closes and nothing is sent.
      if (roomInfo == null || roomInfo.size() == 0)
      {
    	chatWindow.finish();
        return;
      }
      
      // Only the first row is used, read by position: index 1 holds member names, 2 member ids, 6
      // the delete flag, 7 the original room name and 8 the user's own room name.
      chatWindow.userId = (String)((ArrayList)(roomInfo.get(0))).get(2);
      chatWindow.userName = (String)((ArrayList)(roomInfo.get(0))).get(1);
      chatWindow.checkRoomUsers(chatWindow.roomId, chatWindow.userName, chatWindow.userId,
    		  chatWindow.getApplicationContext());
      
      String deleteRoomRecord = (String)((ArrayList)(roomInfo.get(0))).get(6);
      if(deleteRoomRecord != null && deleteRoomRecord.equals("Y")) {
    	  chatWindow.isDeleteRoom = true;
      }
      
      String title = null;
      boolean isMyRoomNameExist = false;
      boolean isOriginalRoomNameExist = false;
      
      chatWindow.logMessage(
    		  "[ChatWindow] roomInfoDataCheck ChatRoomName:"+AppState.useChatRoomName() + ", isDeleteRoom:" + chatWindow.isDeleteRoom, 0);
      if(AppState.useChatRoomName()) {
          chatWindow.originalRoomName = (String)((ArrayList)(roomInfo.get(0))).get(7);
          chatWindow.myRoomName = (String)((ArrayList)(roomInfo.get(0))).get(8);

          chatWindow.logMessage(
        		  "[ChatWindow] roomInfoDataCheck originalRoomName:"+chatWindow.originalRoomName + ", myRoomName:" + chatWindow.myRoomName, 0);
          
          // The user's own room name takes precedence, and the original name is flagged only when
          // the own name is empty. With room names disabled, both flags stay false and the
          // fallback title is used.
          if(chatWindow.myRoomName != null && !chatWindow.myRoomName.equals("")) {
              isMyRoomNameExist = true;
          } else if(chatWindow.originalRoomName != null && !chatWindow.originalRoomName.equals("")) {
        	  isOriginalRoomNameExist = true;
          }

          // For a deleted room, 263 carries the original name. Without one, it carries a title
          // built from the members, trimmed and cleaned, and shortened when userName counts more
          // than two members.
          if(chatWindow.isDeleteRoom) {
        	  String sendTitle = null;
        	  
        	  if(isOriginalRoomNameExist) {
        		  sendTitle = chatWindow.originalRoomName;
        	  } else {
        		  sendTitle = TextUtil.buildTitle(chatWindow.userId, chatWindow.userName);
                		  
        		  sendTitle = sendTitle.trim();
            	  sendTitle = TextUtil.cleanTitle(sendTitle);
            	  
            	  if (TextUtil.countMembers(chatWindow.userName) > 2) {
            		  sendTitle = TextUtil.shortenTitle(
            				  chatWindow.getApplicationContext(), sendTitle);
            	  }
        	  }
        	  
        	  chatWindow.logMessage("[ChatWindow] roomInfoDataCheck ORIGINAL ROOM TITLE:"+sendTitle, 0);
        	  Message msg = chatWindow.handler.obtainMessage(263, sendTitle);
              chatWindow.handler.sendMessage(msg);
          }
      }
      
      chatWindow.logMessage(
    		  "[ChatWindow] roomInfoDataCheck isMyRoomNameExist:" + isMyRoomNameExist + 
    		  		", isOriginalRoomNameExist:" + isOriginalRoomNameExist, 0);
      
      int mCount = TextUtil.countMembers(chatWindow.userId);

      // For example, a GROUP_ room named "Team" whose ids count 4 gets "Team 4" plus the
      // member-count string. An unnamed non-group room gets buildTitle's result.
      if(chatWindow.isDeleteRoom == false 
    		  && (isMyRoomNameExist || isOriginalRoomNameExist)) {
    	  
    	  if(isMyRoomNameExist) {
    		  title = chatWindow.myRoomName;	  
    	  } else {
    		  title = chatWindow.originalRoomName;
    	  }
    	  
          if (chatWindow.roomId.startsWith("GROUP_")) {
  			title = new StringBuilder(String.valueOf(title)).append(" ").append(mCount)
  				.append(chatWindow.getString(R.string.popup_memeber_count)).toString();
    	  }
      } else {
    	  if (chatWindow.roomId.startsWith("GROUP_")) {
    		title = new StringBuilder(String.valueOf(chatWindow.getString(R.string.popup_group_message))).append(" ").append(mCount)
    				.append(chatWindow.getString(R.string.popup_memeber_count)).toString();
    	  } else {
    		  title = TextUtil.buildTitle(chatWindow.userId, chatWindow.userName);
    	  }
      }
      chatWindow.logMessage("[ChatWindow] roomInfoDataCheck Default Room Title:"+title, 0);
      
      
      Message titlemsg = chatWindow.handler.obtainMessage(257, title);
      chatWindow.handler.sendMessage(titlemsg);      

      // This room's pending file messages are sent in list order as code 276 with each one's
      // content. The room's entry is then removed, so they are sent only once.
      if(AppState.pendingFileMessages != null) {
    	  ArrayList<ChatFileMessage> fileMessageArr
    	  	= AppState.pendingFileMessages.get(chatWindow.roomId);

          if(fileMessageArr != null) {
        	  
        	  if(fileMessageArr != null && fileMessageArr.size() > 0) {
                  for(int i=0;i<fileMessageArr.size();i++) {
                	  Message msgFile = new Message();
                	  msgFile.what = 276;
                	  msgFile.obj = fileMessageArr.get(i).content;                	  
                	  
                	  chatWindow.handler.sendMessage(msgFile);
                  }       
        	  }
        	  AppState.pendingFileMessages.remove(chatWindow.roomId);
          }
      }
    } catch (Exception e) {
      chatWindow.logException(e);
    } 
    chatWindow.logMessage("[ChatWindow] roomInfoDataCheck End", 0);
  }
}
