/*
 * Applies updates to a FavoriteFragment2 on the looper it is given, dispatching on message.what.
 * The codes clear the adapter, reload the data, redraw the part tree, append a favorite that is
 * not yet listed, open a context menu for a view, and toggle the empty state. Codes 52 and 67 are
 * also forwarded to FavoritePartView's handler. Unknown codes go to Handler's default handling,
 * and any exception is logged through the fragment.
 */
package com.bellevik.ultari.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bellevik.ultari.subdata.FavoriteItem;

class FavoriteMessageHandler extends Handler {
	FavoriteMessageHandler(FavoriteFragment2 favoriteFragment, Looper looper) {
		super(looper);
		this.fragment = favoriteFragment;
	}

	final FavoriteFragment2 fragment;

	@Override
	public void handleMessage(Message message) {
		try {
			if (message.what == 54) {
				if (fragment.adapter != null) {
					fragment.adapter.clear();
				}
			} else if (message.what == 145) {
				fragment.resetData();
			} else if (message.what == 48) {
				// Hiding and then reshowing the tree makes it lay out and draw again.
				if (fragment.treeView != null) {
					fragment.treeView.invalidate();
					fragment.treeView.setVisibility(View.GONE);
					fragment.treeView.setVisibility(View.VISIBLE);
					Log.d("AtSmart", "[FavoriteView] test treeLayout not null");
				} else {
					Log.d("AtSmart", "[FavoriteView] test treeLayout null");
				}
			} else if (message.what == 112) {
				// An existing row counts as the same item only when both its name and its userId
				// match, and rows with a null name or userId never match. Only when no row matches
				// is the item appended at the end.
				FavoriteItem adapterItem = (FavoriteItem) message.obj;
				if (fragment.adapter != null) {
					boolean found = false;

					for (int i = 0; i < fragment.adapter.getCount(); i++) {

						if (fragment.adapter.getItem(i).getName() != null) {

							if (fragment.adapter.getItem(i).getName()
									.equals(adapterItem.getName())
									&& (((FavoriteItem) fragment.adapter
											.getItem(i)).userId != null && ((FavoriteItem) fragment.adapter
											.getItem(i)).userId
											.equals(adapterItem.userId)))
								found = true;
						}
					}

					if (!found) {
						fragment.adapter.insert(
								adapterItem,
								fragment.adapter.getCount());
					}
				}
			} else if (message.what == 97) {
				// network change: nothing to do here
			} else if (message.what == 105) {
				View v = (View) message.obj;
				// The view is registered only long enough to open its menu, so later long presses
				// on it do not open a context menu.
				fragment.registerForContextMenu(v);
				fragment.getActivity().openContextMenu(v);
				fragment.unregisterForContextMenu(v);
			} else if (message.what == 129) {
				Log.d("AtSmart", "[FavoriteView] AM DATA HIDE");
				if (fragment.emptyStateLayout != null) {
					fragment.emptyStateLayout.setVisibility(View.VISIBLE);
				}
			} else if (message.what == 131) {
				Log.d("AtSmart", "[FavoriteView] AM DATA SHOW");
				if (fragment.emptyStateLayout != null) {
					fragment.emptyStateLayout.setVisibility(View.GONE);
				}
			} else if (message.what == 52) {
				Log.d("AtSmart", "[FavoriteView] AM RESTART SERVICE");
				FavoritePartView.getInstance().handler.sendEmptyMessage(52);
				if (fragment.emptyStateLayout != null) {
					fragment.emptyStateLayout.setVisibility(View.GONE);
				}
			} else if (message.what == 67) {
				try {
					Log.d("AtSmart", "[FavoriteView] AM STOP SERVICE");
					FavoritePartView.getInstance().handler.sendEmptyMessage(67);
					if (fragment.emptyStateLayout != null) {
						fragment.emptyStateLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					this.fragment.logError(e);
				}
			} else {
				super.handleMessage(message);
			}
		} catch (Exception ex) {
			this.fragment.logError(ex);
		}
	}
}
