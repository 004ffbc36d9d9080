package com.bellevik.ultari.subdata;

/** One favourite user. */
public class FavoriteItem {
    public String userId;
    public String name;

    public FavoriteItem(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getName() { return name; }

    // the row state and origin that the favourite list of FavoriteFragment2 reads
    public String checked = "false";
    public String source = "";
    public String summary = "";
    public String getChecked() { return checked; }
    public void setChecked(String checked) { this.checked = checked; }
    public String getSource() { return source; }
    public String getUrl() { return source; }
    public String getSummary() { return summary; }
}
