/*
 * Applies one stored-preference update for a group id and member id fixed at construction, then
 * refreshes the owning view.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

import com.bellevik.ultari.chat.PreferenceStore;

/**
 * Removes from a group the member that was fixed when this listener was built.
 */
class FavoriteMemberRemoveListener implements DialogInterface.OnClickListener
{
	final FavoriteAdapter owner;
	private final String groupId;
	private final String memberId;

	FavoriteMemberRemoveListener(FavoriteAdapter adapter, String groupId, String memberId)
	{
		this.owner = adapter;
		this.groupId  = groupId;	
		this.memberId = memberId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Runs for any button, whatever which is; updateGroupName receives the two stored ids as
		// given, and the adapter's owner supplies the activity used as context.
		PreferenceStore.getInstance(owner.owner.getActivity()).updateGroupName(groupId, memberId);
		// reloadData is called only after the update call returns, and the dialog is dismissed
		// last.
		owner.owner.reloadData();			
		
		dialog.dismiss();

	}

}
