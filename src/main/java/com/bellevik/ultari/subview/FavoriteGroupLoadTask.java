/*
 * Rebuilds the list view's groupItems from FavoriteDb and then tells groupAdapter to redraw. The
 * list is cleared and refilled in place, so the adapter that reads it directly sees the new
 * contents. It is posted to the UI thread by FavoriteGroupRefresher, which means the database read
 * also runs there.
 */
package com.bellevik.ultari.subview;

import android.util.Log;

import com.bellevik.ultari.chat.FavoriteDb;
import com.bellevik.ultari.subdata.FavoriteGroup;

import java.util.ArrayList;
import java.util.Iterator;

class FavoriteGroupLoadTask implements Runnable
{
	final FavoriteGroupRefresher refresher;

	FavoriteGroupLoadTask(FavoriteGroupRefresher refresher)
	{
		this.refresher = refresher;
	}

	public void run()
	{
		refresher.listView.groupItems.clear();
        // The default group always comes first
        FavoriteGroup base = new FavoriteGroup();
        base.path = "0";
        base.name = "기본그룹";
        refresher.listView.groupItems.add(base);
		// Each row is an ArrayList whose index 0 is the group path and index 2 its name; index 1
		// is not read.
		ArrayList temp = FavoriteDb.getInstance(refresher.listView.getApplicationContext()).getGroupList();

		// A null or empty result leaves only the default group in the list.
		if (temp != null && temp.size() > 0)
		{
			Log.d("AtSmart", "test list size:" + temp.size());
			FavoriteGroup group;

			for (Iterator iterator = temp.iterator(); iterator.hasNext(); )
			{
				ArrayList row = (ArrayList) iterator.next();
				group = new FavoriteGroup();
				group.path = (String) row.get(0);
				group.name = (String) row.get(2);
				refresher.listView.groupItems.add(group);
				Log.d("AtSmart", "test list add id:" + (String) row.get(0) + ", name:" + (String) row.get(2));
			}

		}
		// The notification must follow the refill, because the adapter reads groupItems directly
		// and would otherwise show stale rows.
		refresher.listView.groupAdapter.notifyDataSetChanged();
	}
}
