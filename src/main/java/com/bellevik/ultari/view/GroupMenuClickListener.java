/*
 * Acts on the menu choice for one FavoriteGroup captured at construction. Rename opens
 * FavoriteGroupNameUpdateView with the group's id and name. Delete removes the group's favorites
 * and then the group from PreferenceStore, and reloads the owner's data. The dialog is dismissed
 * after any choice.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.FavoriteGroup;
import com.bellevik.ultari.subview.FavoriteGroupNameUpdateView;

class GroupMenuClickListener  implements DialogInterface.OnClickListener
{
	private final FavoriteGroup group;
	final GroupLongClickListener parentListener;

	GroupMenuClickListener(GroupLongClickListener listener, FavoriteGroup group) 
	{
		this.parentListener = listener;
		this.group = group;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// which is the tapped item's index in the array built by GroupLongClickListener; any index
		// other than 0 or 1 only dismisses.
		switch(which)
		{
		case 0:
			Intent intent = new Intent(parentListener.adapter.owner.getActivity(), FavoriteGroupNameUpdateView.class);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	// group.id identifies the group; it is the same key the delete branch uses.
	    	intent.putExtra("partId", group.id);	 
	    	intent.putExtra("partName", group.name);	    	
	    	parentListener.adapter.owner.startActivity(intent);
			
			break;
		case 1:
			        	
			// The group's favorites are deleted first, then the group itself, both keyed by
			// group.id.
			PreferenceStore.getInstance(parentListener.adapter.owner.getActivity()).deleteFavorites(group.id);
			PreferenceStore.getInstance(parentListener.adapter.owner.getActivity()).deleteFavoriteGroup(group.id);
			// The reload runs only after both delete calls return.
			parentListener.adapter.owner.reloadData();				
			
			break;
		default:
			break;
		}
		
		dialog.dismiss();	
	}
		
}
