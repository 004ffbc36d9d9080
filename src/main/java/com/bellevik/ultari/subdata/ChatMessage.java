/*
 * Holds one chat talk in public mutable fields. The one constructor sets all of them in parameter
 * order with no checks or defaults, so null arguments stay null.
 */
package com.bellevik.ultari.subdata;

/** One talk of a chat room as the chat screen lists it. */
public class ChatMessage {
    public String msgId;
    public String roomId;
    public String userId;
    public String userName;
    public String nickName;
    public String talkDate;
    public String content;
    public int unreadCount;
    /**
     * Taken as passed; nothing here compares userId with the signed-in user.
     */
    public boolean isMine;
    public String roomSeq;

    public ChatMessage(String msgId, String roomId, String userId, String userName, String nickName, String talkDate,
                       String content, int unreadCount, boolean isMine, String roomSeq) {
        this.msgId = msgId;
        this.roomId = roomId;
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.talkDate = talkDate;
        this.content = content;
        this.unreadCount = unreadCount;
        this.isMine = isMine;
        this.roomSeq = roomSeq;
    }
}
