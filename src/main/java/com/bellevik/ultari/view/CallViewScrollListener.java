/*
 * Adds more rows to the call list once scrolling passes the middle of what the adapter holds. On
 * each scroll state change it compares the last visible position with half the adapter count. It
 * posts a LoadMoreRunnable to the UI thread only if loadComplete is set, allItems still has rows
 * not yet shown, and no load is already running.
 */
package com.bellevik.ultari.view;

import android.util.Log;
import android.widget.AbsListView;

class CallViewScrollListener implements AbsListView.OnScrollListener {
	final CallLogFragment fragment;

	CallViewScrollListener(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		Log.d("AtSmart", "[CallView] onScrollState Changed");

		try {
			// Integer division, so with 40 rows in the adapter the check passes once position 20
			// or later is visible.
			if (fragment.listView.getLastVisiblePosition() >= fragment.adapter.getCount() / 2) {

				Log.d("AtSmart", "[CallView] onScrollState Changed adapter size:" + fragment.adapter.getCount() + ", item list size:" + fragment.allItems.size());
				Log.d("AtSmart", "[CallView] onScrollState Changed isLoadComplete:" + fragment.loadComplete);

				if (fragment.loadComplete && fragment.adapter.getCount() < fragment.allItems.size() && fragment.adapter.getCount() != fragment.allItems.size()) {

					Log.d("AtSmart", "[CallView] onScrollState Changed isScrollComplete:" + fragment.scrolling);

					if (!fragment.scrolling) {
						fragment.getActivity().runOnUiThread(new LoadMoreRunnable(this));
					}
				}
			}

		} catch (final Exception localException) {

			fragment.logError(localException);

		}

	}
}
