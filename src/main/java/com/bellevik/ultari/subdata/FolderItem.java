package com.bellevik.ultari.subdata;

/** One picture folder: its name, path and number of pictures. */
public class FolderItem {
    public String name;
    public String path;
    public int count;

    public FolderItem(String name, String path, int count) {
        this.name = name;
        this.path = path;
        this.count = count;
    }
}
