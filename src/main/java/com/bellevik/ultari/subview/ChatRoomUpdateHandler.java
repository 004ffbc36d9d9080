/*
 * Applies chat room list updates on the given Looper. Code 9 carries an ImageView whose background
 * is set from the adapter user's thumbnail. Code 151 carries a room id and, when the room still
 * has data, a query row, unread count and name type. The room's entry is then updated in place,
 * appended, or removed when only the id arrives. The adapter is then notified and the parent's
 * view and empty placeholder are refreshed. Every exception is caught and printed, so a malformed
 * message only logs a stack trace.
 */
package com.bellevik.ultari.subview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.subdata.ChatRoomData;
import com.bellevik.ultari.util.TextUtil;

import java.util.ArrayList;

class ChatRoomUpdateHandler extends Handler{
	final ChatRoomAdapter adapter;

	ChatRoomUpdateHandler(ChatRoomAdapter adapter, Looper looper) {
		super(looper);
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			if (message.what == 9) {
				ImageView thumbnailView = (ImageView)message.obj;
				// View.setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable with the same drawable.
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					thumbnailView.setBackground(adapter.toDrawable(AppState.getThumbnail(adapter.userId)));
				} else {
					thumbnailView.setBackgroundDrawable(adapter.toDrawable(AppState.getThumbnail(adapter.userId)));
				}
			} else if (message.what == 151) {
				Log.d("AtSmart", "[ChatRoomItem] TALK_UPDATE START");
				ArrayList update = (ArrayList)message.obj;
				// Expected layout: index 0 is the room id, 1 a list of rows of which only the
				// first is read, 2 an Integer unread count, and 3 the name type. A null or empty
				// list skips straight to the END log.
				if (update != null && update.size() > 0) {
					String roomId = (String)update.get(0);
					Log.d("AtSmart", (new StringBuilder("[ChatRoomItem] TALK_UPDATE roomId:")).append(roomId).toString());
					// Returning here also skips notifyDataSetChanged and the parent refresh.
					if (roomId == null || roomId.equals(""))
						return;
					Log.d("AtSmart", (new StringBuilder("[ChatRoomItem] TALK_UPDATE getCount:")).append(adapter.getCount()).toString());
					// A list holding only the room id means the room has no row any more, so the
					// else branch removes it from the adapter.
					if (update.size() > 1) {
						ArrayList rows = (ArrayList)update.get(1);
						Log.d("AtSmart", "[ChatRoomItem] TALK_UPDATE DB SELECT ar not null");
						// Row fields 0 to 5 feed the ChatRoomData constructor in order, and field
						// 4 is the last message that may carry an attachment or file prefix.
						ArrayList row = (ArrayList)rows.get(0);
						int unreadCount = ((Integer)update.get(2)).intValue();
						String nameType = (String)update.get(3);
						ChatRoomData chatroomdata;
						// attachment and file messages have their prefix stripped before display
						if (((String)row.get(4)).indexOf("ATTACH://") >= 0 ||
							((String)row.get(4)).indexOf("FILE://") >= 0)
							chatroomdata = new ChatRoomData(
								(String)row.get(0),
								(String)row.get(1),
								(String)row.get(2),
								(String)row.get(3),
								TextUtil.stripPrefix((String)row.get(4)),
								(String)row.get(5), nameType, unreadCount);
						else
							chatroomdata = new ChatRoomData(
								(String)row.get(0),
								(String)row.get(1),
								(String)row.get(2),
								(String)row.get(3),
								(String)row.get(4),
								(String)row.get(5), nameType, unreadCount);
						// The first row whose roomId equals the room id is updated in place, so it
						// keeps its position. Only an unmatched room is appended.
						boolean isExist = false;
						// getCount is re-read each pass, and the scan stops at the first match.
						// Any later duplicate with the same room id is left untouched.
						for (int j = 0; j < adapter.getCount(); j++) {
							if (!((ChatRoomData)adapter.getItem(j)).roomId.equals(roomId))
								continue;

							((ChatRoomData)adapter.getItem(j)).userIds = chatroomdata.userIds;
							((ChatRoomData)adapter.getItem(j)).userNames = chatroomdata.userNames;
							((ChatRoomData)adapter.getItem(j)).lastDate = chatroomdata.lastDate;
							((ChatRoomData)adapter.getItem(j)).lastMessage = chatroomdata.lastMessage;
							((ChatRoomData)adapter.getItem(j)).roomName = chatroomdata.roomName;
							((ChatRoomData)adapter.getItem(j)).unreadCount = chatroomdata.unreadCount;
							((ChatRoomData)adapter.getItem(j)).nameType = chatroomdata.nameType;
							isExist = true;
							break;
						}

						Log.d("AtSmart", (new StringBuilder("[ChatRoomItem] TALK_UPDATE Room isExist:")).append(isExist).toString());
						if (!isExist)
							adapter.addRoom(chatroomdata);
						// updateView runs only after an add or in-place update, not after a
						// removal.
						adapter.updateView();
					} else {
						Log.d("AtSmart", "[ChatRoomItem] TALK_UPDATE DB SELECT ar null");
						adapter.removeRoom(roomId);
					}
					// Runs for both the update and the removal branch, so the list redraws either
					// way.
					adapter.notifyDataSetChanged();
					if (adapter.parent != null) {
						Log.d("AtSmart", "[ChatRoomItem] TALK_UPDATE parent not null");
						adapter.parent.refreshView();
						// Removing the last room drops the count to 0, which shows the empty view.
						// Any remaining room hides it.
						if (adapter.getCount() > 0) {
							if (adapter.parent.emptyView != null) {
								adapter.parent.emptyView.setVisibility(View.GONE);
							}
						} else {
							if (adapter.parent.emptyView != null) {
								adapter.parent.emptyView.setVisibility(View.VISIBLE);
							}
						}
					} else {
						Log.d("AtSmart", "[ChatRoomItem] TALK_UPDATE parent null");
					}
				}
				Log.d("AtSmart", "[ChatRoomItem] TALK_UPDATE END");
			} else {
				super.handleMessage(message);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
