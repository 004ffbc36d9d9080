package com.bellevik.ultari.view;

import com.bellevik.ultari.control.base.BaseTabView;
import com.bellevik.ultari.control.base.TreeItem;

/**
 * One row of a tree tab with the data the tabs read by name: its id, parent id, name, info line
 * and check state. The row draws itself as a TreeItem.
 */
public class SimpleOrganizationItem extends TreeItem {
	public String id;
	public String key;
	public String parentId;
	public String name;
	public String info = "";
	public boolean isFolder;
	public boolean isPart;
	public boolean checkable = true;
	public boolean checked = false;
	public boolean isChecked = false;

	public SimpleOrganizationItem(BaseTabView host, String id, int code, String name, String info, String parentId,
			int level, String sortKey, boolean expanded, int style, boolean selected) {
		super(host, id, code, name, info, parentId, level, sortKey == null ? "" : sortKey, expanded, style, selected);
		this.id = id;
		this.key = id;
		this.parentId = parentId;
		this.name = name;
		this.info = info;
		this.isFolder = group;
		this.isPart = group;
		// only users are picked; a group row opens and closes
		this.checkable = !group;
	}

	public void markChecked() {
		checked = true;
		isChecked = true;
		if (!group) select();
	}

	public void uncheck() {
		checked = false;
		isChecked = false;
		if (!group) deselect();
	}

	public void clearCheck() {
		uncheck();
	}

	public void update() {
		uncheck();
	}

	public void refresh() {
		uncheck();
	}

	public void reset() {
		uncheck();
	}
}
