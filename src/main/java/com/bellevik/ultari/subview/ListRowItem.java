package com.bellevik.ultari.subview;

/**
 * One row of ContactListAdapter: a user with a title, a subtitle and an icon.
 */
public class ListRowItem {
	private final String userId;
	private final String title;
	private final String subtitle;
	private final int iconResId;

	public ListRowItem(String userId, String title, String subtitle, int iconResId) {
		this.userId = userId;
		this.title = title;
		this.subtitle = subtitle;
		this.iconResId = iconResId;
	}

	public String getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getIconResId() {
		return iconResId;
	}
}
