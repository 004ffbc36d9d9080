package com.bellevik.ultari.subdata;

/** One phone number of a favourite: the number, its type, its label and its sort order. */
public class PhoneItem {
    public String number;
    public int type;
    public String label;
    public int order;

    public PhoneItem(String number, int type, String label, int order) {
        this.number = number;
        this.type = type;
        this.label = label;
        this.order = order;
    }
}
