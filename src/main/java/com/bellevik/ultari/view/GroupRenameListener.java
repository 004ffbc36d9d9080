package com.bellevik.ultari.view;

import android.content.DialogInterface;

import com.bellevik.ultari.chat.PreferenceStore;

/**
 * Removes from a group the member that was fixed when this listener was built.
 */
class GroupRenameListener implements DialogInterface.OnClickListener
{
	final FavoriteAdapter owner;
	private final String groupId;
	private final String groupName;

	GroupRenameListener(FavoriteAdapter adapter, String groupId, String groupName)
	{
		this.owner = adapter;
		this.groupId  = groupId;	
		this.groupName = groupName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// This runs for whichever button it is attached to, since which is never checked.
		PreferenceStore.getInstance(owner.owner.getActivity()).updateGroupName(groupId, groupName);
		owner.owner.reloadData();			
		
		dialog.dismiss();

	}

}
