package com.bellevik.ultari.subdata;

/** One favourite user. */
public class FavoriteItem {
    public String userId;
    public String name;

    public FavoriteItem(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getName() { return name; }
}
