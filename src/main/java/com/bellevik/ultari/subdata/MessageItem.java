package com.bellevik.ultari.subdata;

/** One notice of the notice board. */
public class MessageItem {
    public String id;
    public String title;
    public String body;
    public String info;
    public String time;
    public String sender;
    public String url;
    public boolean read;

    public MessageItem(String id, String title, String body, String info, String time, String sender, String url, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.info = info;
        this.time = time;
        this.sender = sender;
        this.url = url;
        this.read = read;
    }
}
