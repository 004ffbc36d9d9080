/*
 * Triggers paging when list scrolling changes state. Once the last visible row reaches half of the
 * adapter's rows, it posts a LoadMoreRunnable2 to the UI thread, provided paging is allowed and
 * rows remain.
 */
package com.bellevik.ultari.view;

import android.widget.AbsListView;

    class ScrollListener implements AbsListView.OnScrollListener {
        final CallLogFragment2 owner;

        ScrollListener(CallLogFragment2 owner) {
            this.owner = owner;
        }

        @Override
        public void onScrollStateChanged(AbsListView listview, int scrollState) {
            try {
                int lastListViewItem = owner.listView.getLastVisiblePosition();
                //띄워주고 있는 전체 아이템카운트의 절반을 넘어갔을 경우에 loadmore 를 해줌.
                if (lastListViewItem >= owner.adapter.getCount() / 2 && owner.hasMore) {
                    // Nothing is scheduled while loadingMore is set, or once the adapter holds
                    // every item of allItems.
                    if (owner.adapter.getCount() < owner.allItems.size() && owner.adapter.getCount() != owner.allItems.size() && !owner.loadingMore) {
                        owner.getActivity().runOnUiThread(new LoadMoreRunnable2(this));
                    }
                }
            } catch (Exception e) {
                owner.logError(e);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
