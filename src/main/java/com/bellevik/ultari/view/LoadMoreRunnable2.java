/*
 * Appends the next page of rows from the fragment's allItems to its adapter. ScrollListener posts
 * it through runOnUiThread, and it keeps loadingMore true for the duration so that no second page
 * is scheduled meanwhile.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.subdata.ContactInfo;

    class LoadMoreRunnable2 implements Runnable {
        final ScrollListener owner;
        LoadMoreRunnable2(ScrollListener owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            try {
                owner.owner.loadingMore = true;
                // The upper bound is the current count plus pageSize, clamped to the size of
                // allItems. For example, 40 shown with pageSize 40 and 95 total gives 80, and the
                // next pass gives 95.
                int limit = owner.owner.adapter.getCount() + owner.owner.pageSize;
                limit = limit > owner.owner.allItems.size() ? owner.owner.allItems.size() : limit;
                for (int i = owner.owner.adapter.getCount(); i < limit; i++) {
                    // When hasMore is false, no row is copied, but notifyDataSetChanged still
                    // runs.
                    if (owner.owner.hasMore) {
                        ContactInfo contactInfo = owner.owner.allItems.get(i);
                        owner.owner.adapter.insert(contactInfo, owner.owner.adapter.getCount());
                    } else {
                        break;
                    }
                }
                owner.owner.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                owner.owner.logError(e);
            } finally {
                owner.owner.loadingMore = false;
            }
        }
    }
