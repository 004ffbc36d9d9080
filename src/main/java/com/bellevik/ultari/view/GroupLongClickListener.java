/*
 * On a long press of a view tagged with a FavoriteGroup, shows a two-item group menu whose choice
 * goes to a GroupMenuClickListener bound to that group.
 */
package com.bellevik.ultari.view;

import android.app.AlertDialog;
import android.view.View;

import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.FavoriteGroup;

class GroupLongClickListener  implements View.OnLongClickListener 
{
	final FavoriteAdapter adapter;

	GroupLongClickListener(FavoriteAdapter adapter) 
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) 
	{
		// Precondition: the view's tag is a non-null FavoriteGroup. It is read for the log line
		// and captured by the menu listener.
		FavoriteGroup group = (FavoriteGroup)v.getTag();	
	
		adapter.owner.logMessage("[ExFavoriteView] 그룹 롱클릭:" + group.name + "/" + group.path, 0);
		// Item order matters: index 0 is rename and index 1 is delete, matching the which values
		// GroupMenuClickListener switches on.
		CharSequence[] items  = {adapter.owner.getString(R.string.GROUP_RENAME), adapter.owner.getString(R.string.GROUP_DELETE)};		
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.owner.getActivity());
		builder.setTitle(adapter.owner.getString(R.string.GROUP_SHOW));		
		builder.setItems(items, new GroupMenuClickListener(this, group));
		builder.show();	
		
		// Returning true consumes the long press.
		return true;
	}	

}
