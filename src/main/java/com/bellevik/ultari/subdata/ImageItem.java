package com.bellevik.ultari.subdata;

/** One picture of a folder, and its place in the selection. */
public class ImageItem {
    public String id;
    public String path;
    public boolean selected;
    public int order;

    public ImageItem(String id, String path, boolean selected, int order) {
        this.id = id;
        this.path = path;
        this.selected = selected;
        this.order = order;
    }
}
