package com.bellevik.ultari.subdata;

/** One favourites group: its id, name and path, and its state in the list. */
public class FavoriteGroup {
    public String id = "";
    public String name = "";
    public String path = "";
    public int position;
    public boolean expanded;
}
