/*
 * Posts a FavoriteGroupLoadTask through listView.runOnUiThread, so the group list is rebuilt on
 * the UI thread.
 */
package com.bellevik.ultari.subview;

class FavoriteGroupRefresher implements Runnable
{
	final FavoriteGroupListView listView;

	FavoriteGroupRefresher(FavoriteGroupListView listView)
	{
		super();
		this.listView = listView;
	}

	public void run()
	{
		listView.runOnUiThread(new FavoriteGroupLoadTask(this));
	}
}
