/*
 * Resizes the buddy selection area after its data changes. On code 8 it refreshes BuddyView's
 * static adapter, then sets the tableLayout and listView heights in steps by item count, records
 * in AppState whether the selection list is visible, and finally clears the selection.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.bellevik.ultari.AppState;

class BuddyLayoutHandler extends Handler {
	final BuddyView buddyView;
	
	BuddyLayoutHandler(BuddyView view, Looper looper) {
		super(looper);
		buddyView = view;
	}
	
	public void handleMessage(Message m) {
		try {
			// Only code 8 is handled; other codes fall through without reaching
			// super.handleMessage.
			if (m.what == 8) {
				BuddyView.adapter.notifyDataSetChanged();
				
				// Heights grow with the count and stop at three or more items. For example, 2
				// items give the table pxToDpHalf(130) and the list pxToDpHalf(100), while 5 items
				// get the same 180 and 150 as 3.
				if (BuddyView.adapter.getCount() == 0 ) {
					TableLayout.LayoutParams param = new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, AppState.pxToDpHalf( 0 ) );
					BuddyView.tableLayout.setLayoutParams( param );
					ViewGroup.LayoutParams lp = BuddyView.listView.getLayoutParams();
					lp.height = AppState.pxToDpHalf( 0 );
					BuddyView.listView.setLayoutParams(lp);
					AppState.selectionListVisible = false;
				} else if (BuddyView.adapter.getCount() == 1 ) {
					TableLayout.LayoutParams param = new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, AppState.pxToDpHalf( 80 ) );
					BuddyView.tableLayout.setLayoutParams( param );
					ViewGroup.LayoutParams lp = BuddyView.listView.getLayoutParams();
					lp.height = AppState.pxToDpHalf( 50 );
					BuddyView.listView.setLayoutParams(lp);
					AppState.selectionListVisible = true;
				} else if (BuddyView.adapter.getCount() == 2 ) {
					TableLayout.LayoutParams param = new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, AppState.pxToDpHalf( 130 ) );
					BuddyView.tableLayout.setLayoutParams( param );
					ViewGroup.LayoutParams lp = BuddyView.listView.getLayoutParams();
					lp.height = AppState.pxToDpHalf( 100 );
					BuddyView.listView.setLayoutParams(lp);
					AppState.selectionListVisible = true;
				} else {
					TableLayout.LayoutParams param = new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, AppState.pxToDpHalf( 180 ) );
					BuddyView.tableLayout.setLayoutParams( param );
					ViewGroup.LayoutParams lp = BuddyView.listView.getLayoutParams();
					lp.height = AppState.pxToDpHalf( 150 );
					BuddyView.listView.setLayoutParams(lp);
					AppState.selectionListVisible = true;
				}
				// The selection is cleared after the resize for every count, zero included.
				BuddyView.clearSelection();
			}
		} catch (Exception e) {
			buddyView.logError(e);
		}
	}	
}
