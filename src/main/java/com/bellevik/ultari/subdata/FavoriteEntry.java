package com.bellevik.ultari.subdata;

/** One number (or other item) of a contact: the number, its type, its label and its sort order. */
public class FavoriteEntry {
    public String number;
    public String phone;
    public String id;
    public int type;
    public String label;
    public int order;
    public String value;
    public int sortOrder;

    public FavoriteEntry(String number, int type, String label, int order) {
        this.number = number;
        this.phone = number;
        this.id = number;
        this.type = type;
        this.label = label;
        this.order = order;
        this.value = number;
        this.sortOrder = order;
    }
}
