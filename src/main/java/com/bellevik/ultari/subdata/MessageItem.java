package com.bellevik.ultari.subdata;

/**
 * One notice of the notice board, from its stored row: id, sender id, sender name, sender's
 * position, date, title and text. info holds the sender as "id\nname\nposition", as the list
 * shows it and opens a chat with the sender.
 */
public class MessageItem {
    public String id;
    public String title;
    public String body;
    public String info;
    public String time;
    public String sender;
    public boolean read;

    public MessageItem(String id, String senderId, String senderName, String senderPos, String time, String title, String body, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.info = senderId + "\n" + senderName + "\n" + senderPos;
        this.time = time;
        this.sender = senderName;
        this.read = read;
    }
}
