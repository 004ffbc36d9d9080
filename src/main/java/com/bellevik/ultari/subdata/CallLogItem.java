/*
 * Holds one call-log row as plain fields with getters and setters. It extends ContactInfo but
 * declares its own private fields, and those are the fields the accessors here read and write.
 */
package com.bellevik.ultari.subdata;

/** One call of the phone's call log; organization holds the call's date. */
public class CallLogItem extends ContactInfo {
    private String id;
    private String name;
    private String organization;
    private String email;
    private String type;
    /**
     * checked is a String flag kept apart from the boolean selected; setting one leaves the other
     * unchanged.
     */
    private String checked;
    private boolean selected;

    /**
     * The getter is named getLogId while the setter is setId; both use the same id field.
     */
    public String getLogId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOrganization() { return organization; }
    public void setOrganization(String organization) { this.organization = organization; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getChecked() { return checked; }
    public void setChecked(String checked) { this.checked = checked; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
