package com.bellevik.ultari.subdata;

/** One chat room row: a id, b user ids, c user names, d last date, e last talk, f room name, g name type, h unread count. */
public class ChatRoomData {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public int h;

    public ChatRoomData(String a, String b, String c, String d, String e, String f, String g, int h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
