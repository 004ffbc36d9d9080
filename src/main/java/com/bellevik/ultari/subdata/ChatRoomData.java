/*
 * Holds one room of the room list in public fields, copied as given by the single constructor with
 * no checks. userIds and userNames are each one String, and nothing here splits or parses them.
 */
package com.bellevik.ultari.subdata;

/** One chat room row of the room list. */
public class ChatRoomData {
    public String roomId;
    public String userIds;
    public String userNames;
    public String lastDate;
    public String lastMessage;
    public String roomName;
    public String nameType;
    public int unreadCount;

    public ChatRoomData(String roomId, String userIds, String userNames, String lastDate, String lastMessage, String roomName, String nameType, int unreadCount) {
        this.roomId = roomId;
        this.userIds = userIds;
        this.userNames = userNames;
        this.lastDate = lastDate;
        this.lastMessage = lastMessage;
        this.roomName = roomName;
        this.nameType = nameType;
        this.unreadCount = unreadCount;
    }
}
