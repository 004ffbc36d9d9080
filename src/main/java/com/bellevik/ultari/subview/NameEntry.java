/*
 * Holds the title, subtitle and user id of one row in the name-login list; all three start null
 * until set. NameListAdapter shows the title and subtitle, and NameItemClickListener reads the
 * user id.
 */
package com.bellevik.ultari.subview;

public class NameEntry {
  final NameLoginDialog dialog;

  private String title;

  private String subtitle;

  private String userId;

  public NameEntry(NameLoginDialog dialog) {
    this.dialog = dialog;

    userId = null;
    title = null;
    subtitle = null;
  }

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getUserId() {
    return userId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
