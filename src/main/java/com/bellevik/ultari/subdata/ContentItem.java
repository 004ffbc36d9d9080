/*
 * Holds one favourites row. It has only the default constructor, so callers fill it through the
 * public fields and the setters of the private bean fields.
 */
package com.bellevik.ultari.subdata;

import java.util.ArrayList;

/** One row of the favourites: a contact, an organisation member or a group, with its numbers. */
public class ContentItem {
    private long id;
    /**
     * Every String starts as "" and owner as null; index and count start at 0, checked and visible
     * at false, until set.
     */
    private String title = "";
    private String summary = "";
    private String url = "";
    private String author = "";
    private String date = "";
    private EntryExtra owner;
    public String name = "";
    public String path = "";
    public int index;
    public int count;
    public boolean checked;
    public boolean visible;
    /**
     * Starts as an empty list of FavoriteEntry, so a row with no numbers can be iterated without a
     * null check.
     */
    public ArrayList<FavoriteEntry> items = new ArrayList<FavoriteEntry>();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public EntryExtra getOwner() { return owner; }
    public void setOwner(EntryExtra owner) { this.owner = owner; }
}
