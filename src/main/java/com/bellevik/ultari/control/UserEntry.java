/*
 * Holds one user's name and id for a SelectedUserView; every constructed entry starts out
 * selected.
 */
package com.bellevik.ultari.control;

public class UserEntry {
	public UserEntry(SelectedUserView v, String name, String userId) {
		clazz = v;
		this.name = name;
		this.userId = userId;
		this.selected = true;
	}
	
	final SelectedUserView clazz;
	
	public boolean selected = true;
	public String name;
	public String userId;
}
