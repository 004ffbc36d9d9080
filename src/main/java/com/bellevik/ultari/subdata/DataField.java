package com.bellevik.ultari.subdata;

/** One typed field of a contact record: its type, label and value. */
public class DataField {
    private String type;
    private String label;
    private String value;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
