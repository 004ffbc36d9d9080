/*
 * Toggles the checked state of the group item tagged on a clicked checkbox and mirrors it into the
 * search view's item state and its map of checked display names. It then sends message 8 to the
 * search view's handler and redraws this adapter. A click on a view with no tag does nothing, and
 * any exception is printed and swallowed.
 */
package com.bellevik.ultari.subview;

import android.os.Message;
import android.view.View;

import com.bellevik.ultari.subdata.GroupItem;
import com.bellevik.ultari.util.TextUtil;

class GroupCheckClickListener implements View.OnClickListener {
	final GroupSearchAdapter adapter;
	
	GroupCheckClickListener(GroupSearchAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		GroupItem item = (GroupItem) v.getTag();			
		
		try {
			if (item != null) {
				item.checked = item.checked ? false : true;
				adapter.searchView.setItemChecked(item.key, item.checked);
				
				if (item.checked) {
					if (!adapter.searchView.checkedNames.contains(item.key)) {
						adapter.searchView.checkedNames.put(item.key, TextUtil.formatDisplayName(item.displayText));
					}
				}
				else {
					// Unchecking drops the key from the map outright, whatever name was stored for
					// it.
					adapter.searchView.checkedNames.remove(item.key);
				}
				
				Message message = adapter.searchView.handler.obtainMessage(8, null);
				adapter.searchView.handler.sendMessage(message);
				adapter.notifyDataSetChanged();
			}
		}
		catch (Exception e) { e.printStackTrace(); }
	}
}
