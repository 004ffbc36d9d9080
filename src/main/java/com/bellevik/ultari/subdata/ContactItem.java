/*
 * Holds one row of a contact's details or favourites, in public fields plus private bean fields
 * with getters and setters. The three constructors fill different parts: the category form sets
 * isCategory and category, and the value form sets isCategory, label, value and type. The empty
 * form leaves every field at its default.
 */
package com.bellevik.ultari.subdata;

import java.util.ArrayList;

/** One row of a contact's details (a category header, or a labelled value), or one favourite. */
public class ContactItem {
    private long id;
    /**
     * Strings start as "" and items as an empty list, so fields a constructor skips read as empty
     * rather than null; owner starts null and id 0.
     */
    private String title = "";
    private String summary = "";
    private String url = "";
    private EntryExtra owner;
    public boolean isCategory;
    public String category = "";
    public String label = "";
    public String value = "";
    public String type = "";
    public String name = "";
    public String path = "";
    public ArrayList<PhoneItem> items = new ArrayList<PhoneItem>();

    public ContactItem() {
    }

    public ContactItem(boolean isCategory, String category) {
        this.isCategory = isCategory;
        this.category = category;
    }

    public ContactItem(boolean isCategory, String label, String value, String type) {
        this.isCategory = isCategory;
        this.label = label;
        this.value = value;
        this.type = type;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public EntryExtra getOwner() { return owner; }
    public void setOwner(EntryExtra owner) { this.owner = owner; }
}
