/*
 * Logs each long click and, for group items only, passes the item's itemKey to its host's
 * onTreeItemLongClick; it always returns true, consuming the long click.
 */
package com.bellevik.ultari.control.base;

import android.util.Log;
import android.view.View;

class TreeItemLongClickListener implements View.OnLongClickListener {
	final TreeItem item;
	
	TreeItemLongClickListener(TreeItem item) {
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		Log.d("AtSmart", "[TreeItem] mOnLongClickListener v getId:"+v.getId()+", isFolder:"+item.group);
    	
		if (item.group) {
			item.host.onTreeItemLongClick(item.itemKey);
    	}
    	return true;
	}
}
