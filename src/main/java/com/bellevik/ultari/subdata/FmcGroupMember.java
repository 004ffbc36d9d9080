package com.bellevik.ultari.subdata;

/** One result of the group search: a user, with the number to call and its type. */
public class FmcGroupMember {
    public String id;
    public String userId;
    public String name;
    public String title;
    public String detail;
    public String number;
    public int numberType;

    public FmcGroupMember(String id, String name, String title, String number, int numberType) {
        this.id = id;
        this.userId = id;
        this.name = name;
        this.title = title;
        this.number = number;
        this.detail = number;
        this.numberType = numberType;
    }
}
