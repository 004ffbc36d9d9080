package com.bellevik.ultari.subdata;

/** A text label read from a contact record. */
public class Caption {
    private String label;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
