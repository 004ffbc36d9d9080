package com.bellevik.ultari.subdata;

/** One user or group of the group search list. */
public class GroupItem {
    public String key = "";
    public String userId = "";
    public String userName = "";
    public String nickname = "";
    public String displayText = "";
    public int level;
    public boolean checked;
    public int status;

    /** A search result: key and user id, name, nickname, level, the text shown, whether picked, and state. */
    public GroupItem(String key, String userName, String nickname, int level, String displayText, boolean checked, int status) {
        this.key = key;
        this.userId = key;
        this.userName = userName;
        this.nickname = nickname;
        this.level = level;
        this.displayText = displayText;
        this.checked = checked;
        this.status = status;
    }
}
