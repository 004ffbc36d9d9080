package com.bellevik.ultari.view;

import android.view.View;

import com.bellevik.ultari.subdata.FavoriteGroup;

/**
 * Toggles one group of the owner's list view, using the FavoriteGroup stored as the clicked view's tag.
 */
class GroupExpandClickListener implements View.OnClickListener
{
	final FavoriteAdapter adapter;	

	GroupExpandClickListener(FavoriteAdapter adapter) 
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) 
	{
		FavoriteGroup group = (FavoriteGroup)v.getTag();	
		
		// A view with no tag is ignored.
		if(group != null)
		{
			// group.expanded decides the direction, and group.position is the group's position.
			if(group.expanded)
			{
				adapter.owner.listView.collapseGroup(group.position);
				adapter.owner.logMessage("[ExFavoriteView] list expand:" + group.name + "/" + group.path, 0);
			}
			else
			{
				adapter.owner.listView.expandGroup(group.position);
				adapter.owner.logMessage("[ExFavoriteView] list collpase" + group.name + "/" + group.path, 0);				
			}
		}		
	}
}
