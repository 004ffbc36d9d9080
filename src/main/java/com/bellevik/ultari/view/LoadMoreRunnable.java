/*
 * Appends the next page of up to pageSize rows from fragment.allItems to the adapter, on the UI
 * thread. scrolling stays true during the run and is reset in finally, even after an error, so
 * later scrolls can post the next load. If loadComplete turns false, the copy stops midway.
 */
package com.bellevik.ultari.view;

import android.util.Log;

class LoadMoreRunnable implements Runnable {
	final CallViewScrollListener scrollListener;

	LoadMoreRunnable(CallViewScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void run() {

		try {

			scrollListener.fragment.scrolling = true;

			// For example, with 80 rows shown, a pageSize of 40 and 95 rows in allItems, limit is
			// 120 clamped to 95, so indices 80 to 94 are copied.
			int limit = scrollListener.fragment.adapter.getCount() + scrollListener.fragment.pageSize;
			if (limit > scrollListener.fragment.allItems.size()) {
				limit = scrollListener.fragment.allItems.size();
			}

			// The copy starts at the adapter's current count, so this relies on the adapter
			// holding exactly the first rows of allItems in the same order.
			for (int i = scrollListener.fragment.adapter.getCount(); i < limit; i++) {

				if (!scrollListener.fragment.loadComplete) {
					break;
				}

				scrollListener.fragment.adapter.insert(scrollListener.fragment.allItems.get(i), scrollListener.fragment.adapter.getCount());
			}

			scrollListener.fragment.adapter.notifyDataSetChanged();

		} catch (Exception ex) {

			scrollListener.fragment.logError(ex);

		} finally {

			Log.d("AtSmart", "[CallView] onScrollState Changed isLoadComplete:" + scrollListener.fragment.loadComplete);

			Log.d("AtSmart", "[CallView] onScrollState Changed item add size:" + scrollListener.fragment.adapter.getCount());
			Log.d("AtSmart", "[CallView] onScrollState Changed item add finish");

			scrollListener.fragment.scrolling = false;
		}

	}
}
