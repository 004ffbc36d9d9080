/*
 * Reloads its FavoriteGroupListView through loadData when a msg_favorite_group_add broadcast
 * arrives, and ignores every other action.
 */
package com.bellevik.ultari.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FavoriteGroupReceiver extends BroadcastReceiver
{
	final FavoriteGroupListView listView;

	FavoriteGroupReceiver(FavoriteGroupListView listView)
	{
		super();
		this.listView = listView;
	}

	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("msg_favorite_group_add"))
			listView.loadData();
	}
}
