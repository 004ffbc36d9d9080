/*
 * Removes this row's captured position from the dispatch activity's number list and refreshes the
 * adapter. It then updates the count label (blank when the list is empty), the visibility of the
 * list divider, and whether numbers can be entered.
 */
package com.bellevik.ui;

import android.view.View;

class RemoveNumberClickListener implements android.view.View.OnClickListener{
	final DispatchListAdapter adapter;
	private final int position;
	RemoveNumberClickListener(DispatchListAdapter dispatchlistadapter, int i)
	{
		super();
		adapter = dispatchlistadapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		try {
			adapter.activity.arrayNumber.remove(position);
			adapter.activity.adapter.notifyDataSetChanged();
			int count = adapter.activity.arrayNumber.size();
			if(count >= 1)
			{
				adapter.activity.tvListCountInfo.setText(String.valueOf(count));
			}
			else
			{
				adapter.activity.tvListCountInfo.setText("");
			}
			// Once the list drops below 10 entries, the number field and the add button are
			// enabled again.
			if (10 > count)
			{
				adapter.activity.etNumber.setEnabled(true);
				adapter.activity.btnAddlist.setEnabled(true);
			}
			if(adapter.activity.arrayNumber.size() == 0)
			{
				adapter.activity.ivListLine.setVisibility(View.GONE);
			}
			else
			{
				adapter.activity.ivListLine.setVisibility(View.VISIBLE);
			}
				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
